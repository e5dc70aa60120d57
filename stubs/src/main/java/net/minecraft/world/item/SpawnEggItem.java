// Stand-in for Minecraft's SpawnEggItem: an item naming the entity type it spawns.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) {
        super(properties);
    }

    /** The entity type this egg spawns, as given by Properties.spawnEgg. */
    public EntityType<?> getType(ItemStack stack) {
        return spawnEggType();
    }
}
