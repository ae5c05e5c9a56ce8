// Stand-in for the host class net.minecraft.tags.TagKey: written from this mod's calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
}
