/*
 * Registers the owl's ambient, hurt and death sounds in a deferred sound-event register, which
 * register binds to the mod bus.
 */
package com.misaza.freshmobs.registry;

import com.misaza.freshmobs.util.GameAccess;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "freshmobs");

    public static final RegistryObject<SoundEvent> OWL_AMBIENT =
            SOUNDS.register("owl_ambient", () -> GameAccess.createSoundEvent("owl_ambient"));

    public static final RegistryObject<SoundEvent> OWL_HURT =
            SOUNDS.register("owl_hurt", () -> GameAccess.createSoundEvent("owl_hurt"));

    public static final RegistryObject<SoundEvent> OWL_DEATH =
            SOUNDS.register("owl_death", () -> GameAccess.createSoundEvent("owl_death"));

    private ModSounds() {
    }

    /**
     * Must be called with the mod bus during loading, before registry events are posted, for the
     * three sounds to be created.
     */
    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
