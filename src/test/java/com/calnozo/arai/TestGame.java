package com.calnozo.arai;

import static org.junit.jupiter.api.Assertions.fail;

import com.sun.net.httpserver.HttpServer;

import host.GameHost;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.fabricmc.loader.api.FabricLoader;
import openrouter.OpenRouterStandIn;

// Each test class runs in a JVM of its own and starts the game once, pointed at the OpenRouter stand-in.
final class TestGame {
    static final String API_KEY = "test-key";

    private TestGame() {
    }

    static GameHost start() throws Exception {
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("araipvp.properties"));
        HttpServer openRouter = OpenRouterStandIn.start(0, API_KEY);
        System.setProperty("araipvp.openrouter.url", "http://127.0.0.1:" + openRouter.getAddress().getPort() + "/api/v1");
        GameHost host = new GameHost();
        // The first tick makes the test thread the server thread.
        host.tick();
        host.command("/araipvp openrouter key set " + API_KEY);
        return host;
    }

    // For answers that arrive from the stand-in on other threads.
    static void tickUntil(GameHost host, BooleanSupplier condition) throws InterruptedException {
        for (int tick = 0; tick < 500; tick++) {
            host.tick();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    static AraiEntity trainer(GameHost host) {
        return host.server.overworld().getAllEntities().stream()
                .filter(AraiEntity.class::isInstance).map(AraiEntity.class::cast).findFirst().orElse(null);
    }
}
