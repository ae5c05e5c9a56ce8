/*
 * Runs each /blankstare subcommand as the test player through chat, or through a console source,
 * and checks both the reply and what changed. That covers rage data, the termination switch,
 * spawned entities and where they stand, built blocks, dimension moves, client fog, sounds and
 * sleep. horizontal gives the flat distance from the player, and assertBetween accepts both ends
 * of its range. run sends a command straight to the server dispatcher and turns any exception into
 * a failed assertion, so refusals checked through it must come back as messages.
 */
package net.mivaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import host.Launcher;
import java.util.List;
import java.util.Set;
import net.mivaza.entity.BlankStareChaserEntity;
import net.mivaza.entity.BlankStareFakePlayerEntity;
import net.mivaza.entity.BlankStareStalkerEntity;
import net.mivaza.entity.BlankStareVisionEntity;
import net.mivaza.entity.BlankTotemEntity;
import net.mivaza.entity.HallStarePatrollerEntity;
import net.mivaza.entity.NightmareChaserEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CommandsTest extends GameTest {
    @Test
    void rageIsSetAndShown() {
        // The reply and the stored world rage must agree after a set.
        assertTrue(chat("/blankstare rage set 40").contains("Set world Blankstare rage to 40 / 100"));
        assertTrue(chat("/blankstare rage").contains("World Blankstare rage: 40 / 100"));
        assertEquals(40, BlankStareRageData.get(player.m_284548_()).getRage());
    }

    @Test
    void rageOutOfRangeAndUnknownCommandsAreRefused() {
        chat("/blankstare rage set 40");
        // 150 breaks the argument's upper bound of 100, and an unknown subcommand fails to parse.
        // Neither changes the stored 40.
        assertTrue(chat("/blankstare rage set 150").contains("Integer must not be more than 100, found 150"));
        assertTrue(chat("/blankstare nosuch").contains("Incorrect argument for command"));
        assertEquals(40, BlankStareRageData.get(player.m_284548_()).getRage());
    }

    @Test
    void terminationIsTurnedOffAndOn() {
        // finally turns termination back on even if a check fails, so the static flag is not left
        // off for other tests.
        try {
            assertTrue(chat("/blankstare termination false").contains("Termination disabled."));
            assertFalse(MivaZa.ServerForgeEvents.terminationEnabled);
        } finally {
            assertTrue(chat("/blankstare termination true").contains("Termination enabled."));
        }
        assertTrue(MivaZa.ServerForgeEvents.terminationEnabled);
    }

    @Test
    void locateNamesTheNearestBlockOfEachKind() {
        // With nothing placed, locate without a kind reports no body blocks within 100.
        assertTrue(chat("/blankstare locate").contains("No body blocks found within 100 blocks."));
        ServerLevel level = player.m_284548_();
        level.m_46597_(new BlockPos(0, 64, 30), ModBlocks.CRAFTER_BODY.get().m_49966_());
        level.m_46597_(new BlockPos(0, 64, -9), ModBlocks.CRAFTER_BODY.get().m_49966_());
        level.m_46597_(new BlockPos(8, 64, 0), ModBlocks.BLANKSTARE_BODY.get().m_49966_());
        level.m_46597_(new BlockPos(3, 60, 0), ModBlocks.PROGENITOR_MARK.get().m_49966_());
        level.m_46597_(new BlockPos(-6, 64, 0), ModBlocks.TELEPORT_BLOCK.get().m_49966_());
        // From the player at (0, 64, 0): the mark at (3, 60, 0) is hypot(3, 4) = 5 away; the
        // crafter body at z -9 is 9 away, ahead of the one at z 30; the blankstare body is 8 away
        // and the teleport block 6. Plain locate names the mark, which is also the closest of all.
        assertTrue(chat("/blankstare locate").contains("Nearest Progenitor Mark at [3, 60, 0] (5 blocks away)"));
        assertTrue(chat("/blankstare locate crafter").contains("Nearest Crafter Body at [0, 64, -9] (9 blocks away)"));
        assertTrue(chat("/blankstare locate blankstare").contains("Nearest Blankstare Body at [8, 64, 0] (8 blocks away)"));
        assertTrue(chat("/blankstare locate mark").contains("Nearest Progenitor Mark at [3, 60, 0] (5 blocks away)"));
        assertTrue(chat("/blankstare locate teleport").contains("Nearest Teleport Block at [-6, 64, 0] (6 blocks away)"));
    }

    @Test
    void locateAndEventsAreRefusedToASourceThatIsNotAPlayer() {
        ServerLevel level = player.m_284548_();
        // A source with no player, at the origin of this level with permission 4. Player-only
        // subcommands must refuse it with a message, and no vision may appear.
        CommandSourceStack console = new CommandSourceStack(null, level, Vec3.f_82478_, 4, Game.server);
        assertTrue(run(console, "blankstare locate").contains("Only players can use this command."));
        assertTrue(run(console, "blankstare event vision").contains("Only players can use this command."));
        assertTrue(all(level, BlankStareVisionEntity.class).isEmpty());
    }

    @Test
    void stalkerAndChaserSpawnAwayAndAreRefusedWhileOneIsNear() {
        ServerLevel level = player.m_284548_();
        String said = chat("/blankstare event stalking");
        BlankStareStalkerEntity stalker = all(level, BlankStareStalkerEntity.class).get(0);
        // The reply prints the stalker's position cast to int, so the expected text is built the
        // same way.
        assertTrue(said.contains("Summoned a Stalking Blankstare at [" + (int) stalker.m_20185_() + ", 64, "
                + (int) stalker.m_20189_() + "]."), said);
        // The stalker appears 30 to 60 blocks away on the flat, at y 64.
        assertBetween(30, 60, horizontal(stalker));
        assertEquals(64.0, stalker.m_20186_());
        // While the stalker lives, both stalking and chasing are refused and nothing more is
        // spawned.
        assertTrue(chat("/blankstare event stalking").contains("A Blankstare is already nearby."));
        assertTrue(chat("/blankstare event chasing").contains("A Blankstare is already nearby."));
        assertEquals(1, all(level, BlankStareStalkerEntity.class).size());
        assertTrue(all(level, BlankStareChaserEntity.class).isEmpty());

        // Discarding the stalker lifts the refusal. The chaser then appears 10 to 25 blocks away
        // and not summoning.
        stalker.m_146870_();
        said = chat("/blankstare event chasing");
        BlankStareChaserEntity chaser = all(level, BlankStareChaserEntity.class).get(0);
        assertTrue(said.contains("Summoned a Chasing Blankstare at [" + (int) chaser.m_20185_() + ", 64, "
                + (int) chaser.m_20189_() + "]."), said);
        assertBetween(10, 25, horizontal(chaser));
        assertFalse(chaser.isSummoning());
        // A live chaser blocks a new stalker in the same way.
        assertTrue(chat("/blankstare event stalking").contains("A Blankstare is already nearby."));
    }

    @Test
    void visionsStandOnTheGroundWithNoNearbyCheck() {
        ServerLevel level = player.m_284548_();
        assertTrue(chat("/blankstare event vision").contains("Summoned a Blankstare Vision at ["));
        // A second vision comes right after the first, since visions skip the nearby check.
        assertTrue(chat("/blankstare event vision").contains("Summoned a Blankstare Vision at ["));
        List<BlankStareVisionEntity> visions = all(level, BlankStareVisionEntity.class);
        assertEquals(2, visions.size());
        for (BlankStareVisionEntity v : visions) {
            assertBetween(15, 35, horizontal(v));
            BlockPos column = new BlockPos((int) v.m_20185_(), 0, (int) v.m_20189_());
            // Each vision stands 15 to 35 blocks out, one block above its column's height in the
            // motion-blocking, no-leaves heightmap.
            assertEquals(level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column).m_123342_() + 1, v.m_20186_());
        }
    }

    @Test
    void burningCrossIsBuiltUnderVisualLightning() {
        ServerLevel level = player.m_284548_();
        String said = chat("/blankstare event burning_cross");
        assertTrue(said.contains("[action bar] §cA warm mist is felt."), said);
        assertTrue(said.contains("Triggered the burning cross event."));
        List<LightningBolt> bolts = all(level, LightningBolt.class);
        // Two visual-only bolts strike, and the one farther from the player marks the cross's
        // base.
        assertEquals(2, bolts.size());
        assertTrue(bolts.stream().allMatch(LightningBolt::isVisualOnly));
        LightningBolt atCross = horizontal(bolts.get(0)) > horizontal(bolts.get(1)) ? bolts.get(0) : bolts.get(1);
        BlockPos base = atCross.m_20183_();
        assertBetween(13, 41, horizontal(atCross));
        // The post fills heights 0 to 3 above the base. At height 2 the west and east neighbours
        // form the arms, and a different block caps height 4.
        for (int y = 0; y < 4; y++) {
            assertTrue(level.m_8055_(base.m_6630_(y)).m_60713_(Blocks.f_50134_));
        }
        assertTrue(level.m_8055_(base.m_6630_(2).m_122024_()).m_60713_(Blocks.f_50134_));
        assertTrue(level.m_8055_(base.m_6630_(2).m_122029_()).m_60713_(Blocks.f_50134_));
        assertTrue(level.m_8055_(base.m_6630_(4)).m_60713_(Blocks.f_50083_));
    }

    @Test
    void fakePlayerFacesACraftingTableElseStandsAwayFromThePlayer() {
        ServerLevel level = player.m_284548_();
        assertTrue(chat("/blankstare event fakeplayer").contains("Summoned a Fake Player."));
        BlankStareFakePlayerEntity away = all(level, BlankStareFakePlayerEntity.class).get(0);
        assertEquals(player.m_20148_(), away.getClonedPlayerUUID());
        assertBetween(5, 15, horizontal(away));
        assertEquals(64.0, away.m_20186_());
        // With no table near, the fake carries the player's UUID and stands 5 to 15 blocks away at
        // y 64, with yaw equal to the player's plus 180.
        assertEquals(player.m_146908_() + 180.0f, away.m_146908_());
        away.m_146870_();

        BlockPos table = new BlockPos(12, 66, 7);
        // A crafting table at (12, 66, 7) draws the fake beside it, at y 66.
        level.m_46597_(table, Blocks.f_50091_.m_49966_());
        chat("/blankstare event fakeplayer");
        BlankStareFakePlayerEntity fake = all(level, BlankStareFakePlayerEntity.class).get(0);
        Vec3 toTable = Vec3.m_82512_(table).m_82546_(fake.m_20182_());
        assertEquals(66.0, fake.m_20186_());
        // toTable runs from the fake to the table's centre. A Manhattan length of 1 in x and z
        // puts the fake on one of the four sides.
        assertEquals(1.0, Math.abs(toTable.f_82479_) + Math.abs(toTable.f_82481_), 1e-9);
        Vec3 look = fake.m_20154_();
        // The look vector dotted with that unit offset is 1, so the fake faces the table straight
        // on.
        assertEquals(1.0, look.f_82479_ * toTable.f_82479_ + look.f_82481_ * toTable.f_82481_, 1e-6);
    }

    @Test
    void signStandsWithAMessageUnderVisualLightning() {
        ServerLevel level = player.m_284548_();
        assertTrue(chat("/blankstare event sign").contains("Spawned a sign."));
        LightningBolt bolt = all(level, LightningBolt.class).get(0);
        assertTrue(bolt.isVisualOnly());
        // The sign stands where the bolt struck, and its first front line must be one of twelve
        // fixed phrases.
        BlockPos at = bolt.m_20183_();
        assertTrue(level.m_8055_(at).m_60713_(Blocks.f_50095_));
        SignBlockEntity sign = (SignBlockEntity) level.m_7702_(at);
        assertTrue(Set.of("YOU ARE NOT", "IT SEES YOU", "DREAMING", "ALWAYS", "IN THE DARK", "IT KNOWS", "NOWHERE",
                "CLOSER", "BEHIND YOU", "THE VOID", "NO ESCAPE", "THIS WORLD")
                .contains(sign.m_277142_().getMessage(0).getString()));
    }

    @Test
    void mineshaftNightmareTakesThePlayerAndItsInventory() {
        // An item goes in first, so the later check that the nightmare empties the inventory means
        // something.
        player.m_150109_().m_36054_(new ItemStack(Items.f_42583_));
        assertTrue(chat("/blankstare event nightmare_mineshaft").contains("Triggered the mineshaft nightmare."));
        Launcher.tick();
        ServerLevel nightmare = player.m_284548_();
        assertEquals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL, nightmare.m_46472_());
        // The player arrives at (-41.5, 41, 0.5) in adventure mode. The torch is in the first main
        // slot, every other main slot is empty, and one nightmare chaser waits.
        assertEquals(new Vec3(-41.5, 41, 0.5), player.m_20182_());
        assertEquals(GameType.ADVENTURE, player.getGameMode());
        assertEquals(ModItems.MINESHAFT_TORCH.get(), player.m_150109_().f_35974_.get(0).m_41720_());
        assertTrue(player.m_150109_().f_35974_.stream().skip(1).allMatch(s -> s.m_41619_()));
        assertEquals(1, all(nightmare, NightmareChaserEntity.class).size());
    }

    @Test
    void houseNightmareNeedsARespawnPositionAndCopiesTheHouse() {
        assertTrue(chat("/blankstare event nightmare_house")
                .contains("You must sleep in a bed first to trigger the house nightmare."));
        // Without a respawn position, the player stays in the overworld.
        assertEquals(Level.f_46428_, player.m_284548_().m_46472_());

        BlockPos bed = new BlockPos(10, 64, 10);
        // Sets the overworld respawn point at the bed position and puts a crafting table just east
        // of it, at (11, 64, 10).
        player.m_9158_(Level.f_46428_, bed, 0.0F, false, false);
        player.m_284548_().m_46597_(bed.m_122029_(), Blocks.f_50091_.m_49966_());
        assertTrue(chat("/blankstare event nightmare_house").contains("Triggered the house nightmare."));
        Launcher.tick();
        ServerLevel house = player.m_284548_();
        assertEquals(ModDimensions.HOUSE_NIGHTMARE_LEVEL, house.m_46472_());
        assertEquals(new Vec3(-114.5, 65, -24.5), player.m_20182_());
        assertEquals(GameType.SURVIVAL, player.getGameMode());
        // The table turns up in the copy at (-74, 64, -25), a shift of (-85, 0, -35). The player
        // arrives at (-114.5, 65, -24.5) in survival, and the fake player stands at (-77.5, 65,
        // -24.5).
        assertTrue(house.m_8055_(new BlockPos(-74, 64, -25)).m_60713_(Blocks.f_50091_));
        assertEquals(new Vec3(-77.5, 65, -24.5), all(house, BlankStareFakePlayerEntity.class).get(0).m_20182_());
    }

    @Test
    void hallNightmareTakesThePlayerToThePatrolledHall() {
        assertTrue(chat("/blankstare event nightmare_hall").contains("Triggered the hall nightmare."));
        Launcher.tick();
        ServerLevel hall = player.m_284548_();
        assertEquals(ModDimensions.HALL_NIGHTMARE_LEVEL, hall.m_46472_());
        // The player arrives one block lower than the mineshaft nightmare start, in adventure
        // mode, with one patroller in the hall.
        assertEquals(new Vec3(-41.5, 40, 0.5), player.m_20182_());
        assertEquals(GameType.ADVENTURE, player.getGameMode());
        assertEquals(1, all(hall, HallStarePatrollerEntity.class).size());
    }

    @Test
    void overworldFogReachesTheClient() {
        assertTrue(chat("/blankstare event overworld_fog").contains("Triggered overworld fog event."));
        Launcher.tick();
        Minecraft.Frame frame = Minecraft.m_91087_().lastFrame();
        // One tick after the event, the client's last frame has fog from 5 to 35 blocks.
        assertEquals(35.0F, frame.fogFar(), 0.01F);
        assertEquals(5.0F, frame.fogNear(), 0.01F);
    }

    @Test
    void scaresPutAVisionEightBlocksBehindThePlayer() {
        ServerLevel level = player.m_284548_();
        Vec3 at = player.m_20182_();
        // Yaw 90 looks toward -x, so behind is +8 on x; yaw -90 looks toward +x, so behind is -8.
        // The squared distance to each vision must be 0.
        player.m_146922_(90.0F);
        assertTrue(chat("/blankstare event scare_pause").contains("Spawned a Blank Stare behind you."));
        player.m_146922_(-90.0F);
        assertTrue(chat("/blankstare event scare_inventory").contains("Spawned a Blank Stare behind you."));
        List<BlankStareVisionEntity> visions = all(level, BlankStareVisionEntity.class);
        assertEquals(2, visions.size());
        assertEquals(0.0, at.m_82549_(new Vec3(8, 0, 0)).m_82557_(visions.get(0).m_20182_()), 1e-9);
        assertEquals(0.0, at.m_82549_(new Vec3(-8, 0, 0)).m_82557_(visions.get(1).m_20182_()), 1e-9);
    }

    @Test
    void summonStartsTheFirstNightSequence() {
        ServerLevel level = player.m_284548_();
        assertTrue(chat("/blankstare event summon").contains("Summon sequence started."));
        // One tick after the command, a summoning chaser stands 19 to 31 blocks away. A blank
        // totem follows on the next tick.
        Launcher.tick();
        BlankStareChaserEntity chaser = all(level, BlankStareChaserEntity.class).get(0);
        assertTrue(chaser.isSummoning());
        assertBetween(19, 31, horizontal(chaser));
        Launcher.tick();
        assertEquals(1, all(level, BlankTotemEntity.class).size());
    }

    @Test
    void footstepsArePlayedFifteenBlocksFromThePlayer() {
        // A first tick lets a game track start, so the test can see the footsteps stop it.
        Launcher.tick();
        assertTrue(Minecraft.m_91087_().m_91397_().isPlaying()); // a game track
        assertTrue(chat("/blankstare event footstep_approach").contains("Triggered footstep approach sound."));
        Launcher.tick();
        assertFalse(Minecraft.m_91087_().m_91397_().isPlaying()); // the steps stopped it
        SoundInstance step = Minecraft.m_91087_().m_91106_().playing().stream()
                .filter(s -> s.getLocation().equals(ModSounds.FOOTSTEP_APPROACH.get().m_11660_())).findFirst().get();
        // The footstep sound plays exactly 15 blocks from the player on the flat.
        assertEquals(15.0, Math.hypot(step.getX() - player.m_20185_(), step.getZ() - player.m_20189_()), 1e-6);
    }

    @Test
    void sleepBlockRefusesTheBed() {
        assertTrue(chat("/blankstare event sleepblock").contains("Activated sleep block. The player cannot sleep this night."));
        chat("/setblock 2 64 0 red_bed");
        // sleepInBed must fail, told captures the action-bar refusal, and the player is not left
        // sleeping.
        String said = told(() -> assertFalse(player.sleepInBed(new BlockPos(2, 64, 0))));
        assertTrue(said.contains("[action bar] You may not rest now, there is a monster watching."));
        assertFalse(player.m_5803_());
    }

    /**
     * Distance in x and z only, ignoring height.
     */
    private double horizontal(Entity e) {
        return Math.hypot(e.m_20185_() - player.m_20185_(), e.m_20189_() - player.m_20189_());
    }

    /**
     * Both ends are inclusive. On failure the message shows the value and the range.
     */
    private static void assertBetween(double low, double high, double value) {
        assertTrue(value >= low && value <= high, value + " not in " + low + ".." + high);
    }

    /**
     * Runs the command with the given source and returns what was told during it. A parse or
     * execution exception becomes an AssertionError that fails the test.
     */
    private static String run(CommandSourceStack source, String command) {
        return told(() -> {
            try {
                Game.server.getCommandDispatcher().execute(command, source);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
