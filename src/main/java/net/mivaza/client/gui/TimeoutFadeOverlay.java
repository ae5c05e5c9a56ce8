/*
 * Draws a black full-screen layer that fades from opaque to clear over 100 client ticks. start()
 * registers the handlers on first use and resets the timer, so calling it again restarts from full
 * black. The tick handler counts the timer down, and the render handler turns the remaining time
 * into alpha.
 */
package net.mivaza.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class TimeoutFadeOverlay {

    private static int fadeTimer = 0;
    private static boolean active = false;
    private static boolean initialized = false;
    private static final int FADE_DURATION = 100;

    public static void start() {
        if (!initialized) {
            initialized = true;
            MinecraftForge.EVENT_BUS.register(TimeoutFadeOverlay.class);
        }
        active = true;
        fadeTimer = FADE_DURATION;
    }

    public static boolean isActive() {
        return active && fadeTimer > 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!active) return;
        // When the timer reaches 0, one more tick clears active; isActive() already returns false
        // from then.
        if (fadeTimer > 0) {
            fadeTimer--;
        } else {
            active = false;
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        // The handler has no overlay-type filter, so it fills once for each Pre event it receives.
        if (!active || fadeTimer <= 0) return;

        Minecraft mc = Minecraft.m_91087_();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // Example: 100 left gives alpha 255, 50 gives 127 (127.5 truncated), and 1 gives 2.
        float progress = (float)fadeTimer / FADE_DURATION;
        int alpha = (int)(progress * 255);
        // The alpha sits in the top byte and RGB stays 0, so the fill is black.
        int color = (alpha << 24);

        event.getGuiGraphics().m_280509_(0, 0, screenWidth, screenHeight, color);
    }
}
