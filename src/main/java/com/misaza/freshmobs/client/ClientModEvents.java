/*
 * Registers the mod's model layers and entity renderers on the mod event bus, on the client only.
 * Layer builders are passed as method references, so the reflective mesh code runs when the event
 * asks for each definition.
 */
package com.misaza.freshmobs.client;

import com.misaza.freshmobs.client.render.BrownBearRenderer;
import com.misaza.freshmobs.client.render.OwlRenderer;
import com.misaza.freshmobs.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "freshmobs", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each layer location is paired with the builder for the same mob, which throws if the
        // model API cannot be found.
        event.registerLayerDefinition(BrownBearRenderer.LAYER, ClientGameAccess::createBrownBearLayer);
        event.registerLayerDefinition(OwlRenderer.LAYER, ClientGameAccess::createOwlLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The providers are proxies that build a new renderer on each call.
        event.registerEntityRenderer(ModEntities.BROWN_BEAR.get(), ClientGameAccess.brownBearRendererProvider());
        event.registerEntityRenderer(ModEntities.OWL.get(), ClientGameAccess.owlRendererProvider());
    }
}
