// Stand-in for Minecraft's Shapes: makes and joins box-list VoxelShapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    /** A box in block units; a flat or inverted box is empty. */
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        if (x1 <= x0 || y1 <= y0 || z1 <= z0) return EMPTY;
        return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
    }

    /** The union of the shapes. */
    public static VoxelShape or(VoxelShape first, VoxelShape... more) {
        // Joins the box lists as they are, with no merging or removal of overlaps, unlike
        // Minecraft, whose or joins the shapes into one optimized shape.
        List<AABB> all = new ArrayList<>(first.toAabbs());
        for (VoxelShape s : more) all.addAll(s.toAabbs());
        return new VoxelShape(all);
    }
}
