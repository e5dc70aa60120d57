// Stand-in for Minecraft's DamageSources: factory of the common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    /**
     * Each call makes a new source; Minecraft's DamageSources keeps one shared instance of each.
     */
    public DamageSource generic() { return new DamageSource(DamageTypes.GENERIC); }

    public DamageSource lava() { return new DamageSource(DamageTypes.LAVA); }

    public DamageSource fellOutOfWorld() { return new DamageSource(DamageTypes.FELL_OUT_OF_WORLD); }

    public DamageSource fall() { return new DamageSource(DamageTypes.FALL); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }
}
