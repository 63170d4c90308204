// Stands in for the host's ServerLevelAccessor, as spawn predicates see a server level.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
