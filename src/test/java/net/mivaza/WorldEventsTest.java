/*
 * Runs the mod's tick-driven world events through the real game loop. Each test sets rage, time of
 * day, blocks or the player's position, then ticks until the event's entity, block or sound
 * appears, and checks where and how it appeared. next and run bound that waiting by a tick limit:
 * next fails when the limit runs out and run returns false. next can also push the clock back to
 * morning, so a day-only search never runs into night. Every helper reads the same server level
 * from level(), together with the client's sound manager for heard.
 */
package net.mivaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import host.Game;
import host.Launcher;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.mivaza.entity.BlankStareChaserEntity;
import net.mivaza.entity.BlankStareFakePlayerEntity;
import net.mivaza.entity.BlankStareStalkerEntity;
import net.mivaza.entity.BlankStareVisionEntity;
import net.mivaza.entity.BlankTotemEntity;
import net.mivaza.entity.CrafterZombieEntity;
import net.mivaza.entity.FogWatcherEntity;
import org.junit.jupiter.api.Test;

/** The tick-driven world events (JOBS.md §2, W1-W16), set up in the world and run through the game loop. */
class WorldEventsTest extends GameTest {
    /**
     * The bed position used by bed() and by direct sleep calls, which rely on bed() having placed
     * the bed first.
     */
    private static final BlockPos BED = new BlockPos(0, 64, 0);
    /**
     * The first rows a rage-ten sign may carry; the test checks membership only.
     */
    private static final Set<String> SIGN_FIRST_ROWS = Set.of("YOU ARE NOT", "IT SEES YOU", "DREAMING", "ALWAYS",
            "IN THE DARK", "IT KNOWS", "NOWHERE", "CLOSER", "BEHIND YOU", "THE VOID", "NO ESCAPE", "THIS WORLD");

    // W1 (gate), W5, W6, W7
    @Test
    void rageTenStartsTheSignFakePlayerAndFootstepEvents() {
        // Rage 9 is one below the gate, so nothing may have started after the long wait.
        chat("/blankstare rage set 9");
        Launcher.tick(12100); // past the 12000-tick cooldowns, still day
        assertTrue(blocks(Blocks.f_50095_, 40, 64, 64).isEmpty());
        assertFalse(heard("footstep_approach"));
        chat("/blankstare rage set 10");
        Launcher.tick();
        // Searched within 40 blocks of the column at x 0, z 0, at height 64 only.
        List<BlockPos> signs = blocks(Blocks.f_50095_, 40, 64, 64);
        assertEquals(1, signs.size());
        BlockPos sign = signs.get(0);
        assertTrue(level().m_8055_(sign.m_7495_()).m_60713_(Blocks.f_50440_));
        // Horizontal distance from the spawn column; the accepted range is 13 up to, but not
        // including, 41.
        double d = Math.hypot(sign.m_123341_(), sign.m_123343_());
        assertTrue(d >= 13 && d < 41, "sign at " + sign);
        SignBlockEntity text = (SignBlockEntity) level().m_7702_(sign);
        assertTrue(SIGN_FIRST_ROWS.contains(text.m_277142_().getMessage(0).getString()));
        // The sign comes with exactly one lightning bolt.
        assertEquals(1, all(LightningBolt.class).size());
        assertTrue(all(BlankStareFakePlayerEntity.class).isEmpty()); // no crafting station near
        // Footsteps may take up to 1500 ticks to start.
        assertTrue(run(1500, () -> heard("footstep_approach")));
        BlockPos table = new BlockPos(6, 64, 3);
        // A block placed at 6, 64, 3 gives the crafting station near the player that the fake
        // player event needs.
        level().m_7731_(table, Blocks.f_50091_.m_49966_(), 3);
        // Day mode resets the clock to morning whenever it reaches night, within a limit of 2
        // ticks.
        BlankStareFakePlayerEntity fake = next(BlankStareFakePlayerEntity.class, 2, true);
        // Distance 1.0 from the table means the fake stands one block off it on a single axis.
        assertEquals(1.0, fake.m_20183_().m_123331_(table)); // beside it
        // A unit vector from the player toward the fake. Matching the fake's look direction to it
        // on x and z means the fake faces away.
        Vec3 away = fake.m_20182_().m_82546_(player.m_20182_()).m_82541_();
        assertEquals(away.f_82479_, fake.m_20154_().f_82479_, 1e-3, "back to the player");
        assertEquals(away.f_82481_, fake.m_20154_().f_82481_, 1e-3, "back to the player");
    }

