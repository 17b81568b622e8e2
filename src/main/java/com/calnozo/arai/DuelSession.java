/*
 * Tracks one player's duel with a chosen preset, mode and model id. It turns a defeat or a stop
 * request into string events sent to a sink the caller passes in. The active flag guards both
 * paths, so "end" is sent at most once and later calls do nothing.
 */
package com.calnozo.arai;

import java.util.UUID;
import java.util.function.Consumer;

public final class DuelSession {
    private final UUID playerId;
    private final DifficultyPreset preset;
    private final DuelMode mode;
    private final String modelId;
    private boolean active = true;

    public DuelSession(UUID playerId, DifficultyPreset preset, DuelMode mode, String modelId) {
        this.playerId = playerId;
        this.preset = preset;
        this.mode = mode;
        this.modelId = modelId;
    }

    public UUID playerId() {
        return playerId;
    }

    public DifficultyPreset preset() {
        return preset;
    }

    public DuelMode mode() {
        return mode;
    }

    public String modelId() {
        return modelId;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * In LOOP mode a defeat sends "respawn" and leaves the session active. In SINGLE mode it goes
     * through stop, which sends "end".
     */
    public void onAraiDefeated(Consumer<String> eventSink) {
        if (!active) {
            return;
        }
        if (mode == DuelMode.LOOP) {
            eventSink.accept("respawn");
        } else {
            stop(eventSink);
        }
    }

    public void stop(Consumer<String> eventSink) {
        if (!active) {
            return;
        }
        active = false;
        eventSink.accept("end");
    }
}
