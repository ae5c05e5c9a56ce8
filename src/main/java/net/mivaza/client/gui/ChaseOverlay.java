/*
 * Draws client-side screen effects from static state: chase letterbox bars, a fading sleep
 * blackout and a timed whiteout. onClientTick advances every timer and picks the bar height, and
 * renderOverlay reads the same fields on each render event. In the three ModDimensions worlds the
 * bars are held at 12% of screen height, with an animated intro in the crafter world. Elsewhere
 * they ease toward 12% while a chaser is within 80 blocks and back to zero otherwise. Whiteout is
 * drawn first, and the dimension bars return early, hiding the blackout and chase bars there.
 */
package net.mivaza.client.gui;

import net.mivaza.ModDimensions;
import net.mivaza.entity.BlankStareChaserEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;

@OnlyIn(Dist.CLIENT)
public class ChaseOverlay {

    /**
     * Fraction of screen height each bar covers, from 0 to 0.12. Render also derives bar opacity
     * from it, so 0.06 gives half-height bars at alpha 127.
     */
    private static float fadeProgress = 0.0f;
    /**
     * Going from no bars to full bars takes 6 ticks at this step.
     */
    private static final float FADE_SPEED = 0.02f;

    // Sleep blackout: black screen fading out over 2 seconds
    private static boolean sleepBlackoutActive = false;
    private static int sleepBlackoutTimer = 0;
    private static boolean dimIntroPending = false;
    private static int dimIntroTimer = 0;
    private static final int SLEEP_BLACKOUT_DURATION = 40; // 2 seconds
    private static final int DIM_INTRO_DURATION = 40; // 2 seconds: letterbox → bars
    private static final float CINEMATIC_BAR_HEIGHT = 0.12f; // 12% each side

    // Whiteout: white fade over 15 seconds, hold, then fade out
    private static boolean whiteoutActive = false;
    private static int whiteoutTimer = 0;
    private static int whiteoutHoldTimer = 0;
    /**
     * Stays zero through fade and hold. It is loaded only after the hold ends and the player is
     * outside the crafter and mineshaft nightmare worlds, so the white holds for as long as the
     * player stays in either world.
     */
    private static int whiteoutFadeOutTimer = 0;
    private static final int WHITEOUT_FADE_DURATION = 300; // 15 seconds
    private static final int WHITEOUT_HOLD_DURATION = 20; // 1 second whiteout
    private static final int WHITEOUT_FADE_OUT_DURATION = 20; // 1 second fade from white

    /**
     * Also re-arms the dim-world intro, so it replays on the next entry. Its timer starts only on
     * a tick spent in CRAFTER_WORLD_LEVEL.
     */
    public static void startSleepBlackout() {
        sleepBlackoutActive = true;
        sleepBlackoutTimer = SLEEP_BLACKOUT_DURATION;
        // Queue dim-world intro to play on entering the dim world
        dimIntroPending = true;
        dimIntroTimer = 0;
    }

    public static void startWhiteout() {
        whiteoutActive = true;
        whiteoutTimer = WHITEOUT_FADE_DURATION;
        whiteoutHoldTimer = WHITEOUT_HOLD_DURATION;
    }

    public static float getWhiteoutProgress() {
        // Linear, unlike the cubic curve used when drawing: with 150 of 300 ticks left this
        // returns 0.5, while the drawn alpha is about 31.
        if (!whiteoutActive) return 0.0f;
        if (whiteoutTimer > 0) {
            return 1.0f - (whiteoutTimer / (float) WHITEOUT_FADE_DURATION);
        }
        return 1.0f;
    }

