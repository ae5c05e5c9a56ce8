// Stand-in for the host class net.minecraft.client.gui.Font: written from this mod's calls.
package net.minecraft.client.gui;

// A fixed-width font: every character is 6 pixels wide.
public class Font {
    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
