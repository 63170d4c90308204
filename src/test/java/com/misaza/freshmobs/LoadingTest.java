/*
 * Tests what loading registers and how it is set up. That covers the two entity types' categories
 * and sizes, the spawn eggs and what they spawn, the sounds, the creative tab's contents, the
 * mobs' attributes, and the spawn rules on grass and stone, by day and by night. Each test gets
 * its registries and level through Host.level().
 */
package com.misaza.freshmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misaza.freshmobs.entity.BrownBearEntity;
import com.misaza.freshmobs.entity.OwlEntity;
import com.misaza.freshmobs.registry.ModCreativeTabs;
import com.misaza.freshmobs.registry.ModEntities;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.ModLoader;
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
        // The player is entity 0, so the bear from the first egg is at 1 and the owl at 2.
        assertInstanceOf(BrownBearEntity.class, level.getAllEntities().get(1));
        assertInstanceOf(OwlEntity.class, level.getAllEntities().get(2));

        for (String sound : List.of("owl_ambient", "owl_hurt", "owl_death")) {
            ResourceLocation id = new ResourceLocation("freshmobs", sound);
            assertEquals(id, ForgeRegistries.SOUND_EVENTS.getValue(id).getLocation());
        }
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(new ResourceLocation("freshmobs:fresh_mobs")));
    }

    /**
     * Rebuilds the tab's contents first, then maps the stacks to items, keeping their order for
     * the equals checks.
     */
    private static List<Item> contents(CreativeModeTab tab) {
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
        return tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
    }

    @Test
    void theCreativeTabListsEachEggOnceAndOtherTabsGetNothing() {
        Host.level();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(new ResourceLocation("freshmobs:fresh_mobs"));
        Item bearEgg = Host.item("freshmobs:brown_bear_spawn_egg");
        assertEquals("Fresh Mobs", tab.getDisplayName().getString());
        assertEquals(bearEgg, tab.getIconItem().getItem());
        List<Item> eggs = List.of(bearEgg, Host.item("freshmobs:owl_spawn_egg"));
        assertEquals(eggs, contents(tab));
        Map<Item, ItemStack> added = new LinkedHashMap<>();
        // Posting the event for the mod's tab adds the same two eggs. The LinkedHashMap keeps
        // insertion order, so the order is checked too.
        ModLoader.postEvent(new BuildCreativeModeTabContentsEvent(tab, ModCreativeTabs.FRESH_MOBS.getKey(), added));
        assertEquals(eggs, List.copyOf(added.keySet()));

        // A tab registered under another id gets nothing from the mod and lists only its own
        // stick.
        CreativeModeTab vanilla = CreativeModeTab.builder().title(Component.literal("Spawn Eggs"))
                .displayItems((parameters, output) -> output.accept(new ItemStack(Host.item("stick")))).build();
        BuiltInRegistries.CREATIVE_MODE_TAB.register(new ResourceLocation("spawn_eggs"), vanilla);
        assertEquals(List.of(Host.item("stick")), contents(vanilla));
    }

    @Test
    void theBearTakesThePolarBearsAttributesAndTheOwlItsOwn() {
        ServerLevel level = Host.level();
        LivingEntity bear = Host.spawn(level, ModEntities.BROWN_BEAR.get(), 0, 0);
        LivingEntity owl = Host.spawn(level, ModEntities.OWL.get(), 0, 0);
        // The bear is expected at 30 maximum health with 6 attack damage.
        assertEquals(List.of(30.0F, 6.0), List.of(bear.getMaxHealth(), bear.getAttributeValue(Attributes.ATTACK_DAMAGE)));
        assertEquals(10.0F, owl.getHealth());
        assertEquals(List.of(10.0, 24.0, 0.25, 0.6, 2.0), List.of(Attributes.MAX_HEALTH, Attributes.FOLLOW_RANGE,
                Attributes.MOVEMENT_SPEED, Attributes.FLYING_SPEED, Attributes.ATTACK_DAMAGE).stream().map(owl::getAttributeValue).toList());
    }

    @Test
    void bothMobsSpawnOnGrassAndTheOwlByDayOnlyOneTimeInThree() {
        ServerLevel level = Host.level();
        // Spawning is checked at the block above each floor block: (0, 64, 0) over grass and (1,
        // 64, 0) over stone.
        level.setBlock(new BlockPos(0, 63, 0), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("grass_block")).defaultBlockState(), 3);
        level.setBlock(new BlockPos(1, 63, 0), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("stone")).defaultBlockState(), 3);
        BlockPos grass = new BlockPos(0, 64, 0);
        BlockPos stone = new BlockPos(1, 64, 0);
        // The fixed seed 7 makes the run repeatable.
        RandomSource random = RandomSource.create(7);
        for (EntityType<?> type : List.of(ModEntities.BROWN_BEAR.get(), ModEntities.OWL.get())) {
            assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.getPlacementType(type));
            assertEquals(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnPlacements.getHeightmapType(type));
            assertFalse(SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, stone, random));
        }
        level.setDayTime(1000);
        assertTrue(SpawnPlacements.checkSpawnRules(ModEntities.BROWN_BEAR.get(), level, MobSpawnType.NATURAL, grass, random));
        int byDay = 0;
        for (int i = 0; i < 300; i++) {
            byDay += SpawnPlacements.checkSpawnRules(ModEntities.OWL.get(), level, MobSpawnType.NATURAL, grass, random) ? 1 : 0;
        }
        // One in three of 300 is about 100 passes, and the test accepts 71 to 129.
        assertTrue(byDay > 70 && byDay < 130, "passed " + byDay + " of 300 by day");
        // At night the owl passes in every one of 30 tries.
        level.setDayTime(13000);
        for (int i = 0; i < 30; i++) {
            assertTrue(SpawnPlacements.checkSpawnRules(ModEntities.OWL.get(), level, MobSpawnType.NATURAL, grass, random));
        }
    }
}
