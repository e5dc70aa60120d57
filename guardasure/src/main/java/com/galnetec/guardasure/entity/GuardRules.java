package com.galnetec.guardasure.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.cubemob.Slime;

/** Die Beutetiere je Stufe. */
public final class GuardRules {
    private GuardRules(){}
    public static final TagKey<EntityType<?>>WEAK=tag("weak");
    public static final TagKey<EntityType<?>>MEDIUM=tag("medium");
    public static final TagKey<EntityType<?>> FLYER_ONLY=tag("flyer_only");
    public static final TagKey<EntityType<?>> NEVER=tag("never");

    private static TagKey<EntityType<?>> tag(String name){
        // Tags resolve to guardasure:guard_tier/<name>, e.g. guard_tier/weak.
        return TagKey.create(Registries.ENTITY_TYPE,Identifier.fromNamespaceAndPath("guardasure","guard_tier/"+name));}
    /** Die Stufe, ab der der Wächter das Wesen angreift (null = nie). */
    public static Stage stageNeeded(LivingEntity target){
        // NEVER overrides every other rule, slimes included.
        if(target.typeHolder().is(NEVER)) return null;
        if(target instanceof Slime slime){
            int size=slime.getSize();
            // Size 1 or smaller needs BABY, size 2 needs JUVENILE, anything bigger needs ADULT.
            return size<=1?Stage.BABY:size==2?Stage.JUVENILE:Stage.ADULT;
        }
        // A baby of a MEDIUM type counts as weak prey.
        if(target.typeHolder().is(WEAK)||(target.isBaby()&&target.typeHolder().is(MEDIUM))) return Stage.BABY;
        if(target.typeHolder().is(MEDIUM)) return Stage.JUVENILE;
        // Untagged creatures need an adult guard.
        return Stage.ADULT;}

    /**
     * Kleintiere, die schon ein Wächter der Stufe BABY angreift, frisst er nebenbei.
     */
    public static boolean isPest(LivingEntity target){
        return stageNeeded(target)==Stage.BABY;}

    public static boolean willHunt(Dinosaur guard,LivingEntity target){
        if(!(target instanceof Enemy)||!target.isAlive())return false;
        if(target.typeHolder().is(FLYER_ONLY)&&!guard.species().flies())return false;//Kleine Flieger nimmt nur der Flieger mit
        if(target instanceof NeutralMob&&!(target instanceof Mob mob&&mob.getTarget()!=null))return false;
        //Neutrale nur, wenn sie gerade ein Ziel haben
        Stage needed=stageNeeded(target);
        // Relies on Stage ordinals rising with age; a guard hunts anything needing its own stage
        // or a lower one.
        return needed!=null&&guard.stage().ordinal()>=needed.ordinal();}

    /** Wesen mit dem NEVER-Tag werden nie bekämpft. */
    public static boolean mayFight(LivingEntity target){return!target.typeHolder().is(NEVER);}
}
