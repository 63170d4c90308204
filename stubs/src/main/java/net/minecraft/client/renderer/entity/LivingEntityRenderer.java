// Stands in for the host's LivingEntityRenderer: scales, poses and draws the model with the entity's texture.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M model;

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() {
        return model;
    }

    /**
     * Skips the real body rotation, the flip into model space, layers and the name tag, and always
     * draws with overlay 0 in opaque white.
     */
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        m_7546_(entity, poseStack, partialTick);
        model.m_6973_(entity, entity.walkAnimation.position(partialTick), entity.walkAnimation.speed(partialTick),
                entity.tickCount + partialTick, entity.yHeadRot - entity.yBodyRot, entity.getXRot());
        model.m_7695_(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(m_5478_(entity))), packedLight, 0, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.popPose();
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }
}
