// Stand-in for the game's ServerLevel: the entities of the one level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntityInAnyDimension(UUID id) {
        return entities.stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null);
    }

    // Refuses an entity whose type is not in the entity-type registry.
    public boolean addFreshEntity(Entity entity) {
        if (!BuiltInRegistries.ENTITY_TYPE.containsValue(entity.getType())) {
            return false;
        }
        // No duplicate-UUID check here; the game's returns false for a UUID already in the level.
        entities.add(entity);
        return true;
    }

    public void addNewPlayer(ServerPlayer player) {
        entities.add(player);
    }

    public List<Entity> getAllEntities() {
        return entities.stream().filter(entity -> !entity.isRemoved()).toList();
    }

    public void tickEntities() {
        getAllEntities().forEach(Entity::tick);
        entities.removeIf(Entity::isRemoved);
    }
}
