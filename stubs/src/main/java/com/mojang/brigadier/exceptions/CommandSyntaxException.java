// Stand-in for Brigadier's CommandSyntaxException: a command line that matches no command. Not the real library.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
