// Stands in for the host's BuiltInRegistries: the creative tabs, which Forge serves no registry of its own for.
package net.minecraft.core.registries;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistry;

public final class BuiltInRegistries {
    public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TAB = new ForgeRegistry<>(Registries.CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }
}
