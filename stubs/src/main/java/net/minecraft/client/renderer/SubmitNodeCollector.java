// Stand-in for Minecraft's SubmitNodeCollector: records what is submitted (posed model parts, item quads) in a list; no GPU.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.world.item.ItemDisplayContext;
import org.joml.Matrix4f;

public class SubmitNodeCollector {
    /** One submitted thing, in submission order. */
    public sealed interface Node permits ModelNode, ItemNode {}

    /** A visible part with its cubes and its full pose (part transform included). */
    public record PartNode(String path, Matrix4f pose, List<ModelPart.Cube> cubes) {}

    public record ModelNode(Model<?> model, RenderType renderType, int light, int overlay, int tint, int order,
                            @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling, List<PartNode> parts) implements Node {}

    public record ItemNode(Matrix4f pose, ItemDisplayContext context, int light, int overlay, int outlineColor,
                           int[] tints, List<BakedQuad> quads, int order) implements Node {}

    private final List<Node> nodes;
    private final int order;

    public SubmitNodeCollector() { this(new ArrayList<>(), 0); }

    private SubmitNodeCollector(List<Node> nodes, int order) {
        this.nodes = nodes;
        this.order = order;
    }

    public List<Node> nodes() { return nodes; }

    /** A view recording into the same list with another draw order. */
    public SubmitNodeCollector order(int order) { return new SubmitNodeCollector(nodes, order); }

    /** Snapshots the model's current pose: every visible part with cubes, under the given pose. */
    public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType renderType,
                                int light, int overlay, int tint,
                                @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling) {
        List<PartNode> parts = new ArrayList<>();
        model.root().visitParts(pose, (p, path, part) -> {
            if (!part.cubes().isEmpty()) parts.add(new PartNode(path, new Matrix4f(p.pose()), part.cubes()));
        });
        nodes.add(new ModelNode(model, renderType, light, overlay, tint, order, crumbling, parts));
    }

    public void submitItem(PoseStack pose, ItemDisplayContext context, int light, int overlay, int outlineColor,
                           int[] tints, List<BakedQuad> quads) {
        nodes.add(new ItemNode(new Matrix4f(pose.last().pose()), context, light, overlay, outlineColor,
                tints.clone(), List.copyOf(quads), order));
    }
}
