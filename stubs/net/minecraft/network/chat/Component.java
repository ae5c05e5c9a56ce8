// Stand-in for the host class net.minecraft.network.chat.Component: written from this mod's calls.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    // No language files are read: the text is the key.
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }
}
