/*
 * Draws the brown bear. Untamed bears use one base texture, and tamed bears use one of sixteen
 * collar textures chosen by the entity's collar colour. Babies are drawn at half size through
 * m_7546_. The collar array is built once when the class loads, so choosing a bear's texture only
 * needs a clamped index into it.
 */
package com.misaza.freshmobs.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.misaza.freshmobs.client.ClientGameAccess;
import com.misaza.freshmobs.client.model.BrownBearModel;
import com.misaza.freshmobs.entity.BrownBearEntity;
import com.misaza.freshmobs.util.GameAccess;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class BrownBearRenderer extends MobRenderer<BrownBearEntity, BrownBearModel<BrownBearEntity>> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("freshmobs", "brown_bear"), "main");
    private static final ResourceLocation BASE = new ResourceLocation("freshmobs", "textures/entity/brown_bear.png");
    private static final ResourceLocation[] COLLARS = createCollars();

    public BrownBearRenderer(EntityRendererProvider.Context context) {
        super(context, new BrownBearModel<>(ClientGameAccess.bakeLayer(context, LAYER)), 0.90F);
    }

    @Override
    public ResourceLocation m_5478_(BrownBearEntity entity) {
        if (!entity.isFreshTamed()) return BASE;
        // Clamping keeps any colour inside the array: -3 picks collar 0 and 20 picks collar 15, so
        // an out-of-range value never indexes past either end.
        return COLLARS[Math.max(0, Math.min(15, entity.getFreshCollarColor()))];
    }

    protected void m_7546_(BrownBearEntity entity, PoseStack poseStack, float partialTick) {
        if (GameAccess.isBaby(entity)) ClientGameAccess.scalePoseStack(poseStack, 0.50F);
    }

    private static ResourceLocation[] createCollars() {
        ResourceLocation[] locations = new ResourceLocation[16];
        for (int i = 0; i < locations.length; i++) {
            // Index i becomes brown_bear_collar_i.png, so colour 4 reads brown_bear_collar_4.png.
            locations[i] = new ResourceLocation("freshmobs", "textures/entity/brown_bear_collar_" + i + ".png");
        }
        return locations;
    }
}