    // W1 (raise), W9
    @Test
    void nightTotemSpawnsOnlyAtNightAndRaisesRage() {
        chat("/blankstare rage set 90");
        level().m_8615_(1000);
        // 1000 ticks of day starting from time 1000, during which any roll must not spawn a totem.
        Launcher.tick(1000);
        assertTrue(all(BlankTotemEntity.class).isEmpty()); // rolls by day are dropped
        for (int i = 0; i < 60 && all(BlankTotemEntity.class).isEmpty(); i++) {
            // Each round resets the clock to 22801 and runs 199 ticks, for at most 60 rounds, so
            // the search keeps restarting at the same night time.
            level().m_8615_(22801); // night, too late for the first-night summon
            Launcher.tick(199);
        }
        BlankTotemEntity totem = all(BlankTotemEntity.class).get(0);
        double d = Math.hypot(totem.m_20185_() - player.m_20185_(), totem.m_20189_() - player.m_20189_());
        // The totem spawns more than 18 and less than 42 blocks away horizontally, on the ground
        // at 64.
        assertTrue(d > 18 && d < 42, "totem " + d + " away");
        assertEquals(64.0, totem.m_20186_());
        Launcher.tick(600);
        // After 600 more ticks, rage has risen by one from 90.
        assertEquals(91, rage());
    }

    // W2, W3
    @Test
    void firstNightChaserRaisesATotemThenSleepIsBlockedUntilDay() {
        level().m_8615_(13000);
        // From time 13000 the first-night chaser must appear within 6200 ticks, with the clock
        // left free.
        BlankStareChaserEntity chaser = next(BlankStareChaserEntity.class, 6200, false);
        assertTrue(chaser.isSummoning());
        double d = Math.hypot(chaser.m_20185_() - player.m_20185_(), chaser.m_20189_() - player.m_20189_());
        // The chaser spawns 19 to 31 blocks out.
        assertTrue(d >= 19 && d <= 31, "chaser " + d + " away");
        BlankTotemEntity totem = next(BlankTotemEntity.class, 1, false);
        assertEquals(61.0, totem.m_20186_()); // 3 below the chaser's ground
        // Within 90 ticks the chaser is removed, and by then the totem stands raised to 64.
        assertTrue(run(90, chaser::m_213877_));
        assertEquals(64.0, totem.m_20186_(), 1e-6);
        // bed() places the bed facing north first. The refusal comes from the sleep block the
        // chaser left behind when nobody approached it.
        assertTrue(told(() -> assertFalse(player.sleepInBed(bed())))
                .contains("You may not rest now, there is a monster watching."));
        Launcher.tick(100);
        // Still blocked 100 ticks later, so the block outlasts the chaser.
        assertFalse(player.sleepInBed(BED));
        level().m_8615_(25000); // morning lifts it
        Launcher.tick();
        assertTrue(player.sleepInBed(BED));
    }

    // W2: a player who comes within 12 blocks ends it without a sleep block
    @Test
    void firstNightChaserApproachedLeavesNoSleepBlock() {
        level().m_8615_(13000);
        BlankStareChaserEntity chaser = next(BlankStareChaserEntity.class, 6200, false);
        // 11 blocks east of the chaser puts the player inside the 12-block range.
        player.m_6021_(chaser.m_20185_() + 11, 64, chaser.m_20189_());
        BlankTotemEntity totem = next(BlankTotemEntity.class, 1, false);
        Launcher.tick();
        // Then far away, so nothing near the totem can raise it during the 100 ticks below.
        player.m_6021_(300.5, 64, 300.5);
        Launcher.tick(100);
        assertFalse(chaser.isSummoning());
        assertEquals(61.0, totem.m_20186_(), "totem not raised");
        // Sleep succeeds and the message never mentions a monster.
        assertFalse(told(() -> assertTrue(player.sleepInBed(bed()))).contains("monster"));
    }

