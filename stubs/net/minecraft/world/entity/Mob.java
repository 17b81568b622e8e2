// Stand-in for the game's Mob: a living mob thinks and walks each tick until it dies.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return new AttributeSupplier.Builder()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    /**
     * Empty here, like setTarget and lookAt, which in the game store the target and turn the head.
     */
    public void setPersistenceRequired() {
    }

    public void setTarget(LivingEntity target) {
    }

    public void lookAt(Entity entity, float maxYRot, float maxXRot) {
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    /**
     * Flat two-block reach here, unlike the game.
     */
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return distanceTo(target) <= 2.0f;
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        if (!(target instanceof LivingEntity living)) {
            return false;
        }
        living.setHealth(living.getHealth() - (float) getAttribute(Attributes.ATTACK_DAMAGE).getValue());
        return true;
    }

    protected void customServerAiStep(ServerLevel level) {
    }

    // A dead mob leaves the level.
    @Override
    public void tick() {
        if (isDeadOrDying()) {
            discard();
            return;
        }
        customServerAiStep((ServerLevel) level());
        navigation.tick();
    }
}
