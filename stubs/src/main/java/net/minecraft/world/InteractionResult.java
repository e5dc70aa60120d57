// Stand-in for Minecraft's InteractionResult: the outcome of a use or interact call.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    SUCCESS_SERVER,
    CONSUME,
    FAIL,
    PASS,
    /** From a use-with-item call: try again as a use without the item. */
    TRY_WITH_EMPTY_HAND;

    /** Whether the interaction was handled, so nothing else should be tried. */
    public boolean consumesAction() {
        return this == SUCCESS || this == SUCCESS_SERVER || this == CONSUME;
    }
}
