/*
 * Drives the mod's blocks and items through a running game the way a player would. Each test
 * places, breaks or uses something through the player inherited from GameTest and advances the
 * server with Launcher.tick. It then reads back block states, nearby entities, chat replies and
 * the client's recorded particles, level events and sounds. The place helpers assert that the
 * placement succeeded and used up the single held item, so a test that goes on after them knows
 * the block is there. near only scans a fixed box around the origin, so the entities checked here
 * must appear inside it.
 */
package net.mivaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;
import java.util.List;
import java.util.function.Supplier;
import net.mivaza.entity.BlankStareChaserEntity;
import net.mivaza.entity.BlankStareFakePlayerEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import org.junit.jupiter.api.Test;

/** Blocks placed, broken and ticked, and items used, the way the player does (JOBS.md §5-§6). */
class BlocksItemsTest extends GameTest {
    /**
     * Spans -30 to 30 on x and z and 0 to 100 in height; an entity outside this box is not seen by
     * near.
     */
    private static final AABB NEAR = new AABB(-30, 0, -30, 30, 100, 30);

    /** Holds one of the item in the main hand, faces yaw and places it on the top face of clicked. */
    private BlockPos place(Supplier<Item> item, BlockPos clicked, float yaw) {
        // Yaw is set before the context is built, since facing is taken from the placer's
        // horizontal direction when the block is placed.
        player.m_146922_(yaw);
        ItemStack stack = new ItemStack(item.get());
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        BlockPlaceContext context = new BlockPlaceContext(player.m_9236_(), player, InteractionHand.MAIN_HAND, stack,
                clicked, Direction.UP);
        // Read before placing: with the UP face clicked, the target is the block above the one
        // clicked, so clicking (0, 63, 8) gives (0, 64, 8).
        BlockPos at = context.m_8083_();
        // Placement must succeed and empty the one-item stack, so a refused placement fails here
        // and not in a later, less clear assertion.
        assertTrue(((BlockItem) item.get()).m_40576_(context));
        assertTrue(stack.m_41619_());
        return at;
    }

    /** Places the item on the ground block (x, 63, z) and gives the state placed. */
    private BlockState place(Supplier<Item> item, int x, int z, float yaw) {
        // Clicks the ground block at y 63, so the block lands at y 64. The state is read back from
        // the level rather than assumed.
        return player.m_9236_().m_8055_(place(item, new BlockPos(x, 63, z), yaw));
    }


    /**
     * Returns what the player was told while using the main-hand item. Action-bar text comes back
     * prefixed, as the heart test shows.
     */
    private static String use(Player p) {
        return told(() -> p.useItem(InteractionHand.MAIN_HAND));
    }

    private <T extends Entity> List<T> near(Class<T> type) {
        return player.m_9236_().m_45976_(type, NEAR);
    }

    @Test
    void blankstareBodyAmbushesOnceWhenPlayerComesWithin4AndCannotBeMined() {
        BlockPos pos = new BlockPos(0, 64, 8);
        BlockState body = place(ModItems.BLANKSTARE_BODY, 0, 8, 0);
        // Yaw 0 looks south, yet the body faces NORTH, the opposite of the placer's direction.
        assertEquals(Direction.NORTH, body.m_61143_(BlockStateProperties.f_61374_));
        // Breaking is refused. After 45 ticks with the player far away, the state is unchanged and
        // no chaser exists.
        assertFalse(player.breakBlock(pos));
        Launcher.tick(45);
        assertEquals(body, player.m_9236_().m_8055_(pos));
        assertTrue(near(BlankStareChaserEntity.class).isEmpty());

        // From (3.5, 6.0) to the body's centre (0.5, 8.5) is hypot(3, 2.5), about 3.9, just inside
        // the 4-block range in the test name.
        player.m_6021_(3.5, 64, 6.0);
        // Waits at most 25 ticks for the block to turn to air, stopping as soon as it does.
        for (int i = 0; i < 25 && !player.m_9236_().m_8055_(pos).m_60795_(); i++) {
            Launcher.tick();
        }
        assertTrue(player.m_9236_().m_8055_(pos).m_60795_());
        // Rage reads 5 after the ambush, checked through the command's reply.
        assertTrue(chat("/blankstare rage").contains("rage: 5 / 100"));
        List<BlankStareChaserEntity> chasers = near(BlankStareChaserEntity.class);
        assertEquals(1, chasers.size());
        BlankStareChaserEntity chaser = chasers.get(0);
        // The chaser stands on the vanished block's centre, (0.5, 8.5).
        assertEquals(0.5, chaser.m_20185_(), 1e-6);
        assertEquals(8.5, chaser.m_20189_(), 1e-6);
        double yaw = Math.toRadians(chaser.m_146908_());
        double dx = player.m_20185_() - chaser.m_20185_();
        double dz = player.m_20189_() - chaser.m_20189_();
        // The chaser's forward vector for Minecraft yaw is (-sin yaw, cos yaw). Its dot product
        // with the unit vector toward the player is 1 only when it faces the player straight on.
        assertEquals(1.0, (-Math.sin(yaw) * dx + Math.cos(yaw) * dz) / Math.hypot(dx, dz), 1e-3);
        assertEquals(1, near(LightningBolt.class).size());
        // Forty ticks later there is still one chaser, so the body does not ambush a second time.
        Launcher.tick(40);
        assertEquals(1, near(BlankStareChaserEntity.class).size());
    }