    // W4
    @Test
    void bedEventRaisesAStalkerThenWakesThePlayerBesideABurningCross() {
        chat("/blankstare rage set 15");
        player.sleepInBed(bed()); // the first sleep ever is spent in the crafter world
        Launcher.tick(2);
        assertNotEquals(Level.f_46428_, player.m_9236_().m_46472_());
        player.m_6021_(5.5, 4, 1.5); // look down at its crafter body to come back
        player.m_146922_(180);
        player.m_146926_(60);
        // Up to 400 ticks for the player to return to the level that level() reads.
        assertTrue(run(400, () -> player.m_9236_() == level()));
        BlankStareStalkerEntity first = rollStalker();
        // x 0.5 is the bed's column, and z 2.5 is two blocks south of the bed's z 0, against its
        // north facing.
        assertEquals(0.5, first.m_20185_());
        assertEquals(62.0, first.m_20186_(), 0.05); // 2 below the bed, 2 against its facing (north)
        assertEquals(2.5, first.m_20189_());
        player.m_5796_(); // leaving the bed ends it
        Launcher.tick();
        assertTrue(first.m_213877_());
        // A second roll gives the stalker that rises and ends this sleep.
        BlankStareStalkerEntity riser = rollStalker();
        // Ticks until the player is no longer sleeping, at most 300, capturing what the player is
        // told meanwhile.
        String told = told(() -> assertTrue(run(300, () -> !player.m_5803_())));
        assertTrue(told.contains("[action bar] \u00A7cA warm mist is felt."));
        assertTrue(riser.m_213877_());
        // The stalker has risen to at least y 67 by the time it is removed.
        assertTrue(riser.m_20186_() >= 67.0);
        // The cross is 6 blocks of one type plus 1 of another, searched within 45 blocks at
        // heights 64 to 70. Both kinds are gone 101 ticks later.
        List<BlockPos> cross = blocks(Blocks.f_50134_, 45, 64, 70);
        assertEquals(6, cross.size());
        assertEquals(1, blocks(Blocks.f_50083_, 45, 64, 70).size());
        Launcher.tick(101);
        assertTrue(blocks(Blocks.f_50134_, 45, 64, 70).isEmpty());
        assertTrue(blocks(Blocks.f_50083_, 45, 64, 70).isEmpty());
    }

    /** Sleeps by day (no first-night summon) until the 8.35 % roll at rage 15 raises a stalker. */
    private BlankStareStalkerEntity rollStalker() {
        // Up to 400 sleeps at time 1000. Between tries the player leaves the bed and a tick runs,
        // so the next sleep starts fresh.
        for (int i = 0; i < 400; i++) {
            level().m_8615_(1000);
            assertTrue(player.sleepInBed(BED));
            Launcher.tick();
            if (!all(BlankStareStalkerEntity.class).isEmpty()) {
                return all(BlankStareStalkerEntity.class).get(0);
            }
            player.m_5796_();
            Launcher.tick();
        }
        // fail always throws; its generic return type lets it stand as the return value.
        return fail("no stalker");
    }

