/*
 * Declares the mod's two entity types in a deferred register under the "freshmobs" namespace;
 * their suppliers run only after register attaches it to the mod bus and the entity registry event
 * fires, so calling get on either field before then fails.
 */
package com.misaza.freshmobs.registry;

import com.misaza.freshmobs.entity.BrownBearEntity;
import com.misaza.freshmobs.entity.OwlEntity;
import com.misaza.freshmobs.util.GameAccess;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "freshmobs");

    public static final RegistryObject<EntityType<BrownBearEntity>> BROWN_BEAR =
            ENTITIES.register("brown_bear", () -> (EntityType<BrownBearEntity>) GameAccess.createBrownBearEntityType());

    public static final RegistryObject<EntityType<OwlEntity>> OWL =
            ENTITIES.register("owl", () -> (EntityType<OwlEntity>) GameAccess.createOwlEntityType());

    private ModEntities() {
    }

    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }
}
