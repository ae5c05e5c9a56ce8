// Stand-in for the host class net.minecraft.client.renderer.GameRenderer: written from this mod's calls.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");

    private GameRenderer() {
    }

    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }
}
