/*
 * Draws a small pointer at the top centre of the HUD that turns toward block column (56, 20) while
 * the player is in the MINESHAFT_NIGHTMARE_LEVEL dimension. It takes the horizontal bearing from
 * the player to that block's centre, subtracts the player's yaw, and draws a white centre square
 * plus a line of 2-pixel squares out to the tip. renderOverlay has no overlay-type filter, so it
 * draws once for each Pre event passed to it.
 */
package net.mivaza.client.gui;

import net.mivaza.ModDimensions;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;

@OnlyIn(Dist.CLIENT)
public class NightmareCompassOverlay {

    /**
     * The 0.5 added to each coordinate aims the pointer at the centre of this block.
     */
    private static final int TARGET_X = 56;
    private static final int TARGET_Z = 20;

    public static void renderOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (!mc.f_91073_.m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)) return;

        int screenWidth = mc.m_91268_().m_85445_();

        GuiGraphics graphics = event.getGuiGraphics();

        double dx = (TARGET_X + 0.5) - mc.f_91074_.m_20185_();
        double dz = (TARGET_Z + 0.5) - mc.f_91074_.m_20189_();
        // Yaw 0 faces +Z, so the angle from +X is turned back by 90 to compare with the yaw.
        float targetAngle = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;

        // Yaw is folded into 0 to 360, so -90 becomes 270.
        float playerYaw = mc.f_91074_.m_146908_() % 360;
        if (playerYaw < 0) playerYaw += 360;

        // Example: a player at (56.5, 0.5) has dx 0 and dz 20, so targetAngle is 90 - 90 = 0; with
        // yaw 0 the relative angle is 0 and the pointer points straight up.
        float relativeAngle = targetAngle - playerYaw;
        if (relativeAngle > 180) relativeAngle -= 360;
        if (relativeAngle < -180) relativeAngle += 360;

        int cx = screenWidth / 2;
        int cy = 30;
        int arrowLen = 20;

        float rad = (float) Math.toRadians(relativeAngle);
        // Screen y grows downward, so the tip is cy minus the cosine term: relative 0 puts it at
        // (cx, 10), relative 90 at (cx + 20, 30).
        int ex = cx + (int)(Math.sin(rad) * arrowLen);
        int ey = cy - (int)(Math.cos(rad) * arrowLen);

        graphics.m_280509_(cx - 2, cy - 2, cx + 2, cy + 2, 0xFFFFFFFF);
        // The pointer is a row of small squares from the centre out to the tip.
        for (int i = 0; i <= arrowLen; i++) {
            // Integer steps from i = 0 to 20 place 21 squares evenly from the centre to (ex, ey).
            int px = cx + (ex - cx) * i / arrowLen;
            int py = cy + (ey - cy) * i / arrowLen;
            graphics.m_280509_(px - 1, py - 1, px + 1, py + 1, 0xFFFFFFFF);
        }
    }
}
