/*
 * Exercises dinosaur behaviour in a live test arena and then the pure rules behind it. The
 * behaviour covered is breeding, growth through stages, feeding, eating pests, following guards
 * and trampling farmland; the rules are genes, modes, advancements, hunting tiers, diets and spawn
 * eggs. The helpers spawn a dinosaur at a local position, hand an item to a player and make them
 * interact, and build a collared guard. Two static lists, filled by event-bus listeners registered
 * once when the class loads, record every drops and experience event. Tests later filter those
 * lists by victim.
 */
package com.galnetec.guardasure.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.galnetec.guardasure.Guardasure;
import com.galnetec.guardasure.Host;
import com.galnetec.guardasure.ModContent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Dinosaur jobs the GameTests leave out, then the rules they rest on. */
class DinosaurTest {
    /**
     * Spawns at y=1 in the arena's local coordinates, one block above the arena floor.
     */
    private static Dinosaur dino(GameTestHelper h, Species species, int x, int z) {
        return h.spawn(Guardasure.entityType(species), new BlockPos(x, 1, z));
    }

    /**
     * The stack is placed in the main hand as the same object, so callers can read its count after
     * the interaction to see whether it was eaten.
     */
    private static void use(Player player, Dinosaur dino, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        dino.mobInteract(player, InteractionHand.MAIN_HAND);
    }

    @Test
    void breedingGivesBlendedGenesAndTheFirstLoversOwner() {
        // Each parent is imprinted on a different player, so the baby's owner shows which feeding
        // started the breeding.
        GameTestHelper h = Host.arena();
        Player early = h.makeMockPlayer(GameType.SURVIVAL), late = h.makeMockPlayer(GameType.SURVIVAL);
        Dinosaur a = dino(h, Species.VELOCIRAPTOR, 5, 5), b = dino(h, Species.VELOCIRAPTOR, 6, 5);
        a.imprintOn(late);
        b.imprintOn(early);
        // The blend of the two parents is 0.81, 1.21, 0.85 and 1.15; the 0.13 tolerance below
        // leaves room for variation around that mean.
        a.setGenes(new Genes(0.80f, 1.20f, 0.85f, 1.15f, Genes.Skin.NORMAL), true);
        b.setGenes(new Genes(0.82f, 1.22f, 0.85f, 1.15f, Genes.Skin.NORMAL), true);
        use(early, b, new ItemStack(Items.BEEF));
        Host.tick(h, 5);
        // Feeding b first, five ticks before a, makes early's dinosaur the first lover; the 80
        // ticks after let the pair breed.
        use(late, a, new ItemStack(Items.BEEF));
        Host.tick(h, 80);
        // Only babies within 8 blocks of a are counted, so the parents themselves are never
        // matched.
        var babies = h.getLevel().getEntitiesOfClass(Dinosaur.class, a.getBoundingBox().inflate(8), Dinosaur::isBaby);
        assertEquals(1, babies.size(), "one baby");
        Genes g = babies.get(0).genes();
        float[] got = {g.size(), g.speed(), g.strength(), g.health()}, parents = {0.81f, 1.21f, 0.85f, 1.15f};
        for (int i = 0; i < 4; i++) assertEquals(parents[i], got[i], 0.13, "near the parents: " + g);
        assertTrue(babies.get(0).isOwnedBy(early), "the owner of the parent fed first");
    }

    /**
     * Expected maximum health is species health times the gene multiplier times the stage's stats
     * factor. Tests compare the actual value against this product.
     */
    private static double maxHealth(Dinosaur d, Stage stage) {
        return d.species().health() * d.genes().health() * stage.stats;
    }

