// The host's part, and no more: loads Fresh Mobs as client through the stand-in loader, then plays a
// short world with one player and both mobs, and renders each once. Run it as the README says.

import com.misaza.freshmobs.client.render.BrownBearRenderer;
import com.misaza.freshmobs.client.render.OwlRenderer;
import com.misaza.freshmobs.entity.BrownBearEntity;
import com.misaza.freshmobs.entity.OwlEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Drives one scripted run from start to finish and prints each result. It builds a 17 by 17 grass
 * floor, adds a player, spawns a bear and an owl from the mod's tab eggs, and feeds each mob until
 * it is tamed. It then ticks the level 40 times and renders both mobs once.
 */
public class FreshMobsExample {
    public static void main(String[] args) {
        // This must run before the lookups below that read the fresh_mobs tab, the eggs and the
        // entity renderers.
        ModLoader.load(Dist.CLIENT);
        System.out.println("loaded freshmobs as client");

        ServerLevel level = new ServerLevel();
        level.setDayTime(1000);
        // x and z each run from -8 to 8 inclusive, giving 17 × 17 = 289 blocks at y 63. The player
        // stands at y 64 on this floor, and the eggs are used on blocks in it.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                level.setBlock(new BlockPos(x, 63, z), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("grass_block")).defaultBlockState(), 3);
            }
        }
        Player player = new Player(level);
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        System.out.println("player " + player.getUUID() + " at " + position(player) + ", day: " + level.isDay());

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(new ResourceLocation("freshmobs:fresh_mobs"));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        // eggs.get(0) and eggs.get(1) below rely on the tab listing the bear egg first and the owl
        // egg second, which LoadingTest checks.
        List<ItemStack> eggs = List.copyOf(tab.getDisplayItems());
        System.out.println("tab '" + tab.getDisplayName().getString() + "' lists " + eggs.stream().map(egg -> ForgeRegistries.ITEMS.getKey(egg.getItem())).toList());

        // The casts depend on that order: with the eggs swapped, the first cast throws
        // ClassCastException.
        BrownBearEntity bear = (BrownBearEntity) spawnFromEgg(player, eggs.get(0), new BlockPos(3, 63, 0));
        OwlEntity owl = (OwlEntity) spawnFromEgg(player, eggs.get(1), new BlockPos(0, 63, 3));

        // The loop feeds from a fresh 64-stack, so 64 minus the count left is the number of cod
        // used. For example, taming on the 7th cod leaves 57 and prints 7.
        ItemStack cod = hold(player, "cod");
        while (!bear.isFreshTamed()) {
            bear.m_6071_(player, InteractionHand.MAIN_HAND);
        }
        System.out.println("bear tamed after " + (64 - cod.getCount()) + " cod: owner " + bear.getFreshOwnerUUID().orElse(null) + ", collar " + bear.getFreshCollarColor());
        hold(player, "blue_dye");
        // In BrownBearEntityTest's dye order, blue is collar index 11.
        System.out.println("blue dye: " + bear.m_6071_(player, InteractionHand.MAIN_HAND) + ", collar " + bear.getFreshCollarColor());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // BrownBearEntityTest expects the owner's empty hand to toggle sitting, so this prints
        // sitting true.
        System.out.println("empty hand: " + bear.m_6071_(player, InteractionHand.MAIN_HAND) + ", sitting " + bear.isFreshSitting());
        ItemStack rabbit = hold(player, "rabbit");
        while (!owl.isFreshTamed()) {
            owl.m_6071_(player, InteractionHand.MAIN_HAND);
        }
        System.out.println("owl tamed after " + (64 - rabbit.getCount()) + " rabbit: owner " + owl.getFreshOwnerUUID().orElse(null));

        for (int tick = 0; tick < 40; tick++) {
            level.tick(() -> true);
        }
        System.out.println("after 40 ticks: bear at " + position(bear) + " sitting " + bear.isFreshSitting()
                + ", owl at " + position(owl) + " flying " + !owl.isFreshResting() + ", sounds played " + level.sounds.size());

        // There is one renderer per entity type. The casts below need the renderers registered for
        // the bear and owl types to be these classes.
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        // The counter is a one-element array because the lambda and the anonymous class may only
        // capture effectively final locals, yet they must still increment the count.
        int[] vertices = new int[1];
        // Each buffer request prints the render type's texture and returns a consumer that only
        // counts vertex calls.
        MultiBufferSource buffers = type -> {
            System.out.println("drawing with " + type.texture());
            return new VertexConsumer() {
                @Override
                public VertexConsumer vertex(double x, double y, double z) {
                    vertices[0]++;
                    return this;
                }
            };
        };
        ((BrownBearRenderer) renderers.get(bear.getType())).render(bear, 0.0F, 0.5F, new PoseStack(), buffers, 0xF000F0);
        System.out.println("bear rendered: " + vertices[0] + " vertices handed on");
        // The count is reset so that the owl's total excludes the bear's vertices.
        vertices[0] = 0;
        ((OwlRenderer) renderers.get(owl.getType())).render(owl, 0.0F, 0.5F, new PoseStack(), buffers, 0xF000F0);
        System.out.println("owl rendered: " + vertices[0] + " vertices handed on");
    }

    /**
     * The spawned mob is taken to be the last entry of getAllEntities after the egg is used on the
     * ground block. The casts in main rely on this.
     */
    private static Entity spawnFromEgg(Player player, ItemStack egg, BlockPos ground) {
        player.setItemInHand(InteractionHand.MAIN_HAND, egg);
        egg.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, ground));
        List<Entity> entities = player.level().getAllEntities();
        Entity spawned = entities.get(entities.size() - 1);
        System.out.println(ForgeRegistries.ITEMS.getKey(egg.getItem()) + " spawned " + ForgeRegistries.ENTITY_TYPES.getKey(spawned.getType()) + " at " + position(spawned));
        return spawned;
    }

    /**
     * main reads getCount on the returned stack to work out how many items were fed.
     */
    private static ItemStack hold(Player player, String item) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)), 64);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /**
     * Each coordinate is printed with two decimals, so the player's position prints as "(0.50,
     * 64.00, 0.50)".
     */
    private static String position(Entity entity) {
        return String.format("(%.2f, %.2f, %.2f)", entity.getX(), entity.getY(), entity.getZ());
    }
}
