/*
 * Gives tests a server-side arena. arena loads the mod for a dedicated server and returns a
 * GameTest arena built with seed 42. tick runs a given number of ticks, each ticking the level
 * first and then the test helper.
 */
package com.galnetec.guardasure;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** Boots the host's server side once per test JVM and hands out fresh arenas that tick like a GameTest's. */
public final class Host {
    private Host() {}

    public static GameTestHelper arena() {
        ModLoader.load(Dist.DEDICATED_SERVER);
        return GameTestServer.arena(42L);
    }

    public static void tick(GameTestHelper helper, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The level ticks before the helper in each round, so the helper's tick follows the
            // world's.
            helper.getLevel().tick();
            helper.tickTest();
        }
    }
}
