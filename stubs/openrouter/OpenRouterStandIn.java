// Stand-in for the OpenRouter API on 127.0.0.1: lists models.json and answers chat completions with a tactic from the combat state.
package openrouter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OpenRouterStandIn {
    private static final Gson GSON = new Gson();

    private OpenRouterStandIn() {
    }

    // Port 0 takes a free port; the server's address tells which.
    public static HttpServer start(int port, String apiKey) throws IOException {
        byte[] models = OpenRouterStandIn.class.getResourceAsStream("models.json").readAllBytes();
        List<String> ids = new ArrayList<>();
        for (JsonElement model : JsonParser.parseString(new String(models, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("data")) {
            ids.add(model.getAsJsonObject().get("id").getAsString());
        }

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/models", exchange -> send(exchange, 200, models));
        server.createContext("/api/v1/chat/completions", exchange -> {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String model = request.get("model").getAsString();
            if (!("Bearer " + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, error(401, "No auth credentials found"));
            } else if (!ids.contains(model)) {
                send(exchange, 400, error(400, model + " is not a valid model ID"));
            } else {
                // Only the last user message counts; earlier turns and system prompts are ignored,
                // whereas the real service gives the model the whole conversation.
                String state = "";
                for (JsonElement message : request.getAsJsonArray("messages")) {
                    if (message.getAsJsonObject().get("role").getAsString().equals("user")) {
                        state = message.getAsJsonObject().get("content").getAsString();
                    }
                }
                // The reply is built from fixed rules, not a model, and carries only model and
                // choices; the real response also has fields such as id and usage.
                Map<String, Object> reply = Map.of("role", "assistant", "content", GSON.toJson(tactic(state)));
                send(exchange, 200, GSON.toJson(Map.of("model", model, "choices", List.of(Map.of("message", reply)))).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    // Pearls left: pearl in. Weaker than the target: back off, block and heal. Otherwise press in with the axe.
    private static Map<String, Object> tactic(String combatState) {
        Map<String, String> state = new HashMap<>();
        for (String pair : combatState.split(" ")) {
            String[] keyValue = pair.split("=", 2);
            state.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        boolean losing = Double.parseDouble(state.getOrDefault("health", "0")) < Double.parseDouble(state.getOrDefault("target_health", "0"));
        return Map.of(
                "stance", losing ? "defensive" : "aggressive",
                "weapon", losing ? "sword" : "axe",
                "target_distance", losing ? 5.0 : 1.5,
                "use_pearl", Integer.parseInt(state.getOrDefault("pearls", "0")) > 0,
                "use_potion", losing ? "healing" : "strength",
                "shield", losing ? "hold" : "pressure",
                "aggression", losing ? 0.3 : 0.9);
    }

    private static byte[] error(int code, String message) {
        return GSON.toJson(Map.of("error", Map.of("code", code, "message", message))).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    // Arguments: the port and the one API key it accepts.
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("OpenRouter stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1");
    }
}
