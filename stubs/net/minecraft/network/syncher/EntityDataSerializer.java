// Stand-in for the host class net.minecraft.network.syncher.EntityDataSerializer: written from this mod's calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
