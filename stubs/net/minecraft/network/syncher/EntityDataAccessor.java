// Stand-in for the host class net.minecraft.network.syncher.EntityDataAccessor: written from this mod's calls.
package net.minecraft.network.syncher;

/**
 * Equality and hash use the id alone, but no getter returns the stored serializer, unlike the
 * game's class.
 */
public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntityDataAccessor<?> a && a.id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
