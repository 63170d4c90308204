// Stands in for Forge's ForgeRegistries, holding the host's own entries that the mod meets.
package net.minecraftforge.registries;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Registries.BLOCK);
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.ITEM);
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Registries.ENTITY_TYPE);
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(Registries.SOUND_EVENT);

    static {
        // Only these few host entries exist; any host id not listed is absent, unlike the full
        // host registries.
        for (String id : "air grass_block stone oak_log oak_wood oak_leaves oak_fence cobblestone_wall".split(" ")) {
            BLOCKS.register(new ResourceLocation(id), new Block());
        }
        String dyes = "white orange magenta light_blue yellow lime pink gray light_gray cyan purple blue brown green red black";
        String items = "cod salmon tropical_fish cooked_cod cooked_salmon sweet_berries glow_berries honey_bottle rabbit cooked_rabbit stick ";
        for (String id : (items + dyes.replace(" ", "_dye ") + "_dye").split(" ")) {
            ITEMS.register(new ResourceLocation(id), new Item(new Item.Properties()));
        }
        Map.of("player", EntityType.PLAYER, "cat", EntityType.CAT, "rabbit", EntityType.RABBIT, "chicken", EntityType.CHICKEN, "silverfish", EntityType.SILVERFISH)
                .forEach((id, type) -> ENTITY_TYPES.register(new ResourceLocation(id), type));
    }

    private ForgeRegistries() {
    }
}
