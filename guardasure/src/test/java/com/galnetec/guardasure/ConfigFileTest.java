/*
 * Checks the server config load end to end. The test writes a config file into a temporary
 * directory with an out-of-range pack limit and a valid DNA chance, points the loader there and
 * loads as a dedicated server. It then expects the pack limit reset to 5, the DNA chance kept, a
 * value missing from the file given its default, and the reset written back to the file.
 */
package com.galnetec.guardasure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server config file: its values are read at start, and out-of-range ones go back to their default. */
class ConfigFileTest {

    @Test
    void valuesAreReadAndOutOfRangeOnesReset(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("guardasure-server.toml");
        Files.writeString(file, "guardPackLimit = 99\ndnaChance = 0.25\n");
        // The config directory must be set before load, or the loader would not read the temporary
        // file.
        ModLoader.setConfigDir(dir);
        ModLoader.load(Dist.DEDICATED_SERVER);
        assertEquals(5, Config.PACK_LIMIT.get());
        assertEquals(0.25, Config.DNA_CHANCE.get());
        // The file never mentions this key, so it gets its default of 0.1.
        assertEquals(0.1, Config.INFUSION_FAILURE.get());
        assertTrue(Files.readString(file).contains("guardPackLimit = 5"), "the reset value is written back");
    }
}
