// Stand-in for Minecraft's ClientLevel: a client-side level (blocks and block entities in maps) that block models read.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level implements BlockAndTintGetter {
    public ClientLevel(long seed) {
        super(true, seed);
    }
}
