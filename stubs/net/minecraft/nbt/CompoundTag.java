// Stand-in for the host class net.minecraft.nbt.CompoundTag: written from this mod's calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

// Keeps each value as it is put (Integer, String or a Tag).
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public void m_128365_(String key, Tag tag) {
        values.put(key, tag);
    }

    public Tag m_128423_(String key) {
        return values.get(key) instanceof Tag t ? t : null;
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
