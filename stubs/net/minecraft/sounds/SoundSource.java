// Stand-in for the host class net.minecraft.sounds.SoundSource: written from this mod's calls.
package net.minecraft.sounds;

public enum SoundSource {
    MUSIC,
    BLOCKS,
    HOSTILE,
    PLAYERS,
    AMBIENT,
    RECORDS
}
