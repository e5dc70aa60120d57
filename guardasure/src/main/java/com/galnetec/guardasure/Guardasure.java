/*
 * Sets up the mod: it registers an entity type and a spawn egg for each Species, adds a custom
 * creative tab, and hooks attribute creation and vanilla-tab filling onto the mod event bus. The
 * static block fills the ENTITIES and SPAWN_EGGS maps when the class loads. The lookup helpers and
 * event listeners read those maps later, once the deferred registers have resolved. Flying species
 * use a separate entity class, and hitbox and tracking range come from each species' size.
 */
package com.galnetec.guardasure;

import com.mojang.logging.LogUtils;
import com.galnetec.guardasure.entity.Dinosaur;
import com.galnetec.guardasure.entity.FlyingDinosaur;
import com.galnetec.guardasure.entity.Species;
import com.galnetec.guardasure.test.GuardasureTests;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * Entry point: wires every register and listener, and owns the mod's creative tab.
 */
@Mod(Guardasure.MODID)
public class Guardasure {

    public static final String MODID = "guardasure";

    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister.Entities ENTITY_TYPES = DeferredRegister.createEntities(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * Filled only by the static block, one entry per Species constant, so get() never returns null
     * for a valid species.
     */
    private static final Map<Species, DeferredHolder<EntityType<?>, EntityType<Dinosaur>>> ENTITIES =
            new EnumMap<>(Species.class);
    private static final Map<Species, DeferredItem<SpawnEggItem>> SPAWN_EGGS =
            new EnumMap<>(Species.class);

    /**
     * The title, icon and display lambdas run only when the tab is built, after the static block
     * has filled SPAWN_EGGS, even though this field initialises before it.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> DINOSAURS_TAB = CREATIVE_TABS.register(
            "dinosaurs",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + MODID + ".dinosaurs"))
                    .withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
                    .icon(() -> spawnEgg(Species.VELOCIRAPTOR).getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        for (Species species : Species.values()) {
                            output.accept(spawnEgg(species));
                        }
                        // Other mod items follow the spawn eggs, so the eggs always appear first
                        // in enum order.
                        ModContent.fillTab(output);
                    })
                    .build());

    public Guardasure(IEventBus modEventBus, ModContainer modContainer) {
        ENTITY_TYPES.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        ModContent.register(modEventBus);
        GuardasureTests.register(modEventBus);

        // SERVER type, so these values are per-world and read from the server's config.
        modContainer.registerConfig(ModConfig.Type.SERVER, Config.SPEC);

        modEventBus.addListener(this::registerAttributes);
        modEventBus.addListener(this::addToVanillaTabs);
    }

    /**
     * Calling get() before the entity registry event has fired throws, so use this only after
     * registration.
     */
    public static EntityType<Dinosaur> entityType(Species species) {
        return ENTITIES.get(species).get();
    }

    public static SpawnEggItem spawnEgg(Species species) {
        return SPAWN_EGGS.get(species).get();
    }

    /**
     * Linear scan with identity comparison. Any entity type not registered here, including vanilla
     * ones, throws rather than returning null.
     */
    public static Species speciesOf(EntityType<?> type) {
        for (Map.Entry<Species, DeferredHolder<EntityType<?>, EntityType<Dinosaur>>> entry : ENTITIES.entrySet()) {
            if (entry.getValue().get() == type) return entry.getKey();
        }
        throw new IllegalStateException("Not a Guardasure dinosaur: " + type);
    }

    // Register each species' entity type and spawn egg from the species enum.
    static {
        // Species order decides registration order, and with it the order of the eggs in both
        // tabs.
        for (Species species : Species.values()) {
            // Entity types are typed as Dinosaur, so FlyingDinosaur must be a subclass for this
            // constructor reference to fit.
            EntityType.EntityFactory<Dinosaur> factory = species.flies() ? FlyingDinosaur::new : Dinosaur::new;

            DeferredHolder<EntityType<?>, EntityType<Dinosaur>> type = ENTITY_TYPES.registerEntityType(
                    species.id(),
                    factory,
                    MobCategory.CREATURE,
                    builder -> builder
                            .sized(species.width(), species.height())
                            .eyeHeight(species.height() * 0.88f)
                            .clientTrackingRange(species.height() > 6 ? 16 : species.width() > 1.5f ? 12 : 10)
            );
            ENTITIES.put(species, type);

            SPAWN_EGGS.put(species, ITEMS.registerItem(
                    species.id() + "_spawn_egg",
                    SpawnEggItem::new,
                    properties -> properties.spawnEgg(type.get())
            ));
        }
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        for (Species species : Species.values()) {
            // Every registered type needs attributes, or spawning it fails, so this loop must
            // cover all species.
            event.put(entityType(species), species.attributes().build());
        }
    }

    /** Adds every species' spawn egg to the vanilla spawn-egg tab. */
    private void addToVanillaTabs(BuildCreativeModeTabContentsEvent event) {
        // Reference comparison works here because tab keys are canonical ResourceKey constants.
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
            for (Species species : Species.values()) {
                event.accept(SPAWN_EGGS.get(species));
            }
        }
    }
}
