package net.mivaza;

import host.Launcher;
import java.lang.reflect.Field;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;

/** Each test opens a new world through the launcher, as a player does, with the mod loaded once. */
abstract class GameTest {
    protected ServerPlayer player;

    @BeforeEach
    void openWorld() throws Exception {
        forgetLastWorld();
        player = Launcher.start();
    }

    /**
     * The mod keeps its nightmare buildings and the fog countdown in statics that outlive a world
     * (built once per game run): a new world of a test needs them cleared, as a new game run has them.
     */
    private static void forgetLastWorld() throws Exception {
        for (String name : new String[] {"hallBuilt", "tunnelBuilt", "overworldFogRemaining"}) {
            Field f = MivaZa.ServerForgeEvents.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : (Object) 0);
        }
        MivaZa.ClientForgeEvents.startOverworldFog(0);
    }

    /** Runs a chat line as the player and returns what the player is told. */
    protected static String chat(String line) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            Launcher.chat(line);
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }
}
