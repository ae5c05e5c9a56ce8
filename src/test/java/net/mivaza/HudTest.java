/*
 * Drives the client through the launcher and checks what the last rendered frame recorded: its
 * fills, texts, blits, fog, field of view and overlay events. The private helpers read
 * mc.lastFrame() to find black layers, full-screen colours and the height of the top letterbox
 * bar, and enter moves the client into a nightmare dimension before any frame is judged. Each test
 * starts from the fresh world GameTest opens, builds its trigger with chat commands, spawned
 * entities, sent messages or simulated keys, then ticks the launcher and inspects the newest
 * frame. Triggers that hang on rolls or timers are waited for in bounded loops, so a trigger that
 * never comes ends in a failed assert rather than a hang.
 */
package net.mivaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.Tesselator;
import host.Game;
import host.Launcher;
import java.util.List;
import java.util.function.Predicate;
import net.mivaza.client.gui.ChaseOverlay;
import net.mivaza.client.gui.DeathSequenceScreen;
import net.mivaza.client.gui.SiphonOverlay;
import net.mivaza.client.gui.StareRevealOverlay;
import net.mivaza.client.gui.TimeoutFadeOverlay;
import net.mivaza.entity.BlankStareChaserEntity;
import net.mivaza.entity.BlankStareFakePlayerEntity;
import net.mivaza.entity.BlankStareVisionEntity;
import net.mivaza.network.ModMessages;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import org.junit.jupiter.api.Test;

/** H1–H13: the client's HUD, overlays, fog and screens, each from its trigger in the running game. */
class HudTest extends GameTest {
    /**
     * BAR is the full letterbox height, 12% of H: 480 * 0.12 = 57.6, cut to 57 by the int cast.
     */
    private static final int W = 854, H = 480, BAR = (int) (H * 0.12F);
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Every fill check goes through here, so it sees only the fills of the most recent frame, not
     * of earlier ticks.
     */
    private boolean drew(Predicate<Fill> fill) {
        return mc.lastFrame().gui().fills().stream().anyMatch(fill);
    }

    /**
     * A fill counts if it reaches the bottom-right corner, has zero RGB, and has an alpha byte,
     * read by the unsigned shift, above minAlpha; with 0 this asks whether any visible black layer
     * is drawn at all.
     */
    private boolean blackOver(int minAlpha) {
        return drew(f -> f.y2() == H && f.x2() == W && f.color() >>> 24 > minAlpha && (f.color() & 0xFFFFFF) == 0);
    }

    /**
     * Exact match on a rectangle covering the whole W by H screen in the given ARGB colour, alpha
     * included.
     */
    private boolean fullScreen(int color) {
        return drew(f -> f.x1() == 0 && f.y1() == 0 && f.x2() == W && f.y2() == H && f.color() == color);
    }

    /** Height of the top letterbox bar (0 if none) whose colour passes the test. */
    private int topBar(Predicate<Integer> color) {
        // Only fills anchored at the top-left, full width and ending above the bottom count, so
        // full-screen fades are never taken for a bar; the tallest one wins, and 0 means none.
        return mc.lastFrame().gui().fills().stream()
                .filter(f -> f.x1() == 0 && f.y1() == 0 && f.x2() == W && f.y2() < H && color.test(f.color()))
                .mapToInt(Fill::y2).max().orElse(0);
    }

    /**
     * The single tick after the command must already show the target dimension key on the client,
     * so the frame checks that follow happen inside it.
     */
    private void enter(String nightmare, ResourceKey<Level> dim) {
        chat("/blankstare event " + nightmare);
        Launcher.tick();
        assertEquals(dim, mc.f_91073_.m_46472_());
    }

    private <T extends Entity> List<T> near(Class<T> type, double range) {
        return player.m_284548_().m_45976_(type, player.m_20191_().m_82400_(range));
    }

