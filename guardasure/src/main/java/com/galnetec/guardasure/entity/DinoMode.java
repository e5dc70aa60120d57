package com.galnetec.guardasure.entity;

/** Folgen / Stehen für Wächter; Stehen / Herumlaufen für Züchtvieh. */
public enum DinoMode {
    FOLLOW, SIT, WANDER;

    public static final int WANDER_RADIUS = 10;
    public static final int SPOT_RADIUS = 4;
    /** Wächter wechseln Folgen ↔ Stehen, alle anderen Stehen ↔ Herumlaufen. */
    public DinoMode next(boolean guard) {
        if (guard) return this == FOLLOW ? SIT : FOLLOW;
        return this == SIT ? WANDER : SIT;
    }

    static DinoMode byId(int id) {
        // Negative or out-of-range saved ids fall back to FOLLOW, so the constant order must stay
        // fixed.
        return id >= 0 && id < values().length ? values()[id] : FOLLOW;
    }

}
