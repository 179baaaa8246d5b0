// Stand-in for brigadier's CommandDispatcher (outside library, not served): commands dispatch by their literal and
// argument nodes, literals tried before arguments, each node's requirement checked on the way.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, source -> true);

    public CommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(root, new StringReader(input), source, arguments, true);
        if (node == null || node == root) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /** Offers the next word of a partly typed line, from literals and the argument nodes' suggestion providers. */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int split = input.lastIndexOf(' ');
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> parent = split < 0 ? root : walk(root, new StringReader(input.substring(0, split)), source, arguments, true);
        String partial = input.substring(split + 1);
        SuggestionsBuilder builder = new SuggestionsBuilder(partial);
        if (parent == null) return builder.build();
        List<String> texts = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child.getType() == null) {
                if (child.getName().startsWith(partial)) texts.add(child.getName());
            } else if (child.getCustomSuggestions() != null) {
                texts.addAll(child.getCustomSuggestions().getSuggestions(new CommandContext<>(source, input, arguments), new SuggestionsBuilder(partial)).join().getList());
            }
        }
        texts.forEach(builder::suggest);
        return builder.build();
    }

    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments, boolean first) {
        if (!reader.canRead()) return node;
        if (!first) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        // If a literal matches but the rest of the line fails under it, this loop goes on to try
        // the argument children; brigadier uses only the matching literal and never falls back to
        // arguments.
        for (boolean literals : new boolean[] {true, false}) {
            for (CommandNode<S> child : node.getChildren()) {
                if ((child.getType() == null) != literals || !child.canUse(source)) continue;
                reader.setCursor(start);
                Map<String, Object> attempt = new HashMap<>(arguments);
                if (literals) {
                    if (!reader.readUnquotedString().equals(child.getName())) continue;
                } else {
                    try {
                        attempt.put(child.getName(), child.getType().parse(reader));
                    } catch (CommandSyntaxException | RuntimeException error) {
                        continue;
                    }
                }
                CommandNode<S> found = walk(child, reader, source, attempt, false);
                if (found != null) {
                    arguments.putAll(attempt);
                    return found;
                }
            }
        }
        return null;
    }
}
