// Stand-in for Minecraft's GameTestInstance: a registered test, its data and how to run it.
package net.minecraft.gametest.framework;

import net.minecraft.core.Holder;

public abstract class GameTestInstance {
    private final TestData<Holder<TestEnvironmentDefinition<?>>> info;

    protected GameTestInstance(TestData<Holder<TestEnvironmentDefinition<?>>> info) {
        this.info = info;
    }

    public int maxTicks() {
        return info.maxTicks();
    }

    /** Starts the test in the helper's arena; what it schedules runs as the level ticks. */
    public abstract void run(GameTestHelper helper);
}
