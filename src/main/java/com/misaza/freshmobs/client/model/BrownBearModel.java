/*
 * Poses and draws a six-part bear model from the entity's state on each frame. m_6973_ first
 * resets every part to a fixed base pose and then takes one of two paths. If the entity reports
 * sitting, it applies a fixed seated pose. Otherwise it runs a walking gait whose leg swing fades
 * as a standing blend rises, and applyStandingPose pitches the body upright around a fixed rump
 * point and re-seats the front legs and head along it. m_7695_ then draws the six parts
 * separately, each with the same light, overlay and colour.
 */
package com.misaza.freshmobs.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.misaza.freshmobs.client.ClientGameAccess;
import com.misaza.freshmobs.entity.BrownBearEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

public final class BrownBearModel<T extends BrownBearEntity> extends EntityModel<T> {
    private static final float PI = (float) Math.PI;
    private static final float HALF_PI = (float) (Math.PI / 2.0D);
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0D);
    private static final float BASE_BODY_X_ROT = -1.5708F;
    /**
     * The LOCAL offsets are (y, z) points in the body's own frame. Rotated by the body pitch and
     * added to the body position, they give the positions of the rump, shoulders and neck.
     */
    private static final float RUMP_LOCAL_Y = -6.0F;
    private static final float RUMP_LOCAL_Z = -11.0F;
    private static final float RUMP_WORLD_Y = 14.0F;
    private static final float RUMP_WORLD_Z = 6.0F;
    private static final float SHOULDER_LOCAL_Y = 8.0F;
    private static final float NECK_LOCAL_Y = 16.0F;
    private static final float UPPER_LOCAL_Z = -11.0F;

    private final ModelPart head;
    private final ModelPart body;

    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;

    /**
     * Each field is taken from root's children by name, so these six names must match child names
     * in root.
     */
    public BrownBearModel(ModelPart root) {
        this.head = ClientGameAccess.child(root, "head");
        this.body = ClientGameAccess.child(root, "body");

        this.rightHindLeg = ClientGameAccess.child(root, "right_hind_leg");
        this.leftHindLeg = ClientGameAccess.child(root, "left_hind_leg");
        this.rightFrontLeg = ClientGameAccess.child(root, "right_front_leg");
        this.leftFrontLeg = ClientGameAccess.child(root, "left_front_leg");
    }

    @Override
    public void m_6973_(T entity, float walkAnimationPos, float walkAnimationSpeed, float ageInTicks, float netHeadYaw, float headPitch) {
        // Parts keep their values between frames, so everything returns to the base pose first.
        resetToBlockbenchPose();

        float headPitchRadians = headPitch * DEG_TO_RAD;
        float headYawRadians = netHeadYaw * DEG_TO_RAD;

        // Sitting returns early, so neither the gait nor the standing blend touches a seated bear.
        if (entity.isFreshSitting()) {
            applySittingPose(headPitchRadians, headYawRadians);
            return;
        }

        // This is the fraction of the current tick, clamped to 0..1: ageInTicks 100.4 with
        // tickCount 100 gives 0.4. It is passed to standingScale together with the entity.
        float tickDelta = Math.max(0.0F, Math.min(1.0F, (ageInTicks - ClientGameAccess.tickCount(entity))));
        float standingScale = ClientGameAccess.standingScale(entity, tickDelta);
        standingScale = Math.max(0.0F, Math.min(1.0F, standingScale));
        // Squaring eases the blend in. A standing value of 0.5 gives quadrupedScale 0.25 and
        // walkBlend 0.75, so the legs keep most of their swing until the bear is well up.
        float quadrupedScale = standingScale * standingScale;
        float walkBlend = 1.0F - quadrupedScale;

        float cycle = walkAnimationPos * 0.6662F;
        // The swing is zero when walkAnimationSpeed is 0, or when the bear is fully standing
        // (walkBlend 0).
        float swing = 1.4F * walkAnimationSpeed * walkBlend;

        // Adding PI negates the cosine. As a result, right hind and left front swing together,
        // opposite the other diagonal pair.
        float rightHindRot = (float) Math.cos(cycle) * swing;
        float leftHindRot = (float) Math.cos(cycle + PI) * swing;
        float rightFrontRot = (float) Math.cos(cycle + PI) * swing;
        float leftFrontRot = (float) Math.cos(cycle) * swing;

        ClientGameAccess.setPartRotation(rightHindLeg, rightHindRot, 0.0F, 0.0F);
        ClientGameAccess.setPartRotation(leftHindLeg, leftHindRot, 0.0F, 0.0F);
        ClientGameAccess.setPartRotation(rightFrontLeg, rightFrontRot, 0.0F, 0.0F);
        ClientGameAccess.setPartRotation(leftFrontLeg, leftFrontRot, 0.0F, 0.0F);

        // These head angles are replaced by applyStandingPose whenever it runs below.
        ClientGameAccess.setPartRotation(head, headPitchRadians, headYawRadians, 0.0F);

        // The standing pass is skipped below this threshold. At 0 it would only reproduce the base
        // body, shoulder and head positions.
        if (quadrupedScale > 0.0001F) {
            applyStandingPose(quadrupedScale, headPitchRadians, headYawRadians, rightFrontRot, leftFrontRot);
        }
    }

    /**
     * Body Y here is RUMP_WORLD_Y + 11 = 25, the same value applyStandingPose computes at scale 0,
     * so the two poses meet without a jump.
     */
    private void resetToBlockbenchPose() {
        ClientGameAccess.setPartPosition(head, 0.0F, RUMP_WORLD_Y, -16.0F);
        ClientGameAccess.setPartRotation(head, 0.0F, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(body, 0.0F, RUMP_WORLD_Y + 11.0F, 0.0F);
        ClientGameAccess.setPartRotation(body, BASE_BODY_X_ROT, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(rightHindLeg, 4.5F, 14.0F, 6.0F);
        ClientGameAccess.setPartRotation(rightHindLeg, 0.0F, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(leftHindLeg, -4.5F, 14.0F, 6.0F);
        ClientGameAccess.setPartRotation(leftHindLeg, 0.0F, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(rightFrontLeg, 3.5F, 14.0F, -8.0F);
        ClientGameAccess.setPartRotation(rightFrontLeg, 0.0F, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(leftFrontLeg, -3.5F, 14.0F, -8.0F);
        ClientGameAccess.setPartRotation(leftFrontLeg, 0.0F, 0.0F, 0.0F);
    }

    private void applyStandingPose(float standingScale, float headPitch, float headYaw, float rightFrontRot, float leftFrontRot) {
        // Scale 0 keeps the base pitch. Scale 1 adds a further quarter turn, giving a pitch of
        // about -PI.
        float pitch = BASE_BODY_X_ROT - HALF_PI * standingScale;
        float cosPitch = (float) Math.cos(pitch);
        float sinPitch = (float) Math.sin(pitch);

        // Keep the rump fixed at its world position while the body pitches upright
        float uprightBodyY = RUMP_WORLD_Y - rotateY(RUMP_LOCAL_Y, RUMP_LOCAL_Z, cosPitch, sinPitch);
        float uprightBodyZ = RUMP_WORLD_Z - rotateZ(RUMP_LOCAL_Y, RUMP_LOCAL_Z, cosPitch, sinPitch);
        // At scale 0 (cos≈0, sin≈-1), the rump offset (-6, -11) rotates to (-11, 6), so the body
        // lands at y 25, z 0, matching resetToBlockbenchPose. At scale 1 (cos=-1, sin≈0), it
        // rotates to (6, 11) and the body moves to y 8, z -5.
        ClientGameAccess.setPartPosition(body, 0.0F, uprightBodyY, uprightBodyZ);
        ClientGameAccess.setPartRotation(body, pitch, 0.0F, 0.0F);

        // The shoulders ride on the same rotated frame. This gives y 14, z -8 (the base front-leg
        // position) at scale 0, and y 0, z 6 at scale 1.
        float uprightFrontY = uprightBodyY + rotateY(SHOULDER_LOCAL_Y, UPPER_LOCAL_Z, cosPitch, sinPitch);
        float uprightFrontZ = uprightBodyZ + rotateZ(SHOULDER_LOCAL_Y, UPPER_LOCAL_Z, cosPitch, sinPitch);
        // The front legs are tilted back in proportion to the blend, on top of whatever walking
        // swing remains.
        float standingFootRot = 1.0995574F * standingScale;

        ClientGameAccess.setPartPosition(rightFrontLeg, 3.5F, uprightFrontY, uprightFrontZ);
        ClientGameAccess.setPartRotation(rightFrontLeg, rightFrontRot - standingFootRot, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(leftFrontLeg, -3.5F, uprightFrontY, uprightFrontZ);
        ClientGameAccess.setPartRotation(leftFrontLeg, leftFrontRot - standingFootRot, 0.0F, 0.0F);

        float uprightHeadY = uprightBodyY + rotateY(NECK_LOCAL_Y, UPPER_LOCAL_Z, cosPitch, sinPitch);
        float uprightHeadZ = uprightBodyZ + rotateZ(NECK_LOCAL_Y, UPPER_LOCAL_Z, cosPitch, sinPitch);
        // The head follows the neck point, which at scale 0 is y 14, z -16, the base head
        // position. As the bear rises, the head is lifted by up to 3 units and tipped by up to
        // 0.12*PI.
        ClientGameAccess.setPartPosition(head, 0.0F, uprightHeadY + 3.0F * standingScale, uprightHeadZ);
        ClientGameAccess.setPartRotation(head, headPitch + standingScale * PI * 0.12F, headYaw, 0.0F);
    }

    /**
     * rotateY and rotateZ rotate a (y, z) point about the X axis by the angle whose cos and sin
     * are given. The caller computes cos and sin once per pose.
     */
    private static float rotateY(float y, float z, float cos, float sin) {
        return y * cos - z * sin;
    }

    private static float rotateZ(float y, float z, float cos, float sin) {
        return y * sin + z * cos;
    }

    /**
     * This is a fixed seated pose: the body is lowered and tipped to -1.1, the hind legs are
     * turned the same -1.1, and the front legs sit slightly forward. Only the head varies, using
     * the passed pitch and yaw.
     */
    private void applySittingPose(float headPitch, float headYaw) {
        ClientGameAccess.setPartPosition(body, 0.0F, 27.0F, 2.0F);
        ClientGameAccess.setPartRotation(body, -1.1F, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(rightFrontLeg, 3.5F, 14.0F, -7.0F);
        ClientGameAccess.setPartRotation(rightFrontLeg, -0.08F, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(leftFrontLeg, -3.5F, 14.0F, -7.0F);
        ClientGameAccess.setPartRotation(leftFrontLeg, -0.08F, 0.0F, 0.0F);

        float legRot = -1.1F;
        ClientGameAccess.setPartPosition(rightHindLeg, 4.5F, 14.0F, 6.0F);
        ClientGameAccess.setPartRotation(rightHindLeg, legRot, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(leftHindLeg, -4.5F, 14.0F, 6.0F);
        ClientGameAccess.setPartRotation(leftHindLeg, legRot, 0.0F, 0.0F);

        ClientGameAccess.setPartPosition(head, 0.0F, 12.5F, -14.0F);
        ClientGameAccess.setPartRotation(head, headPitch - 0.08F, headYaw, 0.0F);
    }

    /**
     * Each part is drawn on its own, in a fixed order, with identical light, overlay and colour
     * arguments. A part not listed here is not drawn.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        ClientGameAccess.renderPart(this.head, poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        ClientGameAccess.renderPart(this.body, poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        ClientGameAccess.renderPart(this.rightHindLeg, poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        ClientGameAccess.renderPart(this.leftHindLeg, poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        ClientGameAccess.renderPart(this.rightFrontLeg, poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        ClientGameAccess.renderPart(this.leftFrontLeg, poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