    @Test
    void modDimensionsHideTheHudAndForceTheCamera() {
        Launcher.tick();
        assertTrue(mc.lastFrame().handShown());
        assertTrue(mc.lastFrame().overlays().stream().noneMatch(RenderGuiOverlayEvent.Pre::isCanceled));
        assertTrue(mc.m_91397_().isPlaying()); // a game track
        enter("nightmare_hall", ModDimensions.HALL_NIGHTMARE_LEVEL);
        // The three key presses set the two option flags and the third-person camera, as the next
        // two asserts confirm; opening the inventory and one tick must then undo every one of
        // them.
        for (String key : List.of("f1", "f3", "f5")) chat("!key " + key);
        assertTrue(mc.f_91066_.f_92062_ && mc.f_91066_.f_92063_);
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());
        mc.m_91152_(new InventoryScreen(mc.f_91074_));
        Launcher.tick();
        assertFalse(mc.f_91066_.f_92063_);
        assertFalse(mc.f_91066_.f_92062_);
        assertTrue(mc.f_91066_.m_92176_().m_90612_());
        assertNull(mc.f_91080_);
        assertFalse(mc.m_91397_().isPlaying());
        assertFalse(mc.lastFrame().handShown());
        List<String> shown = mc.lastFrame().overlays().stream().filter(e -> !e.isCanceled())
                .map(e -> e.getOverlay().id().getPath()).toList();
        // Of all overlay events in the hall's frame, the vignette is the only one left uncanceled.
        assertEquals(List.of("vignette"), shown);
        assertEquals(BAR, topBar(c -> c == 0xFF000000)); // the fixed letterbox
    }

    @Test
    void chaserNearbyGrowsTheLetterboxAndItShrinksWhenItIsGone() {
        // Forty ticks let anything left in the client's statics by an earlier test decay, so both
        // bar height and black layer start at zero.
        Launcher.tick(40); // what an earlier world left (pinned bars, a blackout) is gone: no chaser, no bars
        assertEquals(0, topBar(c -> true));
        assertFalse(blackOver(0));
        BlankStareChaserEntity chaser = ModEntityTypes.BLANK_STARE_CHASER.get().m_20615_(player.m_284548_());
        chaser.m_6034_(60, 64, 0);
        player.m_284548_().m_7967_(chaser);
        Launcher.tick();
        // One tick after a chaser appears 60 blocks away the black bar is part-grown, strictly
        // between 0 and BAR; six more ticks reach the full opaque BAR, and six after the m_146870_
        // call take it back to 0.
        int first = topBar(c -> (c & 0xFFFFFF) == 0);
        assertTrue(first > 0 && first < BAR);
        Launcher.tick(6);
        assertEquals(BAR, topBar(c -> c == 0xFF000000));
        chaser.m_146870_();
        Launcher.tick(6);
        assertEquals(0, topBar(c -> true));
    }

    @Test
    void sleepBlackoutFadesAndArmsTheCrafterWorldIntro() {
        // The blackout is above alpha 200 after one tick and gone 40 ticks later; the bed then
        // leads into the crafter world, where the bar starts above 45% of H (216 px) and settles
        // to BAR.
        ModMessages.sendSleepBlackout(player);
        Launcher.tick();
        assertTrue(blackOver(200));
        Launcher.tick(40);
        assertFalse(blackOver(0));
        chat("/setblock 0 64 0 red_bed");
        assertTrue(player.sleepInBed(new BlockPos(0, 64, 0)));
        Launcher.tick(2);
        assertEquals(ModDimensions.CRAFTER_WORLD_LEVEL, mc.f_91073_.m_46472_());
        assertTrue(topBar(c -> c == 0xFF000000) > H * 0.45);
        Launcher.tick(40);
        assertEquals(BAR, topBar(c -> c == 0xFF000000));
    }

    @Test
    void whiteoutClosesTheFogThenFadesOnceBackInTheOverworld() {
        chat("/setblock 0 64 0 red_bed");
        assertTrue(player.sleepInBed(new BlockPos(0, 64, 0)));
        Launcher.tick(2);
        player.m_6034_(3.5, 4, 0.5); // two blocks from the crafter body, looking down at it
        mc.f_91074_.m_146922_(-90);
        mc.f_91074_.m_146926_(35);
        float p = 0;
        // Polls up to 300 ticks until the whiteout reaches half; at p = 0.5 fog far is 8 * (1 -
        // 0.425) = 4.6 and the white layer's alpha is 0.125 * 255 = 31.875, cut to 31 and shifted
        // into the top byte.
        for (int i = 0; i < 300 && p < 0.5F; i++) {
            Launcher.tick();
            p = ChaseOverlay.getWhiteoutProgress();
        }
        assertEquals(8 * (1 - 0.85F * p), mc.lastFrame().fogFar(), 1e-4);
        assertTrue(fullScreen((int) (p * p * p * 255) << 24 | 0xFFFFFF));
        // Up to 400 ticks for the player's dimension to become Level.f_46428_; there the white
        // layer is still above alpha 200 and fog near stays a tenth of fog far.
        for (int i = 0; i < 400 && !Level.f_46428_.equals(player.m_9236_().m_46472_()); i++) Launcher.tick();
        assertTrue(drew(f -> f.y2() == H && f.color() >>> 24 > 200 && (f.color() & 0xFFFFFF) == 0xFFFFFF));
        assertTrue(mc.lastFrame().fogFar() < 20); // the whiteout still closes the overworld's fog
        assertEquals(mc.lastFrame().fogFar() / 10, mc.lastFrame().fogNear(), 1e-4);
        // Forty more ticks end the whiteout: progress 0, fog back to Minecraft.FOG_FAR and no
        // white fill of any size.
        Launcher.tick(40);
        assertEquals(0, ChaseOverlay.getWhiteoutProgress());
        assertEquals(Minecraft.FOG_FAR, mc.lastFrame().fogFar());
        assertFalse(drew(f -> (f.color() & 0xFFFFFF) == 0xFFFFFF));
    }

    @Test
    void siphonMinigameCountsJumpPressesInTheZoneAndFreesThePlayer() throws Exception {
        BlankStareChaserEntity chaser = ModEntityTypes.BLANK_STARE_CHASER.get().m_20615_(player.m_284548_());
        chaser.m_6034_(1, 64, 0);
        player.m_284548_().m_7967_(chaser);
        // Health is reset and motion zeroed every tick, up to 1000 ticks, so only the siphon's
        // start ends the loop.
        for (int i = 0; i < 1000 && !SiphonOverlay.isActive(); i++) {
            player.m_21153_(20); // only the siphon is wanted, not the plain hits and their knockback
            player.m_20334_(0, 0, 0);
            Launcher.tick();
        }
        assertTrue(chaser.isSiphoning());
        Thread.sleep(100); // presses closer than 100 ms are ignored
        mc.f_91066_.f_92089_.press(); // at the bar's start: a miss
        Launcher.tick();
        assertEquals("0 / 12", counter());
        int last = 0;
        for (int i = 0; i < 2000 && SiphonOverlay.isActive(); i++) {
            // Turns the green fill's x1 into a bar position: the bar is taken as 160 px centred in
            // W, so its left is (854 - 160) / 2 = 347, and x1 = 409 gives 409 + 2 - 347 = 64; no
            // green fill gives -1.
            int x = mc.lastFrame().gui().fills().stream().filter(f -> f.color() == 0xFF00FF00)
                    .mapToInt(f -> f.x1() + 2 - (W - 160) / 2).findFirst().orElse(-1);
            // Pressing only while x rises and lies in 62 to 80 keeps presses inside the zone's
            // first half, and the sleep keeps each one past the 100 ms ignore window.
            if (x > last && x >= 62 && x <= 80) { // rising through the zone's first half (60-99 px)
                Thread.sleep(100);
                mc.f_91066_.f_92089_.press();
            }
            last = x;
            Launcher.tick();
        }
        assertFalse(SiphonOverlay.isActive());
        assertFalse(chaser.isSiphoning());
        assertFalse(chaser.isStunned()); // freed by twelve successes, not ended by a miss
        assertTrue(player.m_6084_());
    }

    /**
     * The first drawn text ending " / 12", or an empty string, so a missing counter fails the
     * equality check instead of throwing.
     */
    private String counter() {
        return mc.lastFrame().gui().texts().stream().map(t -> t.text()).filter(t -> t.endsWith(" / 12"))
                .findFirst().orElse("");
    }

    @Test
    void timeoutFadeGoesFromBlackToClear() {
        // Above alpha 240 after one tick, and after 100 more both the overlay and every black
        // layer are gone.
        ModMessages.sendTimeoutBlackout(player);
        Launcher.tick();
        assertTrue(TimeoutFadeOverlay.isActive());
        assertTrue(blackOver(240));
        Launcher.tick(100);
        assertFalse(TimeoutFadeOverlay.isActive());
        assertFalse(blackOver(0));
    }

    @Test
    void stareRevealLocksTheViewOnTheFakePlayerUntilTheWake() {
        player.m_9158_(Level.f_46428_, new BlockPos(0, 64, 0), 0, true, false); // has slept in a bed
        enter("nightmare_house", ModDimensions.HOUSE_NIGHTMARE_LEVEL);
        BlankStareFakePlayerEntity fake = near(BlankStareFakePlayerEntity.class, 200).get(0);
        // The player is set 3 blocks off the fake on both x and z; position is snapshotted after
        // two ticks so the held forward key can be checked against it.
        player.m_6021_(fake.m_20185_() + 3, fake.m_20186_(), fake.m_20189_() + 3);
        Launcher.tick(2);
        Vec3 at = player.m_20182_();
        mc.f_91066_.f_92085_.setDown(true); // forward held: the reveal keeps the player still
        Launcher.tick(3);
        mc.f_91066_.f_92085_.setDown(false);
        assertTrue(StareRevealOverlay.isActive());
        assertEquals(0, mc.f_91074_.f_20902_);
        assertEquals(at, player.m_20182_());
        Vec3 toEyes = fake.m_146892_().m_82546_(player.m_146892_()).m_82541_();
        assertEquals(0, player.m_20154_().m_82557_(toEyes), 1e-6); // looking straight at its eyes
        double fov = mc.lastFrame().fov();
        // The message string reports the actual value when the 50 to 55 range check fails.
        assertTrue(fov <= 55 && fov >= 50, "fov " + fov);
        // Up to 100 ticks while the client stays in the house, plus one, before the overlay must
        // be off and FOV back at its default.
        for (int i = 0; i < 100 && ModDimensions.HOUSE_NIGHTMARE_LEVEL.equals(mc.f_91073_.m_46472_()); i++) Launcher.tick();
        Launcher.tick();
        assertFalse(StareRevealOverlay.isActive());
        assertEquals(Minecraft.DEFAULT_FOV, mc.lastFrame().fov());
    }

    @Test
    void deathSequenceShowsItsImagesThenEndsTheTermination() {
        player.m_143403_(GameType.SPECTATOR);
        ModMessages.sendDeathScreen(player);
        Launcher.tick();
        assertInstanceOf(DeathSequenceScreen.class, mc.f_91080_);
        assertTrue(mc.m_91104_());
        // Exactly two images: the first from the death_screen set, the second from the death_text
        // set, each numbered 1 to 3.
        List<String> images = mc.lastFrame().gui().blits().stream().map(r -> r.getPath()).toList();
        assertEquals(2, images.size());
        assertTrue(images.get(0).matches("textures/gui/death_screen[123].png"), images.toString());
        assertTrue(images.get(1).matches("textures/gui/death_text[123].png"), images.toString());
        // Neither Escape nor a pause screen set directly replaces the sequence: 121 ticks later it
        // is still open, image-free and fully black.
        mc.pressEscape(); // refused
        mc.m_91152_(new PauseScreen(true)); // put back on the next tick
        Launcher.tick(121);
        assertInstanceOf(DeathSequenceScreen.class, mc.f_91080_);
        assertTrue(mc.lastFrame().gui().blits().isEmpty());
        assertTrue(fullScreen(0xFF000000));
        // After 163 ticks in all, the player is back in survival, Game.player is null and no
        // screen is open.
        Launcher.tick(41);
        assertEquals(GameType.SURVIVAL, player.getGameMode());
        assertNull(Game.player); // disconnected: "You have been terminated."
        assertNull(mc.f_91080_);
    }

    @Test
    void nightmareCompassDrawsInTheMineshaftOnly() {
        // A 4 by 4 white dot centred on x = 427, spanning 425 to 429 and rows 28 to 32; absent in
        // the overworld frame, present in the mineshaft.
        Fill dot = new Fill(W / 2 - 2, 28, W / 2 + 2, 32, 0xFFFFFFFF);
        Launcher.tick();
        assertFalse(drew(dot::equals));
        enter("nightmare_mineshaft", ModDimensions.MINESHAFT_NIGHTMARE_LEVEL);
        int cx = W / 2;
        assertTrue(drew(dot::equals));
        // Yaw from atan2 of the x and z offsets to (56.5, 20.5), which the test treats as the
        // exit; a 2 by 2 tip at rows 9 to 11 must then be drawn.
        player.m_146922_((float) Math.toDegrees(Math.atan2(-(56.5 - player.m_20185_()), 20.5 - player.m_20189_())));
        Launcher.tick();
        assertTrue(drew(new Fill(cx - 1, 9, cx + 1, 11, 0xFFFFFFFF)::equals)); // the pointer's tip, straight up at the exit
    }

    @Test
    void fogColourAndSkyFollowTheDimension() {
        // An overworld tick adds no vertices beyond the baseline, while each crafter-world tick
        // adds the four of one quad.
        long sky = Tesselator.m_85913_().drawnVertices();
        Launcher.tick();
        assertEquals(sky, Tesselator.m_85913_().drawnVertices());
        chat("/setblock 0 64 0 red_bed");
        assertTrue(player.sleepInBed(new BlockPos(0, 64, 0)));
        Launcher.tick(2);
        assertFog(ModDimensions.CRAFTER_WORLD_LEVEL, 1.0F, 0.8F, 8.0F);
        sky = Tesselator.m_85913_().drawnVertices();
        Launcher.tick();
        assertEquals(sky + 4, Tesselator.m_85913_().drawnVertices()); // the white sky quad
        enter("nightmare_hall", ModDimensions.HALL_NIGHTMARE_LEVEL);
        assertFog(ModDimensions.HALL_NIGHTMARE_LEVEL, 0.0F, 2.1F, 14.0F);
        enter("nightmare_mineshaft", ModDimensions.MINESHAFT_NIGHTMARE_LEVEL);
        assertFog(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL, 0.75F, 0.8F, 8.0F);
    }

    /**
     * Checks the dimension before the fog values; red is compared within 1e-6, near and far within
     * 1e-4.
     */
    private void assertFog(ResourceKey<Level> dim, float red, float near, float far) {
        Minecraft.Frame frame = mc.lastFrame();
        assertEquals(dim, mc.f_91073_.m_46472_());
        assertEquals(red, frame.fogRed(), 1e-6);
        assertEquals(near, frame.fogNear(), 1e-4);
        assertEquals(far, frame.fogFar(), 1e-4);
    }

    @Test
    void closingThePauseMenuMaySummonAVisionBehindAfterTheCooldown() {
        // Twenty pause closes before game time 12000 summon nothing.
        for (int i = 0; i < 20; i++) closePause();
        assertTrue(near(BlankStareVisionEntity.class, 20).isEmpty()); // before game time 12000
        List<BlankStareVisionEntity> visions = List.of();
        // a hit the rage roll refuses (1 in 5 at rage 100) starts the cooldown again
        for (int i = 0; i < 600 && visions.isEmpty(); i++) {
            // Every 60 tries the rage is dropped, the cooldown is passed, and the rage is set back
            // to 100, because a refused roll restarts the cooldown.
            if (i % 60 == 0) {
                chat("/blankstare rage set 0");
                passScareCooldown();
                chat("/blankstare rage set 100");
            }
            closePause();
            visions = near(BlankStareVisionEntity.class, 20);
        }
        assertEquals(1, visions.size());
        // The one vision stands exactly 8 blocks along -z from the player, behind a player facing
        // +z.
        assertEquals(player.m_20182_().m_82549_(new Vec3(0, 0, -8)), visions.get(0).m_20182_()); // facing +z
        chat("/blankstare rage set 0");
        ModMessages.sendSpawnBlankstare(true); // an operator's request skips the rage gate
        player.permissionLevel = 0;
        ModMessages.sendSpawnBlankstare(true); // any other player's does not
        // Two in all: the first vision plus one from the first request with rage at 0, none from
        // the second after permissionLevel is 0.
        assertEquals(2, near(BlankStareVisionEntity.class, 20).size());
    }

    /** 12000 ticks of daylight: no night events while the scare cooldown passes. */
    private void passScareCooldown() {
        // Twelve rounds of 1000 ticks make the 12000; the m_8615_(0) call before each round keeps
        // every round in daylight.
        for (int i = 0; i < 12; i++) {
            player.m_284548_().m_8615_(0);
            Launcher.tick(1000);
        }
    }

    /**
     * One full open and close, with the pause state confirmed in between; the close is the trigger
     * under test.
     */
    private void closePause() {
        mc.pressEscape();
        Launcher.tick();
        assertTrue(mc.m_91104_());
        mc.pressEscape();
        Launcher.tick();
    }

    @Test
    void inventoryScareCancelsTheInventoryAndSendsAFakePlayer() {
        // Fifty opens before the cooldown all keep the inventory screen.
        for (int i = 0; i < 50; i++) {
            mc.m_91152_(new InventoryScreen(mc.f_91074_));
            assertInstanceOf(InventoryScreen.class, mc.f_91080_); // before game time 12000
            mc.m_91152_(null);
        }
        passScareCooldown();
        chat("!look -90 0"); // facing +x
        boolean canceled = false;
        // Up to 600 opens until one leaves no screen, the sign that the scare cancelled it.
        for (int i = 0; i < 600 && !canceled; i++) {
            mc.m_91152_(new InventoryScreen(mc.f_91074_));
            canceled = mc.f_91080_ == null;
            mc.m_91152_(null);
        }
        assertTrue(canceled);
        BlankStareFakePlayerEntity fake = near(BlankStareFakePlayerEntity.class, 5).get(0);
        assertEquals(player.m_20148_(), fake.getClonedPlayerUUID());
        // The fake is within 5 blocks, carries the player's UUID, stands 2 blocks along +x within
        // 1e-9, and has yaw 90 within 1e-3.
        assertEquals(0, player.m_20182_().m_82549_(new Vec3(2, 0, 0)).m_82557_(fake.m_20182_()), 1e-9);
        assertEquals(90, fake.m_146908_(), 1e-3); // facing the player, toward -x
    }
}
