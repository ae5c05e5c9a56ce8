/*
 * Handles a client's request to spawn a scare entity near the sending player. The mode
 * "inventory_scare" creates a fake player cloned from the sender, placed two blocks ahead and
 * turned to face them. Any other mode spawns a vision entity eight blocks behind the player. That
 * spawn goes through a random rage gate, which only an operator's bypass request skips.
 */
package net.mivaza.network.packet;

import java.util.function.Supplier;

import net.mivaza.ModEntityTypes;
import net.mivaza.entity.BlankStareBaseEntity;
import net.mivaza.entity.BlankStareFakePlayerEntity;
import net.mivaza.entity.BlankStareVisionEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class SpawnBlankstarePacket {
    private final boolean bypassRage;
    private final String mode;

    public SpawnBlankstarePacket() {
        this(false, "vision");
    }

    public SpawnBlankstarePacket(boolean bypassRage) {
        this(bypassRage, "vision");
    }

    public SpawnBlankstarePacket(boolean bypassRage, String mode) {
        this.bypassRage = bypassRage;
        this.mode = mode;
    }

    public SpawnBlankstarePacket(FriendlyByteBuf buf) {
        this.bypassRage = buf.readBoolean();
        // Read order must match encode: the boolean first, then the string.
        this.mode = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(bypassRage);
        buf.m_130070_(mode);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A sender is only present when the packet arrived from a player connection on the
            // server; otherwise the handler does nothing.
            if (player == null) return;

            ServerLevel level = player.m_284548_();
            if ("inventory_scare".equals(mode)) {
                BlankStareFakePlayerEntity fakePlayer = ModEntityTypes.BLANK_STARE_FAKE_PLAYER.get().m_20615_(level);
                // If the entity type yields no instance, nothing is spawned.
                if (fakePlayer == null) return;

                fakePlayer.setClonedPlayer(player.m_20148_());
                
                // Inventory scare: spawn in front of the player and look at them
                Vec3 lookVec = player.m_20154_();
                // The offset follows the full look vector, including its vertical part, but only x
                // and z are kept.
                Vec3 front = player.m_20182_().m_82549_(lookVec.m_82490_(2.0));
                
                // Y is taken from the top of the column's MOTION_BLOCKING_NO_LEAVES heightmap, not
                // from the player, so the clone stands on the highest solid surface at that x/z.
                int y = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 
                                       BlockPos.m_274561_(front.f_82479_, 0, front.f_82481_)).m_123342_();
                fakePlayer.m_6034_(front.f_82479_, y, front.f_82481_);
                
                // Example: with the front point 2 blocks in +z, dx is 0 and player.z minus front.z
                // is -2. atan2(0, -2) gives pi, which is 180 degrees, turning the clone back
                // toward the player.
                float yaw = (float) (Math.atan2(front.f_82479_ - player.m_20185_(), player.m_20189_() - front.f_82481_) * (180 / Math.PI));
                fakePlayer.m_146922_(yaw);
                fakePlayer.f_20883_ = yaw;
                fakePlayer.f_20885_ = yaw;

                level.m_7967_(fakePlayer);
                // This branch never reaches the rage gate, whatever bypassRage says.
                return;
            }

            // Only an operator's request skips the rage gate.
            if (!bypassRage || !player.m_20310_(2)) {
                int rage = BlankStareBaseEntity.getGlobalRage(level);
                // The spawn only continues when rage is at least 20 and the roll is below rage
                // minus 20. At rage 50 the roll must be under 30, and at rage 20 it never passes.
                if (rage < 20 || level.f_46441_.m_188503_(100) >= (rage - 20)) {
                    return;
                }
            }

            BlankStareVisionEntity vision = new BlankStareVisionEntity(ModEntityTypes.BLANK_STARE_VISION.get(), level);

            // Position it behind the player at their feet level
            Vec3 lookVec = player.m_20154_();
            // Move it 8 blocks back along the look direction, then snap to player's Y
            Vec3 spawnPos = player.m_20182_().m_82546_(lookVec.m_82490_(8.0));

            // When the player looks straight up or down, the horizontal offset is near zero, so
            // the vision appears almost on the player's own x/z.
            vision.m_6034_(spawnPos.f_82479_, player.m_20186_(), spawnPos.f_82481_);

            level.m_7967_(vision);
        });
        context.setPacketHandled(true);
    }
}