    @Test
    void aBabyGrowsThroughTheStagesWithItsMaxHealth() {
        GameTestHelper h = Host.arena();
        ServerPlayer owner = h.makeMockServerPlayerInLevel();
        Dinosaur d = dino(h, Species.DILOPHOSAURUS, 4, 4); // grows for 48000 ticks
        d.imprintOn(owner);
        d.setBaby(true);
        // setBaby sets the age to minus the growth time, so the age counts up toward zero.
        assertEquals(-48000, d.getAge(), "minus the species' growth time");
        assertEquals(maxHealth(d, Stage.BABY), d.getMaxHealth(), 1e-3);
        d.setHealth(d.getMaxHealth() / 2);
        // After 24001 ticks the age is -23999, past half the growth time, and the stage must read
        // juvenile.
        Host.tick(h, 24001);
        assertEquals(Stage.JUVENILE, d.stage(), "at age " + d.getAge());
        assertEquals(maxHealth(d, Stage.JUVENILE), d.getMaxHealth(), 1e-3);
        // Health was set to half the baby maximum, and it must stay half of the larger juvenile
        // maximum.
        assertEquals(d.getMaxHealth() / 2, d.getHealth(), 0.1, "health keeps its share");
        // After another 24000 ticks the age has passed zero and the stage is adult; the owner gets
        // the fully_grown advancement.
        Host.tick(h, 24000);
        assertEquals(Stage.ADULT, d.stage(), "at age " + d.getAge());
        assertEquals(maxHealth(d, Stage.ADULT), d.getMaxHealth(), 1e-3);
        assertTrue(done(owner, "fully_grown"), "the owner is told");
    }

    @Test
    void foodHealsAHurtTameBabyAndGrowsIt() {
        GameTestHelper h = Host.arena();
        Player owner = h.makeMockPlayer(GameType.SURVIVAL);
        Dinosaur d = dino(h, Species.VELOCIRAPTOR, 4, 4);
        d.imprintOn(owner);
        d.setBaby(true);
        d.hurtServer(h.getLevel(), h.getLevel().damageSources().generic(), 5);
        float hurt = d.getHealth();
        ItemStack beef = new ItemStack(Items.BEEF, 2);
        use(owner, d, beef);
        // The beef is eaten, so the owner's stack drops from 2 to 1.
        assertEquals(hurt + d.getMaxHealth() / 4, d.getHealth(), 1e-3, "one piece heals a quarter");
        assertEquals(1, beef.getCount(), "the food is eaten");
        // This baby starts at -24000. One piece takes a tenth of the 24000 ticks left, 2400,
        // leaving -21600.
        assertEquals(-24000 + 2400, d.getAge(), "grows a tenth of what is left");
    }

    /**
     * The lists are shared by every test and only grow, so lookups always filter by the victim
     * entity.
     */
    private static final List<LivingDropsEvent> DROPS = new ArrayList<>();
    private static final List<LivingExperienceDropEvent> EXPERIENCE = new ArrayList<>();
    static {
        // Listeners run at the lowest priority and also receive cancelled events. They therefore
        // record each event's final cancelled state after every other handler has run.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, LivingDropsEvent.class, DROPS::add);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, LivingExperienceDropEvent.class, EXPERIENCE::add);
    }

    /**
     * Returns the cancelled flag of every experience event for the victim, in order; an empty list
     * means no experience event fired at all.
     */
    private static List<Boolean> experienceCancelled(LivingEntity victim) {
        return EXPERIENCE.stream().filter(e -> e.getEntity() == victim).map(LivingExperienceDropEvent::isCanceled).toList();
    }

    /**
     * Deals 1000 damage as a mob attack from the killer, enough to kill the victim. It returns
     * whether the victim's first drops event was cancelled, and orElseThrow fails the test if none
     * fired.
     */
    private static boolean eaten(GameTestHelper h, LivingEntity victim, Dinosaur killer) {
        victim.hurtServer(h.getLevel(), h.getLevel().damageSources().mobAttack(killer), 1000);
        return DROPS.stream().filter(e -> e.getEntity() == victim).findFirst().orElseThrow().isCanceled();
    }

