/*
 * Growth stages, each with a stat and a size multiplier; byId maps an index back and falls back to
 * ADULT when out of range.
 */
package com.galnetec.guardasure.entity;

public enum Stage {
    BABY(0.30f, 0.50f),
    JUVENILE(0.60f, 0.70f),
    ADULT(1.00f, 1.00f);

    public final float stats;
    public final float size;

    Stage(float stats, float size) {
        this.stats = stats;
        this.size = size;
    }

    static Stage byId(int id) {
        return id >= 0 && id < values().length ? values()[id] : ADULT;
    }
}
