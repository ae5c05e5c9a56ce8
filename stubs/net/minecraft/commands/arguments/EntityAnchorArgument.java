// Stand-in for the host class net.minecraft.commands.arguments.EntityAnchorArgument: written from this mod's calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor {
        FEET,
        EYES
    }
}