    @Test
    void aTameDinosaurEatsPestsItKills() {
        GameTestHelper h = Host.arena();
        Dinosaur tame = dino(h, Species.VELOCIRAPTOR, 3, 3), wild = dino(h, Species.VELOCIRAPTOR, 9, 9);
        tame.imprintOn(h.makeMockPlayer(GameType.SURVIVAL));
        // The tame dinosaur is hurt first so the heal from eating can be measured; healed is the
        // current health plus 2, one heart.
        tame.hurtServer(h.getLevel(), h.getLevel().damageSources().generic(), 10);
        float healed = tame.getHealth() + 2;
        LivingEntity pest = h.spawn(EntityTypes.SILVERFISH, new BlockPos(4, 1, 3)), zombie = h.spawn(EntityTypes.ZOMBIE, new BlockPos(4, 1, 4));
        LivingEntity wildsPrey = h.spawn(EntityTypes.SILVERFISH, new BlockPos(9, 1, 8));
        assertTrue(eaten(h, pest, tame), "drops cancelled");
        assertEquals(healed, tame.getHealth(), 1e-3, "eating heals one heart");
        assertFalse(eaten(h, zombie, tame), "a zombie is no pest");
        assertFalse(eaten(h, wildsPrey, wild), "wild ones don't");
        // The ticks let the deaths play out before the experience events are read.
        Host.tick(h, 20);
        assertEquals(List.of(true), experienceCancelled(pest), "the owner's kill offers experience, the pest's is cancelled");
        assertEquals(List.of(false), experienceCancelled(zombie));
        assertEquals(List.of(), experienceCancelled(wildsPrey), "no player behind a wild one");
    }

    private static Dinosaur guard(GameTestHelper h, Player owner, int x, DinoMode mode) {
        Dinosaur d = dino(h, Species.VELOCIRAPTOR, x, 3);
        // Taming alone is not enough: the collar is used on the dinosaur before its mode is set,
        // as a player would do it.
        d.tame(owner);
        use(owner, d, new ItemStack(ModContent.COLLAR.get()));
        d.setMode(mode);
        return d;
    }

    @Test
    void followingGuardsComeToARespawnedPlayerAndThroughADimensionChange() {
        GameTestHelper h = Host.arena();
        ServerLevel overworld = h.getLevel();
        var owner = h.makeMockServerPlayerInLevel();
        Dinosaur follower = guard(h, owner, 2, DinoMode.FOLLOW), sitter = guard(h, owner, 4, DinoMode.SIT);
        BlockPos post = sitter.blockPosition();
        // Moving the world spawn to (20, 1, 20) puts the respawned player away from both guards,
        // so only a guard that moves can end up beside them.
        overworld.setDefaultSpawnPos(h.absolutePos(new BlockPos(20, 1, 20)), 0);
        var back = overworld.getServer().getPlayerList().respawn(owner, false, Entity.RemovalReason.KILLED);
        assertBeside(back, follower);
        assertEquals(post, sitter.blockPosition(), "a guard holding a spot stays");
        // A second level on the same server gives the owner a level to teleport into, so the
        // guard's level change can be checked with assertSame.
        var nether = new ServerLevel(overworld.getServer(), 7L);
        back.teleportTo(nether, 100.5, 70, 100.5, Set.of(), 0, 0, false);
        assertSame(nether, follower.level(), "changes level with its owner");
        assertBeside(back, follower);
    }

