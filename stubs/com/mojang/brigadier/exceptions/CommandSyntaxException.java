// Stand-in for the host class com.mojang.brigadier.exceptions.CommandSyntaxException: written from this mod's calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
