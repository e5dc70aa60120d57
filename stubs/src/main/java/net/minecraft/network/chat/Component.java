// Stand-in for Minecraft's Component: chat text (literal or translated) with its plain string.
package net.minecraft.network.chat;

public interface Component {
    /** The text with translations resolved and all siblings appended. */
    String getString();

    MutableComponent copy();

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args.clone());
    }
}
