/*
 * Holds the per-frame dinosaur values that DinosaurRenderer.extractRenderState copies in, for the
 * renderer, its models and GearLayer to read. The defaults stay in place until the first
 * extraction.
 */
package com.galnetec.guardasure.client.renderer;

import com.galnetec.guardasure.entity.Genes;
import com.galnetec.guardasure.entity.Stage;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** Render snapshot the renderer hands to its models and layers. */
public class DinosaurRenderState extends LivingEntityRenderState {
    public boolean isSitting;
    public boolean isAggressive;
    public boolean isTame;
    public boolean isFlying;
    public Genes.Skin skin = Genes.Skin.NORMAL;
    public Stage stage = Stage.ADULT;
    /**
     * A negative value means no collar, because GearLayer draws a collar only when this is zero or
     * more.
     */
    public int collarColor = -1;
    public boolean saddled;
    public boolean napping;
}
