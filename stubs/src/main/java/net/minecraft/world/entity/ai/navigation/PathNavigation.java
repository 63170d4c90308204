// Stands in for the host's PathNavigation: keeps where the mob is headed; it finds no path.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class PathNavigation {
    private BlockPos targetPos;

    public boolean moveTo(Entity entity, double speed) {
        targetPos = entity.blockPosition();
        return true;
    }

    public void stop() {
        targetPos = null;
    }

    public boolean isDone() {
        return targetPos == null;
    }

    public BlockPos getTargetPos() {
        return targetPos;
    }
}
