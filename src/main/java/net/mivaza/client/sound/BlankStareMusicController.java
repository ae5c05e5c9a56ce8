/*
 * Each client tick this picks one music layer from the player's dimension and the blank-stare
 * entities nearby, and swaps a single looping FadingSound when the layer changes. The static
 * fields currentLayer and activeSounds are shared state. Every layer change goes through
 * transitionTo, which empties activeSounds before adding at most one new sound. onClientTick must
 * be called every tick, because its tickActiveSounds step is what drives the fades and removes
 * finished sounds. Vanilla music is muted on any tick where a chaser, an active vision or a chosen
 * layer calls for it.
 */
package net.mivaza.client.sound;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.mivaza.ModDimensions;
import net.mivaza.ModSounds;
import net.mivaza.entity.BlankStareBaseEntity;
import net.mivaza.entity.BlankStareChaserEntity;
import net.mivaza.entity.BlankStareVisionEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BlankStareMusicController {

    /**
     * DREAM and CHASE are picked outside the distance ladder; layerIndex ranks only LAYER1 to
     * LAYER3 by intensity and puts the rest at the bottom.
     */
    public enum Layer {
        NONE, DREAM, LAYER1, LAYER2, LAYER3, CHASE
    }

    /**
     * Changed only right before a transitionTo call, so it always names the sound held in
     * activeSounds, or NONE when the list is empty.
     */
    private static Layer currentLayer = Layer.NONE;
    private static final List<FadingSound> activeSounds = new ArrayList<>();

    public static void init() {
    }

    public static void onClientTick() {
        // Returns before tickActiveSounds, so fades pause while either field is null, and
        // currentLayer and the playing sound are kept.
        if (Minecraft.m_91087_().f_91074_ == null || Minecraft.m_91087_().f_91073_ == null) return;

        Player player = Minecraft.m_91087_().f_91074_;

        // Dream dimension overrides entity checks
        if (player.m_9236_().m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)) {
            // Comparing first makes transitionTo run once on entering the dimension; calling it
            // every tick would restart the track each time.
            if (currentLayer != Layer.DREAM) {
                currentLayer = Layer.DREAM;
                transitionTo(Layer.DREAM);
            }
            tickActiveSounds();
            return;
        }

        // If any nearby Chaser is ambushing, no blank stare music — silence everything
        for (BlankStareChaserEntity chaser : Minecraft.m_91087_().f_91073_
                .m_45976_(BlankStareChaserEntity.class, player.m_20191_().m_82400_(80.0))) {
            // An ambushing chaser in the 80-block box wins over every later rule, including
            // siphoning and visions. Skipping tickActiveSounds here does no harm, since
            // currentLayer NONE means activeSounds is already empty.
            if (chaser.isAmbushing()) {
                if (currentLayer != Layer.NONE) {
                    currentLayer = Layer.NONE;
                    transitionTo(Layer.NONE);
                }
                // Mute vanilla MUSIC too
                Minecraft.m_91087_().m_91397_().m_120186_();
                return;
            }
        }

        // Silence vanilla MUSIC when a Chaser is within range
        boolean chaserNearby = !Minecraft.m_91087_().f_91073_
                .m_45976_(BlankStareChaserEntity.class, player.m_20191_().m_82400_(80.0))
                .isEmpty();
        if (chaserNearby) {
            Minecraft.m_91087_().m_91397_().m_120186_();
        }

        // With nothing in range, nearestDist stays at Double.MAX_VALUE, which fails every later
        // distance test and yields NONE.
        BlankStareBaseEntity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (BlankStareBaseEntity stare : Minecraft.m_91087_().f_91073_
                .m_45976_(BlankStareBaseEntity.class, player.m_20191_().m_82400_(80.0))) {
            double dist = player.m_20270_(stare);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = stare;
            }
        }

        // Check if any Vision is actively forcing the player to look at it
        boolean visionActive = false;
        for (BlankStareVisionEntity vision : Minecraft.m_91087_().f_91073_
                .m_45976_(BlankStareVisionEntity.class, player.m_20191_().m_82400_(30.0))) {
            // One vision for which m_142582_ returns true is enough, so the loop stops there. It
            // only mutes music and does not choose a layer.
            if (vision.m_142582_(player)) {
                visionActive = true;
                break;
            }
        }

        // Silence vanilla MUSIC when a Vision is forcing the player to look
        if (visionActive) {
            Minecraft.m_91087_().m_91397_().m_120186_();
        }

        Layer targetLayer = Layer.NONE;

        // A chaser 45 blocks or more away takes the else branch, where anything past 40 gives
        // NONE, so a chaser beyond 45 blocks starts no layer.
        if (nearest instanceof BlankStareChaserEntity chaser && nearestDist < 45) {
            if (chaser.isSiphoning()) {
                targetLayer = Layer.CHASE;
            } else {
                targetLayer = computeLayerWithHysteresis(currentLayer, nearestDist);
            }
        } else {
            // Non-Chaser: layer 1 starts at ≤30 blocks and is held until 40 blocks
            if (targetLayer == Layer.NONE && nearestDist <= 30) {
                targetLayer = Layer.LAYER1;
            } else if (targetLayer == Layer.NONE && currentLayer == Layer.LAYER1 && nearestDist <= 40) {
                targetLayer = Layer.LAYER1;
            }
        }

        if (targetLayer != Layer.NONE) {
            // Silence vanilla MUSIC while blank stares play their own layers
            Minecraft.m_91087_().m_91397_().m_120186_();
        }

        // Only a change of layer restarts the track; the same layer on later ticks leaves the
        // looping sound playing.
        if (targetLayer != currentLayer) {
            currentLayer = targetLayer;
            transitionTo(targetLayer);
        }

        // Tick active sounds (stop finished sounds)
        tickActiveSounds();
    }

    /**
     * Worked: playing LAYER3 at 12 blocks, natural is LAYER2 with index 1 > 0, but 12 <= 15 keeps
     * LAYER3; at 16 it drops to LAYER2. From LAYER3 at 35 it returns LAYER1 directly, skipping
     * LAYER2.
     */
    private static Layer computeLayerWithHysteresis(Layer current, double dist) {
        // Determine the layer that dist alone would give
        Layer natural;
        if (dist <= 10) natural = Layer.LAYER3;
        else if (dist <= 20) natural = Layer.LAYER2;
        else if (dist <= 45) natural = Layer.LAYER1;
        else natural = Layer.NONE;

        // Escalation is always immediate
        if (layerIndex(natural) <= layerIndex(current)) return natural;

        // De-escalation requires a buffer beyond the layer's threshold
        switch (current) {
            case LAYER3: if (dist <= 15) return Layer.LAYER3; break;
            case LAYER2: if (dist <= 30) return Layer.LAYER2; break;
            case LAYER1: if (dist <= 55) return Layer.LAYER1; break;
            default: break;
        }
        return natural;
    }

    // Lower index = more intense, used for escalation comparisons
    private static int layerIndex(Layer layer) {
        // NONE also maps to 3 through default, so moving from NONE, DREAM or CHASE to any distance
        // layer counts as escalation.
        return switch (layer) {
            case LAYER3 -> 0;
            case LAYER2 -> 1;
            case LAYER1 -> 2;
            case DREAM, CHASE -> 3; // treated as lowest intensity
            default -> 3;
        };
    }

    /**
     * Old sounds are stopped outright, not faded. The new one starts at the 0.5 volume
     * FadingSound's constructor sets, ignoring the 1.0F passed below. fadeIn then raises it 0.02
     * per tick and reaches 1.0 after 25 ticks.
     */
    private static void transitionTo(Layer layer) {
        // Stop all active sounds
        for (FadingSound sound : activeSounds) {
            Minecraft.m_91087_().m_91106_().m_120399_(sound);
        }
        activeSounds.clear();

        if (layer == Layer.NONE) {
            return;
        }

        SoundEvent event = switch (layer) {
            case LAYER1 -> ModSounds.LAYER1.get();
            case LAYER2 -> ModSounds.LAYER2.get();
            case LAYER3 -> ModSounds.LAYER3.get();
            case DREAM -> ModSounds.NEDEWS.get();
            case CHASE -> ModSounds.CHASE.get();
            default -> null;
        };
        if (event == null) return;

        // Looping, with Attenuation.NONE and relative at 0,0,0, so loudness does not depend on
        // where the player stands.
        FadingSound newSound = new FadingSound(
                event.m_11660_(),
                SoundSource.MUSIC,
                1.0F, 1.0F,
                SoundInstance.m_235150_(),
                true, 0, SoundInstance.Attenuation.NONE,
                0, 0, 0, true
        );
        newSound.fadeIn();
        Minecraft.m_91087_().m_91106_().m_120367_(newSound);
        activeSounds.add(newSound);
    }

    private static void tickActiveSounds() {
        // Removal goes through the iterator so the list can shrink mid-loop. A sound leaves only
        // when its tick returns true, which needs both its volume and its target at zero.
        Iterator<FadingSound> it = activeSounds.iterator();
        while (it.hasNext()) {
            FadingSound sound = it.next();
            boolean done = sound.tick();
            if (done) {
                Minecraft.m_91087_().m_91106_().m_120399_(sound);
                it.remove();
            }
        }
    }
}
