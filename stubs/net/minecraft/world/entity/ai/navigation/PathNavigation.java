// Stand-in for the game's PathNavigation: walks straight toward the goal, speed times the movement-speed attribute a tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public final class PathNavigation {
    private final Mob mob;
    private Vec3 goal;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.speed = speed;
        // Always true; the game fails when no path exists.
        return true;
    }

    public void stop() {
        goal = null;
    }

    public void tick() {
        if (goal == null) {
            return;
        }
        // A straight line ignoring blocks, unlike the game's computed path.
        Vec3 toGoal = goal.subtract(mob.position());
        double step = speed * mob.getAttribute(Attributes.MOVEMENT_SPEED).getValue();
        if (toGoal.length() <= step) {
            mob.setPos(goal.x, goal.y, goal.z);
            goal = null;
        } else {
            Vec3 move = toGoal.normalize().scale(step);
            mob.setPos(mob.getX() + move.x, mob.getY() + move.y, mob.getZ() + move.z);
        }
    }
}
