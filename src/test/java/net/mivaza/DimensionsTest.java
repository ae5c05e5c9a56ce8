/*
 * Sends the player through the mod's dream dimensions in a running game and checks where each trip
 * lands. A first bed sleep pulls the player into the crafter world, later sleeps roll for a
 * nightmare, and `/blankstare event` chat commands start the mineshaft, house and hall nightmares
 * directly. Each test acts as a player would, by sleeping, moving, turning the client camera and
 * chatting, then advances both sides with Launcher.tick. It then reads back the level, position,
 * game mode, inventory and the client overlays. The helpers share the inherited player field and
 * the server held in Game.
 */
package net.mivaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import host.Launcher;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import net.mivaza.client.gui.ChaseOverlay;
import net.mivaza.client.gui.StareRevealOverlay;
import net.mivaza.client.gui.TimeoutFadeOverlay;
import net.mivaza.entity.BlankStareFakePlayerEntity;
import net.mivaza.entity.HallStarePatrollerEntity;
import net.mivaza.entity.NightmareChaserEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;

class DimensionsTest extends GameTest {
    private static ServerLevel level(ResourceKey<Level> key) {
        // Level lookups on the shared server; assertAt and the tests compare levels with
        // assertSame, so they depend on the same instance coming back for a key on every call.
        return Game.server.m_129880_(key);
    }

    /**
     * Checks the level by identity, each coordinate within 1e-6, and the game mode; wake points
     * such as 0.5, 65, 0.5 are compared as exact doubles, so the tolerance only absorbs rounding.
     */
    private void assertAt(ResourceKey<Level> key, double x, double y, double z, GameType mode) {
        assertSame(level(key), player.m_9236_());
        assertEquals(x, player.m_20185_(), 1e-6);
        assertEquals(y, player.m_20186_(), 1e-6);
        assertEquals(z, player.m_20189_(), 1e-6);
        assertEquals(mode, player.getGameMode());
    }

    /** Turns the player's head on the client, as the mouse does. */
    private static void look(float yaw, float pitch) {
        // Yaw is set before pitch on the client player only; the server side learns the turn a
        // tick later, which is why callers tick twice before counting.
        Minecraft.m_91087_().f_91074_.m_146922_(yaw);
        Minecraft.m_91087_().f_91074_.m_146926_(pitch);
    }

    /** Lies down in a bed at the spawn. */
    private boolean sleep() {
        // The bed sits at 0, 64, 0 in the overworld, the spot the `!sleep 0 64 0` chat probes
        // first; returns from the dreams land at 0.5, 65, 0.5 unless a respawn point was set.
        BlockPos bed = new BlockPos(0, 64, 0);
        level(Level.f_46428_).m_46597_(bed, Blocks.RED_BED.m_49966_());
        // Returns whether the sleep began; most tests ignore it, and only the first test asserts
        // it.
        return player.sleepInBed(bed);
    }

    @Test
    void firstSleepPullsThePlayerIntoTheCrafterWorld() throws Exception {
        RandomSource.seedAll(1); // a world whose rolls would give a nightmare
        openWorld();
        // Reseeding from the clock after the world is open limits seed 1 to world creation, so
        // rolls later in this test are not fixed.
        RandomSource.seedAll(System.nanoTime());
        chat("/blankstare rage set 100"); // the first sleep is the pull, never a nightmare roll
        assertEquals("Nothing happened.", chat("!sleep 0 64 0").trim()); // no bed there yet
        assertTrue(sleep());
        Launcher.tick(2);
        // Two ticks after lying down, the player stands in the crafter world at 0.5, 4, 0.5 in
        // adventure mode.
        assertAt(ModDimensions.CRAFTER_WORLD_LEVEL, 0.5, 4, 0.5, GameType.ADVENTURE);
        ServerLevel dim = level(ModDimensions.CRAFTER_WORLD_LEVEL);
        // The body at x 5 faces west, back toward the player's x 0.5, and the table stands one
        // block beyond it at x 6.
        BlockState body = dim.m_8055_(new BlockPos(5, 4, 0));
        assertTrue(body.m_60713_(ModBlocks.CRAFTER_BODY.get()));
        assertEquals(Direction.WEST, body.m_61143_(BlockStateProperties.f_61374_));
        assertTrue(dim.m_8055_(new BlockPos(6, 4, 0)).m_60713_(ModBlocks.CRAFTER_TABLE.get()));
        // the blackout's intro letterbox: black bars that nearly meet
        assertTrue(Minecraft.m_91087_().lastFrame().gui().fills().stream()
                .anyMatch(f -> f.y1() == 0 && f.color() == 0xFF000000 && f.y2() > 200));
        // 40 ticks on, the bars settle at 12 % and the blackout is over
        Launcher.tick(40);
        assertTrue(Minecraft.m_91087_().lastFrame().gui().fills().stream()
                .anyMatch(f -> f.y1() == 0 && f.color() == 0xFF000000 && f.y2() == 57));
    }

