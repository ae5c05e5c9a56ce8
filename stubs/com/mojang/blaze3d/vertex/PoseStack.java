// Stand-in for the host class com.mojang.blaze3d.vertex.PoseStack: written from this mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

// A stack of pose matrices; popping the last one fails as in the game.
public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public void m_85836_() {
        poses.push(new Matrix4f(poses.peek()));
    }

    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("Pose stack is empty");
        poses.pop();
    }

    public void m_85841_(float x, float y, float z) {
        poses.peek().scale(x, y, z);
    }

    public void m_252880_(float x, float y, float z) {
        poses.peek().translate(x, y, z);
    }

    public Matrix4f pose() {
        return poses.peek();
    }

    public boolean clear() {
        return poses.size() == 1;
    }
}
