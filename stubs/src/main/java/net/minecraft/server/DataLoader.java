// Stand-in for the game's resource and data pack loading: reads the namespaces' files from the
// class path (language, tags, recipes, loot tables, advancements) into the places the game reads
// them from. The JSON formats are the game's, as far as the files here use them.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class DataLoader {
    /** What every new server starts with. */
    static final List<RecipeHolder<?>> RECIPES = new ArrayList<>();
    static final List<AdvancementHolder> ADVANCEMENTS = new ArrayList<>();

    private DataLoader() {
    }

    public static void loadAll(ClassLoader loader, Collection<String> modIds) {
        Set<String> namespaces = new LinkedHashSet<>(modIds);
        namespaces.add("minecraft");
        Map<String, Map<Identifier, JsonArray>> tags = new LinkedHashMap<>();
        for (String ns : namespaces) {
            for (URL url : resources(loader, "assets/" + ns + "/lang/en_us.json")) {
                Map<String, String> entries = new LinkedHashMap<>();
                read(url).getAsJsonObject().entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                Language.getInstance().putAll(entries);
            }
            for (Map.Entry<String, URL> file : files(loader, "data/" + ns + "/").entrySet()) {
                String path = file.getKey();
                int slash = path.indexOf('/');
                if (slash < 0 || !path.endsWith(".json")) continue;
                String dir = path.substring(0, slash), rest = path.substring(slash + 1, path.length() - ".json".length());
                JsonElement json = read(file.getValue());
                switch (dir) {
                    case "tags" -> {
                        int cut = rest.indexOf('/');
                        // Here only the first folder under tags names the registry, and a file's
                        // "replace" flag is ignored, so entries from every file add up. The game
                        // reads nested registry folders such as worldgen/biome and lets "replace":
                        // true drop earlier entries.
                        tags.computeIfAbsent(rest.substring(0, cut), r -> new LinkedHashMap<>())
                                .computeIfAbsent(Identifier.fromNamespaceAndPath(ns, rest.substring(cut + 1)), t -> new JsonArray())
                                .addAll(json.getAsJsonObject().getAsJsonArray("values"));
                    }
                    case "recipe" -> RECIPES.add(RecipeManager.fromJson(Identifier.fromNamespaceAndPath(ns, rest), json));
                    case "loot_table" -> MinecraftServer.addLootTable(
                            ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(ns, rest)), lootTable(json));
                    case "advancement" -> ADVANCEMENTS.add(new AdvancementHolder(Identifier.fromNamespaceAndPath(ns, rest),
                            new Advancement(json.getAsJsonObject().getAsJsonObject("criteria").keySet())));
                    default -> {
                    }
                }
            }
        }
        tags.forEach((registry, byTag) -> bindTags(BuiltInRegistries.registryById(Identifier.withDefaultNamespace(registry)), byTag));
    }

    /** Adds each tag's members to the registry's tag, "#tag" entries expanded; an entry with "required": false may be missing. */
    private static <T> void bindTags(Registry<T> registry, Map<Identifier, JsonArray> byTag) {
        if (registry == null) return;
        for (Identifier tag : byTag.keySet()) {
            TagKey<T> key = TagKey.create(registry.key(), tag);
            for (Identifier member : members(registry, byTag, tag, new LinkedHashSet<>())) registry.addToTag(key, member);
        }
    }

    private static <T> Set<Identifier> members(Registry<T> registry, Map<Identifier, JsonArray> byTag, Identifier tag, Set<Identifier> seen) {
        Set<Identifier> out = new LinkedHashSet<>();
        if (!seen.add(tag)) throw new IllegalStateException("Tag " + tag + " includes itself");
        // Here a "#tag" that no file defines gives the registry's current members, without error;
        // the game fails to load a tag with a required reference it cannot find.
        if (!byTag.containsKey(tag)) return new LinkedHashSet<>(registry.getTagMembers(TagKey.create(registry.key(), tag)));
        for (JsonElement value : byTag.get(tag)) {
            boolean required = !value.isJsonObject() || !value.getAsJsonObject().has("required")
                    || value.getAsJsonObject().get("required").getAsBoolean();
            String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
            if (id.startsWith("#")) {
                out.addAll(members(registry, byTag, Identifier.parse(id.substring(1)), new LinkedHashSet<>(seen)));
            } else if (registry.containsKey(Identifier.parse(id))) {
                out.add(Identifier.parse(id));
            } else if (required) {
                // An unknown required member throws and stops loading here; the game logs the tag
                // as not loaded and goes on.
                throw new IllegalStateException("Tag " + tag + " in " + registry.key().location() + " names unknown " + id);
            }
        }
        return out;
    }

    /** A block loot table: pools of item entries, with the conditions and functions the files use. */
    private static LootTable lootTable(JsonElement json) {
        List<LootTable.Pool> pools = new ArrayList<>();
        JsonArray poolsJson = json.getAsJsonObject().getAsJsonArray("pools");
        for (JsonElement poolJson : poolsJson == null ? new JsonArray() : poolsJson) {
            JsonObject pool = poolJson.getAsJsonObject();
            List<LootTable.Entry> entries = new ArrayList<>();
            for (JsonElement entryJson : pool.getAsJsonArray("entries")) {
                JsonObject entry = entryJson.getAsJsonObject();
                List<LootTable.Function> functions = new ArrayList<>();
                for (JsonElement f : array(entry, "functions")) functions.add(function(f.getAsJsonObject()));
                // Every entry is read here as a single item by its name, whatever its "type"; the
                // game also has tag, nested table and composite entries.
                entries.add(new LootTable.Entry(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())),
                        entry.has("weight") ? entry.get("weight").getAsInt() : 1, conditions(entry), functions));
            }
            // Rolls must be a whole number here, and pool functions and bonus_rolls are not read;
            // the game accepts a number provider such as a uniform range.
            pools.add(new LootTable.Pool(pool.get("rolls").getAsInt(), conditions(pool), entries));
        }
        return new LootTable(pools);
    }

    private static List<Predicate<LootParams>> conditions(JsonObject owner) {
        List<Predicate<LootParams>> out = new ArrayList<>();
        for (JsonElement c : array(owner, "conditions")) {
            JsonObject condition = c.getAsJsonObject();
            String type = condition.get("condition").getAsString();
            switch (type) {
                case "minecraft:survives_explosion" -> out.add(LootTable.survivesExplosion());
                case "minecraft:block_state_property" -> {
                    Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(condition.get("block").getAsString()));
                    Map<String, String> wanted = new LinkedHashMap<>();
                    // Only exact string values match here; the game's block_state_property also
                    // accepts min/max range objects.
                    condition.getAsJsonObject("properties").entrySet().forEach(e -> wanted.put(e.getKey(), e.getValue().getAsString()));
                    out.add(params -> {
                        var state = params.getOptionalParameter(LootContextParams.BLOCK_STATE);
                        if (state == null || state.getBlock() != block) return false;
                        for (Property<?> property : state.getBlock().getStateDefinition().getProperties()) {
                            String want = wanted.get(property.getName());
                            if (want != null && !want.equals(name(state, property))) return false;
                        }
                        return true;
                    });
                }
                default -> throw new IllegalArgumentException("Unknown loot condition " + type);
            }
        }
        return out;
    }

    private static <V extends Comparable<V>> String name(net.minecraft.world.level.block.state.BlockState state, Property<V> property) {
        return property.getName(state.getValue(property));
    }

    private static LootTable.Function function(JsonObject f) {
        String type = f.get("function").getAsString();
        switch (type) {
            case "minecraft:set_count" -> {
                JsonElement count = f.get("count");
                if (count.isJsonPrimitive()) return LootTable.setCount(count.getAsInt(), count.getAsInt());
                // Here any object count is read as min and max, whatever its type; the game's
                // set_count also has other number providers and an "add" flag.
                return LootTable.setCount(count.getAsJsonObject().get("min").getAsInt(), count.getAsJsonObject().get("max").getAsInt());
            }
            case "minecraft:copy_components" -> {
                List<DataComponentType<?>> types = new ArrayList<>();
                for (JsonElement id : array(f, "include")) {
                    types.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(id.getAsString())));
                }
                return LootTable.copyBlockEntityComponents(types.toArray(DataComponentType<?>[]::new));
            }
            default -> throw new IllegalArgumentException("Unknown loot function " + type);
        }
    }

    private static JsonArray array(JsonObject owner, String key) {
        return owner.has(key) ? owner.getAsJsonArray(key) : new JsonArray();
    }

    /** Every file below a class path folder, by its path relative to that folder, from directories and jars alike. */
    private static Map<String, URL> files(ClassLoader loader, String folder) {
        Map<String, URL> out = new LinkedHashMap<>();
        try {
            for (URL root : resources(loader, folder)) {
                if (root.getProtocol().equals("jar")) {
                    JarURLConnection jar = (JarURLConnection) root.openConnection();
                    String prefix = jar.getEntryName();
                    for (var e : Collections.list(jar.getJarFile().entries())) {
                        if (!e.isDirectory() && e.getName().startsWith(prefix)) {
                            out.put(e.getName().substring(prefix.length()), new URL("jar:" + jar.getJarFileURL() + "!/" + e.getName()));
                        }
                    }
                    continue;
                }
                Path dir = Paths.get(root.toURI());
                try (Stream<Path> walk = Files.walk(dir)) {
                    for (Path p : walk.filter(Files::isRegularFile).sorted().toList()) {
                        out.put(dir.relativize(p).toString().replace('\\', '/'), p.toUri().toURL());
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Listing " + folder, e);
        }
        return out;
    }

    private static List<URL> resources(ClassLoader loader, String path) {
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
