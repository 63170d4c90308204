// Stands in for the host's ServerLevel: the server's level, ticking the day and its entities, dying ones included.
package net.minecraft.server.level;

import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public ServerLevel() {
        super(false);
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        setDayTime(getDayTime() + 1);
        for (Entity entity : getAllEntities()) {
            entity.m_8119_();
        }
    }
}
