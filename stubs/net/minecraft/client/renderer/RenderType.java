// Stand-in for the host class net.minecraft.client.renderer.RenderType: written from this mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

// A named render type; two with the same name are equal.
public class RenderType {
    private static final RenderType TRANSLUCENT = new RenderType("translucent");
    private final String name;

    RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110452_(ResourceLocation texture) {
        return new RenderType("entity[" + texture + "]");
    }

    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
