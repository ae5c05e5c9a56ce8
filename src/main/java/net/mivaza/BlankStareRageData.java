/*
 * Keeps one rage counter per server level in saved data: get fetches or creates it under
 * DATA_NAME, and m_7176_ and load write and read it under the "Rage" tag key.
 */
package net.mivaza;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class BlankStareRageData extends SavedData {
    private static final String DATA_NAME = "mivaza_rage";
    private int rage = 0;

    public int getRage() {
        return rage;
    }

    public void setRage(int value) {
        // Only the upper end is capped: 150 stores 100, while -5 is stored as -5.
        rage = Math.min(value, 100);
        this.m_77762_();
    }

    public static BlankStareRageData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                BlankStareRageData::load,
                BlankStareRageData::new,
                DATA_NAME
        );
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("Rage", rage);
        return tag;
    }

    public static BlankStareRageData load(CompoundTag tag) {
        BlankStareRageData data = new BlankStareRageData();
        // The field is assigned directly, so a saved value skips setRage's cap; this key must
        // match the one m_7176_ writes.
        data.rage = tag.m_128451_("Rage");
        return data;
    }
}