    public static void onClientTick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            // Without a player or world the bars decay by 10% per tick rather than stepping down,
            // and no timers advance.
            fadeProgress *= 0.9f;
            return;
        }

        // Sleep blackout countdown
        if (sleepBlackoutTimer > 0) {
            sleepBlackoutTimer--;
            if (sleepBlackoutTimer <= 0) {
                sleepBlackoutActive = false;
            }
        }

        // Whiteout tick (fade in + hold + fade out)
        if (whiteoutActive) {
            // Phases run strictly in order, one tick per call: 300 fade ticks, 20 hold ticks, then
            // a wait with no timer, then 20 fade-out ticks.
            if (whiteoutTimer > 0) {
                whiteoutTimer--;
            } else if (whiteoutHoldTimer > 0) {
                whiteoutHoldTimer--;
            } else if (whiteoutFadeOutTimer > 0) {
                whiteoutFadeOutTimer--;
                if (whiteoutFadeOutTimer <= 0) {
                    whiteoutActive = false;
                }
            } else {
                // Holding at white — start the fade-out once outside the dim and nightmare worlds
                if (!mc.f_91073_.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL) && !mc.f_91073_.m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)) {
                    whiteoutFadeOutTimer = WHITEOUT_FADE_OUT_DURATION;
                }
            }
        }

        // --- dim-world: animated cinematic intro, then maximum cinematic ---
        if (mc.f_91073_.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)) {
            // The intro starts here rather than in startSleepBlackout, so it plays in full after
            // arrival however long the blackout lasted.
            if (dimIntroPending) {
                dimIntroPending = false;
                dimIntroTimer = DIM_INTRO_DURATION;
            }
            if (dimIntroTimer > 0) {
                dimIntroTimer--;
            }
            // Forcing full bars here means that after leaving these worlds with no chaser nearby,
            // the bars step back to zero over 6 ticks.
            fadeProgress = CINEMATIC_BAR_HEIGHT;
            return;
        }

        // --- nightmare-world: maximum cinematic immediately ---
        if (mc.f_91073_.m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)) {
            fadeProgress = CINEMATIC_BAR_HEIGHT;
            return;
        }

        // --- hall-nightmare-world: maximum cinematic ---
        if (mc.f_91073_.m_46472_().equals(ModDimensions.HALL_NIGHTMARE_LEVEL)) {
            fadeProgress = CINEMATIC_BAR_HEIGHT;
            return;
        }

        // --- other worlds: proximity-based chase bars ---
        // Check for any chaser within 80 blocks
        boolean hasChaser = false;
        // The query box reaches 80 blocks along each axis, up to about 139 at its corners, so the
        // distance check narrows it to a sphere.
        for (BlankStareChaserEntity chaser : mc.f_91073_.m_45976_(
                BlankStareChaserEntity.class, mc.f_91074_.m_20191_().m_82400_(80))) {
            double dist = mc.f_91074_.m_20270_(chaser);
            if (dist < 80) {
                hasChaser = true;
                break;
            }
        }

        // Bars step 0.02 per tick and clamp to the 0 to 0.12 range in either direction.
        if (hasChaser && fadeProgress < CINEMATIC_BAR_HEIGHT) {
            fadeProgress = Math.min(CINEMATIC_BAR_HEIGHT, fadeProgress + FADE_SPEED);
        } else if (!hasChaser && fadeProgress > 0f) {
            fadeProgress = Math.max(0f, fadeProgress - FADE_SPEED);
        }
    }

    public static void renderOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        GuiGraphics graphics = event.getGuiGraphics();

        // Whiteout: cubic white fade in, hold at white, then fade out
        if (whiteoutActive) {
            int alpha;
            if (whiteoutTimer > 0) {
                float linear = 1.0f - (whiteoutTimer / (float) WHITEOUT_FADE_DURATION);
                float progress = linear * linear * linear; // cubic ease-in
                alpha = (int) (progress * 255);
            } else if (whiteoutFadeOutTimer > 0) {
                float progress = whiteoutFadeOutTimer / (float) WHITEOUT_FADE_OUT_DURATION;
                alpha = (int) (progress * 255);
            } else {
                alpha = 255; // hold at full white
            }
            // Colour is ARGB, so the alpha goes in the top byte over pure white.
            graphics.m_280509_(0, 0, width, height, (alpha << 24) | 0xFFFFFF);
        }

        // dim-world: animated cinematic bars (letterbox → cinematic)
        if (mc.f_91073_ != null && mc.f_91073_.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)) {
            float barRatio;
            if (dimIntroTimer > 0) {
                // 0.5 (full letterbox) → 0.12 (cinematic) as timer counts down
                float progress = 1.0f - (dimIntroTimer / (float) DIM_INTRO_DURATION);
                // Interpolates from 0.5, where the two bars meet and cover the screen, to 0.12:
                // with 20 of 40 ticks left this gives 0.31.
                barRatio = 0.5f + (CINEMATIC_BAR_HEIGHT - 0.5f) * progress;
            } else {
                barRatio = CINEMATIC_BAR_HEIGHT;
            }
            // Truncated to whole pixels: a 480-pixel-high screen gets 57-pixel bars at 0.12.
            int barHeight = (int) (height * barRatio);
            graphics.m_280509_(0, 0, width, barHeight, 0xFF000000);
            graphics.m_280509_(0, height - barHeight, width, height, 0xFF000000);
            return;
        }

        // nightmare-world: maximum cinematic (12%)
        if (mc.f_91073_ != null && mc.f_91073_.m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)) {
            int barHeight = (int) (height * CINEMATIC_BAR_HEIGHT);
            graphics.m_280509_(0, 0, width, barHeight, 0xFF000000);
            graphics.m_280509_(0, height - barHeight, width, height, 0xFF000000);
            return;
        }

        // hall-nightmare-world: maximum cinematic (12%)
        if (mc.f_91073_ != null && mc.f_91073_.m_46472_().equals(ModDimensions.HALL_NIGHTMARE_LEVEL)) {
            int barHeight = (int) (height * CINEMATIC_BAR_HEIGHT);
            graphics.m_280509_(0, 0, width, barHeight, 0xFF000000);
            graphics.m_280509_(0, height - barHeight, width, height, 0xFF000000);
            return;
        }

        // Fading blackout
        if (sleepBlackoutActive) {
            // Alpha follows the remaining timer over black: 20 of 40 ticks left gives 127.
            float progress = sleepBlackoutTimer / (float) SLEEP_BLACKOUT_DURATION;
            int alpha = (int) (progress * 255);
            graphics.m_280509_(0, 0, width, height, (alpha << 24));
            return;
        }

        if (fadeProgress <= 0f) return;

        // Opacity scales with bar height, reaching 255 only at the full 0.12.
        int alpha = (int) ((fadeProgress / CINEMATIC_BAR_HEIGHT) * 255);
        int barHeight = (int) (height * fadeProgress);

        // Top bar
        graphics.m_280509_(0, 0, width, barHeight, (alpha << 24) | 0x000000);
        // Bottom bar
        graphics.m_280509_(0, height - barHeight, width, height, (alpha << 24) | 0x000000);
    }
}
