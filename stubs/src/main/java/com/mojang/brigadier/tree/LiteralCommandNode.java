// Stand-in for brigadier's LiteralCommandNode (outside library, not served): only what this project calls.
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, null, null, command, requirement);
    }

    public String getLiteral() { return getName(); }
}
