// Stand-in for NeoForge's RegisterGameTestsEvent: mods name test environments and tests; the host runs what was registered.
package net.neoforged.neoforge.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final Map<Identifier, GameTestInstance> tests = new LinkedHashMap<>();

    /** Registers an environment made of the given definitions, applied in order (none: the level as it is). */
    public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier name, TestEnvironmentDefinition<?>... definitions) {
        TestEnvironmentDefinition<?> environment = new TestEnvironmentDefinition.AllOf(List.of(definitions));
        return Registry.registerForHolder(BuiltInRegistries.TEST_ENVIRONMENT, name, environment);
    }

    public void registerTest(Identifier name, GameTestInstance test) {
        if (tests.putIfAbsent(name, test) != null) throw new IllegalStateException("Duplicate game test " + name);
    }

    /** The tests in registration order, for the host's test run. */
    public Map<Identifier, GameTestInstance> getTests() {
        return Collections.unmodifiableMap(tests);
    }
}
