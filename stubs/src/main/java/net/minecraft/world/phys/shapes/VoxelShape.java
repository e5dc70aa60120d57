// Stand-in for Minecraft's VoxelShape: a union of boxes in block-local coordinates (0..1), no voxel grid.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() {
        // Returns the boxes as they were stored, overlapping and flat boxes included, unlike
        // Minecraft, which derives this list from the shape's voxel grid.
        return boxes;
    }

    public boolean isEmpty() {
        for (AABB b : boxes) {
            if (b.maxX > b.minX && b.maxY > b.minY && b.maxZ > b.minZ) return false;
        }
        return true;
    }

    /** The box around every part; an empty shape has none. */
    public AABB bounds() {
        // An empty shape throws IllegalStateException in this stub, unlike Minecraft, which throws
        // UnsupportedOperationException there.
        if (isEmpty()) throw new IllegalStateException("No bounds for an empty shape");
        double x0 = 1e9, y0 = 1e9, z0 = 1e9, x1 = -1e9, y1 = -1e9, z1 = -1e9;
        for (AABB b : boxes) {
            x0 = Math.min(x0, b.minX); y0 = Math.min(y0, b.minY); z0 = Math.min(z0, b.minZ);
            x1 = Math.max(x1, b.maxX); y1 = Math.max(y1, b.maxY); z1 = Math.max(z1, b.maxZ);
        }
        return new AABB(x0, y0, z0, x1, y1, z1);
    }

    /** Same space with fewer boxes: drops empty and covered boxes, merges boxes that line up face to face. */
    public VoxelShape optimize() {
        List<AABB> list = new ArrayList<>();
        for (AABB b : boxes) {
            if (b.maxX > b.minX && b.maxY > b.minY && b.maxZ > b.minZ) list.add(b);
        }
        boolean changed = true;
        while (changed) {
            changed = false;
            outer:
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (i == j) continue;
                    AABB merged = merge(list.get(i), list.get(j));
                    if (merged != null) {
                        list.set(i, merged);
                        list.remove(j);
                        changed = true;
                        break outer;
                    }
                }
            }
        }
        return new VoxelShape(list);
    }

    // a covers b -> a; same cross-section on two axes and touching or overlapping on the third -> their join.
    private static AABB merge(AABB a, AABB b) {
        if (a.minX <= b.minX && a.minY <= b.minY && a.minZ <= b.minZ && a.maxX >= b.maxX && a.maxY >= b.maxY && a.maxZ >= b.maxZ) {
            return a;
        }
        boolean sx = a.minX == b.minX && a.maxX == b.maxX;
        boolean sy = a.minY == b.minY && a.maxY == b.maxY;
        boolean sz = a.minZ == b.minZ && a.maxZ == b.maxZ;
        boolean tx = a.minX <= b.maxX && b.minX <= a.maxX;
        boolean ty = a.minY <= b.maxY && b.minY <= a.maxY;
        boolean tz = a.minZ <= b.maxZ && b.minZ <= a.maxZ;
        if ((sy && sz && tx) || (sx && sz && ty) || (sx && sy && tz)) {
            return new AABB(Math.min(a.minX, b.minX), Math.min(a.minY, b.minY), Math.min(a.minZ, b.minZ),
                    Math.max(a.maxX, b.maxX), Math.max(a.maxY, b.maxY), Math.max(a.maxZ, b.maxZ));
        }
        return null;
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