    @Test
    void crafterWorldKeepsThePlayerUntilTheyLookAtTheBody() {
        sleep();
        Launcher.tick(2);
        ServerLevel dim = level(ModDimensions.CRAFTER_WORLD_LEVEL);
        // The effect given on entry must be present at amplifier 0; a missing effect fails here
        // with a NullPointerException from getEffect rather than with an assertion.
        assertEquals(0, player.getEffect(MobEffects.f_19591_).getAmplifier());
        // The hurt call returns false and health stays at 20, so damage is refused while the
        // player is held in the crafter world.
        assertFalse(player.m_6469_(dim.m_269111_().m_269251_(), 5));
        assertEquals(20, player.m_21223_());
        assertEquals("Nothing happened.\n", chat("!spawn mivaza:crafter_zombie")); // the join is canceled
        // looking away: nothing happens
        Launcher.tick(20);
        assertSame(dim, player.m_9236_());
        assertEquals(0, ChaseOverlay.getWhiteoutProgress());
        // two blocks from the body, looking down at it: the whiteout, then the return on the 321st tick
        player.m_6034_(3.5, 4, 0.5);
        // Yaw -90 faces +x, toward the body at x 5, and pitch 35 tilts down at it from x 3.5, two
        // blocks short of it.
        look(-90, 35);
        Launcher.tick(2); // the server has the turn from the client on the second tick
        Launcher.tick(150);
        assertTrue(ChaseOverlay.getWhiteoutProgress() > 0.4f);
        assertTrue(Minecraft.m_91087_().lastFrame().fogFar() < 5);
        // After 2 + 150 + 170 = 322 ticks the player is still inside; the next tick is the 321st
        // since the server received the turn on tick 2, and it brings the return.
        Launcher.tick(170);
        assertSame(dim, player.m_9236_());
        Launcher.tick();
        // The return lands on the spawn one block above the bed, in survival mode.
        assertAt(Level.f_46428_, 0.5, 65, 0.5, GameType.SURVIVAL);
        // the white fades once outside
        drainWhiteout();
        assertEquals(0, ChaseOverlay.getWhiteoutProgress());
    }

    private ServerLevel overworld() {
        return level(Level.f_46428_);
    }

    private void giveRubies() {
        // Three rubies go in so that assertHasOnlyRubies can tell a restored inventory from one
        // that was lost or added to.
        player.m_150109_().m_36054_(new ItemStack(ModItems.RUBY.get(), 3));
    }

    private void assertHasOnlyRubies() {
        // The stack the rubies went into must hold the ruby item at count 3, and exactly one
        // non-empty stack may remain in f_35974_, so nothing handed out inside a nightmare comes
        // back with the player.
        assertSame(ModItems.RUBY.get(), player.m_150109_().m_36056_().m_41720_());
        assertEquals(3, player.m_150109_().m_36056_().m_41613_());
        assertEquals(1, player.m_150109_().f_35974_.stream().filter(st -> !st.m_41619_()).count());
    }

    private static void drainWhiteout() {
        // The 60-tick cap ends the loop even if the whiteout never fades; the caller's assertion
        // then reports it.
        for (int i = 0; i < 60 && ChaseOverlay.getWhiteoutProgress() > 0; i++) {
            Launcher.tick();
        }
    }

