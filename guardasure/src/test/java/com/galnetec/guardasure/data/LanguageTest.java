/*
 * Checks that the mod's player-facing text resolves to English rather than to raw translation
 * keys. One test compares a few exact strings: a DNA name with and without a species, and an amber
 * tooltip. The other resolves every name, tooltip, entity, tab, skin, mode and message the mod
 * builds, then fails on any text that is blank or still holds the namespace. Both tests call
 * Host.arena() first, so registered content exists before any text is read.
 */
package com.galnetec.guardasure.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnetec.guardasure.Host;
import com.galnetec.guardasure.ModContent;
import com.galnetec.guardasure.amber.AmberFamily;
import com.galnetec.guardasure.amber.DnaItem;
import com.galnetec.guardasure.entity.DinoMode;
import com.galnetec.guardasure.entity.Genes;
import com.galnetec.guardasure.entity.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

/** Names, tooltips and messages read as English through the language file. */
class LanguageTest {

    /**
     * Collects only the lines the item's own appendHoverText adds, using an empty context, the
     * default display and the normal (not advanced) flag. Each component is then flattened to
     * plain text, so the results compare directly with English strings.
     */
    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void dnaNameAndAmberTooltipReadAsEnglish() {
        Host.arena();
        assertEquals("Triceratops DNA", DnaItem.of(Species.TRICERATOPS).getHoverName().getString());
        // A DNA stack made straight from the item carries no species, so it must fall back to the
        // generic name.
        assertEquals("DNA Sample", new ItemStack(ModContent.DNA.get()).getHoverName().getString(), "DNA without a species");
        // The plains amber tooltip gives where it is found first, then every species it may hold,
        // in this exact order.
        assertEquals(List.of("Found in plains and meadows", "May hold: Tyrannosaurus, Triceratops, Gallimimus, Ankylosaurus"),
                tooltip(new ItemStack(ModContent.BIOME_AMBER.get(AmberFamily.PLAINS).get())));
    }

    // Every key the mod builds resolves: an unknown key, or a template whose arguments don't fit,
    // shows as the key itself.
    @Test
    void everyKeyTheModBuildsIsTranslated() {
        Host.arena();
        List<String> texts = new ArrayList<>();
        for (Block block : BuiltInRegistries.BLOCK)
            if (BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals("guardasure")) texts.add(block.getName().getString());
        for (Item item : BuiltInRegistries.ITEM) {
            if (!BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("guardasure")) continue;
            texts.add(new ItemStack(item).getHoverName().getString());
            // Tooltips are walked as well as names, so a tooltip line built from a missing key is
            // caught too.
            texts.addAll(tooltip(new ItemStack(item)));
        }
        for (var type : BuiltInRegistries.ENTITY_TYPE) {
            var id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (id.getNamespace().equals("guardasure")) texts.add(Component.translatable("entity.guardasure." + id.getPath()).getString());
        }
        for (Species s : Species.values()) texts.add(DnaItem.of(s).getHoverName().getString());
        for (var tab : BuiltInRegistries.CREATIVE_MODE_TAB)
            if (BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab).getNamespace().equals("guardasure")) texts.add(tab.getDisplayName().getString());
        for (Genes.Skin skin : Genes.Skin.values()) texts.add(new Genes(1f, 1f, 1f, 1f, skin).describe().getString());
        for (DinoMode mode : DinoMode.values()) {
            // Locale.ROOT keeps the lowercased enum name the same under any default locale, so the
            // built key matches the language file.
            String m = mode.name().toLowerCase(Locale.ROOT);
            for (String key : List.of("now_guard." + m, "mode.guard." + m, "mode.pet." + m))
                texts.add(Component.translatable("message.guardasure." + key).getString());
        }
        for (String key : List.of("gate_blocked", "trapdoor_blocked", "too_small_to_ride", "too_young_to_ride"))
            texts.add(Component.translatable("message.guardasure." + key).getString());
        // Templates get arguments so that a placeholder count the entry can't take falls back to
        // the key; the numbers only fill the slots.
        texts.add(Component.translatable("message.guardasure.gate_no_room", 3, 7).getString());
        texts.add(Component.translatable("message.guardasure.trapdoor_no_room", 9, 3).getString());
        texts.add(Component.translatable("message.guardasure.pack_full", 5).getString());
        texts.add(Component.translatable("gui.guardasure.hatches_on_top").getString());
        texts.add(Component.translatable("container.guardasure.lab_bench").getString());

        // A missing key comes back verbatim, for example message.guardasure.pack_full, and so
        // contains the namespace.
        List<String> untranslated = texts.stream().filter(t -> t.isBlank() || t.contains("guardasure")).toList();
        assertTrue(untranslated.isEmpty(), "untranslated: " + untranslated);
        // Without this floor, a walk that found almost nothing would pass the check above
        // vacuously.
        assertTrue(texts.size() > 200, "only " + texts.size() + " texts walked");
    }
}
