// Stand-in for the host class net.minecraft.world.level.block.entity.SignText: written from this mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

// Four lines of a sign side; setting a line gives a new SignText.
public class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[]{Component.m_237113_(""), Component.m_237113_(""), Component.m_237113_(""), Component.m_237113_("")});
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    public SignText m_276913_(int line, Component text) {
        Component[] copy = messages.clone();
        copy[line] = text;
        return new SignText(copy);
    }

    public Component getMessage(int line) {
        return messages[line];
    }
}
