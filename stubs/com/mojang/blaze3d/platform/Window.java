// Stand-in for the host class com.mojang.blaze3d.platform.Window: written from this mod's calls.
package com.mojang.blaze3d.platform;

// A window of fixed size; its GUI-scaled size is what the overlays read.
public final class Window {
    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_85445_() {
        return width;
    }

    public int m_85446_() {
        return height;
    }
}
