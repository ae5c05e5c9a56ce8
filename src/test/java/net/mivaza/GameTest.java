package net.mivaza;

import host.Launcher;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;

/** Each test opens a new world through the launcher, as a player does, with the mod loaded once. */
abstract class GameTest {
    protected ServerPlayer player;

    @BeforeEach
    void openWorld() throws Exception {
        player = Launcher.start();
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
