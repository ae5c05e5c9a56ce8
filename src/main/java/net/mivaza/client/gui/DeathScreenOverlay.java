package net.mivaza.client.gui;

import net.mivaza.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side death screen overlay.
 * Shows a background and a random text texture with a random sound,
 * then a black screen, drawn over the current screen.
 */
@OnlyIn(Dist.CLIENT)
public class DeathScreenOverlay {

    /**
     * Rendering clamps indices to at most 2, so each array here holds three entries.
     */
    private static final ResourceLocation[] TEXTURES = {
        new ResourceLocation("mivaza", "textures/gui/death_screen1.png"),
        new ResourceLocation("mivaza", "textures/gui/death_screen2.png"),
        new ResourceLocation("mivaza", "textures/gui/death_screen3.png")
    };

    private static final ResourceLocation[] TEXT_OVERLAYS = {
        new ResourceLocation("mivaza", "textures/gui/death_text1.png"),
        new ResourceLocation("mivaza", "textures/gui/death_text2.png"),
        new ResourceLocation("mivaza", "textures/gui/death_text3.png")
    };

    /**
     * The sounds are resolved once, when this class is first loaded.
     */
    private static final SoundEvent[] SOUNDS = {
        ModSounds.REALIZE.get(),
        ModSounds.MINESHAFT_NIGHTMARE_AMBIENT.get(),
        ModSounds.TOTEM_AMBIENT.get()
    };

    private static int ticks = 0;
    private static int bgIndex = 0;
    private static int textIndex = 0;
    private static boolean active = false;
    private static boolean initialized = false;

    /**
     * Starts the death screen overlay.
     * @param index 0, 1, or 2 for the death screen texture
     */
    public static void start(int index) {
        // The class registers itself on the event bus on the first start only, so the handlers
        // never run twice per tick.
        if (!initialized) {
            initialized = true;
            MinecraftForge.EVENT_BUS.register(DeathScreenOverlay.class);
        }
        active = true;
        ticks = 0;
        bgIndex = index; // chosen by the caller, not random
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null) {
            // With no client level, textIndex keeps its previous value and no sound plays.
            textIndex = mc.f_91073_.f_46441_.m_188503_(TEXT_OVERLAYS.length); // random text overlay
            // Play a random sound to the player
            int soundIdx = mc.f_91073_.f_46441_.m_188503_(SOUNDS.length);
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_6330_(SOUNDS[soundIdx], SoundSource.HOSTILE, 2.0f, 1.0f);
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only the END phase gives one increment per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!active) return;
        ticks++;

        // After 160 ticks (8s), stop the overlay and its sounds
        if (ticks > 160) {
            active = false;
            // Stop each of the death sounds in the HOSTILE category
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                for (SoundEvent s : SOUNDS) {
                    // Each sound is stopped by its location in the HOSTILE category, the same
                    // category start plays it in.
                    mc.m_91106_().m_120386_(s.m_11660_(), SoundSource.HOSTILE);
                }
            }
        }
    }

    /**
     * This draws after a screen renders, so it covers the screen and shows only while some screen
     * is open.
     */
    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (!active) return;
        Minecraft mc = Minecraft.m_91087_();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

        GuiGraphics gui = event.getGuiGraphics();

        // 0-120 ticks: show background + text
        // 120-160 ticks: black screen only (no text) — "sudden disappearance"
        // After 160: overlay inactive
        if (ticks <= 120) {
            // Black base
            gui.m_280509_(0, 0, width, height, 0xFF000000);
            // Background texture
            gui.m_280163_(TEXTURES[Math.min(bgIndex, 2)], 0, 0, 0.0F, 0.0F, width, height, width, height);
            // Text overlay
            gui.m_280163_(TEXT_OVERLAYS[Math.min(textIndex, 2)], 0, 0, 0.0F, 0.0F, width, height, width, height);
        } else {
            // Just black -- text vanished
            gui.m_280509_(0, 0, width, height, 0xFF000000);
        }
    }
}
