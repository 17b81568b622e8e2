// Stand-in for the game's ServerPlayer: messages sent to it print on standard output.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class ServerPlayer extends LivingEntity {
    private final List<String> messages = new ArrayList<>();
    private float yRot;

    public ServerPlayer(ServerLevel level, String name) {
        super(EntityType.PLAYER, level);
        setCustomName(Component.literal(name));
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void sendSystemMessage(Component message) {
        messages.add(message.getString());
        System.out.println("[" + getCustomName().getString() + "] " + message.getString());
    }

    public List<String> messages() {
        return messages;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    // Level look for a yaw in degrees: 0 looks along +Z, 90 along -X.
    public Vec3 getLookAngle() {
        double radians = Math.toRadians(yRot);
        return new Vec3(-Math.sin(radians), 0.0, Math.cos(radians));
    }
}
