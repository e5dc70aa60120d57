// Stand-in for Minecraft's PartDefinition: a named tree of cube lists and poses that bakes into ModelParts.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.CubeDef> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.CubeDef> cubes, PartPose pose) {
        this.cubes = List.copyOf(cubes);
        this.pose = pose;
    }

    /** A child of the same name is replaced, keeping its place in the order. */
    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.cubes, pose);
        // A replaced child's own children are dropped here, whereas Minecraft copies them onto the
        // new definition.
        children.put(name, child);
        return child;
    }

    public ModelPart bake(int texWidth, int texHeight) {
        List<ModelPart.Cube> baked = new ArrayList<>();
        for (CubeListBuilder.CubeDef c : cubes) {
            CubeDeformation g = c.grow();
            baked.add(new ModelPart.Cube(c.u(), c.v(), c.x() - g.grow(), c.y() - g.grow(), c.z() - g.grow(),
                    c.x() + c.w() + g.grow(), c.y() + c.h() + g.grow(), c.z() + c.d() + g.grow(),
                    c.mirror(), texWidth, texHeight));
        }
        Map<String, ModelPart> kids = new LinkedHashMap<>();
        children.forEach((name, child) -> kids.put(name, child.bake(texWidth, texHeight)));
        ModelPart part = new ModelPart(baked, kids);
        part.setInitialPose(pose);
        part.loadPose(pose);
        return part;
    }
}
