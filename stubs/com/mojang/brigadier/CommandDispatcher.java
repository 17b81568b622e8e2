// Stand-in for Brigadier's CommandDispatcher: parses a typed line through the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public final class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    /**
     * Returns nothing, whereas Brigadier's register returns the built node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        Position<S> position = walk(input, context, false);
        if (position == null || position.node().getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return position.node().getCommand().run(context);
    }

    /**
     * Takes the raw line and the source, whereas Brigadier's getCompletionSuggestions takes
     * ParseResults.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        Position<S> position = walk(input, context, true);
        SuggestionsBuilder builder = new SuggestionsBuilder(position.rest());
        for (ArgumentBuilder<S, ?> child : position.node().getChildren()) {
            if (child.canUse(source)) {
                child.listSuggestions(context, builder);
            }
        }
        return builder.buildFuture();
    }

    // Follows the line down the tree; with partial it stops before the text still typed, else gives null where none matches.
    private Position<S> walk(String input, CommandContext<S> context, boolean partial) {
        ArgumentBuilder<S, ?> node = root;
        String rest = input;
        while (!rest.isEmpty()) {
            ArgumentBuilder<S, ?> next = null;
            int length = -1;
            // Takes the first usable child that matches, whereas Brigadier tries every relevant
            // child and keeps the best parse.
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                length = child.canUse(context.getSource()) ? child.parse(rest, context) : -1;
                if (length > 0) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                return partial ? new Position<>(node, rest) : null;
            }
            if (partial && length == rest.length()) {
                break;
            }
            node = next;
            rest = rest.substring(Math.min(rest.length(), length + 1));
        }
        return new Position<>(node, rest);
    }

    private record Position<S>(ArgumentBuilder<S, ?> node, String rest) {
    }
}
