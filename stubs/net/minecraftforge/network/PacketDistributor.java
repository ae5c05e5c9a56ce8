// Stand-in for the host class net.minecraftforge.network.PacketDistributor: written from this mod's calls.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    /**
     * Unlike Forge's, the target holds no sender, only the distributor and the supplied value,
     * which SimpleChannel compares itself.
     */
    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(this, target.get());
    }

    public PacketTarget noArg() {
        return new PacketTarget(this, null);
    }

    public static class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Object target;

        PacketTarget(PacketDistributor<?> distributor, Object target) {
            this.distributor = distributor;
            this.target = target;
        }

        public PacketDistributor<?> getDistributor() {
            return distributor;
        }

        public Object getTarget() {
            return target;
        }
    }
}