    // W8
    @Test
    void summonEventChaserLeavesATotemWhenLeftAlone() {
        // 24 rounds of 1000 ticks, each started from time 0, reach game time 24000 while the clock
        // never gets past morning.
        for (int i = 0; i < 24; i++) {
            level().m_8615_(0);
            Launcher.tick(1000);
        }
        assertTrue(all(BlankStareChaserEntity.class).isEmpty()); // not before game time 24000
        // Day mode moves the clock back to morning whenever it reaches night during the 4000-tick
        // search.
        BlankStareChaserEntity chaser = next(BlankStareChaserEntity.class, 4000, true);
        assertTrue(chaser.isSummoning());
        double d = Math.hypot(chaser.m_20185_() - player.m_20185_(), chaser.m_20189_() - player.m_20189_());
        assertTrue(d >= 19 && d <= 31, "chaser " + d + " away");
        // Height 65, within one block.
        assertEquals(65.0, chaser.m_20186_(), 1.0);
        Launcher.tick(100);
        // Still present 100 ticks after it spawned.
        assertFalse(chaser.m_213877_());
        BlankTotemEntity totem = next(BlankTotemEntity.class, 30, true);
        assertTrue(chaser.m_213877_());
        // The totem takes the chaser's exact position.
        assertEquals(chaser.m_20182_(), totem.m_20182_());
    }

    // W10
    @Test
    void dailyFogAboveRage25BringsWatchersAndSleepClearsIt() {
        chat("/blankstare rage set 25");
        // Sets the clock to the very start of day 50000, with rage at 25 as the lower edge.
        level().m_8615_(24000L * 50000);
        Launcher.tick(100);
        // At rage 25 there is no fog: the far plane stays at the default.
        assertEquals(Minecraft.FOG_FAR, Minecraft.m_91087_().lastFrame().fogFar());
        chat("/blankstare rage set 100");
        // Tries the start of each following day until the fog closes in below 40, for at most 29
        // days.
        for (int day = 1; day < 30 && Minecraft.m_91087_().lastFrame().fogFar() > 40; day++) {
            level().m_8615_(24000L * (50000 + day));
            Launcher.tick();
        }
        assertEquals(35.0f, Minecraft.m_91087_().lastFrame().fogFar(), 0.1f);
        assertTrue(heard("fog_ambient"));
        // Watchers come within 1000 ticks, while day mode holds off night.
        FogWatcherEntity watcher = next(FogWatcherEntity.class, 1000, true);
        double d = Math.hypot(watcher.m_20185_() - player.m_20185_(), watcher.m_20189_() - player.m_20189_());
        // Watchers appear more than 6 and less than 17 blocks out, at y 64.5.
        assertTrue(d > 6 && d < 17, "watcher " + d + " away");
        assertEquals(64.5, watcher.m_20186_());
        assertTrue(player.sleepInBed(bed()));
        Launcher.tick();
        // One tick after the sleep the watchers are gone, and the fog returns to its default.
        assertTrue(all(FogWatcherEntity.class).isEmpty());
        assertEquals(Minecraft.FOG_FAR, Minecraft.m_91087_().lastFrame().fogFar());
    }

    // W11
    @Test
    void surfaceVisionsUnderTreesComeInTheSkyBehindALogOrAnywhere() {
        // A block set at y 70 above the spawn column covers the player. With it in place, no
        // vision may appear in 2500 ticks at rage 30.
        level().m_7731_(new BlockPos(0, 70, 0), Blocks.f_50050_.m_49966_(), 3);
        level().m_8615_(1000); // past the daily fog roll
        chat("/blankstare rage set 30");
        assertFalse(run(2500, () -> !all(BlankStareVisionEntity.class).isEmpty()));
        // At rage 0, with a log at 10, 64, 0, visions come either in the sky or beside the log; up
        // to 50 are drawn until both kinds are seen.
        chat("/blankstare rage set 0");
        BlockPos log = new BlockPos(10, 64, 0);
        level().m_7731_(log, Blocks.f_49999_.m_49966_(), 3);
        boolean sky = false;
        boolean tree = false;
        for (int i = 0; i < 50 && !(sky && tree); i++) {
            BlankStareVisionEntity vision = next(BlankStareVisionEntity.class, 2500, true);
            // A vision from 94 up to, but not including, 124 counts as a sky vision; anything
            // lower must be at the log spot.
            if (vision.m_20186_() >= 94) {
                sky = true;
                assertTrue(vision.m_20186_() < 124);
            } else {
                tree = true; // 2 blocks beyond the log on each axis, on the ground
                // 12.5 is the log's x of 10 plus 2 plus the block centre of 0.5; -1.5 is z 0 minus
                // 2 plus 0.5.
                assertEquals(List.of(12.5, 64.0, -1.5), List.of(vision.m_20185_(), vision.m_20186_(), vision.m_20189_()));
            }
        }
        assertTrue(sky && tree);
        // With the log gone, sky visions are skipped for at most 40 more draws. The ground vision
        // that remains may be anywhere 13 to 37 blocks out.
        level().m_46961_(log, false);
        BlankStareVisionEntity vision = next(BlankStareVisionEntity.class, 2500, true);
        for (int i = 0; i < 40 && vision.m_20186_() >= 94; i++) {
            vision = next(BlankStareVisionEntity.class, 2500, true);
        }
        double d = Math.hypot(vision.m_20185_() - player.m_20185_(), vision.m_20189_() - player.m_20189_());
        assertTrue(d > 13 && d < 37, "vision " + d + " away");
        assertEquals(64.0, vision.m_20186_());
    }

