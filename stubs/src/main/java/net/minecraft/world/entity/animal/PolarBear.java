// Stands in for the host's PolarBear: its attributes, and the standing state the host sets.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Abstract here, unlike the host's concrete class, so only a subclass can be made.
 */
public abstract class PolarBear extends Animal {
    private boolean standing;
    private float standAnimation;
    private float standAnimationOld;

    protected PolarBear(EntityType<? extends PolarBear> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.FOLLOW_RANGE, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 6.0);
    }

    /**
     * Rising up or dropping down takes six ticks.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        standAnimationOld = standAnimation;
        standAnimation = Math.max(0.0F, Math.min(6.0F, standAnimation + (standing ? 1.0F : -1.0F)));
    }

    public void setStanding(boolean standing) {
        this.standing = standing;
    }

    public float getStandingAnimationScale(float partialTick) {
        return (standAnimationOld + (standAnimation - standAnimationOld) * partialTick) / 6.0F;
    }
}
