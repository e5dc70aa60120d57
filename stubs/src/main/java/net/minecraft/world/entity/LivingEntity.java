// Stand-in for Minecraft's LivingEntity: health, attributes, effects, hurt and death with drops, hands, walking and riding input.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

public abstract class LivingEntity extends Entity implements ItemOwner {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    /** Ticks an attacker is remembered. */
    private static final int HURT_MEMORY = 100;

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    private float speed;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public int invulnerableTime;
    protected boolean dead;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerMemoryTime;
    private List<ItemEntity> capturedDrops;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type), this::onAttributeUpdated);
        setHealth(getMaxHealth());
        yBodyRot = yHeadRot = getYRot();
        refreshDimensions();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.SCALE).add(Attributes.STEP_HEIGHT).add(Attributes.GRAVITY)
                .add(Attributes.ATTACK_KNOCKBACK);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    // ── Attributes ────────────────────────────────────────────────────────

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    private void onAttributeUpdated(AttributeInstance instance) {
        if (attributes == null) {
            return;   // still being built in the constructor
        }
        if (instance.getAttribute() == Attributes.MAX_HEALTH && getHealth() > getMaxHealth()) {
            setHealth(getMaxHealth());
        } else if (instance.getAttribute() == Attributes.SCALE) {
            refreshDimensions();
        }
    }

    public float getScale() {
        AttributeInstance scale = attributes == null ? null : getAttribute(Attributes.SCALE);
        return scale == null ? 1.0F : (float) scale.getValue();
    }

    public float getAgeScale() { return isBaby() ? 0.5F : 1.0F; }

    @Override
    public EntityDimensions getDimensions() { return getType().getDimensions().scale(getAgeScale() * getScale()); }

    public boolean isBaby() { return false; }

    // ── Health ────────────────────────────────────────────────────────────

    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }

    /**
     * The clamp to 0..max health matches Minecraft.
     */
    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, getMaxHealth())));
    }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    /**
     * Unlike NeoForge, no LivingHealEvent is posted, so listeners cannot change or cancel the
     * amount.
     */
    public void heal(float amount) {
        float health = getHealth();
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    public boolean canBreatheUnderwater() { return false; }

    // ── Effects ───────────────────────────────────────────────────────────

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && old.getAmplifier() > effect.getAmplifier()) {
            return false;
        }
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    private void tickEffects() {
        activeEffects.values().removeIf(effect -> !effect.tick());
    }

    // ── Hands ─────────────────────────────────────────────────────────────

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    public ItemStack getMainHandItem() { return mainHand; }

    public ItemStack getOffhandItem() { return offHand; }

    /** Whether using items costs nothing (creative players). */
    public boolean hasInfiniteMaterials() { return false; }

    // ── Combat ────────────────────────────────────────────────────────────

    public boolean canAttack(LivingEntity target) { return target.canBeSeenAsEnemy(); }

    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && isAlive(); }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    public void setLastHurtByPlayer(Player player, int memoryTime) {
        lastHurtByPlayer = player;
        lastHurtByPlayerMemoryTime = memoryTime;
    }

    public LivingEntity getLastHurtMob() { return lastHurtMob; }

    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
            lastHurtMob = living;
            lastHurtMobTimestamp = tickCount;
        }
    }

    /** Damage with a short invulnerability after each hit; a stronger hit inside it deals the difference. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Unlike Minecraft, no armor or resistance reduction, shield blocking, knockback or totem
        // check happens here; the full amount reaches actuallyHurt. The cooldown check below is
        // tied to bypassing invulnerability, where Minecraft uses a separate cooldown-bypass
        // damage tag.
        if (isRemoved() || isDeadOrDying() || (isInvulnerable() && !source.bypassesInvulnerability())) {
            return false;
        }
        if (invulnerableTime > 10 && !source.bypassesInvulnerability()) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(level, source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living && attacker != this) {
            setLastHurtByMob(living);
            // A tame animal's owner counts as the player who hurt it.
            if (living instanceof Player player) {
                setLastHurtByPlayer(player, HURT_MEMORY);
            } else if (living instanceof TamableAnimal pet && pet.isTame() && pet.getOwner() instanceof Player owner) {
                setLastHurtByPlayer(owner, HURT_MEMORY);
            }
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        if (amount > 0.0F) {
            setHealth(getHealth() - amount);
        }
    }

    @Override
    public void kill(ServerLevel level) {
        // Minecraft's LivingEntity uses the generic kill damage source here, not the
        // fall-out-of-world one.
        hurtServer(level, damageSources().fellOutOfWorld(), Float.MAX_VALUE);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The safe distance is a fixed 3 blocks and the multiplier argument alone scales the
        // damage, unlike Minecraft, which reads the safe fall distance and fall damage multiplier
        // attributes.
        int damage = (int) Math.ceil((fallDistance - 3.0) * multiplier);
        if (damage > 0 && level() instanceof ServerLevel server) {
            hurtServer(server, source, damage);
            return true;
        }
        return false;
    }

    // ── Death ─────────────────────────────────────────────────────────────

    public void die(DamageSource source) {
        // Unlike NeoForge, no LivingDeathEvent is posted first, so a listener cannot cancel the
        // death.
        if (isRemoved() || dead) {
            return;
        }
        dead = true;
        if (source.getEntity() instanceof LivingEntity killer) {
            killer.setLastHurtMob(this);
        }
        if (level() instanceof ServerLevel server) {
            dropAllDeathLoot(server, source);
            server.broadcastEntityEvent(this, (byte) 3);
        }
    }

    /** Drops are collected, offered to LivingDropsEvent, and spawned unless it is cancelled. */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Unlike Minecraft, equipment is not dropped here; only the loot-table and custom hooks
        // feed the captured list.
        capturedDrops = new ArrayList<>();
        boolean recentlyHit = lastHurtByPlayerMemoryTime > 0;
        if (shouldDropLoot(level)) {
            dropFromLootTable(level, source, recentlyHit);
            dropCustomDeathLoot(level, source, recentlyHit);
        }
        List<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) {
            drops.forEach(level::addFreshEntity);
        }
    }

    @Override
    protected boolean captureDrop(ItemEntity item) {
        if (capturedDrops == null) {
            return false;
        }
        capturedDrops.add(item);
        return true;
    }

    protected boolean shouldDropLoot(ServerLevel level) { return !isBaby(); }

    /** The type's loot table; the stand-in has no entity loot tables, so nothing drops from it. */
    protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    protected int getBaseExperienceReward(ServerLevel level) { return 0; }

    public final int getExperienceReward(ServerLevel level, Entity killer) { return getBaseExperienceReward(level); }

    /** Twenty ticks after death the body goes; experience is offered to LivingExperienceDropEvent (no orbs exist). */
    protected void tickDeath() {
        deathTime++;
        // Minecraft removes the body only on the server, while this runs on either side.
        if (deathTime >= 20 && !isRemoved()) {
            if (level() instanceof ServerLevel server && lastHurtByPlayer != null) {
                int xp = getExperienceReward(server, lastHurtByPlayer);
                NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, xp));
            }
            remove(RemovalReason.KILLED);
        }
    }

    // ── Ticking and moving ────────────────────────────────────────────────

    @Override
    public void baseTick() {
        super.baseTick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByPlayerMemoryTime > 0 && --lastHurtByPlayerMemoryTime == 0) lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > HURT_MEMORY)) {
            lastHurtByMob = null;
        }
        if (isDeadOrDying()) {
            tickDeath();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved() && !isDeadOrDying()) {
            aiStep();
        }
        tickEffects();
    }

    public void aiStep() {
        if (!level().isClientSide()) {
            serverAiStep();
        }
        // Unlike Minecraft, there is no jump delay between jumps while the key is held.
        if (jumping && onGround()) {
            jumpFromGround();
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        Vec3 input = new Vec3(xxa, yya, zza);
        if (isPassenger()) {
            return;   // a passenger is carried, not walking
        }
        if (getControllingPassenger() instanceof Player rider && isAlive()) {
            travelRidden(rider, input);
        } else {
            travel(input);
        }
    }

    protected void serverAiStep() {
    }

    private void travelRidden(Player rider, Vec3 input) {
        Vec3 ridden = getRiddenInput(rider, input);
        tickRidden(rider, ridden);
        setSpeed(getRiddenSpeed(rider));
        travel(ridden);
    }

    protected void tickRidden(Player rider, Vec3 input) {
    }

    protected Vec3 getRiddenInput(Player rider, Vec3 input) { return input; }

    protected float getRiddenSpeed(Player rider) { return getSpeed(); }

    protected float getFlyingSpeed() { return 0.02F; }

    public float getSpeed() { return speed; }

    public void setSpeed(float speed) { this.speed = speed; }

    /** Steering input turned into motion along the facing, then applied; motion fades by friction. */
    public void travel(Vec3 input) {
        // Unlike Minecraft, no gravity is subtracted, block slipperiness does not change ground
        // acceleration or friction, and no fluid movement applies.
        float accel = onGround() ? getSpeed() : getFlyingSpeed();
        Vec3 motion = getDeltaMovement().add(inputVector(input, accel, getYRot()));
        move(motion);
        setDeltaMovement(motion.x * 0.91, motion.y * 0.98, motion.z * 0.91);
    }

    private static Vec3 inputVector(Vec3 input, float speed, float yRot) {
        double length = input.lengthSqr();
        if (length < 1.0E-7) {
            return Vec3.ZERO;
        }
        Vec3 v = (length > 1.0 ? input.normalize() : input).scale(speed);
        double r = Math.toRadians(yRot), sin = Math.sin(r), cos = Math.cos(r);
        // Forward (z) is the facing; strafing (x) is to its left.
        return new Vec3(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin);
    }

    public void jumpFromGround() {
        Vec3 motion = getDeltaMovement();
        // The jump speed is a fixed 0.42, with no block jump factor, Jump Boost or sprint boost,
        // unlike Minecraft's jumpFromGround.
        setDeltaMovement(motion.x, 0.42, motion.z);
    }

    public boolean isJumping() { return jumping; }

    @Override
    public float getYHeadRot() { return yHeadRot; }

    @Override
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    /** Whether nothing solid stands on the straight line between the eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        // Unlike Minecraft's exact block-collider ray clip, points are sampled a quarter block
        // apart, so a shape thinner than that between two samples can be missed.
        int steps = (int) Math.ceil(from.subtract(to).length() * 4.0);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.add(to.subtract(from).scale(i / (double) steps));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (!level().getBlockState(pos).getCollisionShape(level(), pos).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    // ── Saving ────────────────────────────────────────────────────────────

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        ValueOutput.ValueOutputList list = output.childrenList("attributes");
        for (AttributeInstance instance : attributes.all()) {
            ValueOutput entry = list.addChild();
            entry.putString("id", instance.getAttribute().getRegisteredName());
            entry.putDouble("base", instance.getBaseValue());
            ValueOutput.ValueOutputList mods = entry.childrenList("modifiers");
            for (AttributeModifier modifier : instance.getPermanentModifiers()) {
                ValueOutput m = mods.addChild();
                m.putString("id", modifier.id().toString());
                m.putDouble("amount", modifier.amount());
                m.putInt("operation", modifier.operation().ordinal());
            }
        }
        output.putFloat("Health", getHealth());
        output.putInt("HurtTime", hurtTime);
        output.putInt("DeathTime", deathTime);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Attributes first, so the saved health fits the saved maximum.
        for (ValueInput entry : input.childrenListOrEmpty("attributes")) {
            String id = entry.getStringOr("id", "");
            for (AttributeInstance instance : attributes.all()) {
                if (!instance.getAttribute().getRegisteredName().equals(id)) continue;
                instance.setBaseValue(entry.getDoubleOr("base", instance.getBaseValue()));
                for (ValueInput m : entry.childrenListOrEmpty("modifiers")) {
                    Identifier mid = Identifier.parse(m.getStringOr("id", ""));
                    instance.removeModifier(mid);
                    instance.addPermanentModifier(new AttributeModifier(mid, m.getDoubleOr("amount", 0.0),
                            AttributeModifier.Operation.values()[m.getIntOr("operation", 0)]));
                }
            }
        }
        setHealth(input.getFloatOr("Health", getMaxHealth()));
        hurtTime = input.getIntOr("HurtTime", 0);
        deathTime = input.getIntOr("DeathTime", 0);
    }
}
