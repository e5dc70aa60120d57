// Stand-in for Minecraft's BlockStateModelPart: one baked piece of a block model (quads by face, AO, particle).
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.util.TriState;

public interface BlockStateModelPart {
    /** Quads culled by the given face, or the never-culled ones for null. */
    List<BakedQuad> getQuads(@Nullable Direction direction);

    boolean useAmbientOcclusion();

    Material.Baked particleMaterial();

    /** BakedQuad.FLAG_* bits over all quads. */
    int materialFlags();

    /** A part without ambient occlusion forces it off; otherwise the renderer decides. */
    default TriState ambientOcclusion() {
        return useAmbientOcclusion() ? TriState.DEFAULT : TriState.FALSE;
    }
}
