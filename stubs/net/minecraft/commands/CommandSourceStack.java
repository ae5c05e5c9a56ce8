// Stand-in for the host class net.minecraft.commands.CommandSourceStack: written from this mod's calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final Entity entity; // null for the server console
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final MinecraftServer server;

    public CommandSourceStack(Entity entity, ServerLevel level, Vec3 position, int permissionLevel, MinecraftServer server) {
        this.entity = entity;
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    // The player, with the permission level of the player's profile.
    public static CommandSourceStack of(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        return new CommandSourceStack(player, level, player.m_20182_(), player.permissionLevel, level.m_7654_());
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    // Null when the source is not a player.
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println(message.get().getString());
    }

    public void m_81352_(Component message) {
        System.out.println(message.getString());
    }
}
