/*
 * Plays a timed full-screen death sequence and then hands control back. open() builds the single
 * running instance, shows it, and registers the static tick handler on the Forge bus the first
 * time it is called. Each client tick, onClientTick puts the screen back if another screen
 * replaced it and plays one randomly chosen sound once a player exists. After 160 counted ticks it
 * stops every listed sound, closes the screen, clears INSTANCE and calls
 * ModMessages.sendFinishTermination. Rendering reads the same tick count: a random background and
 * text image over black up to tick 120, then plain black.
 */
package net.mivaza.client.gui;

import net.mivaza.ModSounds;
import net.mivaza.network.ModMessages;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class DeathSequenceScreen extends Screen {

    /**
     * BG_TEXTURES and TEXT_OVERLAYS are indexed separately, so any background can appear with any
     * text image.
     */
    private static final ResourceLocation[] BG_TEXTURES = {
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
     * Indexed by soundIndex, and walked in full when the sequence ends so that whichever sound was
     * picked gets stopped.
     */
    private static final SoundEvent[] SOUNDS = {
        ModSounds.REALIZE.get(),
        ModSounds.MINESHAFT_NIGHTMARE_AMBIENT.get(),
        ModSounds.TOTEM_AMBIENT.get()
    };

    /**
     * The one running sequence, shared by open(), the static tick handler and rendering; null
     * makes onClientTick return at once.
     */
    private static DeathSequenceScreen INSTANCE;
    /**
     * Guards the bus registration so repeated open() calls register the handler only once; it is
     * never unregistered.
     */
    private static boolean registered = false;

    private int ticks = 0;
    private final int bgIndex;
    private final int textIndex;
    private final int soundIndex;
    private boolean soundPlayed = false;

    /**
     * Calling this while a sequence runs replaces INSTANCE, which restarts the count at zero with
     * new random picks.
     */
    public static void open() {
        Minecraft mc = Minecraft.m_91087_();
        INSTANCE = new DeathSequenceScreen();
        mc.m_91152_(INSTANCE);
        if (!registered) {
            registered = true;
            MinecraftForge.EVENT_BUS.register(DeathSequenceScreen.class);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only the END phase advances ticks once per client tick, so 160 ticks is about 8
        // seconds at 20 ticks per second.
        if (event.phase != TickEvent.Phase.END) return;
        if (INSTANCE == null) return;
        Minecraft mc = Minecraft.m_91087_();

        // The countdown pauses while another screen is shown, because this tick returns before
        // ticks is incremented.
        if (mc.f_91080_ != INSTANCE) {
            mc.m_91152_(INSTANCE);
            return;
        }

        // The sound waits until a player is present, and soundPlayed keeps it to a single play per
        // sequence.
        if (!INSTANCE.soundPlayed && mc.f_91074_ != null) {
            INSTANCE.soundPlayed = true;
            mc.f_91074_.m_6330_(SOUNDS[INSTANCE.soundIndex], SoundSource.HOSTILE, 2.0F, 1.0F);
        }

        INSTANCE.ticks++;
        // The sequence ends on the tick that takes ticks to 161.
        if (INSTANCE.ticks > 160) {
            // Stop all possible sounds — covers any random sound that was used
            for (SoundEvent s : SOUNDS) {
                mc.m_91106_().m_120386_(s.m_11660_(), SoundSource.HOSTILE);
            }
            mc.m_91152_(null);
            // INSTANCE is cleared before the message is sent, so later ticks return early and do
            // not reopen the screen.
            INSTANCE = null;
            ModMessages.sendFinishTermination();
        }
    }

    private DeathSequenceScreen() {
        super(Component.m_237113_(""));
        Minecraft mc = Minecraft.m_91087_();
        // With no level, all three indices fall back to 0 and the first entries are used.
        this.bgIndex = mc.f_91073_ != null ? mc.f_91073_.f_46441_.m_188503_(BG_TEXTURES.length) : 0;
        this.textIndex = mc.f_91073_ != null ? mc.f_91073_.f_46441_.m_188503_(TEXT_OVERLAYS.length) : 0;
        this.soundIndex = mc.f_91073_ != null ? mc.f_91073_.f_46441_.m_188503_(SOUNDS.length) : 0;
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        int width = this.f_96543_;
        int height = this.f_96544_;

        // Ticks 121 to 160 show only black.
        if (ticks <= 120) {
            // The black fill goes first so transparent parts of both images show black.
            gui.m_280509_(0, 0, width, height, 0xFF000000);
            gui.m_280163_(BG_TEXTURES[bgIndex], 0, 0, 0, 0, width, height, width, height);
            gui.m_280163_(TEXT_OVERLAYS[textIndex], 0, 0, 0, 0, width, height, width, height);
        } else {
            gui.m_280509_(0, 0, width, height, 0xFF000000);
        }
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
