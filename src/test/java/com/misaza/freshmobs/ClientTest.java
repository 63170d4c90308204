/*
 * Tests the client side: the layers the host bakes, the two renderers' textures, size and vertex
 * output, and the pose code of both models. Renders go through a buffer source that appends each
 * render type's texture to textures and each vertex to vertices. Both lists keep growing across
 * renders in a test unless cleared, and several assertions depend on that order.
 */
package com.misaza.freshmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.misaza.freshmobs.client.model.BrownBearModel;
import com.misaza.freshmobs.client.model.OwlModel;
import com.misaza.freshmobs.client.render.BrownBearRenderer;
import com.misaza.freshmobs.client.render.OwlRenderer;
import com.misaza.freshmobs.entity.BrownBearEntity;
import com.misaza.freshmobs.entity.OwlEntity;
import com.misaza.freshmobs.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;

class ClientTest {
    private final ServerLevel level = Host.level();
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createEntityRenderers(context);
    /**
     * The casts need the renderer map to hold these classes for the mod's two entity types.
     */
    private final BrownBearRenderer bearRenderer = (BrownBearRenderer) renderers.get(ModEntities.BROWN_BEAR.get());
    private final OwlRenderer owlRenderer = (OwlRenderer) renderers.get(ModEntities.OWL.get());
    private final List<ResourceLocation> textures = new ArrayList<>();
    private final List<double[]> vertices = new ArrayList<>();

    private void render(BrownBearEntity bear) {
        bearRenderer.render(bear, 0.0F, 1.0F, new PoseStack(), this::buffer, 0xF000F0);
    }

    private void render(OwlEntity owl) {
        owlRenderer.render(owl, 0.0F, 1.0F, new PoseStack(), this::buffer, 0xF000F0);
    }

    /**
     * textures gains one entry for each buffer request, in order. The returned lambda records each
     * vertex position it receives.
     */
    private VertexConsumer buffer(RenderType type) {
        textures.add(type.texture());
        return (x, y, z) -> {
            vertices.add(new double[]{x, y, z});
            return null;
        };
    }

    /**
     * Returns the vertical span of the recorded vertices, max y minus min y, and 0 when none are
     * recorded. For example, y values 0.2, 1.4 and -0.1 give 1.5.
     */
    private double height() {
        return vertices.stream().mapToDouble(v -> v[1]).max().orElse(0) - vertices.stream().mapToDouble(v -> v[1]).min().orElse(0);
    }

    /**
     * Strips the folder from the path, so "freshmobs:textures/entity/owl.png" becomes "owl.png".
     */
    private static List<String> names(List<ResourceLocation> textures) {
        return textures.stream().map(texture -> texture.getPath().replace("textures/entity/", "")).toList();
    }

    /**
     * Both pose overloads list the same six values in the same order, so a baked part can be
     * compared with a PartPose using equals.
     */
    private static List<Float> pose(ModelPart part) {
        return List.of(part.x, part.y, part.z, part.xRot, part.yRot, part.zRot);
    }

    private static List<Float> pose(PartPose pose) {
        return List.of(pose.x(), pose.y(), pose.z(), pose.xRot(), pose.yRot(), pose.zRot());
    }

    private static LayerDefinition layer(ModelLayerLocation location) {
        return EntityRenderers.LAYERS.get(location).get();
    }

