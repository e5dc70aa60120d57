// Stand-in for the game's resource and data pack loading: reads the namespaces' files from the
// class path (here only the language files) into the places the game reads them from.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.locale.Language;

public final class DataLoader {
    private DataLoader() {
    }

    public static void loadAll(ClassLoader loader, Collection<String> namespaces) {
        for (String ns : namespaces) {
            for (URL url : resources(loader, "assets/" + ns + "/lang/en_us.json")) {
                Map<String, String> entries = new LinkedHashMap<>();
                read(url).getAsJsonObject().entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                Language.getInstance().putAll(entries);
            }
        }
    }

    private static Iterable<URL> resources(ClassLoader loader, String path) {
        try {
            return Collections.list(loader.getResources(path));
        } catch (IOException e) {
            throw new IllegalStateException("Listing " + path, e);
        }
    }

    private static JsonElement read(URL url) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Reading " + url, e);
        }
    }
}
