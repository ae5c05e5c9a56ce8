// Stand-in for the host class host.Game: written from this mod's calls.
package host;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

// The running game: the integrated server and its one logged-in player (null before login).
public class Game {
    public static MinecraftServer server;
    public static ServerPlayer player;
}
