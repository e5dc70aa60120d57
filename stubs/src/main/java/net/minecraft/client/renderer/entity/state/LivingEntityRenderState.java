// Stand-in for Minecraft's LivingEntityRenderState: body and head turn, walk cycle, age and size of a living entity.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    /** Head yaw relative to the body, in degrees. */
    public float yRot;
    public float xRot;
    public float scale = 1;
    public boolean isBaby;
    public float walkAnimationPos, walkAnimationSpeed;
    public boolean hasRedOverlay;
}