    @Test
    void theHostBakesBothLayersWithTheirPartsBoxesAndPoses() {
        assertEquals("freshmobs:brown_bear#main", BrownBearRenderer.LAYER.toString());
        assertEquals(List.of(128, 64), List.of(layer(BrownBearRenderer.LAYER).textureWidth(), layer(BrownBearRenderer.LAYER).textureHeight()));
        // The getChild calls without assertions are there so that a missing part fails the test.
        ModelPart bear = context.bakeLayer(BrownBearRenderer.LAYER);
        ModelPart head = bear.getChild("head");
        assertEquals(pose(PartPose.offset(0.0F, 14.0F, -16.0F)), pose(head));
        assertEquals(new ModelPart.Cube(0, 48, false, -5.0F, -7.25F, -3.5F, 5.0F, 0.75F, 4.5F), head.cubes.get(0));
        assertEquals(List.of(4, 3), List.of(head.cubes.size(), head.getChild("collar").cubes.size()));
        assertEquals(pose(PartPose.offsetAndRotation(0.0F, 25.0F, 0.0F, -1.5708F, 0.0F, 0.0F)), pose(bear.getChild("body")));
        assertEquals(-3.1416F, bear.getChild("body").getChild("front_body_r1").zRot);
        assertEquals(true, bear.getChild("left_hind_leg").cubes.get(0).mirror());
        assertEquals(pose(PartPose.offset(-3.5F, 14.0F, -8.0F)), pose(bear.getChild("left_front_leg")));
        bear.getChild("right_hind_leg");
        bear.getChild("right_front_leg");

        assertEquals("freshmobs:owl#main", OwlRenderer.LAYER.toString());
        assertEquals(List.of(64, 64), List.of(layer(OwlRenderer.LAYER).textureWidth(), layer(OwlRenderer.LAYER).textureHeight()));
        // All the owl's parts sit under owl_root, which is turned -π/2 about y.
        ModelPart owl = context.bakeLayer(OwlRenderer.LAYER).getChild("owl_root");
        assertEquals(-1.5707964F, owl.yRot);
        ModelPart body = owl.getChild("body");
        assertEquals(List.of(1, 1, 1), List.of(body.cubes.size(), body.getChild("main_body").cubes.size(), body.getChild("tail").cubes.size()));
        assertEquals(3, owl.getChild("head").cubes.size());
        assertEquals(pose(PartPose.offsetAndRotation(3.0F, 15.0F, -4.0F, 0.0F, 0.0F, -0.1309F)), pose(owl.getChild("left_wing")));
        owl.getChild("right_wing");
        assertEquals(pose(PartPose.offset(0.0F, 2.0F, -0.5F)), pose(owl.getChild("right_leg").getChild("right_claws")));
        owl.getChild("left_leg").getChild("left_claws");
    }

    @Test
    void theRenderersDrawEachTextureAndBabiesAtHalfSize() {
        assertEquals(List.of(0.90F, 0.35F), List.of(bearRenderer.shadowRadius, owlRenderer.shadowRadius));
        BrownBearEntity bear = Host.spawn(level, ModEntities.BROWN_BEAR.get(), 0, 0);
        // The adult height is taken from this first render alone; the tamed render's vertices are
        // cleared before the baby render.
        render(bear);
        double adult = height();
        bear.setFreshTamed(true);
        bear.setFreshCollarColor(5);
        render(bear);
        vertices.clear();
        bear.setBaby(true);
        render(bear);
        assertEquals(adult / 2, height(), 1e-6);
        OwlEntity owl = Host.spawn(level, ModEntities.OWL.get(), 0, 0);
        render(owl);
        // The tamed bear requests one buffer with its collar texture in place of brown_bear.png,
        // as an adult and as a baby.
        assertEquals(List.of("brown_bear.png", "brown_bear_collar_5.png", "brown_bear_collar_5.png", "owl.png"),
                names(textures));

        // Out-of-range collars clamp to the ends: 20 selects collar 15 and -3 selects collar 0.
        bear.setFreshCollarColor(20);
        render(bear);
        bear.setFreshCollarColor(-3);
        render(bear);
        assertEquals(List.of("brown_bear_collar_15.png", "brown_bear_collar_0.png"),
                names(textures.subList(4, 6)));
        // Every texture requested so far, and all 16 collar files, must exist under
        // /assets/<namespace>/<path> on the test class path.
        for (ResourceLocation texture : textures) {
            assertNotNull(getClass().getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()), texture.toString());
        }
        for (int i = 0; i < 16; i++) {
            assertNotNull(getClass().getResource("/assets/freshmobs/textures/entity/brown_bear_collar_" + i + ".png"));
        }

