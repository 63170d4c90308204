/*
 * Registers one spawn egg for each mod entity in a deferred item register; the eggs exist only
 * once register has been given the mod bus.
 */
package com.misaza.freshmobs.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "freshmobs");

    public static final RegistryObject<Item> BROWN_BEAR_SPAWN_EGG =
            ITEMS.register("brown_bear_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.BROWN_BEAR, 0x5A3824, 0xB98A5C, new Item.Properties()));

    public static final RegistryObject<Item> OWL_SPAWN_EGG =
            ITEMS.register("owl_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.OWL, 0x6B4828, 0xF2C14E, new Item.Properties()));

    private ModItems() {
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
