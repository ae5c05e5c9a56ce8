/*
 * Builds one Forge SimpleChannel named mivaza:main and registers thirteen packet types on it. It
 * also offers static helpers that send each packet to a single player, to every client, or from
 * the client to the server. The numeric packet ids come from a counter that only moves forward, so
 * the order of the registerMessage calls decides every id. register() must run before any helper,
 * because each helper goes through the channel that register() stores.
 */
package net.mivaza.network;

import net.mivaza.network.packet.DeathScreenPacket;
import net.mivaza.network.packet.FinishTerminationPacket;
import net.mivaza.network.packet.OverworldFogPacket;
import net.mivaza.network.packet.PlayBreatheSoundPacket;
import net.mivaza.network.packet.PlayFootstepPacket;
import net.mivaza.network.packet.SiphonEndPacket;
import net.mivaza.network.packet.SiphonInputPacket;
import net.mivaza.network.packet.SiphonStartPacket;
import net.mivaza.network.packet.SleepBlackoutPacket;
import net.mivaza.network.packet.SpawnBlankstarePacket;
import net.mivaza.network.packet.StareRevealPacket;
import net.mivaza.network.packet.TimeoutBlackoutPacket;
import net.mivaza.network.packet.WhiteoutPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {
    /**
     * Stays null until register() runs, so any send helper called earlier throws a
     * NullPointerException.
     */
    private static SimpleChannel INSTANCE;
    private static int packetId = 0;
    /**
     * Returns 0, 1, 2 and so on in call order. SiphonStartPacket gets 0 and
     * FinishTerminationPacket gets 12. Client and server only agree on ids if both register the
     * same list in the same order.
     */
    private static int id() { return packetId++; }

    public static void register() {
        // The advertised protocol version is "1", and both the client-side and server-side
        // predicates accept only an exact "1". A peer reporting any other version, or none, is
        // refused.
        SimpleChannel net = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("mivaza", "main"),
                () -> "1",
                (version) -> "1".equals(version),
                (version) -> "1".equals(version));
        // Stored before the registrations run, so the field already refers to the channel being
        // filled.
        INSTANCE = net;

        // Each packet supplies its own encoder, a FriendlyByteBuf constructor as the decoder, and
        // a handler. Appending a new packet keeps the existing ids, but inserting one in the
        // middle shifts every id after it.
        net.registerMessage(id(), SiphonStartPacket.class, SiphonStartPacket::encode, SiphonStartPacket::new, SiphonStartPacket::handle);
        net.registerMessage(id(), SiphonInputPacket.class, SiphonInputPacket::encode, SiphonInputPacket::new, SiphonInputPacket::handle);
        net.registerMessage(id(), SiphonEndPacket.class, SiphonEndPacket::encode, SiphonEndPacket::new, SiphonEndPacket::handle);
        net.registerMessage(id(), SleepBlackoutPacket.class, SleepBlackoutPacket::encode, SleepBlackoutPacket::new, SleepBlackoutPacket::handle);
        net.registerMessage(id(), WhiteoutPacket.class, WhiteoutPacket::encode, WhiteoutPacket::new, WhiteoutPacket::handle);
        net.registerMessage(id(), StareRevealPacket.class, StareRevealPacket::encode, StareRevealPacket::new, StareRevealPacket::handle);
        net.registerMessage(id(), TimeoutBlackoutPacket.class, TimeoutBlackoutPacket::encode, TimeoutBlackoutPacket::new, TimeoutBlackoutPacket::handle);
        net.registerMessage(id(), OverworldFogPacket.class, OverworldFogPacket::encode, OverworldFogPacket::new, OverworldFogPacket::handle);
        net.registerMessage(id(), SpawnBlankstarePacket.class, SpawnBlankstarePacket::encode, SpawnBlankstarePacket::new, SpawnBlankstarePacket::handle);
        net.registerMessage(id(), PlayBreatheSoundPacket.class, PlayBreatheSoundPacket::encode, PlayBreatheSoundPacket::new, PlayBreatheSoundPacket::handle);
        net.registerMessage(id(), PlayFootstepPacket.class, PlayFootstepPacket::encode, PlayFootstepPacket::new, PlayFootstepPacket::handle);
        net.registerMessage(id(), DeathScreenPacket.class, DeathScreenPacket::encode, DeathScreenPacket::new, DeathScreenPacket::handle);
        net.registerMessage(id(), FinishTerminationPacket.class, FinishTerminationPacket::encode, FinishTerminationPacket::new, FinishTerminationPacket::handle);
    }

    // Helper methods to send packets easily
    public static void sendSleepBlackout(ServerPlayer player) {
        // PLAYER.with targets only this player's connection; the other single-player helpers below
        // follow the same pattern.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new SleepBlackoutPacket());
    }

    public static void sendWhiteout(ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new WhiteoutPacket());
    }

    public static void sendSiphonStart(ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new SiphonStartPacket());
    }

    public static void sendSiphonEnd(ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new SiphonEndPacket());
    }

    public static void sendStareReveal(ServerPlayer player, int entityId) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new StareRevealPacket(entityId));
    }

    public static void sendTimeoutBlackout(ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new TimeoutBlackoutPacket());
    }

    public static void sendOverworldFog(int duration) {
        // Broadcasts the same duration to every connected client, not to one player.
        INSTANCE.send(PacketDistributor.ALL.noArg(), new OverworldFogPacket(duration));
    }

    public static void sendSpawnBlankstare(boolean bypassRage) {
        // Client-to-server. This form fixes the mode to "vision", which the server treats like any
        // mode other than "inventory_scare": a rage-gated vision spawn behind the sender.
        INSTANCE.sendToServer(new SpawnBlankstarePacket(bypassRage, "vision"));
    }

    public static void sendSpawnBlankstare(boolean bypassRage, String mode) {
        // Lets the caller choose the mode. Only "inventory_scare" takes the fake-player branch on
        // the server.
        INSTANCE.sendToServer(new SpawnBlankstarePacket(bypassRage, mode));
    }

    public static void sendBreatheSound(ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new PlayBreatheSoundPacket());
    }

    public static void sendFootstepSound(ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new PlayFootstepPacket());
    }

    public static void sendDeathScreen(ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new DeathScreenPacket());
    }

    public static void sendFinishTermination() {
        // Client-to-server with no payload; the server learns the sender from the connection.
        INSTANCE.sendToServer(new FinishTerminationPacket());
    }

    public static void sendToServer(SiphonInputPacket packet) {
        // Forwards a caller-built SiphonInputPacket unchanged, so its encoded contents are
        // whatever the caller set.
        INSTANCE.sendToServer(packet);
    }
}
