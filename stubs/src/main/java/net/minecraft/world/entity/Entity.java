// Stands in for the host's Entity: type, level, position, movement, synced and persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;
    private boolean noGravity;
    private CompoundTag persistentData = new CompoundTag();
    public float fallDistance;
    public int tickCount;
    protected final RandomSource f_19796_ = RandomSource.create();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.m_8097_();
    }

    /**
     * Defines the synced values; the host's own entities define none here.
     */
    protected void m_8097_() {
    }

    /**
     * Counts the tick and moves by the delta movement, falling while gravity is on and nothing is
     * below; only a block below stops a downward move.
     */
    public void m_8119_() {
        tickCount++;
        boolean blockBelow = !level.isEmptyBlock(blockPosition().below());
        if (!noGravity && !blockBelow) {
            deltaMovement = new Vec3(deltaMovement.x(), deltaMovement.y() - 0.08, deltaMovement.z());
        } else if (blockBelow && deltaMovement.y() < 0) {
            deltaMovement = new Vec3(deltaMovement.x(), 0, deltaMovement.z());
        }
        fallDistance = deltaMovement.y() < 0 ? fallDistance - (float) deltaMovement.y() : 0;
        setPos(x + deltaMovement.x(), y + deltaMovement.y(), z + deltaMovement.z());
    }

    public Level level() {
        return level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * Always true here; the host's entity is alive until it is removed from its level.
     */
    public boolean isAlive() {
        return true;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /**
     * Recorded on the level, where a caller can read which sounds were played.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.sounds.add(sound);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /**
     * Only the persistent data is written; the host also saves position, motion, rotation, the
     * UUID and more.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("ForgeData", persistentData.copy());
        return tag;
    }

    /**
     * Only the persistent data is read back; position, motion and the UUID stay as they were,
     * unlike the host.
     */
    public void load(CompoundTag tag) {
        persistentData = tag.getCompound("ForgeData").copy();
    }
}
