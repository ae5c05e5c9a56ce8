// Stand-in for the host class net.minecraft.client.sounds.MusicManager: written from this mod's calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;

// The background music track, played through the sound manager. Nothing starts one by itself here.
public class MusicManager {
    private final SoundManager sounds;
    private SoundInstance current;

    public MusicManager(SoundManager sounds) {
        this.sounds = sounds;
    }

    public void play(SoundEvent music) {
        m_120186_();
        current = SimpleSoundInstance.m_119745_(music);
        sounds.m_120367_(current);
    }

    public void m_120186_() {
        if (current != null) {
            sounds.m_120399_(current);
            current = null;
        }
    }

    public boolean isPlaying() {
        return current != null && sounds.m_120403_(current);
    }
}
