// Stand-in for Minecraft's Language: one key-to-text map, filled by the host from assets/*/lang/en_us.json.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts empty, unlike Minecraft's, which loads en_us.json; lookups miss until putAll.
 */
public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public synchronized void putAll(Map<String, String> more) {
        entries.putAll(more);
    }

    public synchronized boolean has(String key) {
        return entries.containsKey(key);
    }

    public synchronized String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }
}
