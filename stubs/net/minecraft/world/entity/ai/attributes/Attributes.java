// Stand-in for the game's Attributes: the ones the mod sets.
package net.minecraft.world.entity.ai.attributes;

public enum Attributes {
    MAX_HEALTH,
    MOVEMENT_SPEED,
    ATTACK_DAMAGE,
    ATTACK_SPEED,
    FOLLOW_RANGE
}
