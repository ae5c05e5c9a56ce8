/*
 * Runs a timing minigame in which a marker bounces along a bar and the player must press a key
 * while it is inside the middle zone. tick(), called from outside, moves the marker each tick and
 * ends the game if the player or level is missing or the dimension is not Level.f_46428_. render()
 * draws the bar during the crosshair overlay's Pre event and drains queued presses of the f_92089_
 * key mapping into handleSpacePress(), which scores the press, resets the marker and sends a
 * SiphonInputPacket to the server. All state is static, so only one game exists at a time.
 */
package net.mivaza.client.gui;

import net.mivaza.network.ModMessages;
import net.mivaza.network.packet.SiphonInputPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class SiphonOverlay {

    private static boolean active = false;
    private static float barPosition = 0f;
    private static float barDirection = 1f;
    /**
     * At 0.03 per tick the marker needs about 34 ticks to cross from 0 to 1.
     */
    private static final float BAR_SPEED = 0.03f;
    private static float currentSpeed = BAR_SPEED;
    /**
     * Each hit adds 0.005, so after 11 hits the speed is 0.085; a miss puts it back to BAR_SPEED.
     */
    private static final float SPEED_INCREMENT = 0.005f;
    private static final float ZONE_CENTER = 0.5f;
    /**
     * The scoring zone runs from 0.38 to 0.62, ends included.
     */
    private static final float ZONE_HALF_WIDTH = 0.12f;
    private static int successfulClicks = 0;
    private static final int REQUIRED_CLICKS = 12;
    /**
     * start() leaves this alone, so the 100 ms debounce also applies across games.
     */
    private static long lastClickTime = 0L;

    public static void start() {
        active = true;
        barPosition = 0f;
        barDirection = 1f;
        successfulClicks = 0;
        currentSpeed = BAR_SPEED;
    }

    public static void stop() {
        active = false;
    }

    public static boolean isActive() {
        return active;
    }

    public static void render(RenderGuiOverlayEvent.Pre event) {
        if (!active) return;
        // The Pre event fires for each overlay; this filter draws the bar, and reads presses, once
        // per frame with the crosshair.
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = Minecraft.m_91087_().m_91268_().m_85445_();
        int screenHeight = Minecraft.m_91087_().m_91268_().m_85446_();

        int barWidth = 160;
        int barHeight = 14;
        int barX = (screenWidth - barWidth) / 2;
        int barY = screenHeight / 2 + 30;

        graphics.m_280509_(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xFF444444);
        graphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF222222);

        // For a 160-pixel bar the zone spans barX + 60 to barX + 99, since 0.38 * 160 = 60.8 and
        // 0.62 * 160 = 99.2 are truncated.
        int zoneLeft = barX + (int)((ZONE_CENTER - ZONE_HALF_WIDTH) * barWidth);
        int zoneRight = barX + (int)((ZONE_CENTER + ZONE_HALF_WIDTH) * barWidth);
        graphics.m_280509_(zoneLeft, barY, zoneRight, barY + barHeight, 0xAAFFFF00);

        int indicatorX = barX + (int)(barPosition * barWidth);
        graphics.m_280509_(indicatorX - 2, barY - 2, indicatorX + 2, barY + barHeight + 2, 0xFF00FF00);

        String text = "Press SPACE to escape!";
        graphics.m_280488_(Minecraft.m_91087_().f_91062_, text,
                (screenWidth - Minecraft.m_91087_().f_91062_.m_92895_(text)) / 2,
                barY - 20, 0xFFFFFF);
        String clicks = successfulClicks + " / " + REQUIRED_CLICKS;
        graphics.m_280488_(Minecraft.m_91087_().f_91062_, clicks,
                (screenWidth - Minecraft.m_91087_().f_91062_.m_92895_(clicks)) / 2,
                barY + barHeight + 6, 0xAAAAAA);

        // Consume all pending jump key presses here
        Minecraft mc = Minecraft.m_91087_();
        // Each queued press is consumed here; presses inside the debounce window are dropped and
        // send no packet.
        while (mc.f_91066_.f_92089_.m_90859_()) {
            handleSpacePress();
        }
    }

    private static void handleSpacePress() {
        if (!active) return;

        long now = System.currentTimeMillis();
        if (now - lastClickTime < 100) return; // debounce - ignore presses within 100ms
        lastClickTime = now;

        // The press is judged on the marker position at the moment the press is handled.
        boolean success = barPosition >= ZONE_CENTER - ZONE_HALF_WIDTH
                && barPosition <= ZONE_CENTER + ZONE_HALF_WIDTH;

        // Reset bar back to 0 every time space is pressed
        barPosition = 0f;
        barDirection = 1f;

        if (success) {
            successfulClicks++;
            currentSpeed += SPEED_INCREMENT;
            // The twelfth hit sends a single packet with true and ends the game; the return skips
            // the general send below.
            if (successfulClicks >= REQUIRED_CLICKS) {
                ModMessages.sendToServer(new SiphonInputPacket(true));
                active = false;
                return;
            }
        } else {
            currentSpeed = BAR_SPEED; // reset speed on fail
        }

        // Every other handled press, hit or miss, sends its result.
        ModMessages.sendToServer(new SiphonInputPacket(success));
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        render(event);
    }

    public static void tick() {
        if (!active) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || !mc.f_91073_.m_46472_().equals(Level.f_46428_)) {
            active = false;
            return;
        }
        barPosition += currentSpeed * barDirection;
        // The marker is clamped at each end and its direction flipped, so it bounces between 0 and
        // 1.
        if (barPosition >= 1f) {
            barPosition = 1f;
            barDirection = -1f;
        } else if (barPosition <= 0f) {
            barPosition = 0f;
            barDirection = 1f;
        }
    }
}
