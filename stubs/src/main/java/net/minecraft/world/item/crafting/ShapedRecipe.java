// Stand-in for Minecraft's ShapedRecipe: a key of symbols to ingredients and a pattern of rows;
// matches a grid (also mirrored) once both are trimmed of empty border rows and columns.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private static final Codec<Character> SYMBOL = Codec.STRING.xmap(s -> {
        if (s.length() != 1 || s.equals(" ")) throw new IllegalArgumentException("Invalid key symbol '" + s + "'");
        return s.charAt(0);
    }, String::valueOf);
    private static final MapCodec<String> GROUP = Codec.STRING.optionalFieldOf("group", "");
    private static final MapCodec<CraftingBookCategory> CATEGORY =
            CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC);
    private static final MapCodec<Map<Character, Ingredient>> KEY = Codec.unboundedMap(SYMBOL, Ingredient.CODEC).fieldOf("key");
    private static final MapCodec<List<String>> PATTERN = Codec.STRING.listOf().fieldOf("pattern");
    private static final MapCodec<ItemStack> RESULT = ItemStack.CODEC.fieldOf("result");
    private static final MapCodec<Boolean> SHOW_NOTIFICATION = Codec.BOOL.optionalFieldOf("show_notification", true);

    /** The data format: group, category, key, pattern, result, show_notification. */
    public static final MapCodec<ShapedRecipe> MAP_CODEC = new MapCodec<>() {
        @Override
        public <T> void encode(ShapedRecipe r, DynamicOps<T> ops, Map<String, T> into) {
            GROUP.encode(r.group, ops, into);
            CATEGORY.encode(r.category, ops, into);
            KEY.encode(r.key, ops, into);
            PATTERN.encode(r.pattern, ops, into);
            RESULT.encode(r.result, ops, into);
            SHOW_NOTIFICATION.encode(r.showNotification, ops, into);
        }

        @Override
        public <T> ShapedRecipe decode(DynamicOps<T> ops, Map<String, T> from) {
            return new ShapedRecipe(GROUP.decode(ops, from), CATEGORY.decode(ops, from), KEY.decode(ops, from),
                    PATTERN.decode(ops, from), RESULT.decode(ops, from), SHOW_NOTIFICATION.decode(ops, from));
        }
    };

    /** Sent as the recipe's data, in JSON text. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = StreamCodec.of(
            (buf, recipe) -> buf.writeUtf(MAP_CODEC.codec().write(JsonOps.INSTANCE, recipe).toString()),
            buf -> MAP_CODEC.codec().read(JsonOps.INSTANCE, JsonParser.parseString(buf.readUtf())));

    private final String group;
    private final CraftingBookCategory category;
    private final Map<Character, Ingredient> key;
    private final List<String> pattern;
    private final ItemStack result;
    private final boolean showNotification;
    // The pattern trimmed of empty border rows and columns: width x height cells, row by row.
    private final int width;
    private final int height;
    private final List<Optional<Ingredient>> cells;

    public ShapedRecipe(String group, CraftingBookCategory category, Map<Character, Ingredient> key,
                        List<String> pattern, ItemStack result, boolean showNotification) {
        this.group = group;
        this.category = category;
        this.key = Map.copyOf(key);
        this.pattern = List.copyOf(pattern);
        this.result = result;
        this.showNotification = showNotification;
        // This stub checks only that rows are equal in width and that every symbol is defined;
        // Minecraft's shaped pattern also rejects more than three rows or columns and key symbols
        // that the pattern never uses.
        if (pattern.isEmpty()) throw new IllegalArgumentException("Empty pattern");
        int rowWidth = pattern.get(0).length();
        for (String row : pattern) {
            if (row.length() != rowWidth) throw new IllegalArgumentException("Pattern rows differ in width");
            for (char c : row.toCharArray())
                if (c != ' ' && !key.containsKey(c)) throw new IllegalArgumentException("Pattern uses '" + c + "' but the key does not define it");
        }
        int[] box = bounds(rowWidth, pattern.size(), (x, y) -> pattern.get(y).charAt(x) != ' ');
        this.width = box[2] - box[0];
        this.height = box[3] - box[1];
        List<Optional<Ingredient>> grid = new ArrayList<>();
        for (int y = box[1]; y < box[3]; y++)
            for (int x = box[0]; x < box[2]; x++) {
                char c = pattern.get(y).charAt(x);
                grid.add(c == ' ' ? Optional.empty() : Optional.of(key.get(c)));
            }
        this.cells = List.copyOf(grid);
        if (cells.stream().noneMatch(Optional::isPresent)) throw new IllegalArgumentException("Pattern is empty");
    }

    private interface Filled {
        boolean at(int x, int y);
    }

    /** {minX, minY, maxX+1, maxY+1} of the filled cells; {0,0,0,0} when none are. */
    private static int[] bounds(int w, int h, Filled filled) {
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                if (filled.at(x, y)) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
        return maxX < 0 ? new int[]{0, 0, 0, 0} : new int[]{minX, minY, maxX + 1, maxY + 1};
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        int[] box = bounds(input.width(), input.height(), (x, y) -> !input.getItem(x, y).isEmpty());
        if (box[2] - box[0] != width || box[3] - box[1] != height) return false;
        return matches(input, box[0], box[1], false) || matches(input, box[0], box[1], true);
    }

    private boolean matches(CraftingInput input, int left, int top, boolean mirrored) {
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> cell = cells.get((mirrored ? width - 1 - x : x) + y * width);
                ItemStack stack = input.getItem(left + x, top + y);
                if (cell.isPresent() ? !cell.get().test(stack) : !stack.isEmpty()) return false;
            }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.copy();
    }

    @Override
    public boolean showNotification() {
        return showNotification;
    }

    @Override
    public String group() {
        return group;
    }

    @Override
    public CraftingBookCategory category() {
        return category;
    }

    @Override
    public PlacementInfo placementInfo() {
        return PlacementInfo.create(cells.stream().flatMap(Optional::stream).toList());
    }

    @Override
    public List<RecipeDisplay> display() {
        List<SlotDisplay> slots = cells.stream().map(c -> c.map(Ingredient::display).orElse(SlotDisplay.Empty.INSTANCE)).toList();
        // The crafting station here is an empty slot; Minecraft's shaped recipe shows a crafting
        // table there.
        return List.of(new ShapedCraftingRecipeDisplay(width, height, slots,
                new SlotDisplay.ItemStackSlotDisplay(result), SlotDisplay.Empty.INSTANCE));
    }

    @Override
    public RecipeSerializer<? extends ShapedRecipe> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
    }
}
