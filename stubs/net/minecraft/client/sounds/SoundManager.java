// Stand-in for the host class net.minecraft.client.sounds.SoundManager: written from this mod's calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

// The sounds playing, with nothing heard. A looping sound plays until stopped; with no audio to
// give a length, any other sound is over after SOUND_TICKS client ticks. Each keeps the channel's
// volume read when it started; only a tickable sound's volume is read again, each tick.
public class SoundManager {
    public static final int SOUND_TICKS = 100;
    private final Map<SoundInstance, Integer> playing = new LinkedHashMap<>();
    private final Map<SoundInstance, Float> volumes = new HashMap<>();

    public void m_120367_(SoundInstance sound) {
        playing.put(sound, sound.isLooping() ? -1 : SOUND_TICKS);
        volumes.put(sound, sound.getVolume());
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    // The volume the sound's channel plays at (a record's is its own, which never changes).
    public float volume(SoundInstance sound) {
        return volumes.getOrDefault(sound, sound.getVolume());
    }

    // Stops the sounds of this location and source; null matches any.
    public void m_120386_(ResourceLocation location, SoundSource source) {
        playing.keySet().removeIf(s -> (location == null || location.equals(s.getLocation()))
                && (source == null || source == s.getSource()));
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.containsKey(sound);
    }

    // A sound the client level plays at a position.
    public void playLevelSound(SoundEvent sound, SoundSource source, float volume, float pitch,
                               double x, double y, double z) {
        m_120367_(new SimpleSoundInstance(sound.m_11660_(), source, volume, pitch, RandomSource.m_216327_(),
                false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }

    // A jukebox record at a block: heard for the record's length in client ticks.
    public void playRecord(SoundEvent sound, double x, double y, double z, int lengthInTicks) {
        playing.put(new SimpleSoundInstance(sound.m_11660_(), SoundSource.RECORDS, 4.0F, 1.0F, RandomSource.m_216327_(),
                false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false), lengthInTicks);
    }

    // Stops the jukebox record playing at that position.
    public void stopRecord(double x, double y, double z) {
        playing.keySet().removeIf(s -> s.getSource() == SoundSource.RECORDS && s.getX() == x && s.getY() == y && s.getZ() == z);
    }

    public List<SoundInstance> playing() {
        return new ArrayList<>(playing.keySet());
    }

    public void stopAll() {
        playing.clear();
    }

    // One client tick: a tickable sound ticks, then stops or has its volume read again; sounds
    // that do not loop run out.
    public void tick() {
        volumes.keySet().retainAll(playing.keySet());
        Iterator<Map.Entry<SoundInstance, Integer>> it = playing.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<SoundInstance, Integer> e = it.next();
            if (e.getKey() instanceof TickableSoundInstance t) {
                t.m_7788_();
                if (t.m_7801_()) {
                    it.remove();
                    continue;
                }
                volumes.put(t, t.getVolume());
            }
            if (e.getValue() < 0) continue;
            if (e.getValue() <= 1) it.remove();
            else e.setValue(e.getValue() - 1);
        }
    }
}
