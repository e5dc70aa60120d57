// Stand-in for Minecraft's Mob: goal and target selectors, target, home area, navigation and controls (movement inert).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected MoveControl moveControl;
    protected PathNavigation navigation;
    private final BodyRotationControl bodyRotationControl;
    private LivingEntity target;
    protected int xpReward;
    private BlockPos homePosition = BlockPos.ZERO;
    private int homeRadius = -1;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = new MoveControl(this);
        this.navigation = createNavigation(level);
        this.bodyRotationControl = createBodyControl();
        if (level != null && !level.isClientSide()) {
            registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }

    protected BodyRotationControl createBodyControl() { return new BodyRotationControl(this); }

    public PathNavigation getNavigation() { return navigation; }

    public int getHeadRotSpeed() { return 10; }

    public int getMaxHeadYRot() { return 40; }

    // ── Target ────────────────────────────────────────────────────────────

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    private boolean aggressive;

    /** Set while an attack goal runs. */
    public boolean isAggressive() { return aggressive; }

    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }

    /** Reach: the own box widened by about 0.83 blocks sideways must touch the target's box. */
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return getBoundingBox().inflate(0.8284, 0.0, 0.8284).intersects(target.getBoundingBox());
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float damage = getAttribute(Attributes.ATTACK_DAMAGE) == null ? 0.0F : (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Unlike Minecraft, the hit adds no enchantment damage, attack knockback, fire or
        // post-attack effects; only the attack damage attribute counts.
        boolean hurt = target.hurtServer(level, damageSources().mobAttack(this), damage);
        if (hurt) {
            setLastHurtMob(target);
        }
        return hurt;
    }

    // ── Home ──────────────────────────────────────────────────────────────

    /** A radius of -1 means no home restriction. */
    public void setHomeTo(BlockPos pos, int radius) {
        homePosition = pos;
        homeRadius = radius;
    }

    public boolean hasHome() { return homeRadius != -1; }

    public boolean isWithinHome(BlockPos pos) {
        return !hasHome() || homePosition.distSqr(pos) < (double) homeRadius * homeRadius;
    }

    // ── Spawning and interaction ──────────────────────────────────────────

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason,
                                        SpawnGroupData data) {
        return data;
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) { return xpReward; }

    // ── Ticking ───────────────────────────────────────────────────────────

    @Override
    protected void serverAiStep() {
        if (target != null && !target.isAlive()) {
            target = null;
        }
        // Unlike Minecraft, which fully re-evaluates goals only every other tick and also ticks
        // sensing and the look and jump controls, both selectors run in full on every tick here.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
    }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved()) {
            bodyRotationControl.clientTick();
        }
    }
}
