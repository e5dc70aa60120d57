/*
 * A tamable mob whose species, and so every per-species number, is looked up from its entity type.
 * Synced data (skin, growth stage, collar colour, saddle, mode, nap) is written on the server and
 * read on both sides. On the server, tick and aiStep derive the growth stage from age, repair
 * modes, make wild ones imprint on near players, cap chases and run mount fighting, trampling and
 * naps. Genes and stages both act through attribute modifiers with fixed ids, each removed before
 * it is re-added. setMode is the single path that changes mode, anchor, sitting and home
 * restriction together, and it is reapplied after loading saved data.
 */
package com.galnetec.guardasure.entity;

import com.galnetec.guardasure.Config;
import com.galnetec.guardasure.Guardasure;
import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.amber.CollarItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * One dinosaur of any species; the species comes from the entity type.
 */
public class Dinosaur extends TamableAnimal {

    /**
     * Holds a Genes.Skin ordinal; skin() wraps any out-of-range value back into the enum.
     */
    private static final EntityDataAccessor<Integer> SKIN =
            SynchedEntityData.defineId(Dinosaur.class, EntityDataSerializers.INT);
    /**
     * Holds a Stage ordinal; only updateStage writes it, and clients resize when it arrives.
     */
    private static final EntityDataAccessor<Integer> STAGE =
            SynchedEntityData.defineId(Dinosaur.class, EntityDataSerializers.INT);
    /**
     * Any value of zero or more counts as collared, and the same value is handed back to
     * CollarItem.withColor when the collar comes off or drops.
     */
    private static final EntityDataAccessor<Integer> COLLAR =
            SynchedEntityData.defineId(Dinosaur.class, EntityDataSerializers.INT); // -1 = uncollared
    private static final EntityDataAccessor<Boolean> SADDLED =
            SynchedEntityData.defineId(Dinosaur.class, EntityDataSerializers.BOOLEAN);
    /**
     * Holds a DinoMode ordinal; FOLLOW is only kept by guards, so tick turns it into WANDER for a
     * tame pet.
     */
    private static final EntityDataAccessor<Integer> MODE =
            SynchedEntityData.defineId(Dinosaur.class, EntityDataSerializers.INT);

    // ──────────────────────────────────────────────────────────────────────
    // Sitting ticks before a pet naps: 30 seconds at night, two minutes by day.
    private static final int NAP_AFTER_NIGHT = 30 * 20;
    /**
     * That is 600 and 2400 ticks; tickNapping compares with "greater than", so the nap begins one
     * tick later.
     */
    private static final int NAP_AFTER_DAY = 120 * 20;

    /**
     * Fixed ids let multiplyTotal and modify replace their own earlier modifier instead of
     * stacking a second one.
     */
    private static final Identifier STAGE_HEALTH = id("stage_health");
    private static final Identifier STAGE_DAMAGE = id("stage_damage");
    private static final Identifier STAGE_FLIGHT = id("stage_flight");
    private static final Identifier GENE_SIZE = id("gene_size");
    /**
     * GENE_SPEED is used on both movement and flying speed; each attribute holds its own modifier,
     * so one id serves both.
     */
    private static final Identifier GENE_SPEED = id("gene_speed");
    private static final Identifier GENE_STRENGTH = id("gene_strength");
    private static final Identifier GENE_HEALTH = id("gene_health");

    /** Share of max health healed by one piece of food. */
    private static final float HEAL_SHARE = 0.25F;
    /** Radius of a guard's zone when picking new targets. */
    public static final double CHASE_RANGE = 16.0;
    /** A following guard this far from its owner teleports to it. */
    private static final double TELEPORT_RANGE = 32.0;
    /** Ticks between roars. */
    private static final int ROAR_COOLDOWN = 20 * 20;

    /**
     * Stays null until genes() rolls a set, setGenes is called by breeding, or saved genes are
     * loaded.
     */
    private Genes genes;
    /** Game time this dinosaur last fell in love; decides whose owner gets the baby. */
    private long lovedAt;
    /**
     * Centre of the home restriction for WANDER and for a sitting guard; null while following, and
     * saved as a packed long.
     */
    private BlockPos anchor;
    /** Counts down to zero; then the next new target is greeted with a roar. */
    private int roarCooldown;
    /** Ticks until a ridden dinosaur may strike again. */
    private int mountAttackCooldown;
    /**
     * Consecutive server ticks spent resting; wake() puts it back to zero.
     */
    private int sittingTicks;

    public Dinosaur(EntityType<? extends Dinosaur> type, Level level) {
        super(type, level);
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("guardasure", path);
    }

