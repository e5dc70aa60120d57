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
 * Entry point; NeoForge passes the mod event bus and container to the constructor.
 */
@Mod(Guardasure.MODID)
public class Guardasure {

    public static final String MODID = "guardasure";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister.Entities ENTITY_TYPES = DeferredRegister.createEntities(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    // One entity type per species.
    private static final Map<Species, DeferredHolder<EntityType<?>, EntityType<Dinosaur>>> ENTITIES
            = new EnumMap<>(Species.class);
    private static final Map<Species, DeferredItem<SpawnEggItem>> SPAWN_EGGS = new EnumMap<>(Species.class);

    static {
        // This runs after ENTITIES and SPAWN_EGGS are initialised, because they are declared above
        // it. Moving the maps below this block leaves them null here.
        for (Species species : Species.values()) {
            // Flying species still register as EntityType<Dinosaur>, so every species fits the
            // same map and the same lookups.
            EntityType.EntityFactory<Dinosaur> factory = species.flies() ? FlyingDinosaur::new : Dinosaur::new;
            DeferredHolder<EntityType<?>, EntityType<Dinosaur>> type = ENTITY_TYPES.registerEntityType(
                    species.id(), factory, MobCategory.CREATURE,
                    builder -> builder
                            .sized(species.width(), species.height())
                            .eyeHeight(species.height() * 0.88F)
                            .clientTrackingRange(species.height() > 6.0F ? 16 : species.width() > 1.5F ? 12 : 10));
            ENTITIES.put(species, type);
            // type.get() sits inside the properties function, so the holder is read only when the
            // item is built, not here.
            SPAWN_EGGS.put(species, ITEMS.registerItem(species.id() + "_spawn_egg",
                    SpawnEggItem::new, props -> props.spawnEgg(type.get())));
        }
    }

    /**
     * The tab lists every spawn egg first, then the extra content.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> DINOSAURS_TAB =
            CREATIVE_TABS.register("dinosaurs", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + MODID + ".dinosaurs"))
                    .withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
                    .icon(() -> spawnEgg(Species.VELOCIRAPTOR).getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        for (Species species : Species.values()) {
                            output.accept(spawnEgg(species));
                        }
                        ModContent.fillTab(output);
                    })
                    .build());

    public Guardasure(IEventBus modEventBus, ModContainer modContainer) {
        // Each register must be attached during construction, before the registry events fire.
        ENTITY_TYPES.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        ModContent.register(modEventBus);
        GuardasureTests.register(modEventBus);

        // SYNCED: the server's values are sent to connected clients.
        modContainer.registerConfig(ModConfig.Type.SYNCED, Config.SPEC);

        modEventBus.addListener(this::registerAttributes);
        modEventBus.addListener(this::addToVanillaTabs);
    }

    /**
     * This needs registration to be complete; the holder's get() fails before then.
     */
    public static EntityType<Dinosaur> entityType(Species species) {
        return ENTITIES.get(species).get();
    }

    public static SpawnEggItem spawnEgg(Species species) {
        return SPAWN_EGGS.get(species).get();
    }

    /** The species a Guardasure dinosaur entity type stands for. */
    public static Species speciesOf(EntityType<?> type) {
        // Linear scan over all species. Any type not registered here throws instead of returning
        // null.
        for (Map.Entry<Species, DeferredHolder<EntityType<?>, EntityType<Dinosaur>>> entry : ENTITIES.entrySet()) {
            if (entry.getValue().get() == type) {
                return entry.getKey();
            }
        }
        throw new IllegalStateException("Not a Guardasure dinosaur: " + type);
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        for (Species species : Species.values()) {
            // Every species needs attributes put here; a fresh builder is built for each one.
            event.put(entityType(species), species.attributes().build());
        }
    }

    private void addToVanillaTabs(BuildCreativeModeTabContentsEvent event) {
        // The eggs also go into the vanilla spawn-egg tab, so each egg shows in two tabs.
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
            for (Species species : Species.values()) {
                event.accept(SPAWN_EGGS.get(species));
            }
        }
    }
}
