// Stand-in for Minecraft's FunctionGameTestInstance: a test whose body is a registered test function.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class FunctionGameTestInstance extends GameTestInstance {
    private final ResourceKey<Consumer<GameTestHelper>> function;

    public FunctionGameTestInstance(ResourceKey<Consumer<GameTestHelper>> function,
                                    TestData<Holder<TestEnvironmentDefinition<?>>> info) {
        super(info);
        this.function = function;
    }

    public ResourceKey<Consumer<GameTestHelper>> function() {
        return function;
    }

    /** Looks the function up in the test-function registry and runs it; a missing one fails the test. */
    @Override
    public void run(GameTestHelper helper) {
        Consumer<GameTestHelper> body = BuiltInRegistries.TEST_FUNCTION.getValue(function);
        if (body == null) throw new GameTestAssertException("no test function " + function.location());
        body.accept(helper);
    }
}
