package net.mivaza;

import host.Launcher;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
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
        return told(() -> Launcher.chat(line));
    }

    /** What the player is told while the action runs. */
    protected static String told(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    /** The entities of that type in the level. */
    protected static <T extends Entity> List<T> all(ServerLevel level, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity e : level.m_8583_()) {
            if (type.isInstance(e)) found.add(type.cast(e));
        }
        return found;
    }
}
