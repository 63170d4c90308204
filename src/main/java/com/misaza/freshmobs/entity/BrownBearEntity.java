/*
 * A brown bear mob built on the polar bear that adds fish-based taming, an owner, a sitting toggle
 * and a dyeable collar. Its state lives in three synced values: a flag byte, an optional owner
 * UUID and a collar color index. Each public setter writes the synced value, then persist() copies
 * all of it into the entity's persistent data on the server. On each server tick, loadPersistent()
 * first restores that data once, then either the tamed or the wild behaviour runs. Player
 * interaction handles dyeing, feeding, sitting and taming, and breeding passes the owner on to the
 * baby.
 */
package com.misaza.freshmobs.entity;

import com.misaza.freshmobs.registry.ModEntities;
import com.misaza.freshmobs.util.GameAccess;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BrownBearEntity extends PolarBear {
	public BrownBearEntity(EntityType<? extends PolarBear> type, Level level) {
		super(type, level);
	}

	/**
	 * Holds FLAG_TAMED and FLAG_SITTING as bits of one byte; reads mask a single bit, and writes
	 * go through setFlag so the other bit is kept.
	 */
	private static final EntityDataAccessor<Byte> FRESH_FLAGS =
			SynchedEntityData.m_135353_(
					BrownBearEntity.class,
					EntityDataSerializers.f_135027_
			);

	private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
			SynchedEntityData.m_135353_(
					BrownBearEntity.class,
					EntityDataSerializers.f_135041_
			);

	private static final EntityDataAccessor<Integer> COLLAR_COLOR =
			SynchedEntityData.m_135353_(
					BrownBearEntity.class,
					EntityDataSerializers.f_135028_
			);

	private static final byte FLAG_TAMED = 0x1;
	private static final byte FLAG_SITTING = 0x2;

	private static final String NBT_TAMED = "FreshMobsTamed";
	private static final String NBT_SITTING = "FreshMobsSitting";
	private static final String NBT_OWNER = "FreshMobsOwner";
	private static final String NBT_COLLAR = "FreshMobsCollar";

	/**
	 * Makes loadPersistent read the stored data only once per entity instance, on its first server
	 * tick.
	 */
	private boolean loadedPersistentData;

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(FRESH_FLAGS, (byte) 0);
		this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
		// Collar color 14 is the index of "red" in dyeColor's table; loadPersistent falls back to
		// the same value.
		this.f_19804_.m_135372_(COLLAR_COLOR, 14);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		// Adds a BreedGoal at priority 3; m_6898_ decides which items count as breeding food.
		this.f_21345_.m_25352_(3, new BreedGoal(this, 1.0D));
	}
	public boolean isFreshTamed() {
		return (this.f_19804_.m_135370_(FRESH_FLAGS) & FLAG_TAMED) != 0;
	}

	public boolean isFreshSitting() {
		return (this.f_19804_.m_135370_(FRESH_FLAGS) & FLAG_SITTING) != 0;
	}

	public Optional<UUID> getFreshOwnerUUID() {
		return this.f_19804_.m_135370_(OWNER_UUID);
	}

	public int getFreshCollarColor() {
		return this.f_19804_.m_135370_(COLLAR_COLOR);
	}

	public void setFreshTamed(boolean tamed) {
		setFlag(FLAG_TAMED, tamed);

		if (tamed) {
			// m_21530_ runs whenever the tamed flag is set true, both here and when stored data is
			// loaded.
			m_21530_();
		}

		persist();
	}

	public void setFreshSitting(boolean sitting) {
		setFlag(FLAG_SITTING, sitting);

		if (sitting) {
			// Sitting stops movement and drops the target at once; tickTamedBehaviour repeats both
			// every tick while sitting.
			GameAccess.navigationStop(this);
			GameAccess.setTarget(this, null);
		}

		persist();
	}

	public void setFreshOwnerUUID(UUID uuid) {
		// Passing null clears the owner.
		this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(uuid));
		persist();
	}

	public void setFreshCollarColor(int color) {
		this.f_19804_.m_135381_(
				COLLAR_COLOR,
				Math.max(0, Math.min(15, color))
		);
		persist();
	}

	private void setFlag(byte flag, boolean value) {
		byte current = this.f_19804_.m_135370_(FRESH_FLAGS);

		// Example: current 0x3 with FLAG_SITTING cleared gives 0x3 & ~0x2 = 0x1, leaving only the
		// tamed bit.
		byte updated = value
				? (byte) (current | flag)
				: (byte) (current & ~flag);

		this.f_19804_.m_135381_(FRESH_FLAGS, updated);
	}

	public boolean isFreshOwner(Entity entity) {
		UUID owner = getFreshOwnerUUID().orElse(null);
		UUID entityId = GameAccess.uuid(entity);

		// False whenever no owner is stored.
		return owner != null && owner.equals(entityId);
	}

	// Mirrors the synced state into the entity's persistent data so it survives reloads.
	private void persist() {
		if (GameAccess.isClientSide(this)) {
			return;
		}

		CompoundTag data = getPersistentData();

		GameAccess.putBoolean(data, NBT_TAMED, isFreshTamed());
		GameAccess.putBoolean(data, NBT_SITTING, isFreshSitting());
		GameAccess.putInt(data, NBT_COLLAR, getFreshCollarColor());

		UUID owner = getFreshOwnerUUID().orElse(null);

		// The owner key is written only when an owner is set.
		if (owner != null) {
			GameAccess.putUUID(data, NBT_OWNER, owner);
		}
	}

	private void loadPersistent() {
		if (loadedPersistentData || GameAccess.isClientSide(this)) {
			return;
		}

		loadedPersistentData = true;

		CompoundTag data = getPersistentData();

		boolean tamed = GameAccess.getBoolean(data, NBT_TAMED);
		boolean sitting = GameAccess.getBoolean(data, NBT_SITTING);

		UUID owner = GameAccess.hasUUID(data, NBT_OWNER)
				? GameAccess.getUUID(data, NBT_OWNER)
				: null;

		// The collar is read only for tamed bears; wild bears get 14, and a stored value out of
		// range, such as 16, is replaced by 14 below.
		int color = tamed
				? GameAccess.getInt(data, NBT_COLLAR)
				: 14;

		// Writes the synced values directly rather than through the setters, so loading triggers
		// no persist() calls.
		setFlag(FLAG_TAMED, tamed);
		setFlag(FLAG_SITTING, sitting);
		this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(owner));
		this.f_19804_.m_135381_(COLLAR_COLOR, color < 0 || color > 15 ? 14 : color);

		if (tamed) {
			m_21530_();
		}
	}

	@Override
	public void m_8119_() {
		super.m_8119_();

		if (GameAccess.isClientSide(this)) {
			return;
		}

		// Restoring here, after the parent tick, means stored state is applied on the first server
		// tick.
		loadPersistent();

		if (isFreshTamed()) {
			tickTamedBehaviour();
		} else {
			tickWildBehaviour();
		}
	}

	private void tickTamedBehaviour() {
		// With no owner UUID, or no matching player found, the tamed bear does nothing this tick.
		var owner = GameAccess.playerByUUID(this, getFreshOwnerUUID().orElse(null));

		if (!(owner instanceof Player player)) {
			return;
		}

		if (isFreshSitting()) {
			GameAccess.navigationStop(this);
			GameAccess.setTarget(this, null);
			return;
		}

		LivingEntity targetToAttack = null;
		LivingEntity lastHurtBy = GameAccess.lastHurtByMob(player);
		LivingEntity lastHurtMob = GameAccess.lastHurtMob(player);

		// The mob that last hurt the owner takes priority over the mob the owner last hit; the
		// bear itself and the owner are never chosen.
		if (lastHurtBy != null && lastHurtBy != this && !isFreshOwner(lastHurtBy)) {
			targetToAttack = lastHurtBy;
		} else if (lastHurtMob != null && lastHurtMob != this && !isFreshOwner(lastHurtMob)) {
			targetToAttack = lastHurtMob;
		}

		// Runs every tick, so the target is cleared when the owner has neither kind of recent
		// attacker or victim.
		GameAccess.setTarget(this, targetToAttack);

		double distanceSq = GameAccess.distanceSqr(this, player);

		// 144 is 12 squared and 25 is 5 squared: beyond 12 blocks the bear teleports to the owner;
		// between 5 and 12 it walks at speed 1.1 only when it has no target; within 5 it is left
		// alone.
		if (distanceSq > 144.0D) {
			GameAccess.teleportNear(this, player);
			GameAccess.navigationStop(this);
		} else if (distanceSq > 25.0D && targetToAttack == null) {
			GameAccess.navigationMoveTo(this, player, 1.1D);
		}
	}

	private void tickWildBehaviour() {
		if (GameAccess.isBaby(this)) {
			return;
		}

		// A wild adult targets the nearest player within 4 blocks, skipping creative and spectator
		// players, and keeps any target it already has.
		var nearest = GameAccess.nearestPlayer(this, 4.0D);

		if (!(nearest instanceof Player player)) {
			return;
		}

		if (GameAccess.isCreativePlayer(player) || GameAccess.isSpectator(player)) {
			return;
		}

		if (GameAccess.target(this) == null) {
			GameAccess.setTarget(this, player);
		}
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		var stack = GameAccess.heldItem(player, hand);
		String id = GameAccess.itemPath(stack);
		// The client also returns success for the same cases, but state changes and item use
		// happen only on the server.
		boolean serverSide = !GameAccess.isClientSide(this);

		if (isFreshTamed()) {
			if (isFreshOwner(player)) {
				// For the owner, dye is checked first, then fish only when the bear is hurt, then
				// an empty hand toggles sitting; anything else, and any non-owner, falls through
				// to the parent.
				int dyeColor = dyeColor(id);

				if (dyeColor >= 0) {
					if (serverSide) {
						setFreshCollarColor(dyeColor);
						GameAccess.consumeOne(player, stack);
					}

					return GameAccess.success();
				}

				if (isFish(id) && GameAccess.health(this) < GameAccess.maxHealth(this)) {
					if (serverSide) {
						GameAccess.consumeOne(player, stack);
						GameAccess.heal(this, fishHealing(id));
					}

					return GameAccess.success();
				}

				if (GameAccess.stackEmpty(stack)) {
					if (serverSide) {
						setFreshSitting(!isFreshSitting());
					}

					return GameAccess.success();
				}
			}

			return super.m_6071_(player, hand);
		}

		// Any fish is consumed on a wild bear, whether or not taming succeeds.
		if (isFish(id)) {
			if (serverSide) {
				GameAccess.consumeOne(player, stack);

				// One in ten chance to tame per fish.
				if (GameAccess.nextInt(this.f_19796_, 10) == 0) {
					// On success the order is: tamed, owner, standing, target cleared, then event
					// 7; a failed attempt sends event 6 instead.
					setFreshTamed(true);
					setFreshOwnerUUID(GameAccess.uuid(player));
					setFreshSitting(false);
					GameAccess.setTarget(this, null);
					GameAccess.entityEvent(this, (byte) 7);
				} else {
					GameAccess.entityEvent(this, (byte) 6);
				}
			}

			return GameAccess.success();
		}

		return super.m_6071_(player, hand);
	}

	@Override
	public boolean m_6898_(ItemStack stack) {
		String id = GameAccess.itemPath(stack);

		// These items are also accepted as breeding food.
		return isFish(id)
				|| id.equals("sweet_berries")
				|| id.equals("glow_berries")
				|| id.equals("honey_bottle");
	}

	@Override
	public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
		var baby = GameAccess.createEntity(ModEntities.BROWN_BEAR.get(), level);

		if (!(baby instanceof BrownBearEntity bear)) {
			// Returns null when the created entity is not a BrownBearEntity.
			return null;
		}

		BrownBearEntity otherBear = otherParent instanceof BrownBearEntity parent ? parent : null;

		// The owner comes from this parent, or else from the other parent when it is also a brown
		// bear; the baby always takes this parent's collar color.
		UUID owner = getFreshOwnerUUID().orElse(
				otherBear == null ? null : otherBear.getFreshOwnerUUID().orElse(null)
		);

		if (owner != null) {
			bear.setFreshTamed(true);
			bear.setFreshOwnerUUID(owner);
			bear.setFreshCollarColor(getFreshCollarColor());
		}

		return bear;
	}

	private static boolean isFish(String id) {
		switch (id) {
		case "cod":
		case "salmon":
		case "tropical_fish":
		case "cooked_cod":
		case "cooked_salmon":
			return true;
		default:
			return false;
		}
	}

	private static float fishHealing(String id) {
		return switch (id) {
		case "cooked_cod" -> 5.0F;
		case "cooked_salmon" -> 6.0F;
		case "tropical_fish" -> 1.0F;
		// Raw cod and raw salmon heal 2 through the default case.
		default -> 2.0F;
		};
	}

	// Returns the dye color index for a "<color>_dye" item path, or -1.
	private static int dyeColor(String id) {
		String[] colors = {
				"white",
				"orange",
				"magenta",
				"light_blue",
				"yellow",
				"lime",
				"pink",
				"gray",
				"light_gray",
				"cyan",
				"purple",
				"blue",
				"brown",
				"green",
				"red",
				"black"
		};

		// Example: "light_blue_dye" returns 3, while "dye" or "cod" returns -1.
		for (int i = 0; i < colors.length; ++i) {
			if (id.equals(colors[i] + "_dye")) {
				return i;
			}
		}

		return -1;
	}
}
