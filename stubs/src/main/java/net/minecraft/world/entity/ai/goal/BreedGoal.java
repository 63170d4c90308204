// Stands in for the host's BreedGoal: an animal in love breeds with the nearest partner in love.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {
    protected final Animal animal;
    private final double speedModifier;
    protected Animal partner;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        partner = null;
        if (animal.isInLove()) {
            for (Entity other : animal.level().getEntities(animal, animal.getBoundingBox().inflate(8.0), other -> other instanceof Animal mate && animal.canMate(mate))) {
                if (partner == null || animal.distanceToSqr(other) < animal.distanceToSqr(partner)) {
                    partner = (Animal) other;
                }
            }
        }
        return partner != null;
    }

    @Override
    public void tick() {
        animal.getNavigation().moveTo(partner, speedModifier);
        // Breeding happens on the first tick here; the host waits 60 ticks and needs the partner
        // within three blocks.
        animal.spawnChildFromBreeding((ServerLevel) animal.level(), partner);
    }
}
