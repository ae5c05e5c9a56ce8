// Stand-in for the host class net.minecraft.world.level.block.SoundType: written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Holds only break and place sounds; the game's sound type also has step, hit and fall sounds, a
 * volume and a pitch.
 */
public class SoundType {
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_56744_ = new SoundType("glass");
    public static final SoundType f_56720_ = new SoundType("netherrack");
    public static final SoundType f_56752_ = new SoundType("bone_block");
    static final SoundType WOOD = new SoundType("wood");
    static final SoundType GRASS = new SoundType("grass");

    private final SoundEvent breakSound;
    private final SoundEvent placeSound;

    public SoundType(String name) {
        this.breakSound = SoundEvent.m_262824_(new ResourceLocation("block." + name + ".break"));
        this.placeSound = SoundEvent.m_262824_(new ResourceLocation("block." + name + ".place"));
    }

    public SoundEvent m_56775_() {
        return breakSound;
    }

    public SoundEvent m_56777_() {
        return placeSound;
    }
}
