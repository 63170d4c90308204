// Stands in for the host's Vec3.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
}
