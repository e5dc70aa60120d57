// Stand-in for the GameTest server start (what NeoForge's gametest run does): loads the mods on
// the server side, then runs each registered GameTest in a fresh arena of a new ServerLevel,
// ticking the level until the test passes, fails or runs out of ticks.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class GameTestServer {
    /** Where every arena's corner stands; the floor is at relative y = 0. */
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    private GameTestServer() {
    }

    /** One test's outcome: null message for a pass. */
    public record Result(Identifier id, String failure, long ticks) {
        public boolean passed() {
            return failure == null;
        }

        @Override
        public String toString() {
            return (passed() ? "PASS " : "FAIL ") + id + (passed() ? "" : ": " + failure) + " (" + ticks + " ticks)";
        }
    }

    /** Runs the named tests (by id or path), or all when none are named; loads the mods first. */
    public static List<Result> run(List<String> names) {
        ModLoader.load(Dist.DEDICATED_SERVER);
        List<Result> results = new ArrayList<>();
        for (Map.Entry<Identifier, GameTestInstance> e : ModLoader.gameTests().entrySet()) {
            Identifier id = e.getKey();
            if (names.isEmpty() || names.contains(id.toString()) || names.contains(id.getPath())) {
                results.add(run(id, e.getValue()));
            }
        }
        return results;
    }

    /** A fresh arena in a new server's level: a stone floor at relative y = 0, air above it. */
    public static GameTestHelper arena(long seed) {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, seed);
        for (int x = 0; x < GameTestHelper.SIZE; x++) {
            for (int z = 0; z < GameTestHelper.SIZE; z++) {
                level.setBlock(ORIGIN.offset(x, 0, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        return new GameTestHelper(level, ORIGIN);
    }

    public static Result run(Identifier id, GameTestInstance test) {
        GameTestHelper helper = arena(id.hashCode());
        ServerLevel level = helper.getLevel();
        try {
            helper.start(test::run);
            while (!helper.isDone() && helper.getTick() < test.maxTicks()) {
                level.tick();
                helper.tickTest();
            }
            helper.timeOut(test.maxTicks());
        } catch (RuntimeException | LinkageError e) {
            return new Result(id, "threw " + e, helper.getTick());
        }
        return new Result(id, helper.failure(), helper.getTick());
    }

    public static void main(String[] args) {
        List<Result> results = run(Arrays.asList(args));
        int passed = 0;
        for (Result r : results) {
            System.out.println(r);
            if (r.passed()) passed++;
        }
        System.out.println(passed + " passed, " + (results.size() - passed) + " failed");
        System.exit(passed == results.size() ? 0 : 1);
    }
}
