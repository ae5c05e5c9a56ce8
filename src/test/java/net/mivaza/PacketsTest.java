package net.mivaza;

import static org.junit.jupiter.api.Assertions.*;

import host.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.mivaza.client.gui.SiphonOverlay;
import net.mivaza.entity.BlankStareChaserEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The packet no other job's test carries: the siphon's end on a stun (N3). The others arrive in the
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

    @Test
    void siphonStartOpensTheMinigameAndAStunEndsIt() {
        RandomSource.seedAll(1); // the chaser's own rolls, made repeatable
        BlankStareChaserEntity chaser = ModEntityTypes.BLANK_STARE_CHASER.get().m_20615_(player.m_284548_());
        RandomSource.seedAll(System.nanoTime());
        chaser.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        player.m_284548_().m_7967_(chaser);
        for (int t = 0; t < 600 && !chaser.isSiphoning(); t++) {
            player.m_21153_(20f); // the plain hits in between must not kill the player
            Launcher.tick();
        }
        // N1: the client's minigame is open and drawn; the player is held half a block up.
        assertTrue(SiphonOverlay.isActive());
        assertTrue(shows("Press SPACE to escape!") && shows("0 / 12"));
        assertEquals(chaser.m_20186_() + 0.5, player.m_20186_(), 1e-6);
        assertTrue(mc.m_91106_().playing().stream().anyMatch(s -> s.getLocation().getPath().equals("chase"))); // S1
        // N3: an iron sword hit stuns the chaser; the siphon ends as a miss and the end packet closes the minigame.
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(new SwordItem(Tiers.IRON, 3, -2.4f, new Item.Properties())));
        assertTrue(chaser.m_6469_(player.m_9236_().m_269111_().m_269075_(player), 6f));
        Launcher.tick();
        assertFalse(chaser.isSiphoning());
        assertFalse(SiphonOverlay.isActive());
        assertFalse(shows("Press SPACE to escape!"));
        Launcher.tick(20);
        assertEquals(64.0, player.m_20186_(), 1e-6); // let go, the player falls back to the ground
    }
}
