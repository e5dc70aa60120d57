// Stand-in for Minecraft's DropExperienceBlock: a block (an ore) that keeps the experience range it gives when mined; orbs are not simulated.
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DropExperienceBlock extends Block {

    /**
     * xpRange is ignored here; Minecraft drops that experience.
     */
    public DropExperienceBlock(IntProvider xpRange, BlockBehaviour.Properties properties) {
        super(properties);
    }
}
