/*
 * Builds a deferred creative-tab register keyed by "freshmobs", adds one tab to it, and attaches
 * that register to an event bus when register is called.
 */
package com.misaza.freshmobs.registry;

import com.misaza.freshmobs.util.GameAccess;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    private static final DeferredRegister<CreativeModeTab> TABS = GameAccess.createCreativeTabRegister("freshmobs");

    /**
     * The tab comes from the supplier only when the registry fires, so calling get() on FRESH_MOBS
     * before then fails.
     */
    public static final RegistryObject<CreativeModeTab> FRESH_MOBS =
            TABS.register("fresh_mobs", GameAccess::createCreativeTab);

    private ModCreativeTabs() {
    }

    /**
     * The tab is created only after this hands the register to the mod event bus, before registry
     * events run.
     */
    public static void register(IEventBus bus) {
        TABS.register(bus);
    }
}
