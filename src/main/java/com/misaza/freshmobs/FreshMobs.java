package com.misaza.freshmobs;

import com.misaza.freshmobs.registry.ModCreativeTabs;
import com.misaza.freshmobs.registry.ModEntities;
import com.misaza.freshmobs.registry.ModItems;
import com.misaza.freshmobs.registry.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: the host constructs it and hands each register the mod event bus.
 */
@Mod("freshmobs")
public final class FreshMobs {
    public FreshMobs() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.register(bus);
        ModItems.register(bus);
        ModSounds.register(bus);
        ModCreativeTabs.register(bus);
    }
}
