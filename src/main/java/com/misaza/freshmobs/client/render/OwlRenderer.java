/*
 * Draws the owl with one fixed texture whether it is tamed or not, and halves the drawing scale
 * for babies in m_7546_. The model is built from the LAYER location, baked through the renderer
 * context.
 */
package com.misaza.freshmobs.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.misaza.freshmobs.client.ClientGameAccess;
import com.misaza.freshmobs.client.model.OwlModel;
import com.misaza.freshmobs.entity.OwlEntity;
import com.misaza.freshmobs.util.GameAccess;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class OwlRenderer extends MobRenderer<OwlEntity, OwlModel<OwlEntity>> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("freshmobs", "owl"), "main");
    private static final ResourceLocation TEXTURE = new ResourceLocation("freshmobs", "textures/entity/owl.png");

    public OwlRenderer(EntityRendererProvider.Context context) {
        super(context, new OwlModel<>(ClientGameAccess.bakeLayer(context, LAYER)), 0.35F);
    }

    @Override
    public ResourceLocation m_5478_(OwlEntity entity) {
        // Tame state has no effect here, unlike the bear, which switches to a collar texture.
        return TEXTURE;
    }

    protected void m_7546_(OwlEntity entity, PoseStack poseStack, float partialTick) {
        // A factor of 0.50 halves the drawn size of baby owls; adults are drawn unscaled.
        if (GameAccess.isBaby(entity)) ClientGameAccess.scalePoseStack(poseStack, 0.50F);
    }
}
