/*
 * Makes a Dinosaur fly: it swaps in flying movement and navigation, adds a random flying wander
 * goal and switches off fall damage. While a passenger controls it, the movement control stands
 * idle so the rider steers, and on the server gravity is turned off whenever it is off the ground.
 * A rider who gets off in mid-air gets slow falling, and gravity is turned back on. inTheAir is
 * also what GuardEvents checks to refuse dismounting.
 */
package com.galnetec.guardasure.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Luftdinosaurier: fliegt, nimmt keinen Fallschaden und lässt Reiter in der Luft nicht abstürzen. */
public class FlyingDinosaur extends Dinosaur {
    public FlyingDinosaur(EntityType<? extends Dinosaur>type, Level level) {
        super(type, level);
        // A turn speed of 10 and no hovering in place; unridden, the vanilla control switches
        // gravity on and off itself, which is why its tick must not run while aiStep handles
        // gravity for a rider.
        this.moveControl = new FlyingMoveControl(this,10,false) {
            @Override
            public void tick() {
                // Mit Reiter steuert der Reiter, nicht die Flugsteuerung
                if(!FlyingDinosaur.this.isVehicle()) super.tick();
            }

        };
    }
    @Override protected PathNavigation createNavigation(Level level) {
        // A flying path that never opens doors but may cross water by floating.
        FlyingPathNavigation flyingPathNavigation = new FlyingPathNavigation(this,level);
        flyingPathNavigation.setCanOpenDoors(false);
        flyingPathNavigation.setCanFloat(true);
        return flyingPathNavigation;
    }

    @Override protected void registerGoals() {
        super.registerGoals();
        // Priority 8, added after the parent's goals, lets the dino wander through the air while
        // keeping away from water.
        this.goalSelector.addGoal(8,new WaterAvoidingRandomFlyingGoal(this,1.0));
    }
    /**
     * Stricter than isFlying: it is also false in water and when anything solid lies within half a
     * block below the bounding box, so a dino 0.3 blocks above a block does not count as airborne.
     */
    public boolean inTheAir(){
        return !this.onGround()&&!this.isInWater()&&this.level().noCollision(this,this.getBoundingBox().move(0,-0.5,0));}
    public boolean isFlying(){return !this.onGround();}
    @Override public void aiStep() {
        super.aiStep();
        if(!this.level().isClientSide()){
            // Gravity stays off only while a rider controls it and it is off the ground, so the
            // rider can hold altitude; landing switches it back on.
            if(this.getControllingPassenger() != null){this.setNoGravity(!this.onGround());
                if(!this.onGround()&&this.getControllingPassenger() instanceof ServerPlayer rider) GuardasureAdvancements.award(rider,"jurassic_air");}}
    }

    @Override protected void removePassenger(Entity entity) {
        super.removePassenger(entity);
        // Checked after super.removePassenger, so it uses the dino's position once the rider is
        // off; 160 ticks are eight seconds of slow falling at level I, with ambient and visible
        // both false.
        if(!this.level().isClientSide()&&this.inTheAir()&&entity instanceof LivingEntity rider)
            rider.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING,160,0,false,false));
        // Reset on every dismount, on the client too, so no gravity-free state stays on the dino
        // once nobody controls it.
        this.setNoGravity(false);}
    @Override public boolean causeFallDamage(double fall,float multiplier,DamageSource source){
        // Returning false means no fall damage, and the empty checkFallDamage also skips vanilla's
        // fall-distance bookkeeping.
        return false;}@Override protected void checkFallDamage(double y, boolean onGroundNow, BlockState state, BlockPos pos){}
}
