package net.mivaza;

import static org.junit.jupiter.api.Assertions.*;

import host.Launcher;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.mivaza.entity.BlankStareChaserEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** S1–S3: what the client's sound manager is playing. S4 (N11) is in CommandsTest, S5 (N10) in EntitiesTest. */
class SoundTest extends GameTest {
    private final Minecraft mc = Minecraft.m_91087_();

    /** The client's statics (bars, music layer, overlays) settle in a few ticks of a fresh overworld. */
    @AfterEach
    void settle() throws Exception {
        Launcher.start();
        Launcher.tick(8);
    }

    private List<SoundInstance> playing(String name) {
        return mc.m_91106_().playing().stream().filter(s -> s.getLocation().getPath().equals(name)).toList();
    }

    private List<String> layers() {
        return mc.m_91106_().playing().stream().map(s -> s.getLocation().getPath())
                .filter(n -> n.startsWith("layer") || n.equals("chase")).toList();
    }

    private <T extends Entity> T spawn(T entity, double dx, double dz) {
        entity.m_6034_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz);
        player.m_284548_().m_7967_(entity);
        return entity;
    }

    /** Puts the chaser dx blocks east of the player and runs one tick. */
    private List<String> layersAt(BlankStareChaserEntity chaser, double dx) {
        chaser.m_6034_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_());
        Launcher.tick();
        return layers();
    }

    @Test
    void layersFollowTheNearestBlankStare() {
        RandomSource.seedAll(1); // the chaser's ambush roll, made repeatable
        BlankStareChaserEntity chaser = spawn(ModEntityTypes.BLANK_STARE_CHASER.get().m_20615_(player.m_284548_()), 40, 0);
        RandomSource.seedAll(System.nanoTime());
        assertEquals(List.of("layer1"), layersAt(chaser, 40));
        assertEquals(List.of("layer2"), layersAt(chaser, 15));
        assertEquals(List.of("layer3"), layersAt(chaser, 5));
        assertEquals(List.of("layer3"), layersAt(chaser, 13)); // held until 15
        assertEquals(List.of("layer2"), layersAt(chaser, 18));
        assertTrue(playing("layer2").get(0).isLooping());
        chaser.m_146870_();
        Launcher.tick();
        assertEquals(List.of(), layers());
        spawn(ModEntityTypes.BLANK_STARE_STALKER.get().m_20615_(player.m_284548_()), 25, 0);
        Launcher.tick();
        assertEquals(List.of("layer1"), layers());
        SoundInstance layer1 = playing("layer1").get(0);
        Launcher.tick(25);
        assertEquals(1.0F, mc.m_91106_().volume(layer1), 0.001F); // the fade-in from 0.5 reaches the playing channel
        chat("/setblock 0 64 0 red_bed");
        player.sleepInBed(new BlockPos(0, 64, 0)); // the first sleep: the crafter world and its dream layer
        Launcher.tick(2);
        assertEquals(1, playing("nedews").size());
        assertEquals(List.of(), layers());
    }

    @Test
    void mineshaftAmbienceLoops() {
        chat("/blankstare event nightmare_mineshaft");
        Launcher.tick(2);
        assertEquals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL, mc.f_91073_.m_46472_());
        SoundInstance first = playing("mineshaft_nightmare_ambient").get(0);
        player.m_6021_(player.m_20185_() + 20, player.m_20186_(), player.m_20189_()); // run east, away from its chaser
        Launcher.tick(SoundManager.SOUND_TICKS + 5);
        assertEquals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL, mc.f_91073_.m_46472_());
        assertFalse(mc.m_91106_().m_120403_(first)); // the first one ran out and a new one plays
        assertEquals(1, playing("mineshaft_nightmare_ambient").size());
    }

    @Test
    void vanillaMusicStopsNearAChaser() {
        Launcher.tick();
        assertTrue(mc.m_91397_().isPlaying()); // the game starts a track when none plays
        spawn(ModEntityTypes.BLANK_STARE_CHASER.get().m_20615_(player.m_284548_()), 60, 0);
        Launcher.tick();
        assertFalse(mc.m_91397_().isPlaying());
        assertEquals(List.of(), layers()); // beyond 45 no layer plays
    }
}
