// Stand-in for brigadier's CommandSyntaxException (outside library, not served): only what this project calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Never records a stack trace, while brigadier records one by default.
     */
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
