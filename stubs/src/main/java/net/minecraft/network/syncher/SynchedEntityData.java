// Stands in for the host's SynchedEntityData: an entity's synced values, defined once and then set.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();
    private final Map<EntityDataAccessor<?>, Object> items = new HashMap<>();

    /**
     * Numbers each class from zero, whereas the real method continues after the ids its
     * superclasses took.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(ID_POOL.merge(clazz, 1, Integer::sum) - 1);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.putIfAbsent(key, value) != null) {
            throw new IllegalArgumentException("Duplicate id value for " + key.getId());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return (T) items.get(key);
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!items.containsKey(key)) {
            throw new IllegalArgumentException("Unknown data id " + key.getId());
        }
        items.put(key, value);
    }
}
