// Stands in for the host's EntityType and its Builder, with the host's own types that the mod meets.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Builder.<Player>of((type, level) -> new Player(level), MobCategory.MISC).sized(0.6F, 1.8F).build("player");
    /**
     * These types create bare mobs with no goals or attributes, unlike the host's cats, rabbits,
     * chickens and silverfish.
     */
    public static final EntityType<Mob> CAT = plain(MobCategory.CREATURE, 0.6F, 0.7F, "cat");
    public static final EntityType<Mob> RABBIT = plain(MobCategory.CREATURE, 0.4F, 0.5F, "rabbit");
    public static final EntityType<Mob> CHICKEN = plain(MobCategory.CREATURE, 0.4F, 0.7F, "chicken");
    public static final EntityType<Mob> SILVERFISH = plain(MobCategory.MONSTER, 0.4F, 0.3F, "silverfish");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static EntityType<Mob> plain(MobCategory category, float width, float height, String id) {
        return Builder.<Mob>of((type, level) -> new Mob(type, level) {
        }, category).sized(width, height).build(id);
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    /**
     * The spawn type is ignored and no spawn finalizing is done for a mob, unlike the host.
     */
    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
        T entity = create(level);
        entity.setPos(pos.x() + 0.5, pos.y(), pos.z() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The id names the type for saved data; the registry gives the type its key.
         */
        public EntityType<T> build(String id) {
            return new EntityType<>(factory, category, width, height);
        }
    }
}
