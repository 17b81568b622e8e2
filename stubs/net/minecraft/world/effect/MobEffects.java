// Stand-in for the game's MobEffects.
package net.minecraft.world.effect;

public enum MobEffects {
    SPEED,
    STRENGTH
}
