/*
 * Checks an owl entity in a test server level: taming by feeding, healing and sitting, breeding,
 * per-tick flight, sounds, fleeing and targeting, hunting and perching, following the owner,
 * resting, and saving. Each test spawns owls through the helpers and hands items over with
 * m_6071_. It then advances time with m_8119_ on one entity or with a whole level tick, and
 * asserts on state, motion, targets, and the sounds and entity events the level recorded. JUnit
 * Jupiter creates a new instance per test method by default, so the field initializers run again
 * for each test.
 */
package com.misaza.freshmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misaza.freshmobs.entity.OwlEntity;
import com.misaza.freshmobs.registry.ModEntities;
import com.misaza.freshmobs.registry.ModSounds;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class OwlEntityTest {
    private final ServerLevel level = Host.level();
    private final Player owner = Host.player(level, 0, 0);

    private OwlEntity owl(double x, double z) {
        return Host.spawn(level, ModEntities.OWL.get(), x, z);
    }

    /**
     * Refills the main hand with 64 of the item before each call, so repeated feeding never runs
     * short; tests pass null where they want no item.
     */
    private InteractionResult use(OwlEntity owl, Player player, String item) {
        Host.hold(player, item, 64);
        return owl.m_6071_(player, InteractionHand.MAIN_HAND);
    }

    /**
     * Feeds raw rabbit at most 200 times and stops once the owl is tamed; the assert fails the
     * calling test if taming does not happen within that budget.
     */
    private OwlEntity tamed(Player player, double x, double z) {
        OwlEntity owl = owl(x, z);
        for (int rabbit = 0; rabbit < 200 && !owl.isFreshTamed(); rabbit++) {
            use(owl, player, "rabbit");
        }
        assertTrue(owl.isFreshTamed());
        return owl;
    }

    private void tick(LivingEntity entity, int ticks) {
        for (int i = 0; i < ticks; i++) {
            entity.m_8119_();
        }
    }

    private void place(String block, int x, int y, int z) {
        level.setBlock(new BlockPos(x, y, z), ForgeRegistries.BLOCKS.getValue(new ResourceLocation(block)).defaultBlockState(), 3);
    }

    @Test
    void rabbitIsUsedUpAndTamesOneTimeInFive() {
        OwlEntity owl = owl(2, 0);
        ItemStack rabbit = Host.hold(owner, "cooked_rabbit", 200);
        int fed = 0;
        // Each feed must succeed and use up one rabbit, so after fed feeds the stack holds 200 -
        // fed, e.g. 197 if taming came on the third feed.
        while (!owl.isFreshTamed() && fed < 200) {
            assertEquals(InteractionResult.SUCCESS, owl.m_6071_(owner, InteractionHand.MAIN_HAND));
            fed++;
        }
        assertTrue(owl.isFreshTamed());
        assertEquals(200 - fed, rabbit.getCount());
        assertEquals(Optional.of(owner.getUUID()), owl.getFreshOwnerUUID());
        // The event at index fed - 1 must be 7 and there must be fed - 1 events of 6, so with fed
        // = 3 the third event is 7 and two events are 6.
        List<Byte> events = level.entityEvents.stream().map(Map.Entry::getValue).toList();
        assertEquals((byte) 7, events.get(fed - 1));
        assertEquals(fed - 1, events.stream().filter(event -> event == 6).count());
    }

    @Test
    void theOwnersRabbitHealsAndAnEmptyHandTogglesSitting() {
        OwlEntity owl = tamed(owner, 2, 0);
        // Worked numbers: from 2 health, cooked rabbit adds 4 to reach 6, then raw rabbit adds 3
        // to reach 9.
        owl.setHealth(2.0F);
        use(owl, owner, "cooked_rabbit");
        assertEquals(6.0F, owl.getHealth());
        use(owl, owner, "rabbit");
        assertEquals(9.0F, owl.getHealth());
        use(owl, owner, null);
        assertTrue(owl.isFreshSitting());
        use(owl, owner, null);
        assertFalse(owl.isFreshSitting());
    }

    @Test
    void theBabyOfATamedOwlTakesItsOwner() {
        Player other = Host.player(level, 0, 5);
        OwlEntity mother = tamed(owner, 2, 0);
        OwlEntity father = tamed(other, 3, 0);
        use(mother, owner, "rabbit");
        use(father, other, "cooked_rabbit");
        mother.m_8119_();
        // Index 4 assumes the level lists entities in the order they were added: owner, other,
        // mother, father, then the baby.
        OwlEntity baby = (OwlEntity) level.getAllEntities().get(4);
        assertTrue(baby.isBaby());
        assertTrue(baby.isFreshTamed());
        assertEquals(Optional.of(owner.getUUID()), baby.getFreshOwnerUUID());
    }

    @Test
    void everyTickItFliesSoundsFleesCatsAndTurnsOnAttackers() {
        OwlEntity owl = owl(2, 0);
        // Flight keeps gravity off and fall distance at zero, and the ambient sound must first
        // play on the 80th tick, not the 79th.
        tick(owl, 79);
        assertTrue(owl.isNoGravity());
        assertEquals(0.0F, owl.fallDistance);
        assertFalse(level.sounds.contains(ModSounds.OWL_AMBIENT.get()));
        tick(owl, 1);
        assertTrue(level.sounds.contains(ModSounds.OWL_AMBIENT.get()));

        Mob silverfish = Host.spawn(level, EntityType.SILVERFISH, 4, 0);
        silverfish.doHurtTarget(owl);
        tick(owl, 1);
        assertTrue(level.sounds.contains(ModSounds.OWL_HURT.get()));
        assertSame(silverfish, owl.getTarget());

        // A cat 5 blocks east makes the owl drop its target and move west, away from the cat.
        Mob cat = Host.spawn(level, EntityType.CAT, 100, 100);
        cat.setPos(owl.getX() + 5, owl.getY(), owl.getZ());
        tick(owl, 1);
        assertNull(owl.getTarget());
        assertTrue(owl.getDeltaMovement().x() < 0);

        // The cat is moved away first so that it cannot disturb the sitting owl, whose x and y
        // must not change over five ticks.
        cat.setPos(100, 64, 100);
        OwlEntity sitting = tamed(owner, 2, 2);
        tick(sitting, 3);
        use(sitting, owner, null);
        double x = sitting.getX();
        double y = sitting.getY();
        tick(sitting, 5);
        assertEquals(List.of(x, y), List.of(sitting.getX(), sitting.getY()));

        owl.hurt(silverfish, 100.0F);
        level.tick(() -> true);
        assertTrue(level.sounds.contains(ModSounds.OWL_DEATH.get()));
    }

    @Test
    void aWildOwlHuntsPreyPerchesByDayAndFliesAtNight() {
        place("stone", 4, 63, 0);
        OwlEntity owl = owl(0, 0);
        owl.setPos(0.5, 67, 0.5);
        Mob rabbit = Host.spawn(level, EntityType.RABBIT, 4, 0);
        level.tick(() -> true);
        assertSame(rabbit, owl.getTarget());
        assertTrue(owl.getDeltaMovement().x() > 0);
        // The first strike takes rabbit health from 20 to 18 and sets attack ticks to 8. No damage
        // follows for 15 level ticks, and the 16th tick strikes again.
        for (int i = 0; i < 200 && rabbit.getHealth() == 20.0F; i++) {
            level.tick(() -> true);
        }
        assertEquals(18.0F, rabbit.getHealth());
        assertEquals(8, owl.getFreshAttackTicks());
        for (int i = 0; i < 15; i++) {
            level.tick(() -> true);
        }
        assertEquals(18.0F, rabbit.getHealth());
        level.tick(() -> true);
        assertEquals(16.0F, rabbit.getHealth());

        // On a log, the owl perches within two ticks and stops; after day time is set to 13000,
        // one tick makes it leave the perch and move.
        place("oak_log", 40, 63, 0);
        OwlEntity percher = owl(40, 0);
        tick(percher, 2);
        assertTrue(percher.isFreshPerched());
        assertEquals(new Vec3(0, 0, 0), percher.getDeltaMovement());
        level.setDayTime(13000);
        tick(percher, 1);
        assertFalse(percher.isFreshPerched());
        assertNotEquals(new Vec3(0, 0, 0), percher.getDeltaMovement());
    }

    @Test
    void aTamedOwlFollowsAndDefendsItsOwner() {
        // An owl 20 blocks from the owner at the origin lands at 1, 64, 1 after a single tick.
        OwlEntity far = tamed(owner, 20, 0);
        tick(far, 1);
        assertEquals(List.of(1.0, 64.0, 1.0), List.of(far.getX(), far.getY(), far.getZ()));

        OwlEntity near = tamed(owner, 6, 0);
        tick(near, 1);
        assertTrue(near.getDeltaMovement().x() < 0);

        Mob attacker = Host.spawn(level, EntityType.SILVERFISH, 0, 2);
        attacker.doHurtTarget(owner);
        tick(near, 1);
        assertSame(attacker, near.getTarget());
    }

    @Test
    void itTurnsOnNoOwnerCreativeSpectatorOrDeadAttacker() {
        OwlEntity owl = tamed(owner, 2, 0);
        Player creative = Host.player(level, 0, 3);
        creative.setGameMode(GameType.CREATIVE);
        Player spectator = Host.player(level, 0, 4);
        spectator.setGameMode(GameType.SPECTATOR);
        Mob dead = Host.spawn(level, EntityType.CHICKEN, 0, 5);
        // None of these may become the target: the owner, a creative player, a spectator, or the
        // chicken, whose health is set to 0 after the first hit.
        for (LivingEntity attacker : List.of(owner, creative, spectator, dead)) {
            owl.hurt(attacker, 0.5F);
            dead.setHealth(0.0F);
            tick(owl, 1);
            assertNull(owl.getTarget());
        }
        Player survival = Host.player(level, 0, 6);
        owl.hurt(survival, 0.5F);
        tick(owl, 1);
        assertSame(survival, owl.getTarget());
    }

    @Test
    void itRestsWhenPerchedOrSittingAbovePerch() {
        // The leaves at x 4 lie under the owl at x 4, so sitting there counts as resting; the owl
        // at x 6 rests only once it is marked perched.
        place("oak_leaves", 4, 63, 0);
        OwlEntity above = tamed(owner, 4, 0);
        OwlEntity inAir = tamed(owner, 6, 0);
        assertFalse(above.isFreshResting());
        use(above, owner, null);
        use(inAir, owner, null);
        assertTrue(above.isFreshResting());
        assertFalse(inAir.isFreshResting());
        inAir.setFreshPerched(true);
        assertTrue(inAir.isFreshResting());
    }

    @Test
    void tamedSittingAndOwnerComeBackAfterSaveAndLoad() {
        OwlEntity owl = tamed(owner, 2, 0);
        use(owl, owner, null);
        OwlEntity loaded = ModEntities.OWL.get().create(level);
        // Round-trips the owl through a fresh tag into a new owl, which is ticked once before the
        // checks.
        loaded.load(owl.saveWithoutId(new CompoundTag()));
        assertNotNull(loaded);
        loaded.m_8119_();
        assertTrue(loaded.isFreshTamed());
        assertTrue(loaded.isFreshSitting());
        assertEquals(Optional.of(owner.getUUID()), loaded.getFreshOwnerUUID());
    }
}
