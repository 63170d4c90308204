package com.misaza.freshmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.misaza.freshmobs.entity.BrownBearEntity;
import com.misaza.freshmobs.entity.OwlEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void loadingRegistersTheMobsEggsSoundsAndTab() {
        ServerLevel level = Host.level();
        EntityType<?> bear = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("freshmobs:brown_bear"));
        EntityType<?> owl = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("freshmobs:owl"));
        assertEquals(List.of(MobCategory.CREATURE, 1.4F, 1.4F), List.of(bear.getCategory(), bear.getWidth(), bear.getHeight()));
        assertEquals(List.of(MobCategory.CREATURE, 0.75F, 1.0F), List.of(owl.getCategory(), owl.getWidth(), owl.getHeight()));

        ForgeSpawnEggItem bearEgg = (ForgeSpawnEggItem) Host.item("freshmobs:brown_bear_spawn_egg");
        ForgeSpawnEggItem owlEgg = (ForgeSpawnEggItem) Host.item("freshmobs:owl_spawn_egg");
        assertEquals(List.of(0x5A3824, 0xB98A5C, 0x6B4828, 0xF2C14E), List.of(bearEgg.getColor(0), bearEgg.getColor(1), owlEgg.getColor(0), owlEgg.getColor(1)));
        assertEquals(bear, bearEgg.getType(null));
        assertEquals(owl, owlEgg.getType(null));
        Player player = Host.player(level, 0, 0);
        Host.hold(player, "freshmobs:brown_bear_spawn_egg", 1);
        bearEgg.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockPos(2, 63, 0)));
        Host.hold(player, "freshmobs:owl_spawn_egg", 1);
        owlEgg.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockPos(4, 63, 0)));
        assertInstanceOf(BrownBearEntity.class, level.getAllEntities().get(1));
        assertInstanceOf(OwlEntity.class, level.getAllEntities().get(2));

        for (String sound : List.of("owl_ambient", "owl_hurt", "owl_death")) {
            ResourceLocation id = new ResourceLocation("freshmobs", sound);
            assertEquals(id, ForgeRegistries.SOUND_EVENTS.getValue(id).getLocation());
        }
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(new ResourceLocation("freshmobs:fresh_mobs")));
    }
}
