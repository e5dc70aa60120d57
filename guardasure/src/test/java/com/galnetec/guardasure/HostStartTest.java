/*
 * Runs every registered GameTest once before any test method and indexes the results by the path
 * of each test's id. Each parameterized case then checks that one named GameTest exists and
 * passed. The last test checks every species for its entity type, default attributes and spawn
 * egg, and the creative tab's order.
 */
package com.galnetec.guardasure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnetec.guardasure.entity.Species;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The server start as NeoForge runs it: the mod loaded, then its GameTests run in the host. */
class HostStartTest {

    /**
     * Shared by all cases and filled once in start, so the GameTests run a single time for the
     * class.
     */
    private static Map<String, GameTestServer.Result> results;

    @BeforeAll
    static void start() {
        // Collectors.toMap throws if two tests share an id path, so paths must be unique across
        // namespaces.
        results = GameTestServer.run(List.of()).stream()
                .collect(Collectors.toMap(r -> r.id().getPath(), r -> r));
    }

    @ParameterizedTest
    @ValueSource(strings = {"extractor", "infusion", "incubator", "lab_table_pairs", "lab_table_hopper",
            "taming", "imprinting", "guard_fights", "baby_ignores_zombie", "saddle_and_ride", "pack_limit",
            "teleport_rules", "crowd_calm", "penned_follow", "flyer_dive", "death_returns_gear", "napping",
            "cage_bars", "clear_pane", "cage_doors", "gates", "trapdoors", "portcullis", "redstone",
            "baby_eats_pest", "any_wood", "recipes", "harvest"})
    void gameTestPasses(String name) {
        GameTestServer.Result result = results.get(name);
        // A name with no result means no GameTest with that path was registered.
        assertNotNull(result, name + " was not registered");
        assertTrue(result.passed(), result.toString());
    }

    @Test
    void everySpeciesIsRegisteredWithAttributesAndASpawnEggListedFirst() {
        CreativeModeTab tab = Guardasure.DINOSAURS_TAB.get();
        List<ItemStack> shown = tab.getDisplayItems();
        for (Species species : Species.values()) {
            assertTrue(DefaultAttributes.hasSupplier(Guardasure.entityType(species)), species + " has no attributes");
            // The tab must list the spawn eggs first, in species declaration order: species with
            // ordinal 3 has its egg at position 3.
            assertEquals(Guardasure.spawnEgg(species), shown.get(species.ordinal()).getItem());
            assertEquals(species, Guardasure.speciesOf(Guardasure.entityType(species)));
        }
        assertEquals(29, Species.values().length);
        // The mod's namespace must register exactly the 29 species entity types and no other
        // entity type.
        assertEquals(29, BuiltInRegistries.ENTITY_TYPE.keySet().stream()
                .filter(id -> id.getNamespace().equals(Guardasure.MODID)).count());
        // Something beyond the eggs must follow in the tab.
        assertTrue(shown.size() > Species.values().length, "the tab lists the mod's content after the eggs");
    }
}
