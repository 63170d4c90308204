// Stands in for the host's Mob: goals, navigation, target and the player's use of an item on it.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation();
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.m_8099_();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        // Only follow range is set; the host also adds the living attributes, such as max health,
        // armor and knockback resistance.
        return AttributeSupplier.builder().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    /**
     * Registers the goals; the host's own mobs add none here.
     */
    protected void m_8099_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!level().isClientSide) {
            f_21345_.tick();
        }
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void m_21530_() {
        persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public boolean doHurtTarget(Entity target) {
        // Only the attack damage attribute is dealt, with no knockback, enchantment or fire as in
        // the host.
        return target instanceof LivingEntity living && living.hurt(this, (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }
}