    // W12
    @Test
    void breakingAtATunnelEndBelowSeaLevelShowsAVision() {
        // Fills an 11-block, 2-high corridor at y 40 and 41, running from x -5 to 5.
        fill(-5, 40, 0, 5, 41, 0, Blocks.f_50016_);
        player.m_6021_(0.5, 40, 0.5);
        // 800 ticks pass first. Even so, breaking above the corridor shows no vision, because it
        // stays open at both ends.
        Launcher.tick(800);
        assertTrue(player.breakBlock(new BlockPos(0, 42, 0))); // a corridor open at both ends
        assertTrue(all(BlankStareVisionEntity.class).isEmpty());
        player.m_6021_(5.5, 40, 0.5);
        // Breaking at x 6 from x 5.5 is at the dead end. The vision appears at once, with no tick
        // run.
        assertTrue(player.breakBlock(new BlockPos(6, 40, 0))); // its dead end
        BlankStareVisionEntity vision = all(BlankStareVisionEntity.class).get(0);
        double d = Math.hypot(vision.m_20185_() - player.m_20185_(), vision.m_20189_() - player.m_20189_());
        assertTrue(d > 13 && d < 37, "vision " + d + " away");
        assertEquals(64.0, vision.m_20186_()); // on top of its column: the surface
    }

    // W13
    @Test
    void bodiesArePlacedUndergroundOutOfSightCrafterFirst() {
        fill(0, 20, 0, 0, 21, 0, Blocks.f_50016_); // where the player stands
        fill(-12, 20, 0, -1, 21, 0, Blocks.f_50016_); // a corridor in plain view
        fill(12, 20, 0, 13, 20, 0, Blocks.f_50016_); // a nook behind stone
        player.m_6021_(0.5, 20, 0.5);
        // No crafter body after 1100 ticks; one must appear within the next 200.
        Launcher.tick(1100);
        assertTrue(bodies(ModBlocks.CRAFTER_BODY.get()).isEmpty());
        assertTrue(run(200, () -> !bodies(ModBlocks.CRAFTER_BODY.get()).isEmpty()));
        BlockPos crafter = bodies(ModBlocks.CRAFTER_BODY.get()).get(0);
        // The crafter body faces south.
        assertEquals(Direction.SOUTH, level().m_8055_(crafter).m_61143_(BlockStateProperties.f_61374_));
        // The blankstare body follows the same timing 1100 ticks later. Each kind is placed once.
        Launcher.tick(1100);
        assertTrue(bodies(ModBlocks.BLANKSTARE_BODY.get()).isEmpty());
        assertTrue(run(200, () -> !bodies(ModBlocks.BLANKSTARE_BODY.get()).isEmpty()));
        assertEquals(1, bodies(ModBlocks.CRAFTER_BODY.get()).size());
        assertEquals(1, bodies(ModBlocks.BLANKSTARE_BODY.get()).size());
    }

