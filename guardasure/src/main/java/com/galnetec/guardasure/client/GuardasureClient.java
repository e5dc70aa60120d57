/*
 * Client-only setup for the mod, run through static event handlers that the client event bus
 * calls. It registers the dinosaur and machine model layers, the renderers, and the machine
 * screens. Each dinosaur entry in DinoVisuals gets an adult layer, a baby layer and a renderer.
 * Each MachineKind gets a block entity renderer and a MachineScreen. Wood-look blocks have their
 * baked models wrapped in WoodBlockModel, and WoodTextures is emptied each time model baking
 * completes. Items that carry the WOOD component show the name of that wood in their tooltip.
 */
package com.galnetec.guardasure.client;

import com.mojang.logging.LogUtils;
import com.galnetec.guardasure.Guardasure;
import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.client.renderer.DinosaurRenderer;
import com.galnetec.guardasure.client.renderer.MachineRenderer;
import com.galnetec.guardasure.client.wood.WoodBlockModel;
import com.galnetec.guardasure.client.wood.WoodItemModel;
import com.galnetec.guardasure.client.wood.WoodTextures;
import com.galnetec.guardasure.machine.MachineKind;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterItemModelsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@Mod(value = "guardasure", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "guardasure", value = Dist.CLIENT)
public class GuardasureClient {

    @SubscribeEvent
    static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        for (DinoVisuals visuals : DinoVisuals.ALL.values()) {
            // Mesh building goes into suppliers, so each mesh is built only when the layer
            // definitions are requested.
            event.registerLayerDefinition(visuals.adultLayer(),
                    () -> visuals.adultMesh().get().build());
            event.registerLayerDefinition(visuals.babyLayer(),
                    () -> visuals.babyMesh().get().build());
        }
        // Every machine kind shares this single layer.
        event.registerLayerDefinition(MachineRenderer.LAYER, MachineRenderer.Parts::createLayer);
    }

    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        for (DinoVisuals visuals : DinoVisuals.ALL.values()) {
            event.registerEntityRenderer(Guardasure.entityType(visuals.species()),
                    ctx -> new DinosaurRenderer(ctx, visuals));
        }
        for (MachineKind kind : MachineKind.values()) {
            // The block entity type for each kind is looked up in MACHINE_ENTITIES, so every kind
            // uses the same MachineRenderer class.
            event.registerBlockEntityRenderer(ModContent.MACHINE_ENTITIES.get(kind).get(),
                    MachineRenderer::new);
        }
    }

    /** A dinosaur pen renders like the picked wood. */
    @SubscribeEvent
    static void woodModels(ModelEvent.ModifyBakingResult event) {
        // The map is keyed by BlockState, so each state of a block is replaced separately.
        var models = event.getBakingResult().blockStateModels();
        try {
            for (Block block : ModContent.woodLookBlocks()) {
                for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                    BlockStateModel baked = models.get(state);
                    // States without a baked model are skipped, and the rest get a WoodBlockModel
                    // built on their existing model.
                    if (baked != null) models.put(state, new WoodBlockModel(baked));
                }
            }
        } catch (UnsupportedOperationException e) {
            // The model map can't be changed; pens keep their plain models.
            LogUtils.getLogger().warn("Guardasaur: couldn't set up wood-matched pen models", e);
        }
    }

    @SubscribeEvent
    static void woodReload(ModelEvent.BakingCompleted event) {
        // Emptying the cache here stops entries from an earlier bake being carried into the new
        // one.
        WoodTextures.clear();
    }

    @SubscribeEvent
    static void woodItemModels(RegisterItemModelsEvent event) {
        // Item model definitions can name this codec by the type id guardasure:wood.
        event.register(
                Identifier.fromNamespaceAndPath("guardasure", "wood"),
                WoodItemModel.Unbaked.MAP_CODEC);
    }

    @SubscribeEvent
    static void woodTooltip(ItemTooltipEvent event) {
        // The component holds a block Identifier, and stacks without it get no extra line.
        Identifier wood = event.getItemStack().get(ModContent.WOOD.get());
        if (wood != null) {
            Block planks = BuiltInRegistries.BLOCK.getValue(wood);
            List<Component> tooltip = event.getToolTip();
            // The line goes right under the first line, the item name, or at index 0 if the list
            // is empty. For example, a size of 3 gives index 1 and a size of 0 gives index 0.
            tooltip.add(Math.min(1, tooltip.size()),
                    Component.translatable(planks.getDescriptionId())
                            .withStyle(ChatFormatting.GRAY));
        }
    }

    @SubscribeEvent
    static void registerScreens(RegisterMenuScreensEvent event) {
        for (MachineKind kind : MachineKind.values()) {
            event.register(ModContent.MENUS.get(kind).get(),
                    (menu, inventory, title) -> new MachineScreen(menu, inventory, title));
        }
    }
}
