/*
 * Static NeoForge handlers for tamed dinos. After a respawn or a change of dimension, the player's
 * following guards in every level are teleported in a circle around the player. When a tame dino
 * kills something that GuardRules counts as a pest, the drops and experience are cancelled, an
 * eating sound plays and the killer heals. On each player tick and on each mount event, a rider on
 * a saddled, airborne FlyingDinosaur is kept from getting off.
 */
package com.galnetec.guardasure.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Ereignisse rund um Wächter: mitreisen, Beute fressen, Reiter in der Luft halten. */
@EventBusSubscriber(modid = "guardasure")
public final class GuardEvents {
    private GuardEvents (){}
    @SubscribeEvent static void onRespawn(PlayerEvent.PlayerRespawnEvent event){
        if(event.getEntity()instanceof ServerPlayer player) bringGuards(player);}
    @SubscribeEvent static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event){
        if(event.getEntity()instanceof ServerPlayer player) bringGuards(player);}

    private static void bringGuards(ServerPlayer player) {
        // By the time these events fire, level() is the level the player has just arrived in.
        ServerLevel to=player.level();
        // alle Welten durchsuchen, dann folgende Wächter zum Spieler herüberholen
        List<Dinosaur> guards=new ArrayList<>();
        // Every level is searched because guards may still be in the old dimension; collecting
        // them first keeps the loop over entities apart from the teleports that move them. Guards
        // carrying a rider are left out.
        for(ServerLevel level : to.getServer().getAllLevels())
            for(Entity entity : level.getAllEntities())
                if(entity instanceof Dinosaur dino&&dino.isGuard()&&dino.mode()==DinoMode.FOLLOW
                    &&dino.isOwnedBy(player)&&!dino.isPassenger()) guards.add(dino);
        for(Dinosaur guard : guards){
            double angle=guard.getRandom().nextDouble()*Math.PI*2;
            // Each guard lands at a random angle, 2 blocks plus its own width from the player; a
            // width of 1.5 gives 3.5 blocks, at the player's height.
            double distance=2+guard.getBbWidth();
            // An empty relative-flag set makes the coordinates absolute; the yaw is kept and the
            // pitch is set to 0.
            guard.teleportTo(to,player.getX()+Math.cos(angle)*distance,player.getY(),
                player.getZ()+Math.sin(angle)*distance,Set.of(),guard.getYRot(),0,false);}
    }

    // ---------------- Gefressen statt gelootet ----------------

    /**
     * Tötet ein zahmer Dino ein Kleintier, frisst er es: keine Drops, Fressgeräusch, etwas Heilung.
     */
    @SubscribeEvent static void onDrops(LivingDropsEvent event){
        if(eatenByGuard(event.getEntity(),event.getSource().getEntity())){
            // Cancelling clears all of the victim's drops.
            event.setCanceled(true);
            LivingEntity pest=event.getEntity();
            // Played with no excluded player so everyone nearby hears it; the pitch varies between
            // 0.8 and 1.1.
            pest.level().playSound(null,pest.getX(),pest.getY(),pest.getZ(),
                SoundEvents.GENERIC_EAT.value(),SoundSource.NEUTRAL,1f,0.8f+pest.getRandom().nextFloat()*0.3f);
            // 2 health points, which is one heart.
            if(event.getSource().getEntity()instanceof Dinosaur dino) dino.heal(2f);}
    }
    @SubscribeEvent static void onExperience(LivingExperienceDropEvent event){
        // This event has no damage source, so the last mob that hurt the victim stands in as the
        // killer.
        if(eatenByGuard(event.getEntity(),event.getEntity().getLastHurtByMob())) event.setCanceled(true);
    }
    private static boolean eatenByGuard(LivingEntity victim,Entity killer){
        // Only tame Dinosaur killers count; a pest is anything that a guard at BABY stage already
        // hunts.
        if(!(killer instanceof Dinosaur dino)||!dino.isTame())return false;
        return GuardRules.isPest(victim);
    }

    // ---------------- Gekoppelt ----------------

    @SubscribeEvent static void onPlayerTick(PlayerTickEvent.Pre event){
        // The Pre phase clears the shift flag before the player's own tick can act on it and
        // dismount.
        keepRiding(event.getEntity());
    }
    /** Wer in der Luft sitzt, steigt nicht per Schleichen ab. */
    public static void keepRiding(Player player){
        // Server only; it has no effect unless the dino is saddled and inTheAir holds.
        if(!player.level().isClientSide()&&player.isShiftKeyDown()
            &&player.getVehicle()instanceof FlyingDinosaur flyer&&flyer.isSaddled()&&flyer.inTheAir())
            player.setShiftKeyDown(false);
    }
    /** Absteigen wird in der Luft verhindert. */
    @SubscribeEvent static void onMount(EntityMountEvent event){
        // A dead or removed dino or rider is still allowed to dismount, so the cancel never traps
        // anyone.
        if(event.isDismounting()&&event.getEntityBeingMounted()instanceof FlyingDinosaur flyer
            &&event.getEntityMounting()instanceof Player rider&&!rider.level().isClientSide()
            &&rider.isAlive()&&flyer.isAlive()&&!flyer.isRemoved()&&flyer.isSaddled()&&flyer.inTheAir())
            event.setCanceled(true);
    }
}
