// Stands in for the host's Animal: feeding, love, breeding and the animal spawn rule.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Animal extends AgeableMob {
    /**
     * Love never counts down here, unlike the host.
     */
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /**
     * Animals spawn on grass.
     */
    public static boolean checkAnimalSpawnRules(EntityType<? extends Animal> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // Only a grass block below counts, with no light check; the host uses a block tag and
        // needs enough light.
        return level.getBlockState(pos.below()).getBlock() == ForgeRegistries.BLOCKS.getValue(new ResourceLocation("grass_block"));
    }

    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    /**
     * Food in an adult's face is used up, unless the player is creative, and puts it in love.
     */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (m_6898_(stack) && getAge() == 0 && !isInLove()) {
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
            inLove = 600;
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    public boolean isInLove() {
        return inLove > 0;
    }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob baby = m_142606_(level, partner);
        inLove = 0;
        partner.inLove = 0;
        setAge(6000);
        partner.setAge(6000);
        if (baby != null) {
            baby.setBaby(true);
            baby.setPos(getX(), getY(), getZ());
            level.addFreshEntity(baby);
        }
    }
}
