/*
 * Shared base for the game tests. Once per class it deletes the mod's config file, starts a local
 * OpenRouter server that accepts API_KEY, points the client's base URL at it and starts the
 * GameHost. Before each test it ends any session, restores the key and default model, removes
 * leftover trainers and puts Steve back at the origin with full health and no messages. Subclasses
 * use host, steve, tickUntil and trainer as statics.
 */
package com.calnozo.arai;

import static org.junit.jupiter.api.Assertions.fail;

import com.sun.net.httpserver.HttpServer;

import host.GameHost;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;
import openrouter.OpenRouterStandIn;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

// Each test class runs in a JVM of its own and starts the game once, pointed at the OpenRouter stand-in.
abstract class GameTest {
    static final String API_KEY = "test-key";
    static final String DEFAULT = OpenRouterModelCatalog.DEFAULT_MODEL.id();

    static GameHost host;
    static ServerPlayer steve;

    @BeforeAll
    static void startGame() throws Exception {
        // The file is deleted first, so the key and model start unset instead of carrying over
        // from an earlier run.
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("araipvp.properties"));
        // Port 0 lets the system choose a free port, which is then read back into the URL.
        HttpServer openRouter = OpenRouterStandIn.start(0, API_KEY);
        // This must come before new GameHost(), because the client reads the property when it is
        // constructed.
        System.setProperty("araipvp.openrouter.url", "http://127.0.0.1:" + openRouter.getAddress().getPort() + "/api/v1");
        host = new GameHost();
        steve = host.steve;
        // The first tick makes the test thread the server thread.
        host.tick();
    }

    @BeforeEach
    void reset() {
        // The session is ended before leftover trainers are discarded, so no session still owns
        // them.
        host.command("/araipvp end");
        host.command("/araipvp openrouter key set " + API_KEY);
        host.command("/araipvp openrouter models set " + DEFAULT);
        host.server.overworld().getAllEntities().stream().filter(AraiEntity.class::isInstance).forEach(entity -> entity.discard());
        steve.setHealth(steve.getMaxHealth());
        steve.teleportTo(0.0, 64.0, 0.0);
        steve.messages().clear();
    }

    // For answers that arrive from the stand-in on other threads.
    static void tickUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 ticks with 10 ms sleeps allow roughly five seconds plus tick time before the test
        // fails.
        for (int tick = 0; tick < 500; tick++) {
            host.tick();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    static AraiEntity trainer() {
        // Gives the first trainer found in the overworld, or null when there is none.
        return host.server.overworld().getAllEntities().stream()
                .filter(AraiEntity.class::isInstance).map(AraiEntity.class::cast).findFirst().orElse(null);
    }
}