    @Test
    void crafterBodyDropsRottenFleshOnlyWhenItsBlockGoes() {
        BlockPos pos = new BlockPos(2, 64, 2);
        BlockState body = place(ModItems.CRAFTER_BODY, 2, 2, 90);
        // Yaw 90 looks west, and the body faces EAST, back toward the placer.
        assertEquals(Direction.EAST, body.m_61143_(BlockStateProperties.f_61374_));
        // A change to the facing property alone must not count as the block going away.
        player.m_9236_().m_46597_(pos, body.m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH));
        // Flags 3 update neighbours and clients; 64 makes the removal a piston move rather than a
        // break.
        player.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | 64); // a piston moves it away
        player.m_9236_().m_46597_(pos, body); // and back
        // Neither the rotation nor the piston removal and return may drop anything.
        assertTrue(near(ItemEntity.class).isEmpty());
        assertTrue(player.breakBlock(pos));
        assertTrue(player.m_9236_().m_8055_(pos).m_60795_());
        int flesh = 0;
        // Every drop must be rotten flesh. Counts are summed because the flesh may come as one
        // entity or several.
        for (ItemEntity drop : near(ItemEntity.class)) {
            assertEquals(Items.f_42583_, drop.m_32055_().m_41720_());
            flesh += drop.m_32055_().m_41613_();
        }
        // Either 1 or 2 is accepted, since the amount dropped varies.
        assertTrue(flesh == 1 || flesh == 2, "rotten flesh dropped: " + flesh);
    }

    @Test
    void teleportBlockGivesLight15AndWakesFromMineshaftNightmareOnlyWhenNear() {
        // The nightmare event moves the player on the next tick, so the level is read only after
        // one tick.
        chat("/blankstare event nightmare_mineshaft");
        Launcher.tick();
        Level nightmare = player.m_9236_();
        assertEquals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL, nightmare.m_46472_());
        int x = player.m_146903_();
        int z = player.m_146907_();
        // Placed 3 blocks west at foot height: too far to wake the player, who is still in the
        // nightmare 5 ticks later.
        BlockPos far = place(ModItems.TELEPORT_BLOCK, new BlockPos(x - 3, player.m_146904_(), z), 0);
        // The block gives light 15, and the block above it reads 14, one lower per step away.
        assertEquals(15, nightmare.m_45524_(far, 0));
        assertEquals(14, nightmare.m_45524_(far.m_7494_(), 0));
        Launcher.tick(5);
        assertEquals(nightmare, player.m_9236_());

        // A second block 1 block away wakes the player within 2 ticks, back into the overworld.
        place(ModItems.TELEPORT_BLOCK, new BlockPos(x - 1, player.m_146904_(), z), 0);
        Launcher.tick(2);
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
    }

    @Test
    void progenitorMarkFacesAsPlacedAndIsLocated() {
        // Before anything is placed, locate finds nothing; the reply speaks of body blocks even
        // when a mark was asked for.
        assertTrue(chat("/blankstare locate mark").contains("No body blocks found within 100 blocks."));
        BlockState mark = place(ModItems.PROGENITOR_MARK, 3, 0, -90);
        // Yaw -90 looks east, and the mark faces EAST, the placer's own direction, unlike the
        // bodies.
        assertEquals(Direction.EAST, mark.m_61143_(BlockStateProperties.f_61374_));
        // Placed on ground (3, 63, 0), so the mark sits at [3, 64, 0].
        assertTrue(chat("/blankstare locate mark").contains("Nearest Progenitor Mark at [3, 64, 0]"));
    }

    @Test
    void crafterTableAndFurnaceFaceBackToThePlacerAndAnchorTheFakePlayer() {
        BlockState furnace = place(ModItems.CRAFTER_FURNACE, -30, 0, 90);
        assertEquals(ModBlocks.CRAFTER_FURNACE.get(), furnace.m_60734_());
        // Yaw 90 looks west, so EAST faces back at the placer. The table placed at yaw 0 likewise
        // faces NORTH.
        assertEquals(Direction.EAST, furnace.m_61143_(BlockStateProperties.f_61374_));
        BlockState table = place(ModItems.CRAFTER_TABLE, 0, 12, 0);
        assertEquals(ModBlocks.CRAFTER_TABLE.get(), table.m_60734_());
        assertEquals(Direction.NORTH, table.m_61143_(BlockStateProperties.f_61374_));

        // With rage at 10, the loop waits up to 12100 ticks for a fake player to appear and stops
        // at the first one.
        chat("/blankstare rage set 10");
        for (int i = 0; i < 12100 && near(BlankStareFakePlayerEntity.class).isEmpty(); i++) {
            Launcher.tick();
        }
        List<BlankStareFakePlayerEntity> fakes = near(BlankStareFakePlayerEntity.class);
        assertEquals(1, fakes.size());
        Entity fake = fakes.get(0);
        // The fake stands at y 64 beside the table at (0, 64, 12). Its Manhattan distance from the
        // table's centre (0.5, 12.5) is exactly 1, which puts it on one of the four sides.
        assertEquals(64.0, fake.m_20186_(), 1e-6);
        assertEquals(1.0, Math.abs(fake.m_20185_() - 0.5) + Math.abs(fake.m_20189_() - 12.5), 1e-6);
    }

    @Test
    void statueAndHeadsPlaceTheirOwnBlocksAndAreMinedByHand() {
        List<Supplier<Item>> items = List.of(ModItems.PLAYER_STATUE, ModItems.BLANKSTARE_HEAD, ModItems.CRAFTER_HEAD);
        List<Supplier<?>> blocks = List.of(ModBlocks.PLAYER_STATUE, ModBlocks.BLANKSTARE_HEAD, ModBlocks.CRAFTER_HEAD);
        // For each of the three items, the block placed must be its own block and must break by
        // hand to air. Using x = 0, 1 and 2 on z = 1 keeps them apart.
        for (int i = 0; i < 3; i++) {
            assertEquals(blocks.get(i).get(), place(items.get(i), i, 1, 0).m_60734_());
            assertTrue(player.breakBlock(new BlockPos(i, 64, 1)));
            assertTrue(player.m_9236_().m_8055_(new BlockPos(i, 64, 1)).m_60795_());
        }
    }

    @Test
    void heartTellsTheRageBandThenCoolsDown20TicksAndDoesNothingOnTheClient() {
        Item heart = ModItems.HEART.get();
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(heart));
        // Each row pairs a rage value with the action-bar text expected for it. The § colour codes
        // are compared as they stand.
        String[][] bands = {{"0", "§8It feels empty..."}, {"25", "§7It's alive?"},
            {"50", "§fIt pulses with relentless purpose."}, {"75", "§cI feel the wrath."},
            {"99", "§4Something is wrong..."}, {"100", "§0The End."}};
        for (String[] band : bands) {
            chat("/blankstare rage set " + band[0]);
            // Using the heart reports the band and starts its cooldown.
            assertEquals("[action bar] " + band[1], use(player).trim());
            assertTrue(player.m_36335_().m_41519_(heart));
            // After 19 ticks the cooldown still holds, so a second use says nothing. One more tick
            // ends the 20-tick cooldown before the next row.
            Launcher.tick(19);
            assertEquals("", use(player));
            Launcher.tick();
        }
        Launcher.tick();
        // One more tick ends the last row's cooldown; then the client's local player is checked
        // holding the heart as well.
        Player local = Minecraft.m_91087_().f_91074_;
        assertEquals(heart, local.m_21205_().m_41720_());
        // Using it on the client says nothing and starts no cooldown there, and the server's
        // cooldown has already ended.
        assertEquals("", use(local));
        assertFalse(player.m_36335_().m_41519_(heart));
        assertFalse(local.m_36335_().m_41519_(heart));
    }

    @Test
    void mineshaftTorchLightsAboveTheFeetAndFlamesOnTheClientWhileHeld() {
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.MINESHAFT_TORCH.get()));
        // In the overworld, holding the torch puts no light block above the feet and makes no
        // client particles.
        Launcher.tick(20);
        assertTrue(player.m_9236_().m_8055_(player.m_20183_().m_7494_()).m_60795_());
        assertTrue(Minecraft.m_91087_().f_91073_.particles().isEmpty());
        chat("/blankstare event nightmare_mineshaft");
        Launcher.tick(20);
        Level nightmare = player.m_9236_();
        assertEquals(ModItems.MINESHAFT_TORCH.get(), player.m_21205_().m_41720_());
        BlockPos head = player.m_20183_().m_7494_();
        BlockState light = nightmare.m_8055_(head);
        // In the nightmare, the block above the feet becomes a light block of level 10.
        assertEquals(Blocks.f_152480_, light.m_60734_());
        assertEquals(10, light.m_61143_(LightBlock.f_153657_));
        List<ClientLevel.Particle> flames = Minecraft.m_91087_().f_91073_.particles();
        assertEquals(2, flames.size());
        for (ClientLevel.Particle p : flames) {
            assertEquals(ParticleTypes.f_175834_, p.type());
            // Both particles start 0.3 below eye height and rise at 0.01 per tick.
            assertEquals(player.m_20188_() - 0.3, p.y(), 1e-6);
            assertEquals(0.01, p.dy(), 1e-9);
        }

        // Selecting hotbar slot 1 takes the torch out of the hand, and the light block is gone one
        // tick later.
        player.m_150109_().f_35977_ = 1;
        Launcher.tick();
        assertTrue(nightmare.m_8055_(head).m_60795_());
        Launcher.tick(20);
        // The client's particle list still holds 2 after 20 ticks, so no flames are added once the
        // torch is not held.
        assertEquals(2, Minecraft.m_91087_().f_91073_.particles().size());
    }

    @Test
    void griefedDiscPlaysItsSongFor3000TicksInAJukebox() {
        Level level = player.m_9236_();
        BlockPos jukebox = new BlockPos(2, 64, 0);
        level.m_46597_(jukebox, Blocks.f_50131_.m_49966_());
        ItemStack disc = new ItemStack(ModItems.GRIEFED_MUSIC_DISC.get());
        player.m_8061_(EquipmentSlot.MAINHAND, disc);
        // Using the disc on the jukebox inserts it and empties the held stack.
        assertTrue(disc.m_41720_().useOn(
                new UseOnContext(level, player, InteractionHand.MAIN_HAND, disc, jukebox, Direction.UP)));
        assertTrue(disc.m_41619_());
        // The song still plays at tick 2999 and has stopped at tick 3000.
        Launcher.tick(2999);
        assertTrue(griefedPlaying());
        Launcher.tick();
        assertFalse(griefedPlaying());
    }

    @Test
    void m1PoppingOutADiscSendsTheMixinsLevelEventToTheClient() {
        // The first use inserts the held disc and the second pops it out. The third, with nothing
        // held, does nothing.
        chat("/setblock 2 64 0 minecraft:jukebox");
        chat("!hold mivaza:griefed_music_disc");
        chat("!use 2 64 0");
        chat("!use 2 64 0");
        assertTrue(chat("!use 2 64 0").startsWith("Nothing happened."));
        // The second jukebox is emptied by breaking it instead of using it.
        chat("/setblock 4 64 0 minecraft:jukebox");
        chat("!hold mivaza:griefed_music_disc");
        chat("!use 4 64 0");
        chat("!break 4 64 0");
        Launcher.tick(20);
        List<ClientLevel.LevelEvent> events = Minecraft.m_91087_().f_91073_.levelEvents();
        for (BlockPos pos : List.of(new BlockPos(2, 64, 0), new BlockPos(4, 64, 0))) { // the game's stop, then the mixin's
            // Each jukebox must receive exactly two level events with id 1011 and data 0.
            assertEquals(2, events.stream().filter(new ClientLevel.LevelEvent(1011, pos, 0)::equals).count());
        }
        List<ItemEntity> discs = all(player.m_284548_(), ItemEntity.class).stream()
                .filter(e -> e.m_32055_().m_41720_() == ModItems.GRIEFED_MUSIC_DISC.get()).toList();
        // The first disc entity found lies at (2, 65, 0), one block above the first jukebox.
        assertEquals(new BlockPos(2, 65, 0), discs.get(0).m_20183_());
        assertFalse(griefedPlaying());
    }

    /**
     * True while a sound with location mivaza:griefed plays in the records category on the
     * client's sound manager.
     */
    private static boolean griefedPlaying() {
        for (SoundInstance s : Minecraft.m_91087_().m_91106_().playing()) {
            if (s.getLocation().equals(new ResourceLocation("mivaza", "griefed")) && s.getSource() == SoundSource.RECORDS) {
                return true;
            }
        }
        return false;
    }

    @Test
    void creativeTabListsTheFourteenEntriesWithTheMarkAsIcon() {
        CreativeModeTab tab = ForgeRegistry.byKey(Registries.f_279569_)
                .getValue(new ResourceLocation("mivaza", "blankstare_tab"));
        assertEquals("creativetab.mivaza", tab.getTitle().getString());
        // The tab's icon is the progenitor mark.
        assertEquals(ModItems.PROGENITOR_MARK.get(), tab.getIcon().m_41720_());
        List<String> ids = tab.getDisplayItems().stream()
                .map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).getPath()).toList();
        // Paths are compared in order, so adding or reordering entries in the tab means changing
        // this list too.
        assertEquals(List.of("blankstarebody", "crafterbody", "progenitor_mark", "teleport_block",
                "griefed_music_disc", "blankstare_head", "crafter_head", "crafter_table", "crafter_furnace",
                "mineshaft_torch", "heart", "ruby", "blankstare_face", "player_statue"), ids);
    }
}
