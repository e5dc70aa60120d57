// Stand-in for Minecraft's LootTable: pools of weighted entries with conditions and functions, rolled for real; tables come from data.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    public interface Function extends BiFunction<ItemStack, LootParams, ItemStack> {
    }

    /** One item a pool may give: chosen by weight among the entries whose conditions hold. */
    public record Entry(ItemLike item, int weight, List<Predicate<LootParams>> conditions, List<Function> functions) {
    }

    /**
     * Rolls are a fixed count here, with no bonus rolls for luck, and entry weights ignore luck
     * and quality, unlike Minecraft's pools.
     */
    public record Pool(int rolls, List<Predicate<LootParams>> conditions, List<Entry> entries) {
    }

    private final List<Pool> pools;

    public LootTable(List<Pool> pools) {
        this.pools = List.copyOf(pools);
    }

    public List<Pool> pools() { return pools; }

    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> out = new ArrayList<>();
        RandomSource random = params.getLevel().getRandom();
        for (Pool pool : pools) {
            if (!pool.conditions().stream().allMatch(c -> c.test(params))) continue;
            for (int roll = 0; roll < pool.rolls(); roll++) {
                List<Entry> open = pool.entries().stream().filter(e -> e.conditions().stream().allMatch(c -> c.test(params))).toList();
                int total = open.stream().mapToInt(Entry::weight).sum();
                if (total <= 0) continue;
                int pick = random.nextInt(total);
                for (Entry e : open) {
                    if ((pick -= e.weight()) >= 0) continue;
                    ItemStack stack = new ItemStack(e.item());
                    for (Function f : e.functions()) stack = f.apply(stack, params);
                    // Stacks are kept whole here, while Minecraft's tables split counts above the
                    // item's maximum stack size.
                    if (!stack.isEmpty()) out.add(stack);
                    break;
                }
            }
        }
        return out;
    }

    // --- the conditions and functions block loot uses ---

    /** Passes unless an explosion broke the block, then with chance 1 / radius. */
    public static Predicate<LootParams> survivesExplosion() {
        return params -> {
            Float radius = params.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS);
            return radius == null || params.getLevel().getRandom().nextFloat() <= 1.0F / radius;
        };
    }

    /** A count drawn uniformly from min..max. */
    public static Function setCount(int min, int max) {
        return (stack, params) -> {
            stack.setCount(min + params.getLevel().getRandom().nextInt(max - min + 1));
            return stack;
        };
    }

    /** Copies the listed components the broken block entity gives to items (all of them when none are listed). */
    public static Function copyBlockEntityComponents(DataComponentType<?>... types) {
        return (stack, params) -> {
            BlockEntity entity = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
            if (entity == null) return stack;
            DataComponentMap components = entity.collectComponents();
            for (DataComponentType<?> type : types.length == 0 ? components.keySet() : List.of(types)) copy(components, type, stack);
            return stack;
        };
    }

    private static <T> void copy(DataComponentMap from, DataComponentType<T> type, ItemStack to) {
        T value = from.get(type);
        if (value != null) to.set(type, value);
    }
}
