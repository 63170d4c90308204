// Stands in for the host's LivingEntity: health from its type's default attributes, hurting, hands.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health;
    private LivingEntity lastHurtByMob;
    private LivingEntity lastHurtMob;
    private int deathTime;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float yHeadRot;
    public float yBodyRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    @Override
    public void m_8119_() {
        double oldX = getX();
        double oldZ = getZ();
        super.m_8119_();
        walkAnimation.update((float) Math.min(1.0, 4.0 * Math.hypot(getX() - oldX, getZ() - oldZ)), 0.4F);
        // A dying entity is ticked through its death, 20 ticks, before it leaves the level.
        if (!isAlive() && ++deathTime >= 20) {
            level().removeEntity(this);
        }
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public void heal(float amount) {
        if (isAlive()) {
            setHealth(health + amount);
        }
    }

    @Override
    public boolean isAlive() {
        // Only health counts here; the host also treats a removed entity as not alive.
        return health > 0.0F;
    }

    /**
     * Records the attacker as this entity's last attacker, and this entity as the attacker's last
     * target.
     */
    public boolean hurt(LivingEntity attacker, float amount) {
        if (!isAlive()) {
            return false;
        }
        // Damage is taken whole, with no armor and none of the host's short immunity after a hit.
        setHealth(health - amount);
        lastHurtByMob = attacker;
        if (attacker != null) {
            attacker.lastHurtMob = this;
        }
        return true;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }
}
