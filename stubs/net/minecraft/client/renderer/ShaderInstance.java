// Stand-in for the host class net.minecraft.client.renderer.ShaderInstance: written from this mod's calls.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
