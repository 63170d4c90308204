/*
 * Shared test setup: level() loads the mod for the client side and returns an empty server level.
 * The other helpers add players at y 64, spawn entity types at y 64 over floored coordinates, and
 * put item stacks in a player's main hand.
 */
package com.misaza.freshmobs;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The host's part in the tests: the mod loaded as client through the stand-in loader, and a server
 * level with players and mobs in it.
 */
final class Host {
    private Host() {
    }

    static ServerLevel level() {
        ModLoader.load(Dist.CLIENT);
        return new ServerLevel();
    }

    static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    static Player player(ServerLevel level, double x, double z) {
        Player player = new Player(level);
        player.setPos(x, 64, z);
        level.addFreshEntity(player);
        return player;
    }

    static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
        // Flooring sends x = -0.5 to block -1, where an int cast alone would give 0.
        return type.spawn(level, new BlockPos((int) Math.floor(x), 64, (int) Math.floor(z)), null);
    }

    static ItemStack hold(Player player, String id, int count) {
        // A null id leaves the main hand empty, which the tests use for empty-hand interactions.
        ItemStack stack = id == null ? ItemStack.EMPTY : new ItemStack(item(id), count);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }
}