    /** Lets a client fade started by a timeout or light catch run out, so no later test sees it. */
    private static void drainFade() {
        // A fade that never ends stops the loop after 120 ticks instead of hanging the test.
        for (int i = 0; i < 120 && TimeoutFadeOverlay.isActive(); i++) {
            Launcher.tick();
        }
    }

    /**
     * After the crafter world has been visited once, sleeping rolls a nightmare with a chance set
     * by rage, and the start of a nightmare takes the inventory away.
     */
    @Test
    void sleepAfterTheCrafterWorldRollsANightmareWithEnoughRage() {
        giveRubies();
        sleep();
        Launcher.tick(2);
        player.m_6034_(3.5, 4, 0.5);
        look(-90, 35);
        // 323 ticks is the crafter world's full stay: the two ticks for the turn plus the 321
        // counted in the test above.
        Launcher.tick(323);
        assertSame(overworld(), player.m_9236_());
        drainWhiteout();
        // rage 20: a 0 % roll, and no second pull either
        chat("/blankstare rage set 20");
        sleep();
        Launcher.tick(3);
        assertSame(overworld(), player.m_9236_());
        // Three ticks after lying down at rage 20 the player is still asleep in the overworld, so
        // neither a pull nor a nightmare has happened.
        assertTrue(player.m_5803_());
        player.m_5796_();
        Launcher.tick();
        // rage 100: an 80 % roll on each stay in bed
        chat("/blankstare rage set 100");
        // Thirty attempts at an 80 % roll all miss with a chance of 0.2^30, about 1e-21, so the
        // loop in practice ends early in a nightmare.
        for (int i = 0; i < 30 && player.m_9236_() == overworld(); i++) {
            sleep();
            Launcher.tick(2);
            player.m_5796_();
            Launcher.tick();
        }
        // Any of the three nightmares passes, because which one the roll picks is not fixed.
        assertTrue(List.of(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL, ModDimensions.HOUSE_NIGHTMARE_LEVEL,
                ModDimensions.HALL_NIGHTMARE_LEVEL).contains(player.m_9236_().m_46472_()));
        assertFalse(player.m_150109_().f_35974_.stream().anyMatch(st -> st.m_41720_() == ModItems.RUBY.get()));
        drainFade();
    }

    @Test
    void mineshaftNightmareRunsUntilThePlayerReachesTheExitPanel() throws Exception {
        giveRubies();
        assertTrue(chat("/blankstare event nightmare_mineshaft").contains("Triggered the mineshaft nightmare."));
        // The slot the rubies went into is empty once the event fires, before the player has even
        // moved.
        assertTrue(player.m_150109_().m_36056_().m_41619_());
        Launcher.tick();
        ServerLevel mine = level(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL);
        assertAt(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL, -41.5, 41, 0.5, GameType.ADVENTURE);
        assertSame(ModItems.MINESHAFT_TORCH.get(), player.m_21205_().m_41720_());
        assertTrue(mine.m_8055_(new BlockPos(-42, 40, 0)).m_60713_(Blocks.f_50069_));
        assertTrue(mine.m_8055_(new BlockPos(-42, 44, 0)).m_60713_(Blocks.f_50069_));
        assertTrue(mine.m_8055_(new BlockPos(56, 42, 18)).m_60713_(ModBlocks.TELEPORT_BLOCK.get()));
        NightmareChaserEntity chaser = all(mine, NightmareChaserEntity.class).get(0);
        // The chaser starts beyond x -60, about 20 blocks behind the player at -41.5, far enough
        // that nothing happens during the next five ticks.
        assertTrue(chaser.m_20185_() < -60);
        BlockState light = mine.m_8055_(new BlockPos(-42, 42, 0));
        assertTrue(light.m_60713_(Blocks.f_152480_));
        // A light block at level 10 sits one above the player's feet at the entry point.
        assertEquals(10, light.m_61143_(LightBlock.f_153657_));
        assertFalse(player.breakBlock(new BlockPos(-42, 40, 0)));
        assertTrue(mine.m_8055_(new BlockPos(-42, 40, 0)).m_60713_(Blocks.f_50069_));
        // nothing wakes the player in the corridor with the chaser far off
        Launcher.tick(5);
        assertSame(mine, player.m_9236_());
        // the exit panel
        player.m_6034_(57.5, 41, 18.5);
        Launcher.tick(2);
        // Reaching the exit panel returns the player to the overworld spawn with the rubies back.
        assertAt(Level.f_46428_, 0.5, 65, 0.5, GameType.SURVIVAL);
        assertHasOnlyRubies();
        chat("/blankstare event nightmare_mineshaft");
        Launcher.tick();
        // Reflection reaches the static savedInventories map on the server event class; clearing
        // it drops the in-memory copy, so the rubies seen afterwards must come from the player's
        // own saved data.
        Field saved = MivaZa.ServerForgeEvents.class.getDeclaredField("savedInventories");
        saved.setAccessible(true);
        ((Map<?, ?>) saved.get(null)).clear(); // as a restart leaves it, with the player's data kept
        // The player is not moved before these two ticks, yet they end back in the overworld with
        // the rubies despite the emptied map.
        Launcher.tick(2);
        assertAt(Level.f_46428_, 0.5, 65, 0.5, GameType.SURVIVAL);
        assertHasOnlyRubies();
    }