    private List<BlockPos> bodies(Block block) {
        List<BlockPos> found = new ArrayList<>();
        for (int x = -12; x <= 13; x++) {
            if (level().m_8055_(new BlockPos(x, 20, 0)).m_60713_(block)) {
                // Scans the row at y 20, z 0 from x -12 to 13. A body west of x 12 lies in the
                // corridor the player can see, so it fails the test.
                assertTrue(x >= 12, "body in view at x " + x);
                found.add(new BlockPos(x, 20, 0));
            }
        }
        return found;
    }

    // W14
    @Test
    void progenitorMarksGoOnceOnTheWallsOfAMineshaftChunk() {
        // Worked value: 300 << 4 = 4800, so the first pass adds 32 and lands on 4800. Each try
        // moves two chunks diagonally, stopping before 340 << 4 = 5440.
        int o = (300 << 4) - 32;
        List<BlockPos> marks = List.of();
        while (marks.isEmpty() && o < 340 << 4) { // the 1 to 3 tries of a chunk may all miss its corridor
            o += 32;
            chat("/tp " + o + " 64 " + o);
            // The structure is reported generated at o + 8 on x and z, at height 0.
            assertTrue(chat("/place structure minecraft:mineshaft").contains("Generated structure at " + (o + 8) + ", 0, " + (o + 8)));
            Launcher.tick(5);
            assertTrue(marks(o).isEmpty()); // not underground
            chat("/tp " + o + " 40 " + o); // below sea level, above where bodies are placed
            Launcher.tick();
            marks = marks(o);
        }
        // A chunk that gets marks has 1 to 3 of them.
        assertTrue(marks.size() >= 1 && marks.size() <= 3, marks.toString());
        for (BlockPos mark : marks) {
            // The neighbour on the mark's facing side must pass the wall check, so the mark sits
            // against a wall.
            BlockPos wall = mark.m_121945_(level().m_8055_(mark).m_61143_(BlockStateProperties.f_61374_));
            assertTrue(level().m_8055_(wall).m_60838_(level(), wall), "mark at " + mark + " faces its wall");
        }
        Launcher.tick(20);
        // 20 ticks later the marks are unchanged: they are placed only once per chunk.
        assertEquals(marks, marks(o));
    }

    private List<BlockPos> marks(int o) {
        List<BlockPos> found = new ArrayList<>();
        // Searches a 25 by 25 square centred on o, at heights -4 to 3.
        for (int x = o - 12; x <= o + 12; x++) {
            for (int z = o - 12; z <= o + 12; z++) {
                for (int y = -4; y <= 3; y++) {
                    if (level().m_8055_(new BlockPos(x, y, z)).m_60713_(ModBlocks.PROGENITOR_MARK.get())) {
                        found.add(new BlockPos(x, y, z));
                    }
                }
            }
        }
        return found;
    }

    // W15
    @Test
    void comingWithin15BlocksAwardsTheProximityAdvancements() {
        // Totem 20 blocks east and vision 20 blocks west, both more than 15 blocks from the player
        // at the origin.
        spawn(ModEntityTypes.BLANK_TOTEM.get().m_20615_(level()), 20.5, 0.5);
        spawn(ModEntityTypes.BLANK_STARE_VISION.get().m_20615_(level()), -20.5, 0.5);
        Launcher.tick(5);
        assertFalse(awarded("find_totem", "approach_totem"));
        assertFalse(awarded("find_blankstare", "approach_blankstare"));
        // At x 8.5 the player is 12 blocks from the totem and 29 from the vision, so only the
        // totem counts.
        player.m_6021_(8.5, 64, 0.5);
        assertEquals("Player has made the advancement [Blank Totem]", told(Launcher::tick).trim());
        assertTrue(awarded("find_totem", "approach_totem"));
        assertFalse(awarded("find_blankstare", "approach_blankstare"));
        // At x -8.5 the player is 12 blocks from the vision.
        player.m_6021_(-8.5, 64, 0.5);
        assertEquals("Player has made the advancement [Blank Stare]", told(Launcher::tick).trim());
        assertTrue(awarded("find_blankstare", "approach_blankstare"));
    }

    private boolean awarded(String advancement, String criterion) {
        return player.m_8960_().isAwarded(new ResourceLocation("mivaza", advancement), criterion);
    }

