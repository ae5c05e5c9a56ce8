// Stand-in for the host class net.minecraft.client.model.geom.builders.CubeDeformation: written from this mod's calls.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float grow) {
}
