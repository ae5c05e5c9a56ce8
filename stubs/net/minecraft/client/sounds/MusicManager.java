// Stand-in for the host class net.minecraft.client.sounds.MusicManager: written from this mod's calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

// The background music track, played through the sound manager. A game track starts when none plays
// and no pause is left; each stop adds a pause of 100 ticks.
public class MusicManager {
    private static final SoundEvent GAME = SoundEvent.m_262824_(new ResourceLocation("minecraft", "music.game"));
    private final SoundManager sounds;
    private SoundInstance current;
    private int pause;

    public MusicManager(SoundManager sounds) {
        this.sounds = sounds;
    }

    private void play(SoundEvent music) {
        current = SimpleSoundInstance.m_119745_(music);
        sounds.m_120367_(current);
    }

    public void m_120186_() {
        if (current != null) {
            sounds.m_120399_(current);
            current = null;
        }
        pause += 100;
    }

    // One client tick.
    public void tick() {
        if (isPlaying()) return;
        if (pause > 0) pause--;
        else play(GAME);
    }

    public boolean isPlaying() {
        return current != null && sounds.m_120403_(current);
    }
}
