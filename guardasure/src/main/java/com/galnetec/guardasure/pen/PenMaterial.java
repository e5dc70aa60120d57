/*
 * Two pen materials, each bundling a name prefix, map colour, sound type, strength and door open
 * and close sounds. GateBlock plays the open or close sound when a gate swings, and gates and flat
 * bars create a block entity only for WOOD.
 */
package com.galnetec.guardasure.pen;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

/** Materials of pen blocks, with their map colour, sound, strength and door sounds. */
public enum PenMaterial {
    WOOD("wooden", MapColor.WOOD, SoundType.WOOD, 3.0F,
            SoundEvents.WOODEN_DOOR_OPEN, SoundEvents.WOODEN_DOOR_CLOSE),
    METAL("metal", MapColor.METAL, SoundType.METAL, 5.0F,
            SoundEvents.IRON_DOOR_OPEN, SoundEvents.IRON_DOOR_CLOSE);

    public final String prefix;
    public final MapColor color;
    public final SoundType sound;
    public final float strength;
    public final SoundEvent open;
    public final SoundEvent close;

    PenMaterial(String prefix, MapColor color, SoundType sound, float strength,
                SoundEvent open, SoundEvent close) {
        this.prefix = prefix;
        this.color = color;
        this.sound = sound;
        this.strength = strength;
        this.open = open;
        this.close = close;
    }
}
