/*
 * Poses and draws an owl whose parts all hang under one root part, turned a quarter turn about Y.
 * m_6973_ resets every part and aims the head. It then either holds a resting pose with a slow
 * body sway, or flaps the wings; while attack ticks remain, the flap is faster and wider and the
 * body and head lean. m_7695_ passes only that root to renderPart, since the other parts were
 * looked up as its children.
 */
package com.misaza.freshmobs.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.misaza.freshmobs.client.ClientGameAccess;
import com.misaza.freshmobs.entity.OwlEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

public final class OwlModel<T extends OwlEntity> extends EntityModel<T> {
    private static final float PI = (float) Math.PI;
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0D);
    /**
     * This quarter turn about Y applies to the whole owl, so every child pose below is set in this
     * turned frame.
     */
    private static final float ROOT_Y_ROT = -PI / 2.0F;
    private static final float WING_BASE_Z = -0.1309F;

    private final ModelPart owlRoot;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightWing;
    private final ModelPart leftWing;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    /**
     * Body, head, wings and legs are looked up under owl_root rather than root.
     */
    public OwlModel(ModelPart root) {
        this.owlRoot = ClientGameAccess.child(root, "owl_root");
        this.body = ClientGameAccess.child(this.owlRoot, "body");
        this.head = ClientGameAccess.child(this.owlRoot, "head");
        this.rightWing = ClientGameAccess.child(this.owlRoot, "right_wing");
        this.leftWing = ClientGameAccess.child(this.owlRoot, "left_wing");
        this.rightLeg = ClientGameAccess.child(this.owlRoot, "right_leg");
        this.leftLeg = ClientGameAccess.child(this.owlRoot, "left_leg");
    }

    @Override
    public void m_6973_(T entity, float walkAnimationPos, float walkAnimationSpeed, float ageInTicks, float netHeadYaw, float headPitch) {
        resetPose();

        // Yaw goes to the Y axis, but pitch goes to Z with its sign flipped.
        ClientGameAccess.setPartRotation(this.head, 0.0F, netHeadYaw * DEG_TO_RAD, -headPitch * DEG_TO_RAD);

        if (entity.isFreshResting()) {
            // This is a slow sway: 0.08 rad per tick completes one cycle about every 78.5 ticks,
            // swinging 0.025 either way.
            float restingBob = (float) Math.sin(ageInTicks * 0.08F) * 0.025F;
            ClientGameAccess.setPartRotation(this.body, 0.0F, 0.0F, restingBob);
            // The wings rest with small opposite X tilts. The return below skips the flight code,
            // so nothing overrides this pose.
            ClientGameAccess.setPartRotation(this.rightWing, 0.08F, 0.0F, WING_BASE_Z);
            ClientGameAccess.setPartRotation(this.leftWing, -0.08F, 0.0F, WING_BASE_Z);
            ClientGameAccess.setPartRotation(this.rightLeg, 0.0F, 0.0F, 0.0F);
            ClientGameAccess.setPartRotation(this.leftLeg, 0.0F, 0.0F, 0.0F);
            return;
        }

        // Attack ticks map linearly onto 0..1 and saturate at 8: 4 ticks gives 0.5, 12 gives 1,
        // and 0 or fewer gives 0.
        float attackPose = Math.max(0.0F, Math.min(1.0F, entity.getFreshAttackTicks() / 8.0F));
        // Any attack at all switches the flap rate from 1.15 to 2.0. With attackPose 0.5, the
        // amplitude is 0.72 + 0.16 = 0.88.
        float flightCycle = (float) Math.sin(ageInTicks * (attackPose > 0.0F ? 2.0F : 1.15F));
        float wingAmplitude = 0.72F + attackPose * 0.32F;
        float wingAngle = flightCycle * wingAmplitude;

        ClientGameAccess.setPartRotation(this.rightWing, wingAngle, 0.0F, WING_BASE_Z);
        // Negating the angle mirrors the flap across the two wings.
        ClientGameAccess.setPartRotation(this.leftWing, -wingAngle, 0.0F, WING_BASE_Z);
        // The legs take this fixed angle whenever the owl is not resting.
        ClientGameAccess.setPartRotation(this.rightLeg, 0.0F, 0.0F, -0.62F);
        ClientGameAccess.setPartRotation(this.leftLeg, 0.0F, 0.0F, -0.62F);

        if (attackPose > 0.0F) {
            // As attackPose reaches 1, the head shifts along the root's X by up to -1.4 and the
            // body leans by up to -0.12. HEAD_Y keeps the head at its reset height.
            ClientGameAccess.setPartPosition(this.head, -1.4F * attackPose, HEAD_Y, 0.0F);
            ClientGameAccess.setPartRotation(this.body, 0.0F, 0.0F, -0.12F * attackPose);
        }
    }

    /**
     * This runs first in each m_6973_ call, so poses from earlier frames do not carry over.
     */
    private void resetPose() {
        ClientGameAccess.setPartPosition(this.owlRoot, 0.0F, 0.0F, 0.0F);
        ClientGameAccess.setPartRotation(this.owlRoot, 0.0F, ROOT_Y_ROT, 0.0F);

        ClientGameAccess.setPartPosition(this.body, 0.0F, 24.0F, 0.0F);
        ClientGameAccess.setPartRotation(this.body, 0.0F, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(this.head, 0.0F, HEAD_Y, 0.0F);
        ClientGameAccess.setPartRotation(this.head, 0.0F, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(this.rightWing, 3.0F, 15.0F, 4.0F);
        ClientGameAccess.setPartRotation(this.rightWing, 0.0F, 0.0F, WING_BASE_Z);

        ClientGameAccess.setPartPosition(this.leftWing, 3.0F, 15.0F, -4.0F);
        ClientGameAccess.setPartRotation(this.leftWing, 0.0F, 0.0F, WING_BASE_Z);

        ClientGameAccess.setPartPosition(this.rightLeg, 0.0F, 22.0F, -2.0F);
        ClientGameAccess.setPartRotation(this.rightLeg, 0.0F, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(this.leftLeg, 0.0F, 22.0F, 1.0F);
        ClientGameAccess.setPartRotation(this.leftLeg, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Shared by resetPose and the attack shift, so the head height is the same in both.
     */
    private static final float HEAD_Y = 14.0F;

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        ClientGameAccess.renderPart(this.owlRoot, poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
