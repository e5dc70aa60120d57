// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under minecraft:<name> when this class loads.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Slabs here are fixed bottom halves and iron bars a fixed centre post, whereas in Minecraft slabs
 * also take top and double forms and bars join their neighbours.
 */
public final class Blocks {
    public static final Block AIR = register("air", p -> new Shaped(p, Shapes.empty()),
            BlockBehaviour.Properties.of().replaceable().noCollision().air());
    public static final Block STONE = register("stone", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block DIRT = register("dirt", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.5F));
    // Farmland is a sixteenth lower than a full block.
    public static final Block FARMLAND = register("farmland", p -> new Shaped(p, Block.box(0, 0, 0, 16, 15, 16)),
            BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.6F));
    public static final Block REDSTONE_BLOCK = register("redstone_block", PowerBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.FIRE).strength(5.0F, 6.0F).requiresCorrectToolForDrops());
    public static final Block IRON_BARS = register("iron_bars", p -> new Shaped(p, Block.box(7, 0, 7, 9, 16, 9)),
            BlockBehaviour.Properties.of().mapColor(MapColor.NONE).strength(5.0F, 6.0F).requiresCorrectToolForDrops()
                    .sound(SoundType.METAL).noOcclusion());
    public static final Block OAK_PLANKS = register("oak_planks", Block::new, planks(MapColor.WOOD));
    public static final Block BIRCH_PLANKS = register("birch_planks", Block::new, planks(MapColor.SAND));
    public static final Block OAK_SLAB = register("oak_slab", p -> new Shaped(p, Block.box(0, 0, 0, 16, 8, 16)), planks(MapColor.WOOD));
    public static final Block BIRCH_SLAB = register("birch_slab", p -> new Shaped(p, Block.box(0, 0, 0, 16, 8, 16)), planks(MapColor.SAND));
    // A wooden slab with no planks of its name (its full block is bamboo_mosaic).
    public static final Block BAMBOO_MOSAIC_SLAB = register("bamboo_mosaic_slab", p -> new Shaped(p, Block.box(0, 0, 0, 16, 8, 16)), planks(MapColor.SAND));

    static {
        // Tags are filled in code when this class loads, whereas Minecraft binds block tags from
        // data packs on reload.
        tag(BlockTags.MINEABLE_WITH_PICKAXE, STONE, REDSTONE_BLOCK, IRON_BARS);
        tag(BlockTags.MINEABLE_WITH_AXE, OAK_PLANKS, BIRCH_PLANKS, OAK_SLAB, BIRCH_SLAB, BAMBOO_MOSAIC_SLAB);
    }

    private Blocks() {
    }

    private static BlockBehaviour.Properties planks(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava();
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Block block = factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id)));
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }

    private static void tag(TagKey<Block> tag, Block... blocks) {
        for (Block block : blocks) BuiltInRegistries.BLOCK.addToTag(tag, BuiltInRegistries.BLOCK.getKey(block));
    }

    /** A block whose outline is a fixed shape. */
    private static final class Shaped extends Block {
        private final VoxelShape shape;

        Shaped(BlockBehaviour.Properties properties, VoxelShape shape) {
            super(properties);
            this.shape = shape;
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return shape;
        }

        @Override
        protected RenderShape getRenderShape(BlockState state) {
            return state.isAir() ? RenderShape.INVISIBLE : RenderShape.MODEL;
        }
    }

    /** A block that gives full power to every side, as the block of redstone does. */
    private static final class PowerBlock extends Block {
        PowerBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        protected boolean isSignalSource(BlockState state) {
            return true;
        }

        @Override
        protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
            return 15;
        }
    }
}
