/*
 * Fetches OpenRouter's model list and asks a chat model for a duel tactic, both through Java's
 * asynchronous HttpClient against baseUrl. refreshModels filters the /models reply down to free
 * models and stores them in the volatile models field, which models() reads from any thread.
 * requestTactic sends the combat state with a fixed system prompt to /chat/completions and turns
 * the first reply into an AraiTactic through TacticParser. In both methods, non-200 answers raised
 * by successBody and any parsing error end in the exceptionally handler, which returns the
 * fallback value.
 */
package com.calnozo.arai;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * Talks to OpenRouter asynchronously. Failures are logged and never thrown: a failed refresh keeps
 * the models already held, and a failed tactic request gives no tactic.
 */
public final class OpenRouterClient {
    /**
     * The system property araipvp.openrouter.url points the mod at another server.
     */
    private static final String DEFAULT_BASE_URL = "https://openrouter.ai/api/v1";
    /**
     * The prompt lists the accepted field values and ranges; TacticParserTest shows that values
     * outside them are clamped or replaced by defaults.
     */
    private static final String SYSTEM_PROMPT = "You pick tactics for a Minecraft PvP duel trainer from its combat state."
            + " Reply with one JSON object only: stance (aggressive, defensive, balanced or strafe), weapon (sword or axe),"
            + " target_distance (1 to 6), use_pearl (true or false), use_potion (none, healing, speed or strength),"
            + " shield (none, hold or pressure), aggression (0 to 1).";

    private final OpenRouterConfig config;
    /**
     * The property is read once, when the client is constructed, so it must be set before that;
     * GameTest sets it before starting the game.
     */
    private final String baseUrl = System.getProperty("araipvp.openrouter.url", DEFAULT_BASE_URL);
    private final HttpClient httpClient = HttpClient.newHttpClient();
    /**
     * The field is only ever replaced by an immutable copy, never changed in place, so a reader on
     * another thread sees either the old list or the new one.
     */
    private volatile List<OpenRouterModel> models = List.of();

    public OpenRouterClient(OpenRouterConfig config) {
        this.config = config;
    }

    /**
     * Empty until a refresh has loaded the list.
     */
    public List<OpenRouterModel> models() {
        return models;
    }

    /**
     * Keeps only the free models: those whose prompt and completion prices are both zero.
     */
    public CompletableFuture<List<OpenRouterModel>> refreshModels() {
        HttpRequest request = HttpRequest.newBuilder(URI.create(baseUrl + "/models")).GET().build();
        return httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    List<OpenRouterModel> free = new ArrayList<>();
                    // A missing data array, an element that is not an object, or a model without
                    // id or name throws here, and the handler below then keeps the old list.
                    for (JsonElement element : successBody(response).getAsJsonArray("data")) {
                        JsonObject model = element.getAsJsonObject();
                        JsonObject pricing = model.getAsJsonObject("pricing");
                        // A model is free only when both prices are present and parse to exactly
                        // 0.0; a missing pricing object or field skips the model, while a
                        // non-numeric price throws and aborts the whole refresh.
                        if (pricing != null && isZero(pricing.get("prompt")) && isZero(pricing.get("completion"))) {
                            free.add(new OpenRouterModel(model.get("id").getAsString(), model.get("name").getAsString()));
                        }
                    }
                    // The field is assigned before it is returned, so the future's result and
                    // models() give the same list.
                    models = List.copyOf(free);
                    return models;
                })
                .exceptionally(error -> {
                    AraiMod.LOGGER.warn("Could not load OpenRouter models: {}", error.getMessage());
                    // The list held before the refresh is returned, which is empty if no refresh
                    // has yet succeeded.
                    return models;
                });
    }

    /**
     * Completes empty when no key is set or the request fails, so the trainer keeps its last
     * tactic.
     */
    public CompletableFuture<Optional<AraiTactic>> requestTactic(String modelId, String combatState) {
        Optional<String> apiKey = config.apiKey();
        if (apiKey.isEmpty()) {
            AraiMod.LOGGER.warn("No OpenRouter API key is set; the trainer keeps its last tactic.");
            // No request is sent without a key; the already completed future lets callers treat
            // this case like a failed request.
            return CompletableFuture.completedFuture(Optional.empty());
        }

        JsonArray messages = new JsonArray();
        messages.add(message("system", SYSTEM_PROMPT));
        // combatState is sent unchanged, for example "difficulty=hard mode=single health=10.0 ...
        // shield=true" as in AraiRulesTest.
        messages.add(message("user", combatState));
        JsonObject body = new JsonObject();
        body.addProperty("model", modelId);
        body.add("messages", messages);

        HttpRequest request = HttpRequest.newBuilder(URI.create(baseUrl + "/chat/completions"))
                .header("Authorization", "Bearer " + apiKey.get())
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
        return httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    // Only the first choice is read; an empty choices array or a missing message
                    // or content throws, and the handler turns that into an empty result.
                    String content = successBody(response).getAsJsonArray("choices").get(0).getAsJsonObject()
                            .getAsJsonObject("message").get("content").getAsString();
                    // Per TacticParserTest, an unreadable reply gives AraiTactic.FALLBACK rather
                    // than no tactic, so an empty result here means the request itself failed.
                    return Optional.of(TacticParser.parseOrFallback(content));
                })
                .exceptionally(error -> {
                    AraiMod.LOGGER.warn("OpenRouter tactic request failed: {}", error.getMessage());
                    // A wrong key makes the server answer with a non-200 status, which ends here;
                    // AraiRulesTest checks that this gives an empty result.
                    return Optional.empty();
                });
    }

    private static JsonObject successBody(HttpResponse<String> response) {
        // Any status other than exactly 200 counts as a failure, and the response body goes into
        // the exception message that the handlers log.
        if (response.statusCode() != 200) {
            throw new IllegalStateException("OpenRouter answered HTTP " + response.statusCode() + ": " + response.body());
        }
        // A body that is not a JSON object also throws here.
        return JsonParser.parseString(response.body()).getAsJsonObject();
    }

    private static boolean isZero(JsonElement price) {
        // A missing price counts as not free, and the check is exact, so any nonzero price fails
        // it.
        return price != null && price.getAsDouble() == 0.0;
    }

    private static JsonObject message(String role, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("role", role);
        message.addProperty("content", content);
        return message;
    }
}
