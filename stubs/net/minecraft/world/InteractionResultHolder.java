// Stand-in for the host class net.minecraft.world.InteractionResultHolder: written from this mod's calls.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final T object;
    private final boolean success;

    public InteractionResultHolder(T object, boolean success) {
        this.object = object;
        this.success = success;
    }

    // A success on either side (the client swings the arm, the server consumes the use).
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean isClientSide) {
        return new InteractionResultHolder<>(object, true);
    }

    public boolean isSuccess() {
        return success;
    }
}
