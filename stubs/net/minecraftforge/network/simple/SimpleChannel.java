// Stand-in for the host class net.minecraftforge.network.simple.SimpleChannel: written from this mod's calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import host.Game;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

// Loop-back channel: the one client and the integrated server share this process; a packet to the
// client reaches it only while host.Game.player is logged in.
public class SimpleChannel {
    private record Message<MSG>(BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        // The index is ignored and messages are keyed by class, whereas Forge writes the index as
        // the packet discriminator.
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (Game.player == null) {
            return;
        }
        if (target.getDistributor() == PacketDistributor.PLAYER && target.getTarget() != Game.player) {
            return;
        }
        deliver(message, null);
    }

    public <MSG> void sendToServer(MSG message) {
        deliver(message, Game.player);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, ServerPlayer sender) {
        Message<MSG> m = (Message<MSG>) messages.get(message.getClass());
        if (m == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        // Encoding and decoding happen in this process, and the handler runs at once on the
        // caller's thread, not on a network thread as in Forge.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder().accept(message, buf);
        MSG received = m.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        m.handler().accept(received, () -> context);
    }
}
