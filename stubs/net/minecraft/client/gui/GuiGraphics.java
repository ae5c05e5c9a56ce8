// Stand-in for the host class net.minecraft.client.gui.GuiGraphics: written from this mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

// Draws nothing; keeps what it was asked to draw in this frame.
public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String text, int x, int y, int color) {
    }

    private final List<Fill> fills = new ArrayList<>();
    private final List<ResourceLocation> blits = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        // Only the texture is kept; position, UV and size are ignored, unlike the game's blit.
        blits.add(texture);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        texts.add(new Text(text, x, y, color));
        return x + font.m_92895_(text);
    }

    public List<Fill> fills() {
        return fills;
    }

    public List<ResourceLocation> blits() {
        return blits;
    }

    public List<Text> texts() {
        return texts;
    }
}
