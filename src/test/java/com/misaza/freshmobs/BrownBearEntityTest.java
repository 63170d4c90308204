/*
 * Tests the brown bear through a level from Host: taming by fish, what the owner's hand does to a
 * tamed bear, breeding, defending and following, wild targeting, and save and load. Each test
 * drives a bear with m_6071_, with an item in the main hand, or with m_8119_. It then checks the
 * bear's state, the entity events the level recorded, or the entities it spawned.
 */
package com.misaza.freshmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misaza.freshmobs.entity.BrownBearEntity;
import com.misaza.freshmobs.registry.ModEntities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class BrownBearEntityTest {
    /**
     * JUnit creates a new instance for each test, so every test starts with a fresh level whose
     * first entity is this owner. The getAllEntities indexes in the breeding test count from it.
     */
    private final ServerLevel level = Host.level();
    private final Player owner = Host.player(level, 0, 0);

    private BrownBearEntity bear(double x, double z) {
        return Host.spawn(level, ModEntities.BROWN_BEAR.get(), x, z);
    }

    /**
     * Each call puts a fresh 64-stack in hand, or an empty hand for null. That is why the owner's
     * count reads 63 after one dye.
     */
    private InteractionResult use(BrownBearEntity bear, Player player, String item) {
        Host.hold(player, item, 64);
        return bear.m_6071_(player, InteractionHand.MAIN_HAND);
    }

    /**
     * Taming is capped at 300 salmon so an unlucky run fails the assertion rather than looping
     * forever.
     */
    private BrownBearEntity tamed(double x, double z) {
        BrownBearEntity bear = bear(x, z);
        for (int fish = 0; fish < 300 && !bear.isFreshTamed(); fish++) {
            use(bear, owner, "salmon");
        }
        assertTrue(bear.isFreshTamed());
        return bear;
    }

    /**
     * Returns only the event bytes, in the order the level recorded them.
     */
    private List<Byte> events() {
        return level.entityEvents.stream().map(Map.Entry::getValue).toList();
    }

    @Test
    void fishIsUsedUpAndTamesOneTimeInTen() {
        BrownBearEntity bear = bear(2, 0);
        bear.setTarget(owner);
        ItemStack fish = Host.hold(owner, "cod", 300);
        int fed = 0;
        while (!bear.isFreshTamed() && fed < 300) {
            assertEquals(InteractionResult.SUCCESS, bear.m_6071_(owner, InteractionHand.MAIN_HAND));
            fed++;
        }
        assertTrue(bear.isFreshTamed());
        // Each feed uses up exactly one cod, whether or not it tames.
        assertEquals(300 - fed, fish.getCount());
        assertEquals(Optional.of(owner.getUUID()), bear.getFreshOwnerUUID());
        assertFalse(bear.isFreshSitting());
        assertNull(bear.getTarget());
        // The test expects one byte 6 for each feed that fails and a single 7 on the taming feed.
        // For example, taming on the 4th cod gives [6, 6, 6, 7].
        List<Byte> expected = new ArrayList<>(Collections.nCopies(fed - 1, (byte) 6));
        expected.add((byte) 7);
        assertEquals(expected, events());

        Player creative = Host.player(level, 0, 2);
        creative.setGameMode(GameType.CREATIVE);
        // A creative player's fish is not used up: the count stays at 1.
        ItemStack kept = Host.hold(creative, "tropical_fish", 1);
        bear(2, 2).m_6071_(creative, InteractionHand.MAIN_HAND);
        assertEquals(1, kept.getCount());
    }

    @Test
    void theOwnersHandDyesHealsOrTogglesSitting() {
        BrownBearEntity bear = tamed(2, 0);
        // Red is index 14 in the dye order of the next test. The dye use takes one dye, so 64
        // becomes 63.
        assertEquals(InteractionResult.SUCCESS, use(bear, owner, "red_dye"));
        assertEquals(14, bear.getFreshCollarColor());
        assertEquals(63, owner.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        use(bear, owner, "black_dye");
        assertEquals(15, bear.getFreshCollarColor());

        // At 20 health, cooked salmon heals by 6 to 26 and does not set love mode. At 30, the
        // maximum that LoadingTest checks, a cod sets love mode instead.
        bear.setHealth(20.0F);
        use(bear, owner, "cooked_salmon");
        assertEquals(26.0F, bear.getHealth());
        assertFalse(bear.isInLove());
        bear.setHealth(30.0F);
        assertEquals(InteractionResult.SUCCESS, use(bear, owner, "cod"));
        assertTrue(bear.isInLove());

        // A null item is an empty hand, and each owner use flips sitting. A player who is not the
        // owner gets PASS and leaves sitting unchanged.
        use(bear, owner, null);
        assertTrue(bear.isFreshSitting());
        use(bear, owner, null);
        assertFalse(bear.isFreshSitting());
        assertEquals(InteractionResult.PASS, use(bear, Host.player(level, 0, 3), null));
        assertFalse(bear.isFreshSitting());
    }

    @Test
    void fishHealsByItsKindAndDyesFollowTheDyeOrder() {
        BrownBearEntity bear = tamed(2, 0);
        // Map.of has no fixed iteration order. Each case resets health to 10 first, so the order
        // does not matter.
        Map<String, Float> healing = Map.of("cooked_cod", 5.0F, "cooked_salmon", 6.0F, "tropical_fish", 1.0F, "cod", 2.0F, "salmon", 2.0F);
        healing.forEach((fish, amount) -> {
            bear.setHealth(10.0F);
            use(bear, owner, fish);
            assertEquals(10.0F + amount, bear.getHealth(), fish);
        });
        // A dye's index in this array is the collar color the bear is expected to take, from white
        // 0 to black 15.
        String[] dyes = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};
        for (int i = 0; i < dyes.length; i++) {
            use(bear, owner, dyes[i] + "_dye");
            assertEquals(i, bear.getFreshCollarColor());
        }
        // A dye from a player who is not the owner gets PASS, and the collar keeps 15 from the
        // black dye. A stick gets PASS even from the owner.
        assertEquals(InteractionResult.PASS, use(bear, Host.player(level, 0, 3), "red_dye"));
        assertEquals(15, bear.getFreshCollarColor());
        assertEquals(InteractionResult.PASS, use(bear, owner, "stick"));
    }

    @Test
    void twoBearsInLoveBreedABabyThatTakesTheOwnerAndCollar() {
        BrownBearEntity mother = tamed(2, 0);
        BrownBearEntity father = tamed(3, 0);
        use(mother, owner, "blue_dye");
        use(father, owner, "green_dye");
        use(mother, owner, "sweet_berries");
        use(father, owner, "glow_berries");
        mother.m_8119_();
        // Index 3 follows from the order of addition: owner 0, mother 1, father 2, baby 3. The
        // baby's 11 is the mother's blue, not the father's green 13.
        BrownBearEntity baby = (BrownBearEntity) level.getAllEntities().get(3);
        assertTrue(baby.isBaby());
        assertTrue(baby.isFreshTamed());
        assertEquals(Optional.of(owner.getUUID()), baby.getFreshOwnerUUID());
        assertEquals(11, baby.getFreshCollarColor());

        BrownBearEntity wildMother = bear(6, 0);
        BrownBearEntity wildFather = bear(7, 0);
        // Honey bottles are enough for untamed bears. Their baby is at index 6, after the wild
        // pair at 4 and 5, and it has no owner.
        use(wildMother, owner, "honey_bottle");
        use(wildFather, owner, "honey_bottle");
        wildFather.m_8119_();
        BrownBearEntity wildBaby = (BrownBearEntity) level.getAllEntities().get(6);
        assertFalse(wildBaby.isFreshTamed());
        assertEquals(Optional.empty(), wildBaby.getFreshOwnerUUID());
    }

    @Test
    void aTamedBearDefendsAndFollowsItsOwnerUnlessSitting() {
        BrownBearEntity far = tamed(20, 0);
        far.m_8119_();
        // A tamed bear 20 blocks away ends up at x 1.0, z 1.0, next to the owner at the origin,
        // after one call. The bear 8 blocks away instead gets a navigation target at the owner's
        // block.
        assertEquals(List.of(1.0, 1.0), List.of(far.getX(), far.getZ()));

        BrownBearEntity near = tamed(8, 0);
        near.m_8119_();
        assertEquals(owner.blockPosition(), near.getNavigation().getTargetPos());

        Mob prey = Host.spawn(level, EntityType.RABBIT, 0, 3);
        // The bear first takes the mob the owner attacks, then switches to the mob that hurts the
        // owner.
        owner.attack(prey);
        near.m_8119_();
        assertSame(prey, near.getTarget());
        Mob attacker = Host.spawn(level, EntityType.SILVERFISH, 0, 2);
        attacker.doHurtTarget(owner);
        near.m_8119_();
        assertSame(attacker, near.getTarget());

        // The empty-hand use makes the bear sit. On the next call it drops its target and its
        // navigation is done.
        use(near, owner, null);
        near.m_8119_();
        assertNull(near.getTarget());
        assertTrue(near.getNavigation().isDone());
    }

    @Test
    void aWildAdultTargetsTheNearestSurvivalPlayerWithinFourBlocks() {
        BrownBearEntity bear = bear(3, 0);
        bear.m_8119_();
        assertSame(owner, bear.getTarget());

        // Each game mode gets its own level. Creative and spectator players at 3 blocks are not
        // targeted, and a survival player at 6 blocks is outside the four-block range.
        for (GameType mode : List.of(GameType.CREATIVE, GameType.SPECTATOR, GameType.SURVIVAL)) {
            ServerLevel other = Host.level();
            Player player = Host.player(other, 0, 0);
            player.setGameMode(mode);
            BrownBearEntity wild = Host.spawn(other, ModEntities.BROWN_BEAR.get(), mode == GameType.SURVIVAL ? 6 : 3, 0);
            wild.m_8119_();
            assertNull(wild.getTarget(), mode.name());
        }
        BrownBearEntity baby = bear(2, 0);
        baby.setBaby(true);
        baby.m_8119_();
        assertNull(baby.getTarget());
    }

    @Test
    void tamedSittingOwnerAndCollarComeBackAfterSaveAndLoad() {
        BrownBearEntity bear = tamed(2, 0);
        use(bear, owner, "magenta_dye");
        use(bear, owner, null);
        BrownBearEntity loaded = ModEntities.BROWN_BEAR.get().create(level);
        // The state goes through saveWithoutId into a new bear, and m_8119_ runs before the
        // checks. Magenta is index 2, and the tamed bear comes back with persistence required.
        loaded.load(bear.saveWithoutId(new CompoundTag()));
        loaded.m_8119_();
        assertTrue(loaded.isFreshTamed());
        assertTrue(loaded.isFreshSitting());
        assertEquals(Optional.of(owner.getUUID()), loaded.getFreshOwnerUUID());
        assertEquals(2, loaded.getFreshCollarColor());
        assertTrue(loaded.isPersistenceRequired());

        BrownBearEntity wild = bear(4, 0);
        wild.setFreshCollarColor(3);
        BrownBearEntity wildLoaded = ModEntities.BROWN_BEAR.get().create(level);
        wildLoaded.load(wild.saveWithoutId(new CompoundTag()));
        wildLoaded.m_8119_();
        assertFalse(wildLoaded.isFreshTamed());
        // The wild bear's collar 3 does not come back; the loaded bear reports 14 instead.
        assertEquals(14, wildLoaded.getFreshCollarColor());
    }
}
