// Stand-in for Minecraft's MutableComponent: literal text or a translation key with args, siblings and formats.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;      // literal text, or null when translatable
    private final String key;       // translation key, or null when literal
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(String more) {
        return append(Component.literal(more));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formatting) {
        for (ChatFormatting f : formatting) {
            // A new colour replaces the old one, as in chat styles.
            if (f.isColor()) formats.removeIf(ChatFormatting::isColor);
            formats.add(f);
        }
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args.clone());
        c.siblings.addAll(siblings);
        c.formats.addAll(formats);
        return c;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : translate());
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    // Fills %s and %n$s from the args; %% is a percent sign. A broken template shows the key.
    private String translate() {
        String template = Language.getInstance().getOrDefault(key, key);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < template.length(); i++) {
            char c = template.charAt(i);
            if (c != '%') {
                sb.append(c);
                continue;
            }
            int j = i + 1;
            while (j < template.length() && Character.isDigit(template.charAt(j))) j++;
            if (j < template.length() && template.charAt(j) == '%' && j == i + 1) {
                sb.append('%');
                i = j;
                continue;
            }
            int index;
            if (j > i + 1 && j + 1 < template.length() && template.charAt(j) == '$' && template.charAt(j + 1) == 's') {
                index = Integer.parseInt(template.substring(i + 1, j)) - 1;
                i = j + 1;
            } else if (j == i + 1 && j < template.length() && template.charAt(j) == 's') {
                index = next++;
                i = j;
            } else {
                return key;
            }
            if (index < 0 || index >= args.length) return key;
            Object arg = args[index];
            sb.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key)
                && Arrays.equals(args, m.args) && siblings.equals(m.siblings) && formats.equals(m.formats);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), siblings, formats);
    }

    /**
     * This stub gives the plain text, while the game's MutableComponent prints its contents and
     * then any style and siblings in brackets.
     */
    @Override
    public String toString() {
        return getString();
    }
}
