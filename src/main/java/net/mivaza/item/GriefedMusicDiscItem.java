/*
 * Defines a music disc that plays ModSounds.GRIEFED, with a 3000-tick length and the caller's
 * comparator output.
 */
package net.mivaza.item;

import net.mivaza.ModSounds;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.RecordItem;

public class GriefedMusicDiscItem extends RecordItem {
    public GriefedMusicDiscItem(int comparatorOutput, Properties properties) {
        super(comparatorOutput, ModSounds.GRIEFED, properties, 3000);
    }
}