    @Test
    void damageWakesToTheRespawnPointWithTheInventoryFromBeforeTheFirstNightmare() {
        // A respawn point at 20, 64, -7 makes the wake land at 20.5, 65, -6.5 instead of the world
        // spawn.
        player.m_9158_(Level.f_46428_, new BlockPos(20, 64, -7), 0, true, false);
        giveRubies();
        chat("/blankstare event nightmare_mineshaft");
        Launcher.tick();
        // a nightmare started inside one keeps the inventory saved before the first
        chat("/blankstare event nightmare_mineshaft");
        // The second trigger fires from inside the first nightmare; the rubies seen after waking
        // prove the inventory saved before the first one is kept and not replaced by the empty
        // one.
        Launcher.tick();
        // The damage is refused and health stays 20, yet the next tick wakes the player to the
        // respawn point.
        assertFalse(player.m_6469_(player.m_9236_().m_269111_().m_269251_(), 1));
        assertEquals(20, player.m_21223_());
        Launcher.tick();
        assertAt(Level.f_46428_, 20.5, 65, -6.5, GameType.SURVIVAL);
        assertHasOnlyRubies();
    }

    private void enterHouseNightmare() {
        // The house nightmare refuses to start without a respawn point, as the first chat of the
        // house test shows, so one is set at 10, 64, 10 and the wake lands at 10.5, 65, 10.5.
        player.m_9158_(Level.f_46428_, new BlockPos(10, 64, 10), 0, false, false);
        assertTrue(chat("/blankstare event nightmare_house").contains("Triggered the house nightmare."));
        Launcher.tick();
    }

