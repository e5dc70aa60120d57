package com.galnetec.guardasure.pen;

/**
 * Marker for upright pen frame blocks, which flat bars meet as posts.
 */
public interface PenFrame {
}
