/*
 * Registers the /araipvp command tree with Brigadier through Fabric's command registration
 * callback, so the tree is built whenever that event hands over a dispatcher. The spawn and end
 * branches pass the calling player to AraiDuelManager, which owns all session state. The
 * openrouter branch is limited to game-master permission level and reads or writes the shared
 * OpenRouterConfig and OpenRouterClient that the manager exposes. Tab completion for the
 * difficulty, mode and model arguments comes from three suggestion providers, and the model
 * provider reads whatever list the client currently holds.
 */
package com.calnozo.arai;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class AraiCommands {
    private AraiCommands() {
    }

    /**
     * Only subscribes to the callback, so it must run during mod initialization, before a
     * dispatcher is offered; each call adds another listener.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Difficulty and mode are single-word arguments, while model is a greedy string that
            // takes the rest of the line as typed; when the model is omitted, the first executor
            // falls back to the model selected in the config.
            dispatcher.register(Commands.literal("araipvp")
                    .then(Commands.literal("spawn")
                            .then(Commands.argument("difficulty", StringArgumentType.word())
                                    .suggests(AraiCommands::difficultySuggestions)
                                    .then(Commands.argument("mode", StringArgumentType.word())
                                            .suggests(AraiCommands::modeSuggestions)
                                            .executes(ctx -> spawn(ctx.getSource(), StringArgumentType.getString(ctx, "difficulty"), StringArgumentType.getString(ctx, "mode"), AraiDuelManager.config().selectedModel()))
                                            .then(Commands.argument("model", StringArgumentType.greedyString())
                                                    .suggests(AraiCommands::modelSuggestions)
                                                    .executes(ctx -> spawn(ctx.getSource(), StringArgumentType.getString(ctx, "difficulty"), StringArgumentType.getString(ctx, "mode"), StringArgumentType.getString(ctx, "model")))))))
                    .then(Commands.literal("end")
                            .executes(ctx -> {
                                // getPlayerOrException throws a CommandSyntaxException for a
                                // non-player source such as the console, and Brigadier reports
                                // that as a failed command; ending with no active session simply
                                // does nothing.
                                AraiDuelManager.stopSession(ctx.getSource().getPlayerOrException());
                                return 1;
                            }))
                    .then(Commands.literal("openrouter")
                            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                            .then(Commands.literal("key")
                                    .then(Commands.literal("set")
                                            .then(Commands.argument("apiKey", StringArgumentType.greedyString())
                                                    .executes(ctx -> {
                                                        // Because the argument is greedy, the key is stored
                                                        // exactly as typed, spaces included.
                                                        AraiDuelManager.config().setApiKey(StringArgumentType.getString(ctx, "apiKey"));
                                                        // The false flag keeps this confirmation from being
                                                        // broadcast to other operators, so only the sender
                                                        // sees key-related feedback.
                                                        ctx.getSource().sendSuccess(() -> Component.literal("OpenRouter API key saved."), false);
                                                        return 1;
                                                    })))
                                    .then(Commands.literal("clear")
                                            .executes(ctx -> {
                                                AraiDuelManager.config().clearApiKey();
                                                ctx.getSource().sendSuccess(() -> Component.literal("OpenRouter API key cleared."), false);
                                                return 1;
                                            }))
                                    .then(Commands.literal("status")
                                            .executes(ctx -> {
                                                // Reports only whether a key exists, not its value;
                                                // when none is set it shows the same prompt that
                                                // AraiDuelManager.hasOpenRouterKey sends.
                                                if (AraiDuelManager.config().apiKey().isPresent()) {
                                                    ctx.getSource().sendSuccess(() -> Component.literal("OpenRouter API key is configured."), false);
                                                } else {
                                                    ctx.getSource().sendSuccess(OpenRouterKeyPrompt::component, false);
                                                }
                                                return 1;
                                            })))
                            .then(Commands.literal("models")
                                    .then(Commands.literal("refresh")
                                            .executes(ctx -> {
                                                // The source is captured so that the asynchronous
                                                // completion can still reply to it later.
                                                var source = ctx.getSource();
                                                // The refresh may complete off the server thread, so
                                                // the reply is handed to executeIfPossible; the
                                                // synchronous "Refreshing" message below therefore
                                                // normally appears first, and if the future fails,
                                                // thenAccept skips the callback and no count is
                                                // sent.
                                                AraiDuelManager.openRouterClient().refreshModels().thenAccept(models -> source.getServer().executeIfPossible(() -> source.sendSuccess(() -> Component.literal("Loaded " + models.size() + " free OpenRouter models."), false)));
                                                source.sendSuccess(() -> Component.literal("Refreshing OpenRouter models..."), false);
                                                return 1;
                                            }))
                                    .then(Commands.literal("list")
                                            .executes(ctx -> {
                                                // Only the first 12 ids are listed, to keep the chat
                                                // line short. The ids are separated by ", ".
                                                String ids = AraiDuelManager.openRouterClient().models().stream().limit(12).map(OpenRouterModel::id).collect(Collectors.joining(", "));
                                                ctx.getSource().sendSuccess(() -> Component.literal("Free models: " + ids), false);
                                                return 1;
                                            }))
                                    .then(Commands.literal("set")
                                            .then(Commands.argument("model", StringArgumentType.greedyString())
                                                    .suggests(AraiCommands::modelSuggestions)
                                                    .executes(ctx -> {
                                                        String model = StringArgumentType.getString(ctx, "model");
                                                        // The id is stored without being checked against the
                                                        // loaded model list; the suggestions only guide tab
                                                        // completion.
                                                        AraiDuelManager.config().setSelectedModel(model);
                                                        ctx.getSource().sendSuccess(() -> Component.literal("Selected OpenRouter model: " + model), false);
                                                        return 1;
                                                    }))))));
        });
    }

    /**
     * Converts the raw argument strings into a preset and a mode, then maps the manager's boolean
     * onto Brigadier's result: 1 when a session started and 0 otherwise; unknown ids are handled
     * however DifficultyPreset.byId and DuelMode.byId handle them.
     */
    private static int spawn(CommandSourceStack source, String difficulty, String mode, String model) throws CommandSyntaxException {
        return AraiDuelManager.startSession(source.getPlayerOrException(), DifficultyPreset.byId(difficulty), DuelMode.byId(mode), model) ? 1 : 0;
    }

    private static CompletableFuture<Suggestions> difficultySuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        for (DifficultyPreset preset : DifficultyPreset.all()) {
            builder.suggest(preset.id());
        }
        return builder.buildFuture();
    }

    /**
     * These ids are hard-coded instead of read from DuelMode, so they must stay in step with what
     * DuelMode.byId accepts.
     */
    private static CompletableFuture<Suggestions> modeSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        builder.suggest("single");
        builder.suggest("loop");
        return builder.buildFuture();
    }

    /**
     * Suggestions reflect only the models loaded by the client's most recent refresh.
     */
    private static CompletableFuture<Suggestions> modelSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        for (OpenRouterModel model : AraiDuelManager.openRouterClient().models()) {
            builder.suggest(model.id());
        }
        return builder.buildFuture();
    }
}