    @Test
    void houseNightmareCopiesTheHomeAndWakesAfterTheStare() {
        assertTrue(chat("/blankstare event nightmare_house").contains("You must sleep in a bed first"));
        giveRubies();
        ServerLevel house = level(ModDimensions.HOUSE_NIGHTMARE_LEVEL);
        BlockPos signPos = new BlockPos(11, 64, 10);
        // A sign reading HOME beside the respawn point lets the test check the copy: from 11, 64,
        // 10 it lands at -74, 64, -25, an offset of -85 on x and -35 on z.
        overworld().m_46597_(signPos, Blocks.f_50095_.m_49966_());
        SignBlockEntity sign = (SignBlockEntity) overworld().m_7702_(signPos);
        sign.m_276956_(sign.m_277142_().m_276913_(0, Component.m_237113_("HOME")), true);
        enterHouseNightmare();
        assertEquals("HOME", ((SignBlockEntity) house.m_7702_(new BlockPos(-74, 64, -25))).m_277142_()
                .getMessage(0).getString());
        assertAt(ModDimensions.HOUSE_NIGHTMARE_LEVEL, -114.5, 65, -24.5, GameType.SURVIVAL);
        assertTrue(player.m_150109_().m_36056_().m_41619_());
        BlankStareFakePlayerEntity fake = all(house, BlankStareFakePlayerEntity.class).get(0);
        // The fake player carries the sleeper's UUID and stands at x -77.5 in the copy.
        assertEquals(player.m_20148_(), fake.getClonedPlayerUUID());
        assertEquals(-77.5, fake.m_20185_(), 1e-6);
        // far from the fake player: no stare
        Launcher.tick(5);
        assertFalse(fake.isStaring());
        // within 6 blocks: the stare, the reveal on the client, and the wake 60 ticks later
        player.m_6034_(-80.5, 64, -24.5);
        Launcher.tick();
        assertTrue(fake.isStaring());
        assertTrue(StareRevealOverlay.isActive());
        // The stare begins on the first tick; 59 more keep the player in the house, and the 60th
        // wakes them, after which the fake is removed.
        Launcher.tick(59);
        assertSame(house, player.m_9236_());
        Launcher.tick();
        assertAt(Level.f_46428_, 10.5, 65, 10.5, GameType.SURVIVAL);
        assertHasOnlyRubies();
        assertTrue(fake.m_213877_());
        Launcher.tick();
        // The reveal overlay on the client turns off one tick after the wake.
        assertFalse(StareRevealOverlay.isActive());
    }

    @Test
    void houseNightmareTimesOutWithABlackout() {
        enterHouseNightmare();
        // 1800 ticks after the entry
        Launcher.tick(1798);
        assertFalse(TimeoutFadeOverlay.isActive());
        Launcher.tick();
        assertTrue(TimeoutFadeOverlay.isActive());
        Launcher.tick();
        assertAt(Level.f_46428_, 10.5, 65, 10.5, GameType.SURVIVAL);
        drainFade();
    }

    @Test
    void hallNightmareEndsAtTheGateOrInThePatrollersLight() {
        assertTrue(chat("/blankstare event nightmare_hall").contains("Triggered the hall nightmare."));
        Launcher.tick();
        ServerLevel hall = level(ModDimensions.HALL_NIGHTMARE_LEVEL);
        assertAt(ModDimensions.HALL_NIGHTMARE_LEVEL, -41.5, 40, 0.5, GameType.ADVENTURE);
        // The player enters facing yaw -90, toward +x and the exit gate at x 119.5.
        assertEquals(-90, player.m_146908_());
        HallStarePatrollerEntity patroller = all(hall, HallStarePatrollerEntity.class).get(0);
        // The patroller keeps to z 4.75, off the player's z 0.5.
        assertEquals(4.75, patroller.m_20189_(), 1e-6);
        // 150 blocks from the patroller: nothing happens
        Launcher.tick(3);
        assertSame(hall, player.m_9236_());
        // the exit gate
        player.m_6034_(119.5, 40, 0.5);
        // Leaving through the gate removes the patroller and shows no timeout fade, unlike being
        // caught in its light.
        Launcher.tick(2);
        assertAt(Level.f_46428_, 0.5, 65, 0.5, GameType.SURVIVAL);
        assertTrue(patroller.m_213877_());
        assertFalse(TimeoutFadeOverlay.isActive());
        // again, and this time into the patroller's light, 3 blocks from it
        chat("/blankstare event nightmare_hall");
        Launcher.tick();
        // The patroller is fetched again because the first one was removed when the player left
        // and the new nightmare brings another.
        patroller = all(hall, HallStarePatrollerEntity.class).get(0);
        // Three blocks along x from the patroller and at z 4.5, near its z 4.75, puts the player
        // in its light; one tick starts the fade and the next wakes them.
        player.m_6034_(patroller.m_20185_() + 3, 40, 4.5);
        Launcher.tick();
        assertTrue(TimeoutFadeOverlay.isActive());
        Launcher.tick();
        assertAt(Level.f_46428_, 0.5, 65, 0.5, GameType.SURVIVAL);
        drainFade();
    }
}
