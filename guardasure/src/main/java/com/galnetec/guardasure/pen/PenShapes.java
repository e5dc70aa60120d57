package com.galnetec.guardasure.pen;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class PenShapes {
    /**
     * A box drawn for {@code facing}: the shape is given as for north and turned.
     *
     * @param x0 west edge
     * @param y0 bottom edge
     * @param z0 north edge
     * @param x1 east edge
     * @param y1 top edge
     * @param z1 south edge
     */
    public static VoxelShape box(Direction facing, double x0, double y0, double z0,
                                 double x1, double y1, double z1) {
        // Rotates the north-facing rectangle. For facing SOUTH, x 0..6 and z 0..11 become x 10..16
        // and z 5..16.
        double[] rect = switch (facing) {
            case NORTH -> new double[]{x0, z0, x1, z1};
            case SOUTH -> new double[]{16 - x1, 16 - z1, 16 - x0, 16 - z0};
            case EAST -> new double[]{16 - z1, x0, 16 - z0, x1};
            case WEST -> new double[]{z0, 16 - x1, z1, 16 - x0};
            // UP and DOWN keep the north layout.
            default -> new double[]{x0, z0, x1, z1};
        };
        return Block.box(rect[0], y0, rect[1], rect[2], y1, rect[3]);
    }

    private PenShapes() {
    }
}
