// Stand-in for the host class net.minecraft.server.level.ServerPlayer: written from this mod's calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    private final MinecraftServer server;
    private final PlayerAdvancements advancements;
    private GameType gameMode = GameType.SURVIVAL;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    // The permission level of the player's profile: 2 in a singleplayer world with cheats on.
    public int permissionLevel = 2;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
        this.advancements = new PlayerAdvancements(this);
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    // --- game mode ---

    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        // No packet is sent and only one abilities flag is touched, while the game sets every
        // ability for the new mode.
        if (mode == GameType.SPECTATOR) {
            m_150110_().f_35935_ = true;
        } else if (mode != GameType.CREATIVE) {
            m_150110_().f_35935_ = false;
        }
        return true;
    }

    public GameType getGameMode() {
        return gameMode;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    // --- messages ---

    @Override
    public void m_213846_(Component message) {
        // Messages are printed to standard output instead of being sent to a client.
        System.out.println(message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println(actionBar ? "[action bar] " + message.getString() : message.getString());
    }

    // --- respawn and teleport ---

    public BlockPos m_8961_() {
        return respawnPosition;
    }

    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    public boolean isRespawnForced() {
        return respawnForced;
    }

    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) {
            respawnDimension = Level.f_46428_;
            respawnPosition = null;
            respawnAngle = 0.0F;
            respawnForced = false;
            return;
        }
        respawnDimension = dimension;
        respawnPosition = pos.m_7949_();
        respawnAngle = angle;
        respawnForced = forced;
        // The text here is a fixed literal sent on every call, unlike the game's translated
        // notice.
        if (sendMessage) m_213846_(Component.m_237113_("Respawn point set"));
    }

    // Moves the player, into another level if needed (which wakes it).
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        Level current = m_9236_();
        if (current != level) {
            m_5796_();
            if (current != null) current.removeEntityQuietly(this);
            level.addEntityQuietly(this);
        }
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        m_5616_(yRot);
        m_20334_(0, 0, 0);
    }

    // --- beds and blocks ---

    // Sleeping in a bed also makes it the respawn point, as in the game.
    @Override
    public boolean sleepInBed(BlockPos pos) {
        if (!super.sleepInBed(pos)) return false;
        // No message is sent here, while the game's bed sets the spawn with its chat notice.
        m_9158_(m_9236_().m_46472_(), pos, m_146908_(), false, false);
        return true;
    }

    // Breaks the block at pos as this player would: posts BlockEvent.BreakEvent and, unless canceled, sets air.
    // Outside creative, a block that gives no mining progress per tick is never broken.
    public boolean breakBlock(BlockPos pos) {
        Level level = m_9236_();
        BlockState state = level.m_8055_(pos);
        if (!m_7500_() && state.m_60734_().m_5880_(state, this, level, pos) <= 0) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, this))) return false;
        // Only air is set, with no drops or block removal hooks, unlike the game's block breaking.
        return level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
