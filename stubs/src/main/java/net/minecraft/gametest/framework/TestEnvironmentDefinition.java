// Stand-in for Minecraft's TestEnvironmentDefinition: what a level is set to for a test and put back after.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

public interface TestEnvironmentDefinition<T> {
    /** Sets the level up and returns what teardown needs to put it back. */
    T setup(ServerLevel level);

    default void teardown(ServerLevel level, T saved) {
    }

    /** Several definitions applied in order and undone in reverse; none leaves the level as it is. */
    record AllOf(List<TestEnvironmentDefinition<?>> definitions) implements TestEnvironmentDefinition<List<Object>> {
        @Override
        public List<Object> setup(ServerLevel level) {
            List<Object> saved = new ArrayList<>();
            for (TestEnvironmentDefinition<?> d : definitions) saved.add(d.setup(level));
            return saved;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void teardown(ServerLevel level, List<Object> saved) {
            for (int i = definitions.size() - 1; i >= 0; i--) {
                ((TestEnvironmentDefinition) definitions.get(i)).teardown(level, saved.get(i));
            }
        }
    }
}