    public Species species() {
        return Guardasure.speciesOf(getType());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SKIN, 0);
        builder.define(STAGE, Stage.ADULT.ordinal());
        builder.define(COLLAR, -1);
        builder.define(SADDLED, false);
        builder.define(MODE, DinoMode.FOLLOW.ordinal());
        builder.define(NAPPING, false);
    }

    // ── Growth ────────────────────────────────────────────────────────────

    /**
     * The synced growth stage; adult until the synced data exists.
     */
    public Stage stage() {
        // The null check covers calls made before the entity's synced data is assigned, such as
        // during construction.
        return entityData == null ? Stage.ADULT : Stage.byId(entityData.get(STAGE));
    }

    /** Where the current age puts us. */
    private Stage stageForAge() {
        // Babies have negative age that counts up to zero; zero or more is adult.
        int age = getAge();
        if (age >= 0) {
            return Stage.ADULT;
        }
        // With 48000 growth ticks, age -30000 gives 30000 > 24000 and so BABY; age -20000 gives
        // JUVENILE.
        return -age > species().growthTicks() / 2 ? Stage.BABY : Stage.JUVENILE;
    }

    /**
     * Idempotent: applies the stage's health, damage and flight modifiers when the stage
     * changes or the modifiers are missing, keeping the share of health the dinosaur had.
     */
    private void updateStage() {
        Stage stage = stageForAge();
        // The missing-modifier test makes a fresh adult, whose default stage already matches,
        // still get its modifiers once.
        if (stage == stage() && getAttribute(Attributes.MAX_HEALTH).getModifier(STAGE_HEALTH) != null) {
            return;
        }
        // Taken before max health changes: 10 of 20 is 0.5, so after a new maximum of 40 the
        // health becomes 20.
        float healthShare = getHealth() / getMaxHealth();
        entityData.set(STAGE, stage.ordinal());
        // Stage multipliers are total multipliers, so they scale the value after the gene base
        // multipliers have been applied.
        multiplyTotal(Attributes.MAX_HEALTH, STAGE_HEALTH, stage.stats);
        multiplyTotal(Attributes.ATTACK_DAMAGE, STAGE_DAMAGE, stage.stats);
        multiplyTotal(Attributes.FLYING_SPEED, STAGE_FLIGHT, stage == Stage.BABY ? 0.6F : stage == Stage.JUVENILE ? 0.8F : 1.0F);
        // The floor of 1 keeps a stage change from killing the dinosaur.
        setHealth(Math.max(1.0F, healthShare * getMaxHealth()));
        refreshDimensions();
        // Only an owner who is a server player is awarded; an absent or offline owner is skipped.
        if (stage == Stage.ADULT && isTame() && getOwner() instanceof net.minecraft.server.level.ServerPlayer owner) {
            GuardasureAdvancements.award(owner, "fully_grown");
        }
    }

    /**
     * The modifier amount is multiplier minus one: a multiplier of 0.5 becomes -0.5, which halves
     * the attribute's final value.
     */
    private void multiplyTotal(Holder<Attribute> attribute, Identifier id, float multiplier) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) {
            return;
        }
        // An attribute instance refuses a second modifier with an id it already holds, so the old
        // one goes first.
        instance.removeModifier(id);
        instance.addPermanentModifier(new AttributeModifier(id, multiplier - 1.0F, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    @Override
    public void setAge(int age) {
        // The default baby age is replaced by this species' own growth time, only when a baby is
        // made; a growing baby counting up through -24000 keeps its age.
        if (age == AgeableMob.BABY_START_AGE && getAge() >= 0) {
            // A species with 60000 growth ticks thus starts its babies at age -60000 rather than
            // the default.
            age = -species().growthTicks();
        }
        super.setAge(age);
        // The stage is decided on the server and synced to clients.
        if (level() != null && !level().isClientSide()) {
            // Each age change on the server may move the stage, so the stage is re-derived right
            // away.
            updateStage();
        }
    }

    public float getAgeScale() {
        // Read from synced stage, so this also gives the right factor on the client.
        return stage().size;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (STAGE.equals(key)) {
            // The server resizes in updateStage; clients do it here once the new stage arrives.
            refreshDimensions();
        }
    }

    @Override
    public boolean canBreatheUnderwater() {
        // Young dinosaurs never drown.
        return stage() != Stage.ADULT || super.canBreatheUnderwater();
    }

    // ── Genes ─────────────────────────────────────────────────────────────

    /** Lazily rolled for any entity that was never given a parent's gift. */
    public Genes genes() {
        // A first roll spawns whole, so a newly rolled dinosaur starts at its gene-adjusted full
        // health.
        if (genes == null) {
            setGenes(Genes.roll(random), true);
        }
        return genes;
    }

    public Genes.Skin skin() {
        int value = entityData.get(SKIN);
        // floorMod keeps negatives in range too: with five skins, 7 gives index 2 and -1 gives 4.
        return Genes.Skin.values()[Math.floorMod(value, Genes.Skin.values().length)];
    }

    /**
     * spawnWhole fills health to the new maximum; otherwise health is only clamped, which keeps
     * loaded health as saved.
     */
    public void setGenes(Genes g, boolean spawnWhole) {
        genes = g;
        entityData.set(SKIN, g.skin().ordinal());
        modify(Attributes.SCALE, GENE_SIZE, g.size());
        modify(Attributes.MOVEMENT_SPEED, GENE_SPEED, g.speed());
        modify(Attributes.FLYING_SPEED, GENE_SPEED, g.speed());
        modify(Attributes.ATTACK_DAMAGE, GENE_STRENGTH, g.strength());
        modify(Attributes.MAX_HEALTH, GENE_HEALTH, g.health());
        if (spawnWhole) {
            setHealth(getMaxHealth());
        } else if (getHealth() > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
    }

    /**
     * Base multipliers: a size gene of 1.2 adds 0.2 times the base value, before the stage's total
     * multiplier applies.
     */
    private void modify(Holder<Attribute> attribute, Identifier id, float multiplier) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) {
            return;
        }
        instance.removeModifier(id);
        instance.addPermanentModifier(new AttributeModifier(id, multiplier - 1.0F, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, reason, data);
        // Rolls genes at spawn so the spawned dinosaur already has its gene health and scale.
        genes();
        return result;
    }

    // ── Gear ──────────────────────────────────────────────────────────────

    public boolean hasCollar() {
        return entityData.get(COLLAR) >= 0;
    }

    /**
     * Returns -1 when there is no collar.
     */
    public int collarColor() {
        return entityData.get(COLLAR);
    }

    /** Tame and collared: this dinosaur fights for its owner. */
    public boolean isGuard() {
        return isTame() && hasCollar();
    }

    public boolean isSaddled() {
        return entityData.get(SADDLED);
    }

    // ── Modes ─────────────────────────────────────────────────────────────

    public DinoMode mode() {
        return DinoMode.byId(entityData.get(MODE));
    }

    /** Returns the mode actually applied, which is never one this dinosaur cannot keep. */
    public DinoMode setMode(DinoMode requested) {
        DinoMode mode = requested;
        if (mode == DinoMode.WANDER && isGuard()) {
            mode = DinoMode.FOLLOW;   // guards do not wander
        }
        if (mode == DinoMode.FOLLOW && !isGuard()) {
            mode = DinoMode.WANDER;
        }
        if (mode == DinoMode.FOLLOW && isGuard() && getOwner() instanceof Player owner
                && followingGuards(owner) >= Config.PACK_LIMIT.get()) {
            owner.sendOverlayMessage(Component.translatable("message.guardasure.pack_full", Config.PACK_LIMIT.get()));
            mode = DinoMode.SIT;
        }
        // After the mode, the move, target, anchor and nap are all reset so no old order carries
        // over.
        entityData.set(MODE, mode.ordinal());
        navigation.stop();
        setTarget(null);
        // Following needs no anchor; every other mode anchors at the block the dinosaur stands on
        // now.
        anchor = mode == DinoMode.FOLLOW ? null : blockPosition();
        wake();
        // Only pets actually sit; a guard in SIT holds its post standing.
        setOrderedToSit(mode == DinoMode.SIT && !isGuard());
        setInSittingPose(mode == DinoMode.SIT && !isGuard());
        // Must come after mode and anchor are set, since applyHome reads both.
        applyHome();
        return mode;
    }

    /**
     * Wandering dinosaurs stay within 10 blocks of their anchor and sitting guards within 4;
     * otherwise there is no home restriction.
     */
    private void applyHome() {
        // Pets in SIT have no home radius; they are held by sitting instead.
        DinoMode mode = mode();
        if (anchor != null && mode == DinoMode.WANDER) {
            setHomeTo(anchor, DinoMode.WANDER_RADIUS);
        } else if (anchor != null && mode == DinoMode.SIT && isGuard()) {
            setHomeTo(anchor, DinoMode.SPOT_RADIUS);
        } else {
            // A radius of -1 clears the home restriction.
            setHomeTo(blockPosition(), -1);
        }
    }

    /**
     * This player's guards within 160 blocks that follow or carry them; this is what the
     * pack limit counts.
     */
    public static int followingGuards(Player owner) {
        // With a limit of 3, two following guards plus a third in SIT carrying its owner already
        // fill the pack.
        return owner.level().getEntitiesOfClass(Dinosaur.class,
                owner.getBoundingBox().inflate(160.0),
                d -> d.isGuard() && d.isOwnedBy(owner)
                        && (d.mode() == DinoMode.FOLLOW || d.hasPassenger(owner))).size();
    }

    @Override
    public void tame(Player player) {
        super.tame(player);
        // Newly tamed dinosaurs start sitting; imprintOn then switches them to WANDER.
        setMode(DinoMode.SIT);
    }

    // ── Goals ─────────────────────────────────────────────────────────────

    @Override
    protected void registerGoals() {
        // Which targets a guard will take on is decided in GuardRules.
        Species species = species();

        // Lower numbers win when goals compete for the same controls.
        goalSelector.addGoal(1, new FloatGoal(this));
        goalSelector.addGoal(2, new SitWhenOrderedToGoal(this));
        if (species.leaps()) {
            goalSelector.addGoal(3, new LeapAtTargetGoal(this, 0.45F));
        }
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.3D, true));
        // Starts following beyond 8 + 2 × width and stops within 3 + width: width 2 gives 12 and 5
        // blocks.
        goalSelector.addGoal(5, new FollowOwnerGoal(this, 1.15D, 8.0F + species.width() * 2.0F, 3.0F + species.width()) {
            @Override
            public boolean canUse() {
                // Only in FOLLOW and not while carrying a rider, so riders and anchored modes are
                // not dragged toward the owner.
                return mode() == DinoMode.FOLLOW && !isVehicle() && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return mode() == DinoMode.FOLLOW && !isVehicle() && super.canContinueToUse();
            }
        });
        goalSelector.addGoal(6, new BreedGoal(this, 1.0D));
        // Shares priority 7 with following a parent, so neither interrupts the other.
        goalSelector.addGoal(7, new TemptGoal(this, 1.1D, this::isFood, false));
        goalSelector.addGoal(7, new FollowParentGoal(this, 1.15D));
        goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(10, new RandomLookAroundGoal(this));

        // Guards defend their owner, every dinosaur strikes back at its attacker,
        // and guards that are not sitting hunt inside their zone.
        targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                // Only guards defend their owner; a pet ignores who hurt the owner.
                return isGuard() && super.canUse();
            }
        });
        targetSelector.addGoal(2, new OwnerHurtTargetGoal(this) {
            @Override
            public boolean canUse() {
                return isGuard() && super.canUse();
            }
        });
        // Unconditional, so a wild or pet dinosaur still strikes back at whoever hit it.
        targetSelector.addGoal(3, new HurtByTargetGoal(this));
        // Rechecked at random intervals, needs line of sight; the selector also rejects targets
        // outside the guard zone.
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<Mob>(this, Mob.class, 10, true, false,
                (living, level) -> isGuard() && !isOrderedToSit()
                        && GuardRules.willHunt(this, living) && inGuardZone(living)));
    }

    private Vec3 guardCenter() {
        // A following guard guards around its owner; otherwise the anchor block's centre, or where
        // it stands if there is none.
        if (mode() == DinoMode.FOLLOW && getOwner() != null) {
            return getOwner().position();
        }
        return anchor != null ? Vec3.atCenterOf(anchor) : position();
    }

    /**
     * Squared distances avoid a root: 16 blocks compares against 256.
     */
    private boolean inGuardZone(LivingEntity living) {
        // Only targets near the guarded spot, not everything the dinosaur can see.
        return living.position().distanceToSqr(guardCenter()) <= CHASE_RANGE * CHASE_RANGE;
    }

    // ── Combat rules ──────────────────────────────────────────────────────

    @Override
    public boolean canAttack(LivingEntity target) {
        // Tame ones only fight targets GuardRules allows; wild ones skip tame animals, then the
        // inherited check applies.
        if (isTame()) {
            // Tame dinosaurs only fight what GuardRules allows.
            if (!GuardRules.mayFight(target)) {
                return false;
            }
        } else if (target instanceof TamableAnimal tamed
                && tamed.isTame()) {
            // Wild dinosaurs leave other players' pets alone.
            return false;
        }
        return super.canAttack(target);
    }

    /**
     * Never the owner, the owner's own pets, or players the owner may not harm.
     */
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        if (target == owner || !GuardRules.mayFight(target)) {
            return false;
        }
        if (target instanceof TamableAnimal tamed
                && tamed.isTame() && tamed.getOwner() == owner) {
            return false;   // never an owner's own animal, whoever gave the order
        }
        // Only blocks the case where both are players and the owning player may not harm the
        // victim.
        return !(target instanceof Player victim)
                || !(owner instanceof Player player)
                || player.canHarmPlayer(victim);
    }

    @Override
    public void setTarget(LivingEntity target) {
        LivingEntity previous = getTarget();
        super.setTarget(target);
        // Roars only on going from no target to a target, after the cooldown, and on the server,
        // so retargeting mid-fight stays silent.
        if (target != null && previous == null && roarCooldown <= 0 && !level().isClientSide()) {
            roar();
        }
    }

    /**
     * Roars when a new target is picked, pitched and scaled by stage and height.
     */
    private void roar() {
        // 400 ticks, twenty seconds, counted down in aiStep.
        roarCooldown = ROAR_COOLDOWN;
        float height = species().height();
        // Hatchlings squeak, adults bellow; the taller, the deeper.
        float pitch = switch (stage()) {
            case BABY -> 1.9F;
            case JUVENILE -> 1.4F;
            // Height 5 gives 1.25 - 0.4 = 0.85; height 10 would give 0.45, raised to the 0.5
            // floor.
            case ADULT -> Math.max(0.5F, 1.25F - height * 0.08F);
        };
        // An adult of height 5 roars at volume 1.5 + 0.5 = 2.0.
        float volume = stage() == Stage.BABY ? 0.5F : stage() == Stage.JUVENILE ? 1.0F : 1.5F + height * 0.1F;
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.NEUTRAL,
                volume, pitch * (0.95F + random.nextFloat() * 0.1F));
    }

    @Override
    public boolean shouldTryTeleportToOwner() {
        LivingEntity owner = getOwner();
        // Only guards that follow on foot may teleport; pets, anchored guards and mounts stay put.
        if (owner == null || !isGuard() || mode() != DinoMode.FOLLOW || isVehicle()) {
            return false;
        }
        double distance = distanceToSqr(owner);
        // Beyond 32 blocks (1024 squared) always; beyond 12 blocks (144 squared) only when pathing
        // is stuck.
        return distance >= TELEPORT_RANGE * TELEPORT_RANGE
                || (distance >= 12.0 * 12.0 && getNavigation().isStuck());
    }

    /**
     * Degrees per tick the body may turn; wider dinosaurs turn more slowly.
     */
    public float bodyTurnSpeed() {
        // Width 2 gives 16 degrees a tick; width 5 would give 4, raised to the floor of 5.
        return Mth.clamp(24.0F - 4.0F * species().width(), 5.0F, 24.0F);
    }

    @Override
    protected BodyRotationControl createBodyControl() {
        return new BodyRotationControl(this) {
            @Override
            public void clientTick() {
                Dinosaur d = Dinosaur.this;
                // Saved before the inherited step so its turn can be measured and capped
                // afterwards.
                float yBody = d.yBodyRot;
                float yHead = d.yHeadRot;
                super.clientTick();
                if (d.getControllingPassenger() instanceof Player) {
                    // tickRidden already sets both rotations from the rider.
                    return;   // the saddle owns the facing
                }
                // Cap the body's turn per tick by size, let the head turn at least as
                // fast, and keep the head within its reach of the body.
                float bodyCap = d.bodyTurnSpeed();
                // Wrapping to -180..180 makes a turn from 170 to -170 count as +20, not -340.
                float turnedBody = Mth.wrapDegrees(d.yBodyRot - yBody);
                if (Math.abs(turnedBody) > bodyCap) {
                    d.yBodyRot = yBody + Math.signum(turnedBody) * bodyCap;
                }
                // The head's cap is never below the body's, so the head is not left behind.
                float headCap = Math.max(bodyCap, d.getHeadRotSpeed());
                float turnedHead = Mth.wrapDegrees(d.yHeadRot - yHead);
                if (Math.abs(turnedHead) > headCap) {
                    d.yHeadRot = yHead + Math.signum(turnedHead) * headCap;
                }
                float wound = Mth.wrapDegrees(d.yHeadRot - d.yBodyRot);
                float limit = d.getMaxHeadYRot();
                // Keeps the head within getMaxHeadYRot degrees of the body after both caps.
                if (Math.abs(wound) > limit) {
                    d.yHeadRot = d.yBodyRot + Math.signum(wound) * limit;
                }
            }
        };
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            // Covers dinosaurs that skipped finalizeSpawn and had no genes loaded.
            if (genes == null) {
                // Dinosaurs that never went through finalizeSpawn roll their genes here.
                genes();
            }
            updateStage();
            // Covers a wandering pet with no anchor, as after breeding or a load without an Anchor
            // value; setMode gives it one.
            if (mode() == DinoMode.WANDER && anchor == null && isTame()) {
                setMode(DinoMode.WANDER);   // gives a wandering pet its anchor
            }
            // A tame pet with FOLLOW, such as a loaded one whose mode defaulted to FOLLOW, is
            // turned into a wanderer.
            if (mode() == DinoMode.FOLLOW && !isGuard() && isTame()) {
                setMode(DinoMode.WANDER);
            }
            // Wild dinosaurs imprint on a player who comes close.
            if (!isTame() && tickCount % 10 == 0) {
                imprintOnNearestPlayer();
            }
        }
    }

    private void imprintOnNearestPlayer() {
        Player nearest = level().getNearestPlayer(this, IMPRINT_RANGE);
        if (nearest != null && !nearest.isSpectator()) {
            imprintOn(nearest);
        }
    }

    /** The one act that turns a wild dinosaur into yours — interacting and proximity both land here. */
    public void imprintOn(Player player) {
        tame(player);
        setMode(DinoMode.WANDER);
        level().broadcastEntityEvent(this, (byte) 7);   // taming hearts
        if (skin() == Genes.Skin.ALBINO && player instanceof net.minecraft.server.level.ServerPlayer sp) {
            GuardasureAdvancements.award(sp, "albino");
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        // Counted on the server only, where roar() sets it.
        if (roarCooldown > 0) {
            roarCooldown--;
        }
        LivingEntity target = getTarget();
        // 400 is 20 blocks squared; a chase that far from the guard centre is dropped, except
        // against whoever last hurt the owner.
        if (target != null && isGuard()
                && target.position().distanceToSqr(guardCenter()) > 400.0
                && (getOwner() == null || getOwner().getLastHurtByMob() != target)) {
            // Guards give up a chase too far from their post, unless it is the owner's attacker.
            setTarget(null);
        }
        // All three steps run after the inherited AI step, on the server only.
        tickMountFighting(level);
        tickTrampling(level);
        tickNapping(level);
    }

    // ── Naps ──────────────────────────────────────────────────────────────

    /** Synced so clients can show the nap. */
    private static final EntityDataAccessor<Boolean> NAPPING =
            SynchedEntityData.defineId(Dinosaur.class, EntityDataSerializers.BOOLEAN);

    public boolean isNapping() {
        return entityData.get(NAPPING);
    }

    /**
     * Resets both the counter and the synced flag, so every interruption starts the doze wait
     * over.
     */
    private void wake() {
        sittingTicks = 0;
        entityData.set(NAPPING, false);
    }

    /** Tame pets sitting quietly doze off after a while, sooner at night. */
    private void tickNapping(ServerLevel level) {
        // Guards never nap; a pet must be tame, sitting in pose, idle, riderless and not just
        // hurt.
        boolean rest = isTame() && !isGuard() && mode() == DinoMode.SIT && isInSittingPose()
                && getTarget() == null && !isVehicle() && hurtTime == 0;
        if (!rest) {
            // Wakes only when there is something to reset, so the synced flag is not rewritten
            // each tick.
            if (isNapping() || sittingTicks > 0) {
                wake();
            }
            return;
        }
        sittingTicks++;
        // Darkness picks the shorter threshold, so night naps come after 30 seconds instead of two
        // minutes.
        if (!isNapping() && sittingTicks > (level.isDarkOutside() ? NAP_AFTER_NIGHT : NAP_AFTER_DAY)) {
            entityData.set(NAPPING, true);
        }
        // An occasional snore while asleep.
        if (isNapping() && random.nextInt(140) == 0) {
            // Taller species snore lower: height 5 gives 1.2 - 0.35 = 0.85, never under 0.5.
            float pitch = Math.max(0.5F, 1.2F - species().height() * 0.07F);
            playSound(SoundEvents.FOX_SLEEP, 0.6F, pitch);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Wakes before the damage is applied, whatever its outcome.
        wake();
        return super.hurtServer(level, damageSource, amount);
    }

    // ── Trampling ─────────────────────────────────────────────────────────

    /** Large adult herbivores trample farmland into dirt while moving, if mob griefing is on. */
    private void tickTrampling(ServerLevel level) {
        // Only herbivores of size class LARGE or above, and only as adults.
        if (species().diet() != Species.Diet.HERBIVORE || species().sizeClass().ordinal()
                < Species.SizeClass.LARGE.ordinal() || stage() != Stage.ADULT) {
            return;
        }
        // Checked every 10 ticks, on the ground, moving at least 0.01 blocks a tick horizontally.
        if (!onGround() || tickCount % 10 != 0 || getDeltaMovement().horizontalDistanceSqr() < 0.0001) {
            return;
        }
        if (!level.getGameRules().get(GameRules.MOB_GRIEFING)) {
            return;
        }
        AABB feet = getBoundingBox();
        // Looking 0.2 below the feet finds the block stood on, whether it is full height or lower
        // like farmland.
        int y = (int) Math.floor(feet.minY - 0.2);
        // Every column under the bounding box is tested; each farmland there turns to dirt with a
        // one in three chance.
        for (int x = (int) Math.floor(feet.minX); x <= (int) Math.floor(feet.maxX); x++) {
            for (int z = (int) Math.floor(feet.minZ); z <= (int) Math.floor(feet.maxZ); z++) {
                BlockPos pos = new BlockPos(x, y, z);
                if (level.getBlockState(pos).is(Blocks.FARMLAND) && random.nextInt(3) == 0) {
                    level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
                }
            }
        }
    }

    // ── Food ──────────────────────────────────────────────────────────────

    public boolean isFood(ItemStack stack) {
        return species().isFood(stack);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // A rider clicking its own mount gets nothing, so riding does not also trigger orders.
        if (player.getVehicle() == this) {
            return InteractionResult.PASS;
        }
        ItemStack stack = player.getItemInHand(hand);
        boolean owner = isTame() && isOwnedBy(player);
        boolean server = !level().isClientSide();

        // Any interaction wakes it.
        if (server) {
            wake();
        }
        // Sneaking with an empty hand: an owner with gear takes it off, saddle first; anyone else
        // sees the gene description.
        if (stack.isEmpty() && player.isSecondaryUseActive()) {
            if (server) {
                if (owner && (isSaddled() || hasCollar())) {
                    takeGearOff(player);
                } else {
                    player.sendOverlayMessage(genes().describe());
                }
            }
            // SUCCESS is returned on both sides so the client plays the hand swing too.
            return InteractionResult.SUCCESS;
        }
        // Any click on a wild dinosaur tames it, before food or gear are looked at.
        if (!isTame()) {
            if (server) { imprintOn(player); }
            return InteractionResult.SUCCESS;
        }
        // Food heals a tame dinosaur by a share of its health; babies also grow.
        if (isTame() && isFood(stack) && getHealth() < getMaxHealth()) {
            if (server) {
                usePlayerItem(player, hand, stack);
                heal(getMaxHealth() * HEAL_SHARE);
                if (isBaby()) {
                    // Each feeding takes a tenth off the remaining growth: age -24000 is 1200
                    // seconds left, so 120 seconds (2400 ticks) are added.
                    ageUp(getSpeedUpSecondsWhenFeeding(-getAge()), true);
                }
            }
            return InteractionResult.SUCCESS;
        }
        if (!owner) {
            // Non-owners get only the inherited handling.
            return super.mobInteract(player, hand);
        }
        if (stack.is(ModContent.COLLAR.get()) && !hasCollar()) {
            if (server) {
                entityData.set(COLLAR, CollarItem.colorOf(stack));
                stack.consume(1, player);
                // setMode may return SIT when the pack is full, so the message key is built from
                // the mode actually applied.
                DinoMode mode = setMode(DinoMode.FOLLOW);
                player.sendOverlayMessage(Component.translatable("message.guardasure.now_guard." + mode.name().toLowerCase(Locale.ROOT)));
                playSound(SoundEvents.ARMOR_EQUIP_LEATHER.value(), 1.0F, 1.0F);
                if (player instanceof net.minecraft.server.level.ServerPlayer sp) {
                    GuardasureAdvancements.award(sp, "first_guard");
                    // Counted after the mode is set, so this dinosaur counts if it now follows.
                    if (followingGuards(player) >= Config.PACK_LIMIT.get()) {
                        GuardasureAdvancements.award(sp, "full_pack");
                    }
                }
            }
            return InteractionResult.SUCCESS;
        }
        if (stack.is(ModContent.DINO_SADDLE.get()) && !isSaddled()) {
            if (server) {
                // The saddle is only used up when the species is rideable and the dinosaur adult;
                // otherwise the message shows and the item stays.
                if (!species().rideable()) {
                    player.sendOverlayMessage(Component.translatable("message.guardasure.too_small_to_ride"));
                } else if (stage() != Stage.ADULT) {
                    player.sendOverlayMessage(Component.translatable("message.guardasure.too_young_to_ride"));
                } else {
                    entityData.set(SADDLED, true);
                    stack.consume(1, player);
                    playSound(SoundEvents.HORSE_SADDLE.value(), 1.0F, 1.0F);
                }
            }
            return InteractionResult.SUCCESS;
        }
        if (stack.isEmpty() && isSaddled() && stage() == Stage.ADULT && species().rideable() && !isVehicle()) {
            if (server) {
                // Boarding a guard turns it into your mount; that must not become a way around the pack cap.
                if (isGuard() && mode() != DinoMode.FOLLOW
                        && followingGuards(player) >= Config.PACK_LIMIT.get()) {
                    player.sendOverlayMessage(Component.translatable("message.guardasure.pack_full", Config.PACK_LIMIT.get()));
                } else {
                    // Sitting, path and target are cleared first so the mount does not pull
                    // against its rider.
                    setOrderedToSit(false);
                    setInSittingPose(false);
                    navigation.stop();
                    setTarget(null);
                    player.startRiding(this);
                }
            }
            return InteractionResult.SUCCESS;
        }
        InteractionResult result = super.mobInteract(player, hand);
        // Only an empty hand with nothing else consuming the click cycles the mode; the guard or
        // pet key picks the message.
        if (!result.consumesAction() && stack.isEmpty()) {
            if (server) {
                DinoMode mode = setMode(mode().next(isGuard()));
                String kind = isGuard() ? "guard" : "pet";
                player.sendOverlayMessage(Component.translatable(
                        "message.guardasure.mode." + kind + "." + mode.name().toLowerCase(Locale.ROOT)));
            }
            return InteractionResult.SUCCESS;
        }
        return result;
    }

    /**
     * Takes off one item per click: the saddle, ejecting riders, or else the collar with its
     * colour, which ends guard duty.
     */
    private void takeGearOff(Player player) {
        ItemStack back;
        if (isSaddled()) {
            ejectPassengers();
            entityData.set(SADDLED, false);
            back = new ItemStack(ModContent.DINO_SADDLE.get());
        } else {
            back = CollarItem.withColor(ModContent.COLLAR.get(), collarColor());
            entityData.set(COLLAR, -1);
            setMode(DinoMode.WANDER);   // no collar, no duty
        }
        if (!player.getInventory().add(back)) {
            // Only reached from the server branch of mobInteract, so the level is a ServerLevel; a
            // full inventory drops the item at the player.
            player.spawnAtLocation((ServerLevel) level(), back);
        }
        playSound(SoundEvents.ARMOR_EQUIP_LEATHER.value(), 1.0F, 0.8F);
    }

    // ── Breeding ──────────────────────────────────────────────────────────

    @Override
    public Dinosaur getBreedOffspring(ServerLevel level, AgeableMob partner) {
        Dinosaur baby = Guardasure.entityType(species()).create(level, EntitySpawnReason.BREEDING);
        // No baby entity means no offspring from this breeding.
        if (baby == null) {
            return null;
        }
        Dinosaur parent = partner instanceof Dinosaur other ? other : null;
        // A partner that is not a Dinosaur contributes freshly rolled genes.
        Genes mother = parent != null ? parent.genes() : Genes.roll(random);
        baby.setGenes(Genes.inherit(genes(), mother, random), true);
        // The baby belongs to the owner of the parent that fell in love first,
        // or to the other parent's owner if the first has none.
        Dinosaur first = parent != null && parent.lovedAt < lovedAt ? parent : this;
        Dinosaur second = first == this ? parent : this;
        Dinosaur winner = first.getOwnerReference() != null ? first
                : second != null && second.getOwnerReference() != null ? second : null;
        if (winner != null) {
            baby.setOwnerReference(winner.getOwnerReference());
            // Given the winner's owner directly, in WANDER without an anchor; tick then gives it
            // one.
            baby.setTame(true, true);
            baby.getEntityData().set(MODE, DinoMode.WANDER.ordinal());
        }
        return baby;
    }

    @Override
    public void setInLove(Player player) {
        super.setInLove(player);
        // Game time when love began, compared in getBreedOffspring.
        lovedAt = level().getGameTime();
    }

    // ── Death and loot ────────────────────────────────────────────────────

    @Override
    public void die(DamageSource source) {
        if (level() instanceof ServerLevel level && isTame()) {
            // Gear drops where the dinosaur died, unless lava or the void would
            // destroy it; then it goes to the owner instead.
            List<ItemStack> gear = new ArrayList<>();
            // Both gear items are built before anything is dropped, keeping the collar colour.
            if (hasCollar()) {
                gear.add(CollarItem.withColor(ModContent.COLLAR.get(), collarColor()));
            }
            if (isSaddled()) {
                gear.add(new ItemStack(ModContent.DINO_SADDLE.get()));
            }
            // Lava and the void would destroy the drop, so gear goes to an owner who is a player,
            // or next to them when their inventory is full.
            boolean lethal = isInLava() || source.is(DamageTypes.LAVA)
                    || source.is(DamageTypes.FELL_OUT_OF_WORLD);
            for (ItemStack item : gear) {
                if (lethal && getOwner() instanceof Player owner) {
                    if (!owner.getInventory().add(item)) {
                        owner.spawnAtLocation(level, item);
                    }
                } else {
                    // With no owner player to receive it, lethal gear still drops where the
                    // dinosaur died.
                    spawnAtLocation(level, item);
                }
            }
            // Cleared after dropping so the gear is not also counted on the dead body.
            entityData.set(COLLAR, -1);
            entityData.set(SADDLED, false);
        }
        super.die(source);
    }

    @Override
    protected boolean shouldDropLoot(ServerLevel level) {
        // Tame dinosaurs drop gear only, never loot.
        return !isTame() && super.shouldDropLoot(level);
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        if (isTame()) {
            return 0;   // tamed dinosaurs give no experience
        }
        // Wild ones give more experience the larger their size class.
        return switch (species().sizeClass()) {
            case SMALL -> 2;
            case MEDIUM -> 4;
            case LARGE -> 7;
            case HUGE -> 12;
        };
    }

    // ── Riding ────────────────────────────────────────────────────────────

    @Override
    public LivingEntity getControllingPassenger() {
        // Only a saddle plus its owner as first passenger gives control; anyone else just sits on
        // it.
        return isSaddled() && getFirstPassenger() instanceof Player rider && isOwnedBy(rider) ? rider : null;
    }

    @Override
    protected void tickRidden(Player rider, Vec3 input) {
        super.tickRidden(rider, input);
        // The body snaps to the rider's yaw and half their pitch; setting yRotO too removes the
        // turn smoothing.
        setRot(rider.getYRot(), rider.getXRot() * 0.5F);
        yHeadRot = getYRot();
        yBodyRot = getYRot();
        yRotO = getYRot();
        if (this instanceof FlyingDinosaur) {
            boolean up = rider.isJumping();
            // On the server the sneak key comes from the player's last sent input.
            boolean down = rider instanceof net.minecraft.server.level.ServerPlayer sp
                    ? sp.getLastClientInput().shift() : rider.isShiftKeyDown();
            Vec3 motion = getDeltaMovement();
            // Not climbing on the ground means walking with gravity; any other case flies with
            // gravity off.
            if (!up && onGround()) {
                // Walking, not flying, while it is on the ground.
                setNoGravity(false);
            } else {
                setNoGravity(true);
                // Jump climbs at 0.3, sneak drops at 0.35; otherwise it sinks 0.01 more each tick,
                // down to -0.04, a slow glide.
                double vertical = up ? 0.3D : down ? -0.35D : Math.max(motion.y - 0.01D, -0.04D);
                setDeltaMovement(motion.x, vertical, motion.z);
            }
        } else if (rider.isJumping() && onGround()) {
            jumpFromGround();
        }
        if (isInWater()) {
            Vec3 motion = getDeltaMovement();
            // In water vertical speed is at least 0.04 upward, so a mount floats with its rider.
            setDeltaMovement(motion.x, Math.max(motion.y, 0.04D), motion.z);
        }
    }

    @Override
    protected Vec3 getRiddenInput(Player rider, Vec3 input) {
        // Strafing at half speed, backing up slower still.
        float zza = rider.zza;
        if (zza < 0.0F) {
            // Backing up at -1 input becomes -0.35; forward input is left as is.
            zza *= 0.35F;
        }
        return new Vec3(rider.xxa * 0.5F, 0.0D, zza);
    }

    @Override
    protected float getRiddenSpeed(Player rider) {
        // Based on the dinosaur's own movement speed; swimmers are faster in water, others slower.
        float speed = (float) getAttributeValue(Attributes.MOVEMENT_SPEED) * RIDE_BOOST;
        if (isInWater()) {
            // A movement speed of 0.3 becomes 0.45 when ridden, 0.63 for a swimmer in water, 0.225
            // for any other.
            speed *= species().swims() ? 1.4F : 0.5F;
        }
        return speed;
    }

    /** Distance within which a wild dinosaur imprints on a player. */
    public static final double IMPRINT_RANGE = 8.0;

    /**
     * Multiplier on the dinosaur's movement speed while ridden.
     */
    public static final float RIDE_BOOST = 1.5F;

    /** Share of the flying speed a ridden flyer moves at. */
    public static final float AIR_PUSH = 0.25F;

    @Override
    protected float getFlyingSpeed() {
        if (getControllingPassenger() instanceof Player rider) {
            // A ridden flyer uses a quarter of its flying speed; a ridden walker in the air gets a
            // tenth of its ridden speed.
            return this instanceof FlyingDinosaur
                    ? (float) getAttributeValue(Attributes.FLYING_SPEED) * AIR_PUSH
                    : getRiddenSpeed(rider) * 0.1F;
        }
        return super.getFlyingSpeed();
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(net.minecraft.world.entity.Entity passenger, net.minecraft.world.entity.EntityDimensions dimensions, float scale) {
        // The species' seat, scaled with the current body height and turned with the body.
        var seat = species().seat();
        // Current height over species height: a baby half the height sits its rider at half the
        // seat height and reach.
        float size = dimensions.height() / species().height();
        return new Vec3(0.0D, seat.height() * size, seat.forward() * size)
                .yRot(-yBodyRot * ((float) Math.PI / 180F));
    }

    /**
     * A ridden dinosaur strikes its attacker or, as a guard, the nearest mob it would hunt,
     * at most once a second.
     */
    private void tickMountFighting(ServerLevel level) {
        // Counts down even without a rider, so dismounting does not stall it.
        if (mountAttackCooldown > 0) {
            mountAttackCooldown--;
        }
        if (!(getControllingPassenger() instanceof Player rider) || mountAttackCooldown > 0) {
            return;
        }
        // Reach is half the mount's width plus 2, measured to the attacker's centre with half its
        // width added.
        double reach = getBbWidth() / 2.0F + 2.0;
        LivingEntity victim = null;
        LivingEntity shover = getLastHurtByMob();
        // The last attacker comes first, unless it is the rider; only a guard looks for another
        // mob to hunt.
        if (shover != null && shover.isAlive() && shover != rider
                && distanceTo(shover) <= reach + shover.getBbWidth() / 2.0F) {
            victim = shover;
        } else if (isGuard()) {
            victim = level.getNearestEntity(Mob.class, TargetingConditions.forCombat()
                    .selector((living, inLevel) -> GuardRules.willHunt(this, living)), this,
                    getX(), getY(), getZ(), getBoundingBox().inflate(reach));
        }
        if (victim != null) {
            doHurtTarget(level, victim);
            // 20 ticks between strikes, a second.
            mountAttackCooldown = 20;
        }
    }

    // ── Save data ─────────────────────────────────────────────────────────

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Genes never rolled are not saved and get rolled again after loading.
        if (genes != null) {
            genes.save(output);
        }
        output.putInt("Collar", collarColor());
        output.putBoolean("Saddled", isSaddled());
        output.putInt("Mode", mode().ordinal());
        if (anchor != null) {
            // Saved only while there is an anchor; a missing value loads as no anchor.
            output.putLong("Anchor", anchor.asLong());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        Genes loaded = Genes.load(input);
        if (loaded != null) {
            // Health was already loaded, so genes are applied without refilling it.
            setGenes(loaded, false);
        }
        entityData.set(COLLAR, input.getIntOr("Collar", -1));
        entityData.set(SADDLED, input.getBooleanOr("Saddled", false));
        // With no saved mode, a dinosaur loaded as sitting sits and any other follows; tick later
        // repairs a pet left in FOLLOW.
        entityData.set(MODE, input.getIntOr("Mode", isOrderedToSit() ? DinoMode.SIT.ordinal() : DinoMode.FOLLOW.ordinal()));
        // Long.MIN_VALUE stands for a missing anchor.
        long packed = input.getLongOr("Anchor", Long.MIN_VALUE);
        anchor = packed == Long.MIN_VALUE ? null : BlockPos.of(packed);
        // Runs last, once mode, collar and anchor are all loaded, since it reads them all.
        applyHome();
    }
}
