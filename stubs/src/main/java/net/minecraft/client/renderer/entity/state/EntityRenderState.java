// Stand-in for Minecraft's EntityRenderState: what an entity renderer reads, copied from the entity.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public double x, y, z;
    public float ageInTicks;
    public float boundingBoxWidth, boundingBoxHeight;
    public float shadowRadius;
    public boolean isInvisible;
    public int lightCoords;
}