        vertices.clear();
        render(owl);
        double adultOwl = height();
        vertices.clear();
        owl.setBaby(true);
        render(owl);
        assertEquals(adultOwl / 2, height(), 1e-6);
    }

    @Test
    void theBearWalksInDiagonalPairsStandsUprightAndSits() {
        BrownBearEntity bear = Host.spawn(level, ModEntities.BROWN_BEAR.get(), 0, 0);
        ModelPart root = context.bakeLayer(BrownBearRenderer.LAYER);
        BrownBearModel<BrownBearEntity> model = new BrownBearModel<>(root);
        model.m_6973_(bear, 1.0F, 1.0F, bear.tickCount, 0.0F, 0.0F);
        // cos(0.6662) × 1.4 ≈ 0.786 × 1.4 ≈ 1.10. The right hind and left front legs share this
        // angle, and the other diagonal pair takes its negative.
        float swing = (float) Math.cos(0.6662F) * 1.4F;
        assertEquals(swing, root.getChild("right_hind_leg").xRot, 1e-5);
        assertEquals(root.getChild("right_hind_leg").xRot, root.getChild("left_front_leg").xRot);
        assertEquals(-swing, root.getChild("left_hind_leg").xRot, 1e-5);
        assertEquals(root.getChild("left_hind_leg").xRot, root.getChild("right_front_leg").xRot);

        bear.setStanding(true);
        for (int tick = 0; tick < 3; tick++) {
            bear.m_8119_();
        }
        model.m_6973_(bear, 1.0F, 1.0F, bear.tickCount + 1.0F, 0.0F, 0.0F);
        // After three calls with standing set, the body sits a quarter of π/2 past the lying
        // -1.5708, and the leg swing is scaled to 0.75.
        assertEquals(-1.5708F - (float) Math.PI / 2 * 0.25F, root.getChild("body").xRot, 1e-5);
        assertEquals(swing * 0.75F, root.getChild("right_hind_leg").xRot, 1e-5);
        for (int tick = 0; tick < 3; tick++) {
            bear.m_8119_();
        }
        model.m_6973_(bear, 0.0F, 0.0F, bear.tickCount + 1.0F, 0.0F, 0.0F);
        // Three more calls bring the body to -π, the full π/2 past lying.
        assertEquals(-Math.PI, root.getChild("body").xRot, 1e-3);

        bear.setFreshSitting(true);
        model.m_6973_(bear, 1.0F, 1.0F, bear.tickCount, 30.0F, 0.0F);
        // Sitting fixes the body and both hind legs at -1.1, whatever the swing passed in.
        assertEquals(List.of(-1.1F, -1.1F, -1.1F), List.of(root.getChild("body").xRot, root.getChild("right_hind_leg").xRot, root.getChild("left_hind_leg").xRot));

        render(bear);
        // vertices is empty before this single render, so the 104 all come from it.
        assertEquals(13 * 8, vertices.size());
    }

    @Test
    void theOwlSwaysAtRestFlapsInFlightAndLeansToAttack() {
        OwlEntity owl = Host.spawn(level, ModEntities.OWL.get(), 0, 0);
        ModelPart root = context.bakeLayer(OwlRenderer.LAYER);
        ModelPart owlRoot = root.getChild("owl_root");
        OwlModel<OwlEntity> model = new OwlModel<>(root);
        owl.setFreshPerched(true);
        model.m_6973_(owl, 0.0F, 0.0F, 10.0F, 0.0F, 0.0F);
        float early = owlRoot.getChild("body").zRot;
        model.m_6973_(owl, 0.0F, 0.0F, 30.0F, 0.0F, 0.0F);
        // The perched sway is sin(age × 0.08) × 0.025: at age 30 that is sin(2.4) × 0.025 ≈
        // 0.0169, and at age 10 it is sin(0.8) × 0.025 ≈ 0.0179, so the two differ.
        assertEquals((float) Math.sin(30.0F * 0.08F) * 0.025F, owlRoot.getChild("body").zRot);
        assertNotEquals(early, owlRoot.getChild("body").zRot);

        owl.setFreshPerched(false);
        // In flight the wings mirror each other, with no head shift and no body sway.
        model.m_6973_(owl, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
        float wing = owlRoot.getChild("right_wing").xRot;
        assertNotEquals(0.0F, wing);
        assertEquals(-wing, owlRoot.getChild("left_wing").xRot);
        assertEquals(List.of(0.0F, 0.0F), List.of(owlRoot.getChild("head").x, owlRoot.getChild("body").zRot));

        Mob rabbit = Host.spawn(level, EntityType.RABBIT, 1, 0);
        // The rabbit is placed exactly one block away on x. After one m_8119_ call, the owl's
        // attack ticks read 8.
        rabbit.setPos(owl.getX() + 1.0, owl.getY(), owl.getZ());
        owl.m_8119_();
        assertEquals(8, owl.getFreshAttackTicks());
        model.m_6973_(owl, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
        assertEquals(List.of(-1.4F, -0.12F), List.of(owlRoot.getChild("head").x, owlRoot.getChild("body").zRot));
        // The attack pose leans the head to -1.4 and the body to -0.12, and sets the wing to
        // sin(2) × 1.04 ≈ 0.946.
        assertEquals((float) Math.sin(2.0F) * 1.04F, owlRoot.getChild("right_wing").xRot);

        render(owl);
        // This render adds the owl's 96 vertices to a list that was empty before it.
        assertEquals(12 * 8, vertices.size());
    }
}
