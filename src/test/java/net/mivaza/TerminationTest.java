/*
 * Tests what follows when a blank stare chaser kills the player: the kill, the forced respawn at
 * the death spot, the client's death sequence screen, the switch to spectator and the final
 * disconnect, and the same death with termination turned off. Each death goes through
 * killedByBlankStare, which seeds the shared random for the spawn and ticks until the player dies.
 * tickTold captures what the player is told by swapping System.out for a buffer around the ticks.
 * endSequence runs after every test and ticks until the sequence screen is gone, so the screen
 * cannot carry over.
 */
package net.mivaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import host.Launcher;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.mivaza.client.gui.DeathSequenceScreen;
import net.mivaza.entity.BlankStareChaserEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundPlayerCombatKillPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TerminationTest extends GameTest {
    private final Minecraft mc = Minecraft.m_91087_();

    /** A chaser spawned from the launcher kills the player, on 1 health, with its first melee hit. */
    private void killedByBlankStare() {
        RandomSource.seedAll(1); // the chaser's rolls, made repeatable: a hit, not a siphon
        chat("!spawn mivaza:blank_stare_chaser");
        // Reseeded from the clock right after the spawn, so only the spawn's rolls are fixed.
        RandomSource.seedAll(System.nanoTime());
        // On 1 health any melee hit kills, so the first attack decides the outcome.
        player.m_21153_(1);
        // Stops once the player is no longer alive, or after 200 ticks. If no kill happens by
        // then, the assertions that follow fail instead.
        for (int t = 0; t < 200 && player.m_6084_(); t++) {
            Launcher.tick();
        }
    }

    private List<BlankStareChaserEntity> chasers() {
        return all(player.m_284548_(), BlankStareChaserEntity.class);
    }

    private boolean killPacketSent() {
        // Scans every packet recorded on the player's connection for a combat kill packet. The two
        // death tests show it is present with termination on and absent with it off.
        return player.f_8906_.getSentPackets().stream().anyMatch(p -> p instanceof ClientboundPlayerCombatKillPacket);
    }

    /** Runs ticks and returns what the player was told meanwhile. */
    private static String tickTold(int ticks) {
        // The old stream is kept so the finally block restores it even if a tick throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes each line reach the buffer before buf is read.
        System.setOut(new PrintStream(buf, true));
        try {
            Launcher.tick(ticks);
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    /** A sequence left open on the client would force its screen on the next world: let it end. */
    @AfterEach
    void endSequence() {
        tickTold(1);
        // Up to 200 extra ticks. A full sequence ends 161 ticks after the respawn in
        // deathSequenceScreenEndsInSurvivalAndADisconnect, so this bound covers it.
        for (int i = 0; i < 200 && mc.f_91080_ instanceof DeathSequenceScreen; i++) {
            tickTold(1);
        }
    }

    @Test
    void deathByABlankStareBecomesSpectatorOnRespawn() {
        // The player dies here, so this becomes the respawn point.
        player.m_6034_(7.5, 64, -3.5);
        killedByBlankStare();
        assertEquals(0, player.m_21223_());
        // The respawn point is the death block: x 7.5 and z -3.5 floor to 7 and -4.
        assertEquals(new BlockPos(7, 64, -4), player.m_8961_());
        assertSame(Level.f_46428_, player.m_8963_());
        assertTrue(player.isRespawnForced());
        ClientboundPlayerCombatKillPacket kill = (ClientboundPlayerCombatKillPacket) player.f_8906_.getSentPackets()
                .stream().filter(p -> p instanceof ClientboundPlayerCombatKillPacket).findFirst().orElseThrow();
        // The kill packet carries an empty death message.
        assertEquals("", kill.getMessage().getString());
        Launcher.tick();
        assertTrue(chasers().isEmpty()); // it finds its dead target and leaves
        // Moved off the death spot so the forced respawn below is seen to bring the player back to
        // x 7.5.
        player.m_6034_(0.5, 64, 0.5);
        chat("!respawn");
        assertEquals(7.5, player.m_20185_());
        assertInstanceOf(DeathSequenceScreen.class, mc.f_91080_);
        // Two ticks after the respawn the mode is still survival. Spectator is applied on the
        // third.
        Launcher.tick(2);
        assertEquals(GameType.SURVIVAL, player.getGameMode());
        Launcher.tick();
        assertEquals(GameType.SPECTATOR, player.getGameMode());
    }

    @Test
    void withTerminationOffABlankStareDeathIsANormalDeath() {
        try {
            // Turned back on in finally, so a failure here cannot leave termination off for later
            // tests.
            assertTrue(chat("/blankstare termination false").contains("Termination disabled."));
            killedByBlankStare();
            // A normal death sets no respawn point.
            assertNull(player.m_8961_());
            assertFalse(killPacketSent());
            chat("!respawn");
            Launcher.tick(3);
            assertNull(mc.f_91080_);
            assertEquals(GameType.SURVIVAL, player.getGameMode());
        } finally {
            chat("/blankstare termination true");
        }
    }

    @Test
    void deathSequenceScreenEndsInSurvivalAndADisconnect() {
        killedByBlankStare();
        chat("!respawn");
        assertTrue(mc.m_91104_());
        // Escape does not close the death sequence screen, as the next line checks.
        mc.pressEscape();
        assertInstanceOf(DeathSequenceScreen.class, mc.f_91080_);
        Launcher.tick();
        assertTrue(mc.lastFrame().gui().blits().stream().anyMatch(t -> t.getPath().startsWith("textures/gui/death_screen")));
        assertTrue(mc.m_91106_().playing().stream().anyMatch(s -> s.getSource() == SoundSource.HOSTILE && s.getVolume() == 2
                && List.of("realize", "mineshaft_nightmare_ambient", "totem_ambient").contains(s.getLocation().getPath())));
        // After 120 more ticks the death screen images are gone, yet the screen stays open until
        // the disconnect.
        Launcher.tick(120);
        assertTrue(mc.lastFrame().gui().blits().isEmpty());
        Launcher.tick(39);
        assertInstanceOf(DeathSequenceScreen.class, mc.f_91080_);
        assertEquals(GameType.SPECTATOR, player.getGameMode());
        // The 161st tick after the respawn prints the disconnect. It also clears the screen and
        // the game's player, and the mode reverts to survival.
        assertTrue(tickTold(1).contains("Disconnected: You have been terminated."));
        assertNull(mc.f_91080_);
        assertNull(Game.player);
        assertEquals(GameType.SURVIVAL, player.getGameMode());
    }

    @Test
    void rejoiningMidSequenceResetsToSurvivalOnce() {
        killedByBlankStare();
        chat("!respawn");
        Launcher.tick(3);
        assertEquals(GameType.SPECTATOR, player.getGameMode());
        chat("!rejoin");
        // A rejoin during the sequence resets the player to survival.
        assertEquals(GameType.SURVIVAL, player.getGameMode());
        // out of the sequence now: a later join leaves the game mode alone
        player.m_143403_(GameType.CREATIVE);
        chat("!rejoin");
        assertEquals(GameType.CREATIVE, player.getGameMode());
    }
}
