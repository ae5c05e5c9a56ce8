// Stand-in for the host class com.mojang.brigadier.Message: written from this mod's calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
