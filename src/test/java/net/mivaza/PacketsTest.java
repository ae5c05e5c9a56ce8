package net.mivaza;

import static org.junit.jupiter.api.Assertions.*;

import host.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.mivaza.client.gui.SiphonOverlay;
import net.mivaza.entity.BlankStareChaserEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The packet no other job's test carries: the siphon's end (N3). The others arrive in the
 * tests of the jobs that send or read them: N1 N2 N9 HudTest (H5, H12, H13), N4 N5 N6 N7
 * DimensionsTest, N8 CommandsTest and WorldEventsTest, N10 EntitiesTest (E3), N11 CommandsTest and
 * SoundTest, N12 N13 TerminationTest.
 */
class PacketsTest extends GameTest {
    private final Minecraft mc = Minecraft.m_91087_();

    /** The client's statics (bars, music layer, overlays) settle in a few ticks of a fresh overworld. */
    @AfterEach
    void settle() throws Exception {
        Launcher.start();
        Launcher.tick(8);
    }

    private boolean shows(String text) {
        return mc.lastFrame().gui().texts().stream().anyMatch(t -> t.text().equals(text));
    }

    /** A chaser from the launcher comes and holds the player in its siphon. */
    private BlankStareChaserEntity siphoned() {
        RandomSource.seedAll(1); // the chaser's own rolls, made repeatable
        chat("!spawn mivaza:blank_stare_chaser");
        RandomSource.seedAll(System.nanoTime());
        BlankStareChaserEntity chaser = all(player.m_284548_(), BlankStareChaserEntity.class).get(0);
        for (int t = 0; t < 600 && !chaser.isSiphoning(); t++) {
            player.m_21153_(20f); // the plain hits in between must not kill the player
            Launcher.tick();
        }
        return chaser;
    }

    @Test
    void siphonStartOpensTheMinigameAndAStunEndsIt() {
        BlankStareChaserEntity chaser = siphoned();
        // N1: the client's minigame is open and drawn; the player is held half a block up.
        assertTrue(SiphonOverlay.isActive());
        assertTrue(shows("Press SPACE to escape!") && shows("0 / 12"));
        assertEquals(chaser.m_20186_() + 0.5, player.m_20186_(), 1e-6);
        assertTrue(mc.m_91106_().playing().stream().anyMatch(s -> s.getLocation().getPath().equals("chase"))); // S1
        // N3: an iron sword hit stuns the chaser; the siphon ends as a miss and the end packet closes the minigame.
        chat("!hold minecraft:iron_sword");
        assertEquals("Done.\n", chat("!attack"));
        Launcher.tick();
        assertFalse(chaser.isSiphoning());
        assertFalse(SiphonOverlay.isActive());
        assertFalse(shows("Press SPACE to escape!"));
        Launcher.tick(20);
        assertEquals(64.0, player.m_20186_(), 1e-6); // let go, the player falls back to the ground
    }

    @Test
    void theHeldPlayersDeathEndsTheSiphon() {
        siphoned();
        player.m_21153_(1f);
        for (int t = 0; t < 60 && player.m_6084_(); t++) {
            Launcher.tick(); // the siphon's own damage
        }
        assertEquals(0, player.m_21223_());
        Launcher.tick();
        assertFalse(SiphonOverlay.isActive());
        assertFalse(shows("Press SPACE to escape!"));
    }

    @Test
    void removingTheChaserEndsTheSiphon() {
        siphoned().m_146870_();
        Launcher.tick(20);
        assertFalse(SiphonOverlay.isActive());
        assertEquals(64.0, player.m_20186_(), 1e-6); // let go, the player falls back to the ground
    }
}