    // W16
    @Test
    void someJoiningZombiesBecomeCrafterZombies() {
        int joined = 0;
        Zombie zombie = null;
        // Adds zombies one at a time, each facing yaw 45, until one turns into a crafter zombie,
        // up to 600 in all.
        while (all(CrafterZombieEntity.class).isEmpty() && joined < 600) {
            zombie = EntityType.ZOMBIE.m_20615_(level());
            zombie.m_146922_(45);
            spawn(zombie, 5.5, 7.5);
            joined++;
        }
        CrafterZombieEntity crafter = all(CrafterZombieEntity.class).get(0);
        // The last zombie added is the one replaced: it is removed, and the crafter keeps its
        // position and yaw.
        assertTrue(zombie.m_213877_());
        assertEquals(List.of(5.5, 64.0, 7.5, 45f), List.of(crafter.m_20185_(), crafter.m_20186_(), crafter.m_20189_(),
                crafter.m_146908_()));
        // The count of live zombies minus one must equal joined - 1, the zombies added before the
        // one replaced.
        assertEquals(joined - 1, all(Zombie.class).size() - 1, "the others stay zombies");
    }

    // --- helpers ---

    private static ServerLevel level() {
        // Every helper and test reads blocks, entities, time and rage from this single server
        // level.
        return Game.server.m_129783_();
    }

    private static int rage() {
        return BlankStareRageData.get(level()).getRage();
    }

    private static BlockPos bed() {
        // Places a red bed facing north at BED with flag 3, which updates neighbours and sends the
        // change to clients. Tests that sleep straight after get a known facing.
        level().m_7731_(BED, Blocks.RED_BED.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.NORTH), 3);
        return BED;
    }

    private static <T extends Entity> T spawn(T entity, double x, double z) {
        // Height is fixed at 64 for every spawn through this helper.
        entity.m_6034_(x, 64, z);
        level().m_7967_(entity);
        return entity;
    }

    private static void fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        // Each axis is inclusive at both ends and ascending. A first bound greater than the second
        // fills nothing.
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    level().m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
                }
            }
        }
    }

    /** Positions of the block within r of the spawn column between the heights. */
    private static List<BlockPos> blocks(Block block, int r, int y1, int y2) {
        List<BlockPos> found = new ArrayList<>();
        // An inclusive square from -r to r around x 0, z 0. With r = 40 that is 81 by 81 columns.
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                for (int y = y1; y <= y2; y++) {
                    BlockState state = level().m_8055_(new BlockPos(x, y, z));
                    if (state.m_60713_(block)) {
                        found.add(new BlockPos(x, y, z));
                    }
                }
            }
        }
        return found;
    }

    private static <T extends Entity> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity e : level().m_8583_()) {
            // Removed entities are left out, so entities discarded this tick are not counted.
            if (type.isInstance(e) && !e.m_213877_()) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    private static boolean heard(String sound) {
        return Minecraft.m_91087_().m_91106_().playing().stream()
                .anyMatch(s -> s.getLocation().equals(new ResourceLocation("mivaza", sound)));
    }

    /** Ticks until done holds; false if it does not within max ticks. */
    private static boolean run(int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            // done is checked only after each tick, never before the first.
            Launcher.tick();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Ticks until an entity of the type that was not there before appears; with day, the night is held off. */
    private static <T extends Entity> T next(Class<T> type, int max, boolean day) {
        List<T> before = all(type);
        for (int i = 0; i < max; i++) {
            // At day time 12000 or later the clock goes back to 1000 before the tick, so every
            // searched tick falls in the day's first half.
            if (day && level().m_46468_() % 24000 >= 12000) {
                level().m_8615_(1000);
            }
            Launcher.tick();
            for (T e : all(type)) {
                // Only entities absent from the list taken before the first tick count, compared
                // with equals.
                if (!before.contains(e)) {
                    return e;
                }
            }
        }
        // Reached only when no new entity appeared within max ticks.
        return fail("no new " + type.getSimpleName());
    }

}
