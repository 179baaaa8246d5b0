// Stand-in for brigadier's StringArgumentType (outside library, not served): only what this project calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private enum Kind { WORD, QUOTABLE, GREEDY }

    private final Kind kind;

    private StringArgumentType(Kind kind) {
        this.kind = kind;
    }

    public static StringArgumentType word() { return new StringArgumentType(Kind.WORD); }
    public static StringArgumentType string() { return new StringArgumentType(Kind.QUOTABLE); }
    public static StringArgumentType greedyString() { return new StringArgumentType(Kind.GREEDY); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        return switch (kind) {
            case GREEDY -> {
                String rest = reader.getRemaining();
                reader.setCursor(reader.getString().length());
                yield rest;
            }
            case QUOTABLE -> reader.readString();
            case WORD -> {
                int start = reader.getCursor();
                while (reader.canRead() && StringReader.isAllowedInUnquotedString(reader.peek())) reader.skip();
                // An empty word throws here, whereas brigadier's word() returns an empty string.
                if (reader.getCursor() == start) throw new CommandSyntaxException("Expected a word");
                yield reader.getString().substring(start, reader.getCursor());
            }
        };
    }
}