    private static void assertBeside(Player player, Dinosaur guard) {
        // The distance is horizontal only, from the X and Z offsets. It must equal 2 plus the
        // guard's width, so the guard lands exactly that far from its owner.
        double distance = Math.hypot(guard.getX() - player.getX(), guard.getZ() - player.getZ());
        assertEquals(2 + guard.getBbWidth(), distance, 1e-3, "lands beside its owner");
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void anAdultTriceratopsTramplesFarmlandOnlyWithMobGriefing(boolean griefing) {
        GameTestHelper h = Host.arena();
        // The test runs once with mob griefing on and once with it off, and the farmland outcome
        // must match the rule.
        h.getLevel().getGameRules().set(GameRules.MOB_GRIEFING, griefing);
        List<BlockPos> field = new ArrayList<>();
        // A 14 by 8 field of farmland at local y=0, the layer the dinosaur walks on.
        for (int x = 2; x < 16; x++) for (int z = 2; z < 10; z++) field.add(new BlockPos(x, 0, z));
        field.forEach(p -> h.setBlock(p, Blocks.FARMLAND));
        Dinosaur tri = dino(h, Species.TRICERATOPS, 5, 5);
        // The push of 0.1 east is set again before each of the 60 single ticks, so the triceratops
        // keeps walking across the field.
        for (int t = 0; t < 60; t++, Host.tick(h, 1)) tri.setDeltaMovement(0.1, 0, 0);
        long dirt = field.stream().filter(p -> h.getBlockState(p).is(Blocks.DIRT)).count();
        assertEquals(griefing, dirt > 0, "farmland turned to dirt: " + dirt);
    }

    @Test
    void awardRecordsEachOfTheModsAdvancements() {
        ServerPlayer player = Host.arena().makeMockServerPlayerInLevel();
        for (String name : List.of("hatch", "prize_dna", "first_guard", "full_pack", "fully_grown", "albino", "jurassic_air")) {
            GuardasureAdvancements.award(player, name);
            assertTrue(done(player, name), name);
        }
        // An unknown name must neither throw nor award anything.
        GuardasureAdvancements.award(player, "no_such"); // unknown names pass silently
    }

    private static boolean done(ServerPlayer player, String name) {
        // A name with no loaded advancement gives null and so reads as not done, instead of
        // throwing.
        var advancement = player.getServer().getAdvancements().get(Identifier.fromNamespaceAndPath("guardasure", name));
        return advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone();
    }

    @Test
    void modesCycleAndUnknownSavedIdsFallBack() {
        // The flag asks for a guard's cycle or a pet's. A guard skips wander, and a pet skips
        // follow.
        assertEquals(DinoMode.FOLLOW, DinoMode.WANDER.next(true), "a guard never wanders");
        assertEquals(DinoMode.SIT, DinoMode.FOLLOW.next(false), "a pet never follows");
        // Out-of-range saved ids fall back to defaults: mode -1 gives FOLLOW, stage 7 gives ADULT,
        // skin 9 gives NORMAL.
        assertEquals(List.of(DinoMode.FOLLOW, Stage.ADULT, Genes.Skin.NORMAL), List.of(DinoMode.byId(-1), Stage.byId(7), Genes.Skin.byId(9)));
    }

    @Test
    void genesRollAndInheritWithinTheirLimitsAndAlbinoOdds() {
        // A fixed seed makes the 4000 rolls the same on every run, so the ratio checks can't fail
        // by chance.
        RandomSource random = RandomSource.create(5);
        Genes top = new Genes(1.25f, 1.25f, 1.25f, 1.25f, Genes.Skin.ALBINO), dark = new Genes(1, 1, 1, 1, Genes.Skin.DARK);
        int n = 4000, both = 0, one = 0, none = 0;
        for (int i = 0; i < n; i++) {
            Genes rolled = Genes.roll(random), child = Genes.inherit(top, top, random);
            // Even two parents at 1.25 give a child whose health stays at most 1 + LIMIT, and a
            // fresh roll's size stays within LIMIT of 1.
            assertTrue(Math.abs(rolled.size() - 1) <= Genes.LIMIT && child.health() <= 1 + Genes.LIMIT, rolled + " " + child);
            both += child.skin() == Genes.Skin.ALBINO ? 1 : 0;
            one += Genes.inherit(top, dark, random).skin() == Genes.Skin.ALBINO ? 1 : 0;
            none += Genes.inherit(dark, dark, random).skin() == Genes.Skin.ALBINO ? 1 : 0;
        }
        // Out of 4000 children, two albino parents must give 1840 to 2160 albinos and one albino
        // parent 280 to 520. No albino parent gives fewer than 40.
        assertEquals(0.5, both / (double) n, 0.04, "two albino parents");
        assertEquals(0.1, one / (double) n, 0.03, "one albino parent");
        assertTrue(none < n / 100, "no albino parent: " + none);
    }

    @Test
    void guardTiersAndSpeciesDecideHuntingGrowthAndFood() {
        GameTestHelper h = Host.arena();
        Zombie zombie = h.spawn(EntityTypes.ZOMBIE, new BlockPos(4, 1, 2)), young = h.spawn(EntityTypes.ZOMBIE, new BlockPos(6, 1, 2));
        young.setBaby(true);
        Dinosaur baby = dino(h, Species.VELOCIRAPTOR, 2, 6), juvenile = dino(h, Species.VELOCIRAPTOR, 4, 6);
        baby.setBaby(true);
        // An age of -1 leaves this dinosaur one tick short of adult, so it is not grown.
        juvenile.setAge(-1);
        assertEquals(Stage.BABY, GuardRules.stageNeeded(young), "a baby of a medium type is weak");
        assertEquals(Stage.ADULT, GuardRules.stageNeeded(juvenile), "untagged");
        // A juvenile hunts an adult zombie, and a baby hunts a baby zombie that only needs the
        // baby stage.
        assertTrue(GuardRules.willHunt(juvenile, zombie) && GuardRules.willHunt(baby, young));
        assertFalse(GuardRules.willHunt(juvenile, baby), "only enemies are hunted");
        young.kill(h.getLevel());
        assertFalse(GuardRules.willHunt(baby, young), "nor dead ones");
        assertEquals(108000, Species.BRACHIOSAURUS.growthTicks());
        ItemStack beef = new ItemStack(Items.BEEF);
        assertTrue(Species.TRICERATOPS.isFood(new ItemStack(Items.WHEAT)) && !Species.TRICERATOPS.isFood(beef));
        // Diets decide food: the triceratops takes wheat but not beef, and of the two flyers only
        // the quetzalcoatlus takes beef.
        assertTrue(Species.QUETZALCOATLUS.isFood(beef) && !Species.PTERANODON.isFood(beef), "food by diet");
    }

    // A spawn egg used on the floor spawns its species on the face, finalized with its genes
    // rolled, and is used up.
    @Test
    void spawnEggsSpawnTheirSpecies() {
        GameTestHelper h = Host.arena();
        ServerPlayer player = h.makeMockServerPlayerInLevel();
        // The floor is the arena's local y=0 in absolute coordinates, and the egg is used on its
        // top face.
        BlockPos floor = h.absolutePos(new BlockPos(4, 0, 4));
        for (Species species : Species.values()) {
            // Two eggs are given so that exactly one must be left after a single use.
            ItemStack egg = new ItemStack(Guardasure.spawnEgg(species), 2);
            player.setItemInHand(InteractionHand.MAIN_HAND, egg);
            egg.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            // The search covers the block above the floor, widened by half a block, so it catches
            // the new dinosaur wherever it stands there.
            List<Dinosaur> spawned = h.getLevel().getEntitiesOfClass(Dinosaur.class, new AABB(floor.above()).inflate(0.5), d -> true);
            assertEquals(1, spawned.size(), species + " spawned");
            Dinosaur dino = spawned.get(0);
            assertEquals(species, dino.species());
            assertEquals(floor.getY() + 1, dino.getY(), 1e-6, "stands on the clicked face");
            // A freshly rolled dinosaur must start at its full, gene-adjusted maximum health.
            assertEquals(dino.getMaxHealth(), dino.getHealth(), 1e-4, "genes rolled at full health");
            assertEquals(1, egg.getCount(), "one egg used");
            // Discarding each dinosaur keeps the next species' search down to the one it spawns.
            dino.discard();
        }
    }
}
