/*
 * Runs a flying owl on the server. Each m_8119_ call turns gravity off, restores saved state once,
 * counts down timers and plays sounds, then picks one behaviour: holding still when sitting,
 * fleeing a nearby cat, following and defending its owner when tamed, or hunting small prey and
 * perching by day when wild. Tamed, sitting and perched states share one synced flag byte beside a
 * synced owner UUID, and persist() mirrors tamed, sitting and owner into the persistent tag that
 * loadPersistent() reads back. All movement goes through flyToward, which sets velocity straight
 * at a point, while the flight destination fields are refreshed on cooldowns.
 */
package com.misaza.freshmobs.entity;

import com.misaza.freshmobs.registry.ModEntities;
import com.misaza.freshmobs.registry.ModSounds;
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
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class OwlEntity extends Animal {
    /**
     * Bit set for the tamed, sitting and perched states; it changes only through setFlag.
     */
    private static final EntityDataAccessor<Byte> FRESH_FLAGS = SynchedEntityData.m_135353_(OwlEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(OwlEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Remaining attack-animation ticks: set to 8 on each hit and lowered by one per
     * tickSyncedTimers call, never below zero.
     */
    private static final EntityDataAccessor<Integer> ATTACK_TICKS = SynchedEntityData.m_135353_(OwlEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Separate bits let the states combine in one byte, e.g. tamed and sitting together is 1 | 2 =
     * 3.
     */
    private static final byte FLAG_TAMED = 1;
    private static final byte FLAG_SITTING = 1 << 1;
    private static final byte FLAG_PERCHED = 1 << 2;

    /**
     * Perched has no key here, so loadPersistent never restores it.
     */
    private static final String NBT_TAMED = "FreshMobsOwlTamed";
    private static final String NBT_SITTING = "FreshMobsOwlSitting";
    private static final String NBT_OWNER = "FreshMobsOwlOwner";

    /**
     * Makes loadPersistent read the tag only once per entity instance, on the first server-side
     * m_8119_ call.
     */
    private boolean loadedPersistentData;
    private int attackCooldown;
    private int flightTargetCooldown;
    private int preySearchCooldown;
    /**
     * The first ambient sound comes after 80 calls; later gaps are 150 plus a random amount
     * bounded by 180.
     */
    private int ambientCooldown = 80;
    /**
     * -1 marks that no health has been seen yet, so the first call only records health and plays
     * no hurt sound.
     */
    private float lastKnownHealth = -1.0F;
    /**
     * Destination shared by randomFlight and randomTamedFlight; attacking and fleeing steer
     * elsewhere without changing it.
     */
    private double flightTargetX;
    private double flightTargetY;
    private double flightTargetZ;

    public OwlEntity(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(FRESH_FLAGS, (byte) 0);
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(ATTACK_TICKS, 0);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(3, new BreedGoal(this, 1.0));
    }

    public boolean isFreshTamed() { return (this.f_19804_.m_135370_(FRESH_FLAGS) & FLAG_TAMED) != 0; }
    public boolean isFreshSitting() { return (this.f_19804_.m_135370_(FRESH_FLAGS) & FLAG_SITTING) != 0; }
    public boolean isFreshPerched() { return (this.f_19804_.m_135370_(FRESH_FLAGS) & FLAG_PERCHED) != 0; }
    /**
     * A sitting owl counts as resting only with a perch below it; a perched owl always counts.
     */
    public boolean isFreshResting() { return this.isFreshPerched() || this.isFreshSitting() && GameAccess.isPerchBelow(this); }
    public int getFreshAttackTicks() { return this.f_19804_.m_135370_(ATTACK_TICKS); }
    public Optional<UUID> getFreshOwnerUUID() { return this.f_19804_.m_135370_(OWNER_UUID); }

    public void setFreshTamed(boolean tamed) {
        this.setFlag(FLAG_TAMED, tamed);
        // Taming clears any perch and zeroes the flight cooldown so the next flight call picks a
        // new destination at once; untaming only clears the flag.
        if (tamed) {
            this.m_21530_();
            this.setFlag(FLAG_PERCHED, false);
            this.flightTargetCooldown = 0;
        }
        this.persist();
    }

    public void setFreshSitting(boolean sitting) {
        // Both sitting and standing clear perched; sitting also halts movement, navigation and
        // target, while standing forces a new flight destination.
        this.setFlag(FLAG_SITTING, sitting);
        this.setFlag(FLAG_PERCHED, false);
        if (sitting) {
            GameAccess.stopMovement(this);
            GameAccess.navigationStop(this);
            GameAccess.setTarget(this, null);
        } else {
            this.flightTargetCooldown = 0;
        }
        this.persist();
    }

    /**
     * Unlike the other setters this does not call persist.
     */
    public void setFreshPerched(boolean perched) {
        this.setFlag(FLAG_PERCHED, perched);
        if (perched) {
            GameAccess.stopMovement(this);
            GameAccess.navigationStop(this);
        }
    }

    public void setFreshOwnerUUID(UUID uuid) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(uuid));
        this.persist();
    }

    private void setFreshAttackTicks(int ticks) { this.f_19804_.m_135381_(ATTACK_TICKS, Math.max(0, ticks)); }

    private void setFlag(byte flag, boolean enabled) {
        byte flags = this.f_19804_.m_135370_(FRESH_FLAGS);
        // Example: flags 3 with flag 2 disabled gives 3 & ~2 = 1, leaving only tamed.
        byte newFlags = enabled ? (byte) (flags | flag) : (byte) (flags & ~flag);
        this.f_19804_.m_135381_(FRESH_FLAGS, newFlags);
    }

    public boolean isFreshOwner(Entity entity) {
        UUID uuid = this.getFreshOwnerUUID().orElse(null);
        UUID entityUuid = GameAccess.uuid(entity);
        // With no owner set this is false for everyone, so an untamed owl never spares anyone as
        // its owner.
        return uuid != null && uuid.equals(entityUuid);
    }

    private void persist() {
        // Writes only on the server; the owner key is written only while an owner is set.
        if (GameAccess.isClientSide(this)) return;
        CompoundTag tag = this.getPersistentData();
        GameAccess.putBoolean(tag, NBT_TAMED, this.isFreshTamed());
        GameAccess.putBoolean(tag, NBT_SITTING, this.isFreshSitting());
        UUID uuid = this.getFreshOwnerUUID().orElse(null);
        if (uuid != null) GameAccess.putUUID(tag, NBT_OWNER, uuid);
    }

    private void loadPersistent() {
        if (this.loadedPersistentData || GameAccess.isClientSide(this)) return;
        this.loadedPersistentData = true;
        CompoundTag tag = this.getPersistentData();
        boolean tamed = GameAccess.getBoolean(tag, NBT_TAMED);
        boolean sitting = GameAccess.getBoolean(tag, NBT_SITTING);
        UUID uuid = GameAccess.hasUUID(tag, NBT_OWNER) ? GameAccess.getUUID(tag, NBT_OWNER) : null;
        // Sets flags through setFlag rather than the public setters, so loading neither calls
        // persist nor stops movement.
        this.setFlag(FLAG_TAMED, tamed);
        this.setFlag(FLAG_SITTING, sitting);
        this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(uuid));
        if (tamed) this.m_21530_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Done on both sides every call, so the owl hovers and no fall distance builds up.
        GameAccess.setNoGravity(this, true);
        GameAccess.resetFallDistance(this);

        // Everything below runs only on the server.
        if (GameAccess.isClientSide(this)) return;
        this.loadPersistent();
        this.tickSyncedTimers();
        this.tickCustomSounds();
        // Timers and sounds still run for a dead owl so the death sound can play; behaviour stops
        // here.
        if (!GameAccess.isAlive(this)) return;

        // Sitting overrides everything, including retaliation and fleeing from cats.
        if (this.isFreshSitting()) {
            this.setFreshPerched(false);
            GameAccess.stopMovement(this);
            GameAccess.setTarget(this, null);
            return;
        }

        LivingEntity attacker = GameAccess.lastHurtByMob(this);
        // The last mob that hurt the owl becomes its target if valid; the steps below can still
        // replace or clear it.
        if (this.isValidTarget(attacker)) GameAccess.setTarget(this, attacker);

        // A cat within 7 drops the target and makes the owl flee, even when tamed.
        LivingEntity cat = GameAccess.nearestByEntityPaths(this, 7.0, "cat");
        if (cat != null) {
            GameAccess.setTarget(this, null);
            this.setFreshPerched(false);
            this.flyAwayFrom(cat, 0.38);
            return;
        }

        if (this.isFreshTamed()) this.tickTamedBehaviour();
        else this.tickWildBehaviour();
    }

    private void tickSyncedTimers() {
        if (this.attackCooldown > 0) this.attackCooldown--;
        int attackTicks = this.getFreshAttackTicks();
        // The synced attack ticks are written only while positive.
        if (attackTicks > 0) this.setFreshAttackTicks(attackTicks - 1);
        if (this.flightTargetCooldown > 0) this.flightTargetCooldown--;
        if (this.preySearchCooldown > 0) this.preySearchCooldown--;
    }

    private void tickCustomSounds() {
        float health = GameAccess.health(this);
        // A drop in health since the last call plays the hurt sound, or the death sound once
        // health reaches zero or less; a rise plays nothing.
        if (this.lastKnownHealth >= 0.0F && health < this.lastKnownHealth) {
            if (health <= 0.0F) GameAccess.playSound(this, ModSounds.OWL_DEATH.get(), 1.0F, 0.86F);
            else GameAccess.playSound(this, ModSounds.OWL_HURT.get(), 0.90F, 0.95F + GameAccess.randomFloat(this.f_19796_) * 0.16F);
        }
        this.lastKnownHealth = health;

        this.ambientCooldown--;
        if (this.ambientCooldown <= 0) {
            GameAccess.playSound(this, ModSounds.OWL_AMBIENT.get(), 0.85F, 0.90F + GameAccess.randomFloat(this.f_19796_) * 0.20F);
            this.ambientCooldown = 150 + GameAccess.nextInt(this.f_19796_, 180);
        }
    }

    private void tickTamedBehaviour() {
        this.setFreshPerched(false);
        UUID ownerUUID = this.getFreshOwnerUUID().orElse(null);
        Object owner = GameAccess.playerByUUID(this, ownerUUID);
        // If the UUID lookup finds no Player, the nearest player within 256 is used, but only if
        // its UUID matches the owner.
        if (!(owner instanceof Player) && ownerUUID != null) {
            Object nearest = GameAccess.nearestPlayer(this, 256.0);
            if (nearest instanceof Player maybeOwner && ownerUUID.equals(GameAccess.uuid(maybeOwner))) owner = maybeOwner;
        }

        if (!(owner instanceof Player player)) {
            // With no reachable owner the owl wanders around itself using the non-day flight
            // settings.
            this.randomFlight(false, null);
            return;
        }

        LivingEntity fightTarget = GameAccess.target(this);
        LivingEntity playerAttacker = GameAccess.lastHurtByMob(player);
        LivingEntity playerTarget = GameAccess.lastHurtMob(player);
        // Whoever last hurt the owner takes priority over whatever the owner last hit, and either
        // replaces the owl's own target.
        if (this.isValidTarget(playerAttacker)) fightTarget = playerAttacker;
        else if (this.isValidTarget(playerTarget)) fightTarget = playerTarget;

        if (this.isValidTarget(fightTarget)) {
            GameAccess.setTarget(this, fightTarget);
            this.attackTarget(fightTarget);
            return;
        }

        GameAccess.setTarget(this, null);
        double distanceSq = GameAccess.distanceSqr(this, player);
        // Squared distances: beyond 12 it teleports, between 3 and 12 it flies to 1.8 above the
        // owner, within 3 it circles; 10 away gives 100, so it flies.
        if (distanceSq > 144.0) {
            GameAccess.teleportNear(this, player);
            this.flightTargetCooldown = 0;
        } else if (distanceSq > 9.0) {
            this.flyToward(GameAccess.x(player), GameAccess.y(player) + 1.8, GameAccess.z(player), 0.34);
        } else {
            this.randomTamedFlight(player);
        }
    }

    private void randomTamedFlight(Player owner) {
        double distanceSq = this.distanceSqToFlightTarget();
        // A new destination is picked when the cooldown ends or within about 0.92 (the square root
        // of 0.85) of the old one.
        if (this.flightTargetCooldown <= 0 || distanceSq < 0.85) {
            double angle = GameAccess.randomFloat(this.f_19796_) * Math.PI * 2.0;
            // A random value of 0.5 gives radius 2.5 + 1.75 = 4.25 and a height 1.4 + 1.1 = 2.5
            // above the owner.
            double radius = 2.5 + GameAccess.randomFloat(this.f_19796_) * 3.5;
            this.flightTargetX = GameAccess.x(owner) + Math.cos(angle) * radius;
            this.flightTargetY = GameAccess.y(owner) + 1.4 + GameAccess.randomFloat(this.f_19796_) * 2.2;
            this.flightTargetZ = GameAccess.z(owner) + Math.sin(angle) * radius;
            this.flightTargetCooldown = 28 + GameAccess.nextInt(this.f_19796_, 38);
        }
        this.flyToward(this.flightTargetX, this.flightTargetY, this.flightTargetZ, 0.25);
    }

    private void tickWildBehaviour() {
        LivingEntity target = GameAccess.target(this);
        // A target that died, is the owner, or is a creative or spectator player is dropped here.
        if (!this.isValidTarget(target)) {
            GameAccess.setTarget(this, null);
            target = null;
        }

        // Searches only when the cooldown has run out, and resets the cooldown even if nothing is
        // found.
        if (target == null && this.preySearchCooldown <= 0) {
            target = GameAccess.nearestByEntityPaths(this, 12.0, "rabbit", "chicken", "silverfish");
            this.preySearchCooldown = 30 + GameAccess.nextInt(this.f_19796_, 30);
            if (target != null) GameAccess.setTarget(this, target);
        }

        if (target != null) {
            this.setFreshPerched(false);
            this.attackTarget(target);
            return;
        }

        // By day, a perch below makes a wild owl settle and stop; at night, or with no perch, it
        // wanders.
        boolean day = GameAccess.isDay(this);
        if (day && GameAccess.isPerchBelow(this)) {
            this.setFreshPerched(true);
            GameAccess.stopMovement(this);
            return;
        }

        this.setFreshPerched(false);
        this.randomFlight(day, null);
    }

    private void attackTarget(LivingEntity target) {
        double distanceSq = GameAccess.distanceSqr(this, target);
        // Targets farther than 20 (400 squared) or no longer alive are dropped.
        if (distanceSq > 400.0 || !GameAccess.isAlive(target)) {
            GameAccess.setTarget(this, null);
            return;
        }

        // Within 1.5 (2.25 squared) it strikes once per 16-call cooldown and hovers close at low
        // speed; farther away it closes in faster, aiming a little higher.
        if (distanceSq <= 2.25) {
            if (this.attackCooldown <= 0) {
                this.setFreshAttackTicks(8);
                GameAccess.doHurtTarget(this, target);
                this.attackCooldown = 16;
            }
            this.flyToward(GameAccess.x(target), GameAccess.y(target) + 0.4, GameAccess.z(target), 0.20);
        } else {
            this.flyToward(GameAccess.x(target), GameAccess.y(target) + 0.65, GameAccess.z(target), 0.38);
        }
    }

    private void randomFlight(boolean day, Entity center) {
        double distanceSq = this.distanceSqToFlightTarget();
        if (this.flightTargetCooldown <= 0 || distanceSq < 1.0) {
            // With a null center the owl wanders around its own position, and both calls here pass
            // null.
            double centerX = center == null ? GameAccess.x(this) : GameAccess.x(center);
            double centerY = center == null ? GameAccess.y(this) : GameAccess.y(center) + 1.8;
            double centerZ = center == null ? GameAccess.z(this) : GameAccess.z(center);
            // A random value of 0.5 adds nothing; 0.9 adds 4.
            this.flightTargetX = centerX + (GameAccess.randomFloat(this.f_19796_) - 0.5) * 10.0;
            // A random value of 0.5 gives -1.0 by day and +0.5 at night, so wild owls aim lower by
            // day.
            double yOffset = day ? -2.5 + GameAccess.randomFloat(this.f_19796_) * 3.0 : -1.5 + GameAccess.randomFloat(this.f_19796_) * 4.0;
            // The destination is never more than 4 below the owl's current height.
            this.flightTargetY = Math.max(GameAccess.y(this) - 4.0, centerY + yOffset);
            this.flightTargetZ = centerZ + (GameAccess.randomFloat(this.f_19796_) - 0.5) * 10.0;
            this.flightTargetCooldown = 35 + GameAccess.nextInt(this.f_19796_, 55);
        }
        this.flyToward(this.flightTargetX, this.flightTargetY, this.flightTargetZ, day ? 0.22 : 0.28);
    }

    private double distanceSqToFlightTarget() {
        double dx = this.flightTargetX - GameAccess.x(this);
        double dy = this.flightTargetY - GameAccess.y(this);
        double dz = this.flightTargetZ - GameAccess.z(this);
        return dx * dx + dy * dy + dz * dz;
    }

    private void flyAwayFrom(Entity threat, double speed) {
        double dx = GameAccess.x(this) - GameAccess.x(threat);
        double dz = GameAccess.z(this) - GameAccess.z(threat);
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // If the threat is straight above or below, the owl flees along +X instead of dividing by
        // almost zero.
        if (horizontal < 0.001) {
            dx = 1.0;
            dz = 0.0;
            horizontal = 1.0;
        }
        // The flee point is 8 straight away horizontally and 3 up.
        this.flyToward(GameAccess.x(this) + (dx / horizontal) * 8.0, GameAccess.y(this) + 3.0, GameAccess.z(this) + (dz / horizontal) * 8.0, speed);
    }

    private void flyToward(double targetX, double targetY, double targetZ, double speed) {
        this.setFreshPerched(false);
        double dx = targetX - GameAccess.x(this);
        double dy = targetY - GameAccess.y(this);
        double dz = targetZ - GameAccess.z(this);
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Already at the point: the owl stops rather than dividing by zero.
        if (distance < 0.001) {
            GameAccess.stopMovement(this);
            return;
        }
        // The unit direction times speed makes each step the same length, e.g. 0.38, whatever the
        // distance.
        GameAccess.setDeltaMovement(this, dx / distance * speed, dy / distance * speed, dz / distance * speed);
        // Moving along +Z gives atan2 of 90 degrees minus 90, so a yaw of 0.
        GameAccess.setYRot(this, (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
    }

    private boolean isValidTarget(LivingEntity entity) {
        if (entity == null || entity == this || !GameAccess.isAlive(entity)) return false;
        if (this.isFreshOwner(entity)) return false;
        if (entity instanceof Player player && (GameAccess.isCreativePlayer(player) || GameAccess.isSpectator(player))) return false;
        return true;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = GameAccess.heldItem(player, hand);
        String path = GameAccess.itemPath(held);
        boolean server = !GameAccess.isClientSide(this);

        // Only the owner can heal a tamed owl with rabbit (cooked heals 4, raw 3) or toggle
        // sitting with an empty hand; everything else goes to the superclass.
        if (this.isFreshTamed()) {
            if (this.isFreshOwner(player)) {
                if (isRabbitFood(path) && GameAccess.health(this) < GameAccess.maxHealth(this)) {
                    // The client reports success without changing anything; only the server
                    // consumes the item and heals.
                    if (server) {
                        GameAccess.consumeOne(player, held);
                        GameAccess.heal(this, path.equals("cooked_rabbit") ? 4.0F : 3.0F);
                    }
                    return GameAccess.success();
                }
                if (GameAccess.stackEmpty(held)) {
                    if (server) this.setFreshSitting(!this.isFreshSitting());
                    return GameAccess.success();
                }
            }
            return super.m_6071_(player, hand);
        }

        if (isRabbitFood(path)) {
            if (server) {
                GameAccess.consumeOne(player, held);
                // A roll of 0 tames the owl and sends event byte 7; any other roll sends 6. Either
                // way the item is used up.
                if (GameAccess.nextInt(this.f_19796_, 5) == 0) {
                    this.setFreshTamed(true);
                    this.setFreshOwnerUUID(GameAccess.uuid(player));
                    this.setFreshSitting(false);
                    this.setFreshPerched(false);
                    GameAccess.setTarget(this, null);
                    GameAccess.entityEvent(this, (byte) 7);
                } else GameAccess.entityEvent(this, (byte) 6);
            }
            return GameAccess.success();
        }

        return super.m_6071_(player, hand);
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return isRabbitFood(GameAccess.itemPath(stack));
    }

    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        Object child = GameAccess.createEntity(ModEntities.OWL.get(), level);
        // Returns null if the created entity is not an owl.
        if (!(child instanceof OwlEntity owl)) return null;
        OwlEntity mate = partner instanceof OwlEntity other ? other : null;
        // The child takes this owl's owner, or else the partner's if the partner is an owl; any
        // owner found also makes the child tamed.
        UUID uuid = this.getFreshOwnerUUID().orElse(mate == null ? null : mate.getFreshOwnerUUID().orElse(null));
        if (uuid != null) {
            owl.setFreshTamed(true);
            owl.setFreshOwnerUUID(uuid);
        }
        return owl;
    }

    private static boolean isRabbitFood(String path) {
        // Only raw and cooked rabbit count, for taming, healing and m_6898_.
        return path.equals("rabbit") || path.equals("cooked_rabbit");
    }
}
