// Stand-in for the host class com.mojang.blaze3d.vertex.DefaultVertexFormat: written from this mod's calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat();
}
