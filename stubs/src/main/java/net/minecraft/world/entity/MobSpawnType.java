// Stands in for the host's MobSpawnType: why a mob is spawned.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL,
    BREEDING,
    SPAWN_EGG
}
