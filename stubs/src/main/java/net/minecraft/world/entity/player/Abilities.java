// Stands in for the host's Abilities: instabuild is set for creative players.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
