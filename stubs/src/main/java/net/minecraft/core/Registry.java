// Stands in for the host's Registry type, which the mod names only in registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
