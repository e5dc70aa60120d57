// Stand-in for the game client's start: boots the client side through the mod loader, posts the
// client registration events, loads the models and textures the resources hold (counting what is missing), then
// draws once (every modded entity at three ages, every modded block entity, every menu screen, and each block
// whose model a mod replaced, placed from its crafted item) and prints what was submitted.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.block.dispatch.SimpleModelWrapper;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.model.CuboidModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterItemModelsEvent;
import org.joml.Vector3f;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class Main {
    public final Map<EntityType<?>, EntityRenderer<?, ?>> entityRenderers = new LinkedHashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> blockEntityRenderers = new LinkedHashMap<>();
    public final RegisterMenuScreensEvent screens = new RegisterMenuScreensEvent();
    /** The blocks whose baked model a mod replaced while baking. */
    public final List<Block> replacedModels = new ArrayList<>();
    /** The integrated server's level, where entities and block entities live, and the client's level. */
    public final ServerLevel serverLevel;
    public final ClientLevel clientLevel = new ClientLevel(0L);
    public final ServerPlayer player;
    /** What the resources lack (blockstates, variants, models, items, textures), each drawn as the missing model or sprite. */
    public final Set<String> missing = new TreeSet<>();
    private final Map<Identifier, CuboidModel> models = new HashMap<>();

    private Main() {
        // Mods load headlessly, and a server level, a player and a client level are built
        // in-process with no window; the game makes these only after its window is up, when a
        // world is opened.
        ModLoader.load(Dist.CLIENT);
        serverLevel = new ServerLevel(new MinecraftServer(), 0L);
        player = new ServerPlayer(serverLevel.getServer(), serverLevel, "Player");
        Minecraft.getInstance().level = clientLevel;
        EntityRenderersEvent.RegisterLayerDefinitions layers = ModLoader.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        EntityRenderersEvent.RegisterRenderers renderers = ModLoader.post(new EntityRenderersEvent.RegisterRenderers());
        EntityModelSet models = new EntityModelSet(layers.getLayerDefinitions());
        renderers.getEntityRenderers().forEach((type, provider) ->
                entityRenderers.put(type, provider.create(new EntityRendererProvider.Context(models))));
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context(models, Minecraft.getInstance().getItemModelResolver());
        renderers.getBlockEntityRenderers().forEach((type, provider) -> blockEntityRenderers.put(type, provider.create(context)));
        ModLoader.post(screens);
        bakeModels(ModLoader.post(new RegisterItemModelsEvent()));
    }

    private static Main client;

    /** The client, booted once per JVM. */
    public static synchronized Main boot() {
        if (client == null) client = new Main();
        return client;
    }

    /** What a missing blockstate, variant or model shows. */
    private static final CuboidModel MISSING_MODEL = CuboidModel.cubeAll(ModelBakery.MISSING);

    /** The game's own parents: full cubes, and the flat item sprite as one square seen from front and back. */
    private static final Map<Identifier, CuboidModel> GAME_PARENTS = Map.of(
            Identifier.withDefaultNamespace("block/cube_all"), CuboidModel.cube("#all", "#all", Map.of("particle", "#all")),
            Identifier.withDefaultNamespace("block/cube_column"), CuboidModel.cube("#end", "#side", Map.of("particle", "#side")),
            Identifier.withDefaultNamespace("item/generated"), new CuboidModel(List.of(new CuboidModel.Element(new Vector3f(0, 0, 7.5F),
                    new Vector3f(16, 16, 8.5F), Map.of(Direction.NORTH, "#layer0", Direction.SOUTH, "#layer0"))),
                    new TextureSlots(Map.of("particle", "#layer0")), false, false));

    /**
     * Loads the models as the game does: each block state's model from assets/<ns>/blockstates/<block>.json, each
     * item's from assets/<ns>/items/<item>.json ("type" read by the registered codecs), block and item models from
     * assets/<ns>/models/ with their parents, and the textures they name. The game's own (minecraft) blocks and items
     * have no files here: a cube or flat sprite of the texture named like them stands in. What another namespace
     * doesn't ship is counted in {@link #missing} and drawn with the missing model or sprite.
     */
    private void bakeModels(RegisterItemModelsEvent itemModelTypes) {
        // Definitions, models and textures are read once, synchronously, from assets/ on the class
        // path; the game gathers them from its resource packs in a background reload and reads
        // them again whenever the packs change.
        Map<Identifier, MapCodec<? extends ItemModel.Unbaked>> types = new HashMap<>(itemModelTypes.getCodecs());
        types.put(Identifier.withDefaultNamespace("model"), CuboidItemModelWrapper.Unbaked.MAP_CODEC);
        Map<Identifier, ItemModel.Unbaked> items = new LinkedHashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            JsonObject definition = json(id, "items");
            ItemModel.Unbaked unbaked;
            if (definition != null) {
                JsonObject model = definition.getAsJsonObject("model");
                MapCodec<? extends ItemModel.Unbaked> codec = types.get(Identifier.parse(model.get("type").getAsString()));
                if (codec == null) throw new IllegalStateException(id + ": unknown item model type " + model.get("type"));
                unbaked = codec.codec().read(JsonOps.INSTANCE, model);
            } else if (id.getNamespace().equals("minecraft")) {
                unbaked = new CuboidItemModelWrapper.Unbaked(item instanceof BlockItem block
                        ? BuiltInRegistries.BLOCK.getKey(block.getBlock()).withPrefix("block/") : id.withPrefix("item/"));
            } else {
                missing.add("item " + id);
                continue;
            }
            unbaked.resolveDependencies(this::model);
            items.put(id, unbaked);
        }
        Map<BlockState, CuboidModel> stateModels = new HashMap<>();
        for (Block block : BuiltInRegistries.BLOCK) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            JsonObject variants = json(id, "blockstates");
            boolean game = id.getNamespace().equals("minecraft");
            if (variants == null && !game) missing.add("blockstate " + id);
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                stateModels.put(state, variants != null ? variant(variants.getAsJsonObject("variants"), state)
                        : game ? model(id.withPrefix("block/")) : MISSING_MODEL);
            }
        }
        Set<Identifier> sprites = new LinkedHashSet<>();
        for (CuboidModel model : models.values()) {
            for (String texture : model.textures().slots().values()) {
                if (texture.startsWith("#")) continue;  // a reference to another slot
                Identifier name = Identifier.parse(texture);
                if (exists(Identifier.fromNamespaceAndPath(name.getNamespace(), "textures/" + name.getPath() + ".png"))) sprites.add(name);
                else missing.add("texture " + name);
            }
        }
        ModelBakery bakery = new ModelBakery(new HashMap<>(models), sprites);
        Map<CuboidModel, BlockStateModel> baked = new HashMap<>();
        Map<BlockState, BlockStateModel> states = new HashMap<>();
        stateModels.forEach((state, model) -> states.put(state, baked.computeIfAbsent(model, m -> new SingleVariant(new SimpleModelWrapper(
                m.bakeTopGeometry(m.textures(), bakery, BlockModelRotation.IDENTITY), m.ambientOcclusion(),
                new Material.Baked(bakery.sprite(m.textures().getMaterial("particle")), false))))));
        ModelBakery.BakingResult result = bakery.bake(states, items);
        ModLoader.post(new ModelEvent.ModifyBakingResult(result));
        for (Block block : BuiltInRegistries.BLOCK) {
            if (result.blockStateModels().get(block.defaultBlockState()) != states.get(block.defaultBlockState())) replacedModels.add(block);
        }
        Minecraft.getInstance().getModelManager().apply(result);
        ModLoader.post(new ModelEvent.BakingCompleted(Minecraft.getInstance().getModelManager()));
    }

    /** The model of the first variant whose "property=value" list the state matches ("" matches all). */
    private CuboidModel variant(JsonObject variants, BlockState state) {
        String shown = state.toString();
        List<String> values = List.of(shown.substring(shown.indexOf('[') + 1, shown.length() - 1).split(","));
        for (Map.Entry<String, JsonElement> variant : variants.entrySet()) {
            if (variant.getKey().isEmpty() || values.containsAll(List.of(variant.getKey().split(",")))) {
                // Only the variant's model is used; its x and y rotation and uvlock, which the
                // game applies, are ignored here.
                return model(Identifier.parse(variant.getValue().getAsJsonObject().get("model").getAsString()));
            }
        }
        missing.add("variant " + state);
        return MISSING_MODEL;
    }

    /** A model with its own textures over its parent's; a game's own model without a file is a cube or flat sprite of its name. */
    private CuboidModel model(Identifier id) {
        CuboidModel model = GAME_PARENTS.getOrDefault(id, models.get(id));
        if (model != null) return model;
        JsonObject json = json(id, "models");
        Map<String, String> textures = new HashMap<>();
        if (json != null) {
            // Only a model's parent and textures are taken, and its own elements, display
            // transforms and ambientocclusion flag are dropped, whereas the game's loader lets a
            // child's elements replace its parent's.
            model = model(Identifier.parse(json.get("parent").getAsString()));
            textures.putAll(model.textures().slots());
            if (json.has("textures")) json.getAsJsonObject("textures").entrySet().forEach(e -> textures.put(e.getKey(), e.getValue().getAsString()));
        } else if (id.getNamespace().equals("minecraft")) {
            boolean block = id.getPath().startsWith("block/");
            model = GAME_PARENTS.get(Identifier.withDefaultNamespace(block ? "block/cube_all" : "item/generated"));
            textures.putAll(model.textures().slots());
            textures.put(block ? "all" : "layer0", id.toString());
        } else {
            missing.add("model " + id);
            return MISSING_MODEL;
        }
        model = new CuboidModel(model.elements(), new TextureSlots(textures), model.ambientOcclusion(), model.usesBlockLight());
        models.put(id, model);
        return model;
    }

    /** The game's own textures are all there; another namespace's only if the file is on the class path. */
    static boolean exists(Identifier file) {
        return file.getNamespace().equals("minecraft") || Main.class.getClassLoader().getResource("assets/" + file.getNamespace() + "/" + file.getPath()) != null;
    }

    /** assets/<ns>/<folder>/<path>.json from the class path, or null when it isn't there. */
    private static JsonObject json(Identifier id, String folder) {
        URL url = Main.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + ".json");
        if (url == null) return null;
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Reading " + url, e);
        }
    }

    /** Submits an entity through its registered renderer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SubmitNodeCollector draw(Entity entity) {
        EntityRenderer renderer = entityRenderers.get(entity.getType());
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // Submitted at the origin with partial tick 0 and a default camera; the game offsets each
        // entity from the camera and interpolates between ticks.
        renderer.submit(renderer.createRenderState(entity, 0F), new PoseStack(), collector, new CameraRenderState());
        return collector;
    }

    /** Submits block entities through their registered renderers, in one batch as in one frame. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SubmitNodeCollector draw(BlockEntity... entities) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        for (BlockEntity entity : entities) {
            BlockEntityRenderer renderer = blockEntityRenderers.get(entity.getType());
            Object state = renderer.createRenderState();
            renderer.extractRenderState(entity, (net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState) state, 0F, Vec3.ZERO, null);
            renderer.submit((net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState) state, new PoseStack(), collector, new CameraRenderState());
        }
        return collector;
    }

    /** Opens a menu's screen at the GUI size of a 854 x 480 window and draws it once. */
    public GuiGraphicsExtractor draw(AbstractContainerMenu menu, net.minecraft.network.chat.Component title) {
        Screen screen = screens.create(menu, player.getInventory(), title);
        screen.init(427, 240);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(427, 240);
        screen.extractRenderState(g, 0, 0, 0F);
        return g;
    }

    /** The parts a block's baked model gives where it stands in the client's level. */
    public List<BlockStateModelPart> parts(BlockPos pos) {
        BlockState state = clientLevel.getBlockState(pos);
        List<BlockStateModelPart> parts = new ArrayList<>();
        Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(state)
                .collectParts(clientLevel, pos, state, RandomSource.create(0L), parts);
        return parts;
    }

    /** Places a block in a level as its item would: the state, then the item's components on its block entity. */
    public static BlockPos place(net.minecraft.world.level.Level level, ItemStack stack, BlockPos pos) {
        Block block = ((BlockItem) stack.getItem()).getBlock();
        // The default state is set directly, skipping the game's placement checks, its placement
        // state from the click, the placer hook and the sound.
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        if (level.getBlockEntity(pos) != null) level.getBlockEntity(pos).applyComponentsFromItemStack(stack);
        return pos;
    }

    /**
     * Crafts an item from the first recipe that makes it, each slot filled with the first item its ingredient shows;
     * an ingredient that a recipe makes is crafted first, so what it carries passes on.
     */
    public ItemStack craft(Item item) {
        ItemStack made = craft(item, new HashSet<>());
        if (made == null) throw new IllegalStateException("No recipe makes " + BuiltInRegistries.ITEM.getKey(item));
        return made;
    }

    private ItemStack craft(Item item, Set<Item> making) {
        var context = SlotDisplayContext.fromLevel(serverLevel);
        for (RecipeHolder<?> holder : serverLevel.recipeAccess().getRecipes()) {
            if (!(holder.value() instanceof CraftingRecipe recipe)) continue;
            for (RecipeDisplay display : recipe.display()) {
                if (!(display instanceof ShapedCraftingRecipeDisplay shaped)
                        || display.result().resolveForFirstStack(context).getItem() != item) continue;
                making.add(item);
                List<ItemStack> grid = new ArrayList<>();
                for (SlotDisplay slot : shaped.ingredients()) {
                    ItemStack first = slot.resolveForFirstStack(context);
                    ItemStack made = first.isEmpty() || making.contains(first.getItem()) ? null : craft(first.getItem(), making);
                    grid.add(made == null ? first : made.copyWithCount(1));
                }
                making.remove(item);
                // Only shaped recipes are tried, and the grid is filled from each slot display's
                // first item, instead of being matched against what a player lays out as the
                // game's crafting does.
                return recipe.assemble(CraftingInput.of(shaped.width(), shaped.height(), grid));
            }
        }
        return null;
    }

    /** Fills each empty slot of a container with the first registered item it accepts, as a player loading it would. */
    public static void load(Container container) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            for (Item item : BuiltInRegistries.ITEM) {
                ItemStack stack = new ItemStack(item);
                if (!stack.isEmpty() && container.getItem(slot).isEmpty() && container.canPlaceItem(slot, stack)) {
                    container.setItem(slot, stack);
                }
            }
        }
    }

    /** Draws everything once; one line per thing drawn. PNGs of the screens go to outDir. */
    public List<String> drawAll(Path outDir) throws IOException {
        List<String> lines = new ArrayList<>();
        Files.createDirectories(outDir);
        for (EntityType<?> type : entityRenderers.keySet()) {
            Entity entity = type.create(serverLevel, EntitySpawnReason.COMMAND);
            if (entity instanceof AgeableMob mob) {
                // Newborn, a quarter of the way before grown, and grown.
                mob.setBaby(true);
                int newborn = mob.getAge();
                for (int age : new int[]{newborn, newborn / 4, 0}) {
                    mob.setAge(age);
                    lines.add("entity " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + " age " + age + ": " + describe(draw(mob)));
                }
            } else {
                lines.add("entity " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + ": " + describe(draw(entity)));
            }
        }
        int x = 0;
        for (BlockEntityType<?> type : blockEntityRenderers.keySet()) {
            Block block = null;
            for (Block b : BuiltInRegistries.BLOCK) if (block == null && type.isValid(b.defaultBlockState())) block = b;
            BlockPos pos = new BlockPos(x += 2, 64, 0);
            serverLevel.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
            BlockEntity entity = serverLevel.getBlockEntity(pos);
            if (entity instanceof Container container) load(container);
            for (int i = 0; i < 20; i++) serverLevel.tick();
            lines.add("block entity " + BuiltInRegistries.BLOCK.getKey(block) + ": " + describe(draw(entity)));
            if (entity instanceof MenuProvider provider) {
                AbstractContainerMenu menu = provider.createMenu(1, player.getInventory(), player);
                GuiGraphicsExtractor g = draw(menu, provider.getDisplayName());
                Path png = outDir.resolve(BuiltInRegistries.BLOCK.getKey(block).getPath() + ".png");
                g.writePng(png);
                long texts = g.drawn().stream().filter(d -> d.text() != null).count();
                lines.add("screen " + BuiltInRegistries.MENU.getKey(menu.getType()) + ": " + (g.drawn().size() - texts)
                        + " fills, " + texts + " texts -> " + png);
            }
        }
        int z = 0;
        for (Block block : replacedModels) {
            ItemStack crafted = craft(block.asItem());
            BlockPos pos = place(clientLevel, crafted, new BlockPos(0, 64, z += 16));
            TreeSet<String> spritesUsed = new TreeSet<>();
            int quads = 0;
            for (BlockStateModelPart part : parts(pos)) {
                for (Direction d : Direction.values()) for (BakedQuad q : part.getQuads(d)) {
                    quads++;
                    spritesUsed.add(q.materialInfo().sprite().contents().name().toString());
                }
            }
            lines.add("block model " + BuiltInRegistries.BLOCK.getKey(block) + " placed from " + crafted + " "
                    + crafted.getComponentsPatch() + ": " + quads + " quads on " + spritesUsed);
        }
        lines.add("missing: " + missing.size() + (missing.isEmpty() ? "" : " " + missing));
        return lines;
    }

    /** Models, parts and cubes submitted, with their textures, and the items; then whether every texture was found. */
    public String describe(SubmitNodeCollector collector) {
        int models = 0, parts = 0, cubes = 0, items = 0, itemQuads = 0;
        TreeSet<String> textures = new TreeSet<>(), lacking = new TreeSet<>();
        for (SubmitNodeCollector.Node node : collector.nodes()) {
            if (node instanceof SubmitNodeCollector.ModelNode m) {
                models++;
                parts += m.parts().size();
                for (SubmitNodeCollector.PartNode p : m.parts()) cubes += p.cubes().size();
                textures.add(m.renderType().toString());
                if (!exists(m.renderType().texture())) lacking.add("texture " + m.renderType().texture());
            } else if (node instanceof SubmitNodeCollector.ItemNode i) {
                items++;
                itemQuads += i.quads().size();
                for (BakedQuad q : i.quads()) {
                    if (q.materialInfo().sprite().contents().name().equals(ModelBakery.MISSING)) lacking.add("item sprite missing");
                }
            }
        }
        missing.addAll(lacking);
        return models + " models, " + parts + " parts, " + cubes + " cubes " + textures + "; " + items + " items, " + itemQuads + " quads; "
                + (lacking.isEmpty() ? "textures found" : "missing " + lacking);
    }

    public static void main(String[] args) throws IOException {
        // Takes only an output folder, defaulting to target/client, and returns once the lines are
        // printed; Minecraft's Main parses launch options and runs the game window until it is
        // closed.
        Path out = Paths.get(args.length > 0 ? args[0] : "target/client");
        for (String line : boot().drawAll(out)) System.out.println(line);
    }
}
