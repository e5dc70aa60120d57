// Stand-in for Minecraft's BlockModelRotation: a model turned in 90° steps about X then Y, around the block centre.
package net.minecraft.client.renderer.block.dispatch;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class BlockModelRotation {
    public static final BlockModelRotation IDENTITY = new BlockModelRotation(0, 0);

    private final int xDegrees, yDegrees;
    private final Matrix4f transformation;

    public BlockModelRotation(int xDegrees, int yDegrees) {
        if (xDegrees % 90 != 0 || yDegrees % 90 != 0) throw new IllegalArgumentException("Rotations go in 90° steps");
        this.xDegrees = Math.floorMod(xDegrees, 360);
        this.yDegrees = Math.floorMod(yDegrees, 360);
        // Block models turn clockwise seen from above, so the angles are negated.
        this.transformation = new Matrix4f().translate(0.5f, 0.5f, 0.5f)
                .rotateY((float) Math.toRadians(-this.yDegrees)).rotateX((float) Math.toRadians(-this.xDegrees))
                .translate(-0.5f, -0.5f, -0.5f);
    }

    /** The matrix on block-unit positions (0..1). */
    public Matrix4fc transformation() { return transformation; }

    @Override
    public String toString() { return "x" + xDegrees + "_y" + yDegrees; }
}
