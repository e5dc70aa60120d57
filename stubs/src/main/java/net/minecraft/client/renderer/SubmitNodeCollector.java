// Stand-in for Minecraft's SubmitNodeCollector: records what is submitted (posed model parts, item quads) in a list; no GPU.
// As in the game, a submitted model is posed (setupAnim with its state) only when the batch is drawn: at nodes().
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
    private final List<Runnable> undrawn;
    private final int order;

    public SubmitNodeCollector() { this(new ArrayList<>(), new ArrayList<>(), 0); }

    private SubmitNodeCollector(List<Node> nodes, List<Runnable> undrawn, int order) {
        this.nodes = nodes;
        this.undrawn = undrawn;
        this.order = order;
    }

    /** Draws the batch: each model submitted since the last draw is posed and its parts taken, in order. */
    public List<Node> nodes() {
        undrawn.forEach(Runnable::run);
        undrawn.clear();
        return nodes;
    }

    /** A view recording into the same list with another draw order. */
    public SubmitNodeCollector order(int order) { return new SubmitNodeCollector(nodes, undrawn, order); }

    /** Keeps the pose; when drawn, the model is set up from the state and every visible part with cubes is taken. */
    public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType renderType,
                                int light, int overlay, int tint,
                                @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling) {
        PoseStack at = new PoseStack();
        at.last().pose().set(pose.last().pose());
        at.last().normal().set(pose.last().normal());
        List<PartNode> parts = new ArrayList<>();
        nodes.add(new ModelNode(model, renderType, light, overlay, tint, order, crumbling, parts));
        undrawn.add(() -> {
            model.setupAnim(state);
            model.root().visitParts(at, (p, path, part) -> {
                if (!part.cubes().isEmpty()) parts.add(new PartNode(path, new Matrix4f(p.pose()), part.cubes()));
            });
        });
    }

    public void submitItem(PoseStack pose, ItemDisplayContext context, int light, int overlay, int outlineColor,
                           int[] tints, List<BakedQuad> quads) {
        nodes.add(new ItemNode(new Matrix4f(pose.last().pose()), context, light, overlay, outlineColor,
                tints.clone(), List.copyOf(quads), order));
    }
}
