// Stand-in for the host class net.minecraft.network.protocol.Packet: written from this mod's calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
