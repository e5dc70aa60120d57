// Stand-in for FML's mod loading: finds mods by META-INF/neoforge.mods.toml on the class path,
// constructs their @Mod classes, registers their @EventBusSubscriber listeners and posts the
// loading events in the order the game does. One load per JVM.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.server.DataLoader;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModLoader");
    /** Registries are filled in this order, so each supplier finds what it reads; the rest follow. */
    private static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(
            Registries.DATA_COMPONENT_TYPE, Registries.SOUND_EVENT, Registries.ATTRIBUTE, Registries.BLOCK,
            Registries.ENTITY_TYPE, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU,
            Registries.RECIPE_TYPE, Registries.RECIPE_SERIALIZER, Registries.CREATIVE_MODE_TAB);

    private static Dist loaded;
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();
    private static final Map<Identifier, GameTestInstance> GAME_TESTS = new LinkedHashMap<>();
    private static Path configDir = Paths.get("config");

    private ModLoader() {
    }

    /** Where config files are read and written; "config" in the working directory unless set before loading. */
    public static void setConfigDir(Path dir) {
        configDir = dir;
    }

    /** Loads every mod on the class path for the given side; a second call for the same side does nothing. */
    public static synchronized Map<String, ModContainer> load(Dist dist) {
        if (loaded != null) {
            if (loaded != dist) throw new IllegalStateException("Already loaded for " + loaded);
            return Collections.unmodifiableMap(MODS);
        }
        loaded = dist;
        try {
            List<Class<?>> classes = scan();
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && Arrays.asList(mod.dist()).contains(dist)) construct(c, mod.value(), dist);
            }
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                // A subscriber that leaves modid empty fails here, because no mod has the id "".
                // FML instead falls back to a mod from the same mod file.
                if (sub != null && Arrays.asList(sub.value()).contains(dist)) subscribe(c, bus(sub.modid()));
            }
            registerAll();
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        loadConfigs();
        EntityAttributeCreationEvent attributes = post(new EntityAttributeCreationEvent());
        attributes.getAttributes().forEach(DefaultAttributes::put);
        // Tab contents are filled once, during loading, unlike NeoForge, which posts
        // BuildCreativeModeTabContentsEvent each time the game rebuilds the tab contents.
        buildTabs();
        GAME_TESTS.putAll(post(new RegisterGameTestsEvent()).getTests());
        DataLoader.loadAll(Thread.currentThread().getContextClassLoader(), MODS.keySet());
        LOGGER.info("Loaded {} for {}: {} blocks, {} items, {} entity types, {} block entity types, {} menus",
                MODS.keySet(), dist, count(BuiltInRegistries.BLOCK), count(BuiltInRegistries.ITEM),
                count(BuiltInRegistries.ENTITY_TYPE), count(BuiltInRegistries.BLOCK_ENTITY_TYPE), count(BuiltInRegistries.MENU));
        return Collections.unmodifiableMap(MODS);
    }

    /** The GameTests the mods registered, in order. */
    public static Map<Identifier, GameTestInstance> gameTests() {
        return Collections.unmodifiableMap(GAME_TESTS);
    }

    /** The mod bus of a loaded mod, e.g. for a start that posts its own mod-bus events. */
    public static IEventBus bus(String modId) {
        IEventBus bus = BUSES.get(modId);
        if (bus == null) throw new IllegalStateException("No mod loaded with id " + modId);
        return bus;
    }

    /** Posts a mod-bus event on every loaded mod's bus and returns it. */
    public static <T extends Event & IModBusEvent> T post(T event) {
        for (IEventBus bus : BUSES.values()) bus.post(event);
        return event;
    }

    private static String count(Registry<?> registry) {
        long mods = registry.keySet().stream().filter(id -> MODS.containsKey(id.getNamespace())).count();
        return mods + " (" + registry.size() + " with vanilla)";
    }

    /** The classes beside each mods.toml; the mod ids are taken from the toml itself. */
    private static List<Class<?>> scan() throws IOException, URISyntaxException, ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
                List<Config> mods = new TomlParser().parse(reader).get("mods");
                for (Config mod : mods == null ? List.<Config>of() : mods) {
                    String id = mod.get("modId");
                    MODS.putIfAbsent(id, new ModContainer(id));
                }
            }
            for (String name : classNames(toml)) classes.add(Class.forName(name, false, loader));
        }
        if (MODS.isEmpty()) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        return classes;
    }

    private static List<String> classNames(URL toml) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile();
            jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(n -> names.add(className(n)));
            return names;
        }
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class"))
                    .forEach(p -> names.add(className(root.relativize(p).toString().replace('\\', '/'))));
        }
        return names;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static void construct(Class<?> c, String modId, Dist dist) throws ReflectiveOperationException {
        ModContainer container = MODS.get(modId);
        if (container == null) throw new IllegalStateException(c.getName() + " names mod " + modId + ", which no mods.toml lists");
        IEventBus bus = BUSES.computeIfAbsent(modId, id -> BusBuilder.builder().markerType(IModBusEvent.class).build());
        Constructor<?> ctor = c.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        Class<?>[] types = ctor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            args[i] = types[i] == IEventBus.class ? bus : types[i] == ModContainer.class ? container
                    : types[i] == Dist.class ? dist : null;
            if (args[i] == null) throw new IllegalStateException(c.getName() + ": no argument for " + types[i].getName());
        }
        try {
            ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructing " + c.getName() + " failed", e.getCause());
        }
    }

    /** Each static @SubscribeEvent method goes on the mod bus for mod-bus events, else on the game bus. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void subscribe(Class<?> c, IEventBus modBus) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            // @SubscribeEvent methods that are not static or do not take exactly one argument are
            // skipped without error, unlike NeoForge's event bus, which rejects such methods when
            // the class is registered.
            if (s == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            Class<?> type = m.getParameterTypes()[0];
            IEventBus target = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            target.addListener(s.priority(), s.receiveCanceled(), (Class) type, (Consumer<Event>) e -> invoke(m, e));
        }
    }

    private static void invoke(Method m, Object event) {
        try {
            m.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Vanilla content registers itself as its class loads, before the mods' entries. */
    private static final List<String> VANILLA = List.of("net.minecraft.core.component.DataComponents",
            "net.minecraft.sounds.SoundEvents", "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.entity.EntityTypes",
            "net.minecraft.world.item.Items", "net.minecraft.world.inventory.MenuType",
            "net.minecraft.world.item.crafting.RecipeType", "net.minecraft.world.item.crafting.RecipeSerializer",
            "net.minecraft.world.item.CreativeModeTabs");

    private static void registerAll() throws ClassNotFoundException {
        for (String vanilla : VANILLA) Class.forName(vanilla, true, ModLoader.class.getClassLoader());
        List<Registry<?>> registries = new ArrayList<>();
        for (ResourceKey<? extends Registry<?>> key : ORDER) registries.add(BuiltInRegistries.registryById(key.location()));
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) if (!registries.contains(registry)) registries.add(registry);
        for (Registry<?> registry : registries) post(new RegisterEvent(registry.key(), registry));
    }

    /** Reads config/<modid>-<type>.toml; values missing or out of range take their default, and the file is written back. */
    private static void loadConfigs() {
        for (ModContainer mod : MODS.values()) {
            for (ModConfig config : mod.getConfigs()) {
                // Every config type, SERVER included, is read here from the one config directory
                // at load time, unlike NeoForge, which loads SERVER configs for each world when a
                // server starts.
                Path file = configDir.resolve(config.getFileName());
                CommentedConfig toml = CommentedConfig.inMemory();
                if (Files.exists(file)) {
                    try (InputStream in = Files.newInputStream(file)) {
                        toml = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        throw new IllegalStateException("Reading " + file, e);
                    }
                }
                for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                    Object raw = toml.get(value.getPath());
                    if (!value.load(raw) && raw != null) LOGGER.warn("{}: {} = {} is out of range, reset to {}", file, value.getPath(), raw, value.get());
                    toml.set(value.getPath(), value.get());
                    if (!value.getComment().isEmpty()) toml.setComment(value.getPath(), " " + String.join("\n ", value.getComment()));
                }
                try {
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, new TomlWriter().writeToString(toml));
                } catch (IOException e) {
                    throw new IllegalStateException("Writing " + file, e);
                }
            }
        }
    }

    /** Each tab runs its own generator, then BuildCreativeModeTabContentsEvent adds what listeners give it. */
    private static void buildTabs() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            Identifier id = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab);
            CreativeModeTab.Output output = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
            post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, id), output));
        }
    }
}
