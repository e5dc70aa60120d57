// Stand-in for Minecraft's ModelPart: cubes, named children and a live pose; walks its tree with real matrices.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;

public final class ModelPart {
    /** A baked box: bounds in model pixels (growth included), texture offset and size, mirroring. */
    public static final class Cube {
        /**
         * Unlike Minecraft's Cube, which builds and keeps its textured polygons, this one keeps
         * only bounds, texture offset and size, and mirroring.
         */
        public final float minX, minY, minZ, maxX, maxY, maxZ;
        public final int u, v, texWidth, texHeight;
        public final boolean mirror;

        public Cube(int u, int v, float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                    boolean mirror, int texWidth, int texHeight) {
            this.u = u;
            this.v = v;
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
            this.mirror = mirror;
            this.texWidth = texWidth;
            this.texHeight = texHeight;
        }

        @Override
        public String toString() {
            return String.format("[%.2f,%.2f,%.2f..%.2f,%.2f,%.2f uv %d,%d%s]",
                    minX, minY, minZ, maxX, maxY, maxZ, u, v, mirror ? " mirrored" : "");
        }
    }

    /** Called once per cube, with the pose of the part holding it (in blocks). */
    @FunctionalInterface
    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    /** Called once per part, with its pose. */
    @FunctionalInterface
    public interface PartVisitor {
        void visit(PoseStack.Pose pose, String path, ModelPart part);
    }

    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = children;
    }

    public List<Cube> cubes() { return cubes; }

    public boolean hasChild(String name) { return children.containsKey(name); }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public PartPose getInitialPose() { return initialPose; }

    public void setInitialPose(PartPose pose) { initialPose = pose; }

    public void resetPose() { loadPose(initialPose); }

    public void loadPose(PartPose p) {
        x = p.x(); y = p.y(); z = p.z();
        xRot = p.xRot(); yRot = p.yRot(); zRot = p.zRot();
        xScale = p.xScale(); yScale = p.yScale(); zScale = p.zScale();
    }

    /** This part and every part below it, parents first. */
    public List<ModelPart> getAllParts() {
        List<ModelPart> all = new ArrayList<>();
        all.add(this);
        for (ModelPart child : children.values()) all.addAll(child.getAllParts());
        return all;
    }

    /** Applies this part's pose: offset in pixels (as blocks), then Z-Y-X rotation, then scale. */
    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16f, y / 16f, z / 16f);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) pose.scale(xScale, yScale, zScale);
    }

    /** Every cube of the tree, hidden parts included. */
    public void visit(PoseStack pose, Visitor visitor) {
        walk(pose, "", false, (p, path, part) -> {
            for (int i = 0; i < part.cubes.size(); i++) visitor.visit(p, path, i, part.cubes.get(i));
        });
    }

    /** Every visible part (a hidden part hides its children), as drawing sees them. */
    public void visitParts(PoseStack pose, PartVisitor visitor) { walk(pose, "", true, visitor); }

    private void walk(PoseStack pose, String path, boolean onlyVisible, PartVisitor visitor) {
        if (onlyVisible && !visible) return;
        pose.pushPose();
        translateAndRotate(pose);
        visitor.visit(pose.last(), path, this);
        children.forEach((name, child) ->
                child.walk(pose, path.isEmpty() ? name : path + "/" + name, onlyVisible, visitor));
        pose.popPose();
    }
}
