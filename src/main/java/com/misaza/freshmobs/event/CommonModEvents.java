package com.misaza.freshmobs.event;

import com.misaza.freshmobs.registry.ModEntities;
import com.misaza.freshmobs.util.GameAccess;

import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the mod bus, where attribute creation and spawn placement events are each posted once
 * during loading, and a tab's contents event each time a creative tab is built.
 */
@Mod.EventBusSubscriber(modid = "freshmobs", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CommonModEvents {
    private CommonModEvents() {
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Every living entity type registered in ModEntities needs its attributes put here, or
        // spawning that entity fails.
        event.put(ModEntities.BROWN_BEAR.get(), GameAccess.polarBearAttributes());
        event.put(ModEntities.OWL.get(), GameAccess.owlAttributes());
    }

    @SubscribeEvent
    public static void spawnPlacement(SpawnPlacementRegisterEvent event) {
        GameAccess.registerBrownBearSpawnPlacement(event, ModEntities.BROWN_BEAR.get());
        GameAccess.registerOwlSpawnPlacement(event, ModEntities.OWL.get());
    }

    @SubscribeEvent
    public static void creativeTabContents(BuildCreativeModeTabContentsEvent event) {
        GameAccess.populateFreshCreativeTab(event);
    }
}
