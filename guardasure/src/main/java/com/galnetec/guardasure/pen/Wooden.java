package com.galnetec.guardasure.pen;

import net.minecraft.resources.Identifier;

/**
 * A pen block that records which wood it is made of, as a block id such as
 * {@code minecraft:oak_planks}.
 */
public interface Wooden {

    /** @return the wood this frame is made of, or null if it holds none. */
    Identifier wood();

    /** Record the wood this frame is made of. */
    void setWood(Identifier wood);
}
