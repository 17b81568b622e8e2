/*
 * Tracks one duel session per player in a static map and drives every session from the server
 * tick. startSession checks for an API key, ends any previous session, spawns a trainer in front
 * of the player and records its UUID; stopSession drops the record and discards the trainer. On
 * each tick, sessions whose player is gone or dying are dropped, and a dead or missing trainer
 * either ends the session or, in loop mode, is respawned. A live trainer may ask the OpenRouter
 * client for a tactic, which is applied on the server thread. initialize must run first, since
 * config and client start out null.
 */
package com.calnozo.arai;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.phys.Vec3;

public final class AraiDuelManager {
    /**
     * Keyed by player UUID, so a player has at most one session; it is a plain HashMap with no
     * locking, so every access must stay on the server thread.
     */
    private static final Map<UUID, ActiveSession> SESSIONS = new HashMap<>();
    private static OpenRouterConfig config;
    private static OpenRouterClient openRouterClient;

    private AraiDuelManager() {
    }

    public static void initialize(OpenRouterConfig openRouterConfig, OpenRouterClient client) {
        config = openRouterConfig;
        openRouterClient = client;
    }

    public static OpenRouterConfig config() {
        return config;
    }

    public static OpenRouterClient openRouterClient() {
        return openRouterClient;
    }

    /**
     * Order matters: the key check comes first so nothing is torn down when the key is missing,
     * and the old session is stopped before spawning so its trainer is discarded and the map entry
     * replaced.
     */
    public static boolean startSession(ServerPlayer player, DifficultyPreset preset, DuelMode mode, String modelId) {
        if (!hasOpenRouterKey(player)) {
            return false;
        }

        stopSession(player);
        AraiEntity arai = spawnArai(player, preset, mode, modelId);
        if (arai == null) {
            player.sendSystemMessage(Component.literal("ARAIpvp could not spawn. Try standing in an open area and run /araipvp spawn again."));
            return false;
        }

        SESSIONS.put(player.getUUID(), new ActiveSession(player.getUUID(), arai.getUUID(), preset, mode, modelId));
        // For example "ARAIpvp spawned: easy single using " followed by the model id, with the
        // mode name lowercased.
        player.sendSystemMessage(Component.literal("ARAIpvp spawned: " + preset.id() + " " + mode.name().toLowerCase() + " using " + modelId));
        return true;
    }

    public static void stopSession(ServerPlayer player) {
        ActiveSession session = SESSIONS.remove(player.getUUID());
        if (session == null) {
            return;
        }

        // getEntityInAnyDimension finds the trainer even in another level; when no entity has that
        // UUID, the discard is skipped but the message is still sent.
        Entity entity = level(player).getEntityInAnyDimension(session.araiId());
        if (entity != null) {
            entity.discard();
        }
        player.sendSystemMessage(Component.literal("ARAIpvp session ended."));
    }

    public static void tick(MinecraftServer server) {
        // An explicit iterator lets entries be removed or replaced during the walk, whereas
        // removing through SESSIONS directly would throw ConcurrentModificationException.
        Iterator<Map.Entry<UUID, ActiveSession>> iterator = SESSIONS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ActiveSession> entry = iterator.next();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            // The session is dropped silently and the trainer is not discarded here; the trainer's
            // own AI step discards itself once its owner is missing or dying.
            if (player == null || player.isDeadOrDying()) {
                iterator.remove();
                continue;
            }

            ActiveSession session = entry.getValue();
            Entity entity = level(player).getEntityInAnyDimension(session.araiId());
            if (!(entity instanceof AraiEntity arai) || arai.isRemoved() || arai.isDeadOrDying()) {
                if (session.mode() == DuelMode.LOOP) {
                    AraiEntity replacement = spawnArai(player, session.preset(), session.mode(), session.modelId());
                    if (replacement == null) {
                        iterator.remove();
                        player.sendSystemMessage(Component.literal("ARAIpvp loop stopped because the trainer could not respawn."));
                    } else {
                        // The session record is immutable, so the new trainer UUID goes in through
                        // the copy made by withArai.
                        entry.setValue(session.withArai(replacement.getUUID()));
                    }
                } else {
                    iterator.remove();
                    player.sendSystemMessage(Component.literal("You defeated ARAIpvp."));
                }
                continue;
            }

            // shouldRequestTactic counts down its own cooldown, so calling it exactly once per
            // tick per session is what sets the request rate.
            if (arai.shouldRequestTactic()) {
                String state = arai.combatState(player);
                // The tactic arrives asynchronously; apply it back on the server thread.
                openRouterClient.requestTactic(session.modelId(), state).thenAccept(optional -> optional.ifPresent(tactic ->
                        server.executeIfPossible(() -> {
                            // The trainer is looked up again by the UUID captured when the request
                            // was sent, so a reply meant for a trainer that has since been
                            // replaced finds nothing and is dropped.
                            Entity current = level(player).getEntityInAnyDimension(session.araiId());
                            if (current instanceof AraiEntity currentArai && !currentArai.isRemoved()) {
                                currentArai.applyTactic(tactic);
                            }
                        })
                ));
            }
        }
    }

    /**
     * Creates the entity at the player's block position, moves it to the player's height offset
     * four blocks along the horizontal look direction, and returns null when the level refuses to
     * add it.
     */
    private static AraiEntity spawnArai(ServerPlayer player, DifficultyPreset preset, DuelMode mode, String modelId) {
        ServerLevel level = level(player);
        AraiEntity arai = AraiEntities.ARAI.create(
                level,
                entity -> {
                },
                player.blockPosition(),
                EntitySpawnReason.COMMAND,
                false,
                false
        );
        if (arai == null) {
            throw new IllegalStateException("Could not create ARAIpvp entity");
        }

        AraiSpawnPlacement.Offset offset = AraiSpawnPlacement.offsetForLook(player.getLookAngle().x, player.getLookAngle().z);
        Vec3 spawn = player.position().add(offset.x(), 0.0, offset.z());
        arai.setPos(spawn.x, spawn.y, spawn.z);
        // setup runs before addFreshEntity so the trainer enters the world already equipped and at
        // its preset health.
        arai.setup(player, preset, mode, modelId);
        return level.addFreshEntity(arai) ? arai : null;
    }

    private static ServerLevel level(ServerPlayer player) {
        return player.level();
    }

    /**
     * Besides answering, sends the key prompt to the player when no key is set, so callers do not
     * need to report this failure themselves.
     */
    public static boolean hasOpenRouterKey(ServerPlayer player) {
        if (config.apiKey().isPresent()) {
            return true;
        }

        player.sendSystemMessage(OpenRouterKeyPrompt.component());
        return false;
    }

    /**
     * playerId repeats the map key; withArai is the only way the trainer id changes.
     */
    private record ActiveSession(UUID playerId, UUID araiId, DifficultyPreset preset, DuelMode mode, String modelId) {
        ActiveSession withArai(UUID newAraiId) {
            return new ActiveSession(playerId, newAraiId, preset, mode, modelId);
        }
    }
}
