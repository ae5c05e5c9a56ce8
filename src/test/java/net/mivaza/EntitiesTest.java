/*
 * Puts each of the mod's entities into a live overworld next to the player, ticks the game, and
 * reads the outcome from blocks, health, rage, world time, client sounds and entity state. The
 * random source is fixed to 2 before each test so rolls such as the ambush and the siphon repeat,
 * and it is reseeded from the clock afterwards. spawn places entities by offset from the player's
 * start at 0.5, 64, 0.5, near finds them within 100 blocks, and rage reads the counter kept for
 * the player's level. Some steps go through chat commands (`!spawn`, `!attack`, `!hold`, `/tp`) to
 * act as a player would.
 */
package net.mivaza;

import static org.junit.jupiter.api.Assertions.*;

import host.Launcher;
import java.util.List;
import net.mivaza.entity.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** E0–E10: the mod's entities made, ticked and hurt as the game does, read from the world. */
class EntitiesTest extends GameTest {
    @BeforeEach
    void seed() { // the entities' rolls (ambush, siphon) follow from a fixed seed
        RandomSource.seedAll(2);
    }

    @AfterEach
    void unseed() {
        // Reseeding from the clock keeps later tests outside this class from sharing the fixed
        // rolls.
        RandomSource.seedAll(System.nanoTime());
    }

    ServerLevel level() {
        return player.m_284548_();
    }

    /** Creates the entity as the mod does, at the player's position (0.5, 64, 0.5) moved by dx, dy, dz. */
    <T extends Entity> T spawn(EntityType<T> type, double dx, double dy, double dz) {
        T e = type.m_20615_(level());
        // The offset is added to the player's current position, so dx 25 from x 0.5 puts the
        // entity at 25.5; the position is set before the entity is added to the level.
        e.m_6034_(player.m_20185_() + dx, player.m_20186_() + dy, player.m_20189_() + dz);
        level().m_7967_(e);
        return e;
    }

    DamageSource attack() {
        // A damage source attributed to the player, so the hit is weighed against whatever the
        // player holds: bare hand in e5's first hits, a pickaxe at its end.
        return level().m_269111_().m_269075_(player);
    }

    void hold(Item item) {
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(item));
    }

    int rage() {
        return BlankStareRageData.get(level()).getRage();
    }

    Block block(int x, int y, int z) {
        return level().m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    void set(int x, int y, int z, Block block) {
        level().m_46597_(new BlockPos(x, y, z), block.m_49966_());
    }

    <T extends Entity> List<T> near(Class<T> type) {
        // The box grows 100 blocks around the player, so an entity placed 70 away, as in e2, is
        // still found.
        return level().m_45976_(type, player.m_20191_().m_82400_(100));
    }

    @Test
    void e0SwordHitStunsButNothingKills() {
        chat("!spawn mivaza:blank_stare_chaser"); // 5 blocks ahead
        chat("/tp 0 64 3"); // now within reach, in view
        BlankStareChaserEntity c = near(BlankStareChaserEntity.class).get(0);
        assertEquals("Nothing happened.\n", chat("!attack")); // no sword in hand
        chat("!hold minecraft:wooden_sword");
        // The wooden sword's hit is accepted but does not stun, and it starts the cooldown shared
        // by every sword, so the iron sword right after is refused.
        assertEquals("Done.\n", chat("!attack")); // tier 0: counts, no stun, every sword cools down
        assertFalse(c.isStunned());
        chat("!hold minecraft:iron_sword");
        assertEquals("Nothing happened.\n", chat("!attack"));
        chat("/tp 0 64 200"); // out of its range while the swords cool down
        // 461 ticks away from the chaser outlast the cooldown; the iron sword hit then lands and
        // stuns.
        Launcher.tick(461);
        chat("/tp 0 64 3");
        assertEquals("Done.\n", chat("!attack"));
        assertTrue(c.isStunned());
        assertEquals("Nothing happened.\n", chat("!attack")); // a second hit at once is ignored
        // The stunning hit leaves health at its base of 100, the first value in the chaser's row
        // in e10.
        assertEquals(100, c.m_21223_());
        // Sixty-one ticks later the stun is over and the chaser is still alive.
        Launcher.tick(61);
        assertFalse(c.isStunned());
        assertTrue(c.m_6084_());
    }

    @Test
    void e0BreaksWoodAndFreezesFluidsUnlessThePlayerSwimsBelow() {
        // The stalker stands at 25.5, 64, 0.5 with the wood and the fluids placed around it; the
        // player's water pool is set at 0, 59, 0.
        spawn(ModEntityTypes.BLANK_STARE_STALKER.get(), 25, 0, 0); // at 25.5, 64, 0.5
        set(26, 64, 0, Blocks.f_49999_);
        set(24, 65, 0, Blocks.f_50050_);
        set(25, 63, 1, Blocks.f_49990_);
        set(24, 63, -1, Blocks.f_49991_);
        set(0, 59, 0, Blocks.f_49990_);
        player.m_6021_(0.5, 59, 0.5); // in water, 5 below
        // With the player swimming five below, the wood next to the stalker is cleared but the
        // fluid at 25, 63, 1 is left as it was.
        Launcher.tick();
        assertEquals(Blocks.f_50016_, block(26, 64, 0));
        assertEquals(Blocks.f_50016_, block(24, 65, 0));
        assertEquals(Blocks.f_49990_, block(25, 63, 1));
        player.m_6021_(0.5, 64, 0.5);
        Launcher.tick();
        // Back on the surface, both fluid blocks near the stalker are replaced on the next tick.
        assertEquals(Blocks.f_50126_, block(25, 63, 1));
        assertEquals(Blocks.f_50080_, block(24, 63, -1));
        // After 201 ticks both fluids are back, and one tick later one of them is replaced again
        // while the player is still there.
        Launcher.tick(201);
        assertEquals(Blocks.f_49990_, block(25, 63, 1));
        assertEquals(Blocks.f_49991_, block(24, 63, -1));
        Launcher.tick();
        assertEquals(Blocks.f_50080_, block(24, 63, -1));
        player.m_6469_(level().m_269111_().m_269251_(), 100); // the stalker leaves the dead player
        Launcher.tick();
        assertTrue(near(BlankStareStalkerEntity.class).isEmpty());
        assertEquals(Blocks.f_49991_, block(24, 63, -1)); // and puts the fluids back
    }

    @Test
    void e0HoldsNightAndGroundsFliersWithin30() {
        // At x 35.5 the stalker is 35 blocks from the player, outside its range of 30.
        BlankStareStalkerEntity s = spawn(ModEntityTypes.BLANK_STARE_STALKER.get(), 35, 0, 0);
        player.m_143403_(GameType.CREATIVE);
        player.m_150110_().f_35935_ = true;
        level().m_8615_(1000);
        Launcher.tick();
        // Time advances one tick from 1000, so night is not forced.
        assertEquals(1001, level().m_46468_()); // out of 30: nothing
        assertEquals(GameType.CREATIVE, player.getGameMode());
        // Moved to x 25.5, 25 blocks off, the stalker sets the time to 15000, puts the flying
        // creative player into survival and brings one lightning bolt.
        s.m_6034_(25.5, 64, 0.5);
        Launcher.tick();
        assertEquals(15000, level().m_46468_());
        assertEquals(GameType.SURVIVAL, player.getGameMode());
        assertEquals(1, near(LightningBolt.class).size());
        player.m_143403_(GameType.SPECTATOR); // a spectator is never found: night is not held
        level().m_8615_(1000);
        Launcher.tick();
        assertEquals(1001, level().m_46468_());
    }

    @Test
    void e1ChaserMinesThroughAWallAndStrikes() {
        // The chaser starts at x 3.0 with a two-high wall at x 2 between it and the player.
        BlankStareChaserEntity c = spawn(ModEntityTypes.BLANK_STARE_CHASER.get(), 2.5, 0, 0);
        set(2, 64, 0, Blocks.f_50069_);
        set(2, 65, 0, Blocks.f_50069_);
        // The loop stops at the first damage, or after 60 ticks if none comes.
        for (int i = 0; i < 60 && player.m_21223_() == 20; i++) Launcher.tick();
        assertEquals(Blocks.f_50016_, block(2, 64, 0));
        assertEquals(Blocks.f_50016_, block(2, 65, 0));
        // 20 - 17 = 3, the chaser's last base value in e10's table.
        assertEquals(17, player.m_21223_()); // the seeded roll gives a hit, not a siphon
        assertFalse(c.isSiphoning());
        Launcher.tick();
        // One tick later the player has been pushed from x 0.5 past 0, away from the chaser.
        assertTrue(player.m_20185_() < 0, "knocked back to " + player.m_20185_());
    }

    @Test
    void e1AmbushReappearsBehindThePlayer() {
        BlankStareChaserEntity c = spawn(ModEntityTypes.BLANK_STARE_CHASER.get(), 0, 0, 10); // seen: yaw 0 looks along +z
        for (int i = 0; i < 2000 && !c.isAmbushing(); i++) {
            // The chaser is put back ten blocks ahead each tick so it stays in view until the roll
            // starts an ambush, for at most 2000 ticks.
            c.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 10);
            Launcher.tick();
        }
        for (int i = 0; i < 120 && c.isAmbushing(); i++) Launcher.tick();
        assertFalse(c.isAmbushing());
        // The ambush ends 2.5 blocks behind the player on z and level with them on x, since the
        // player faces +z.
        assertEquals(player.m_20189_() - 2.5, c.m_20189_(), 1e-6);
        assertEquals(player.m_20185_(), c.m_20185_(), 1e-6);
    }

    @Test
    void e1ChaserTowersUpToAPlayerAbove() {
        // A pillar from y 64 to 71 under the player at y 72; the chaser starts 8 below ground at
        // 3.4, 56, 0.5.
        for (int y = 64; y < 72; y++) set(0, y, 0, Blocks.f_50069_);
        player.m_6021_(0.5, 72, 0.5);
        BlankStareChaserEntity c = spawn(ModEntityTypes.BLANK_STARE_CHASER.get(), 2.9, -8, 0);
        Launcher.tick(4);
        // Within four ticks it has risen at least 11 blocks, from y 56 to 67, placing blocks at x
        // 3 on y 64 and 65.
        assertTrue(c.m_20186_() >= 67, "rose to " + c.m_20186_());
        assertEquals(Blocks.f_50134_, block(3, 64, 0));
        assertEquals(Blocks.f_50134_, block(3, 65, 0));
    }

    @Test
    void e1SummoningLeavesATotemUnlessAPlayerComesWithin12() {
        // The far chaser at x 20.5 is 20 blocks off; the close one at -9.5 is 10 blocks off,
        // inside 12.
        BlankStareChaserEntity far = spawn(ModEntityTypes.BLANK_STARE_CHASER.get(), 20, 0, 0);
        BlankStareChaserEntity close = spawn(ModEntityTypes.BLANK_STARE_CHASER.get(), -10, 0, 0);
        far.startSummoning(5);
        close.startSummoning(5);
        Launcher.tick(6);
        // After the five-tick summon the far one is gone and a totem stands where it was, at x
        // 20.5; the close one stopped summoning and stays.
        assertTrue(far.m_213877_());
        assertEquals(20.5, near(BlankTotemEntity.class).get(0).m_20185_(), 1e-6);
        assertFalse(close.isSummoning());
        assertFalse(close.m_213877_());
    }

    @Test
    void e2StalkerTeleportsOutOf20AndWalksInFrom60() {
        // At x 10.5 the near stalker is 10 blocks off, inside 20; the far one at z -69.5 is 70
        // off, beyond 60.
        BlankStareStalkerEntity nearS = spawn(ModEntityTypes.BLANK_STARE_STALKER.get(), 10, 0, 0);
        BlankStareStalkerEntity farS = spawn(ModEntityTypes.BLANK_STARE_STALKER.get(), 0, 0, -70);
        Launcher.tick(2);
        double d = nearS.m_20270_(player);
        // The near one lands between 30 and 60 blocks away on the surface at y 64.
        assertTrue(d >= 30 && d <= 60, "landed at " + d);
        assertEquals(64, nearS.m_20186_());
        // A rage of 5 comes only from the near stalker; 20 more ticks leave it at 5 while the far
        // one has come inside 70 but not 60.
        assertEquals(5, rage()); // the far one is beyond 60: no rage from it yet
        assertTrue(farS.m_20270_(player) < 70 && farS.m_20270_(player) > 60);
        Launcher.tick(20);
        assertEquals(5, rage());
    }

    @Test
    void e3VisionLookedAtVanishesWithABreathElseLives1200Ticks() {
        // The seen vision is ten blocks along +z, where yaw 0 looks; the other is ten behind.
        BlankStareVisionEntity seen = spawn(ModEntityTypes.BLANK_STARE_VISION.get(), 0, 0, 10);
        BlankStareVisionEntity behind = spawn(ModEntityTypes.BLANK_STARE_VISION.get(), 0, 0, -10);
        Launcher.tick(6);
        assertTrue(seen.m_6084_()); // grace
        Launcher.tick();
        // The looked-at vision survives six ticks and is removed on the seventh, raising rage to 2
        // and playing the breath sound on the client.
        assertTrue(seen.m_213877_());
        assertEquals(2, rage());
        ResourceLocation breathe = ModSounds.PLAYER_BREATHE.get().m_11660_();
        assertTrue(Minecraft.m_91087_().m_91106_().playing().stream().anyMatch(s -> breathe.equals(s.getLocation())));
        Launcher.tick(1198);
        assertTrue(behind.m_6084_());
        Launcher.tick();
        // The unseen vision is removed after its long life with rage still 2, so expiring adds
        // none.
        assertTrue(behind.m_213877_());
        assertEquals(2, rage());
    }

    @Test
    void e4FakePlayerActivatesWithin5AndLeavesUnlessStaring() {
        // At x 4.5 the close fake player is four blocks off, inside 5; the far one is at -9.5, and
        // the third is eight along +z in stare mode.
        BlankStareFakePlayerEntity close = spawn(ModEntityTypes.BLANK_STARE_FAKE_PLAYER.get(), 4, 0, 0);
        BlankStareFakePlayerEntity far = spawn(ModEntityTypes.BLANK_STARE_FAKE_PLAYER.get(), -10, 0, 0);
        BlankStareFakePlayerEntity staring = spawn(ModEntityTypes.BLANK_STARE_FAKE_PLAYER.get(), 0, 0, 8);
        staring.setStareMode(true);
        Launcher.tick();
        assertTrue(close.isActivated());
        assertEquals(90, close.m_146908_()); // faces the player, who is toward -x
        assertFalse(far.isActivated());
        Launcher.tick(15);
        // Fifteen ticks later the activated one is gone while the far and staring ones remain, the
        // staring one turned to yaw -180.
        assertTrue(close.m_213877_());
        assertTrue(far.m_6084_());
        assertTrue(staring.m_6084_());
        assertEquals(-180, staring.m_146908_());
    }

    @Test
    void e5TotemRaisesRageAndAHitMaySummonAChaser() {
        spawn(ModEntityTypes.BLANK_TOTEM.get(), 3, 0, 3);
        // 600 ticks near a totem raise rage by 1 and play the heartbeat on the client.
        Launcher.tick(600);
        assertEquals(1, rage());
        ResourceLocation heartbeat = ModSounds.HEARTBEAT.get().m_11660_(); // sent from the server to the player's client
        assertTrue(Minecraft.m_91087_().m_91106_().playing().stream().anyMatch(s -> heartbeat.equals(s.getLocation())));
        chat("/blankstare rage set 100");
        BlankTotemEntity totem = null;
        for (int i = 0; i < 100 && near(BlankStareChaserEntity.class).isEmpty(); i++) {
            totem = spawn(ModEntityTypes.BLANK_TOTEM.get(), 3, 0, -3);
            Launcher.tick();
            // Each try spawns a fresh totem, ages it to 5000 ticks and hits it; a bare hand does 1
            // of the 50, so 40 health, its base in e10, drops to 39.
            totem.f_19797_ = 5000; // a totem that has stood a long time
            assertTrue(totem.m_6469_(attack(), 50)); // bare hand: 1
            assertEquals(39, totem.m_21223_());
        }
        BlankStareChaserEntity chaser = near(BlankStareChaserEntity.class).get(0);
        CompoundTag tag = new CompoundTag();
        totem.m_7380_(tag);
        assertEquals(0, tag.m_128451_("LastSpawnTick")); // spawned on this tick
        chaser.m_146870_();
        BlankTotemEntity loaded = spawn(ModEntityTypes.BLANK_TOTEM.get(), -3, 0, 3);
        // Loading the tag carries over the spawn cooldown; 39 hits take it from 40 to 1 health
        // with no chaser appearing.
        loaded.m_7378_(tag); // its spawn roll is still cooling down
        for (int i = 0; i < 39; i++) loaded.m_6469_(attack(), 50);
        assertEquals(1, loaded.m_21223_());
        assertTrue(near(BlankStareChaserEntity.class).isEmpty());
        BlankTotemEntity later = spawn(ModEntityTypes.BLANK_TOTEM.get(), -3, 0, -3);
        later.m_7378_(tag);
        // An age of 1200 puts the loaded totem a cooldown past its last spawn, so its hits may
        // summon again.
        later.f_19797_ = 1200; // loaded a cooldown ago: it may spawn again
        for (int i = 0; i < 39 && near(BlankStareChaserEntity.class).isEmpty(); i++) later.m_6469_(attack(), 50);
        assertFalse(near(BlankStareChaserEntity.class).isEmpty());
        hold(new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()));
        // The pickaxe doubles 0.5 to 1, taking the loaded totem from 1 to 0 and removing it.
        loaded.m_6469_(attack(), 0.5F); // doubled: 1
        assertTrue(loaded.m_213877_());
    }

    @Test
    void e6NightmareChaserDigsTargetsAndStrikes() {
        // At 3.5, 64, 0.5 the nightmare chaser has a block at 2, 65, 0 toward the player and
        // another at 3, 64, 1 beside it.
        NightmareChaserEntity n = spawn(ModEntityTypes.NIGHTMARE_CHASER.get(), 3, 0, 0); // 3.5, 64, 0.5
        set(2, 65, 0, Blocks.f_50069_);
        set(3, 64, 1, Blocks.f_50752_);
        Launcher.tick(2);
        assertEquals(Blocks.f_50016_, block(2, 65, 0));
        // Two ticks later the block toward the player is dug out while the one beside it and the
        // ground at y 63 stay.
        assertEquals(Blocks.f_50752_, block(3, 64, 1));
        assertEquals(Blocks.f_50440_, block(3, 63, 0)); // the ground under its feet stays
        assertSame(player, n.m_5448_());
        // The chaser refuses even 100 damage from the player.
        assertFalse(n.m_6469_(attack(), 100));
        for (int i = 0; i < 40 && player.m_21223_() == 20; i++) Launcher.tick();
        // 20 - 16 = 4, its last base value in e10's table.
        assertEquals(16, player.m_21223_());
    }

    @Test
    void e7PatrollerCarriesItsLightThroughAirOnly() {
        // Air is carved at x -2 to 0 on y 41, z 4; the second patroller at x 10.5 stays in solid
        // stone.
        for (int x = -2; x <= 0; x++) set(x, 41, 4, Blocks.f_50016_); // a hall cut in the stone
        HallStarePatrollerEntity p = spawn(ModEntityTypes.HALL_STARE_PATROLLER.get(), 0, -20, 4.25);
        spawn(ModEntityTypes.HALL_STARE_PATROLLER.get(), 10, -20, 4.25); // walks in stone
        Launcher.tick();
        // After one tick a level-12 light stands at the first patroller's block, while the stone
        // at x 10 is left alone.
        assertEquals(12, level().m_8055_(new BlockPos(0, 41, 4)).m_61143_(LightBlock.f_153657_));
        assertEquals(Blocks.f_50069_, block(10, 41, 4));
        Launcher.tick(3); // at x -0.7
        // Three ticks later it has settled to y 41 and z 4.75, its light moved from x 0 to x -1
        // and the old block cleared.
        assertEquals(41, p.m_20186_());
        assertEquals(4.75, p.m_20189_());
        assertEquals(Blocks.f_50016_, block(0, 41, 4));
        assertEquals(Blocks.f_152480_, block(-1, 41, 4));
        p.m_146870_();
        // Discarding the patroller clears its light at once.
        assertEquals(Blocks.f_50016_, block(-1, 41, 4));
    }

    @Test
    void e8FogWatcherFacesAndDriftsAwayWithin25() {
        // The fog event comes first because watchers live only in the fog.
        chat("/blankstare event overworld_fog"); // watchers live only in the fog
        // Ten, forty and ninety blocks from the player: within 25, beyond 25, and beyond 80.
        FogWatcherEntity close = spawn(ModEntityTypes.FOG_WATCHER.get(), 10, 0, 0);
        FogWatcherEntity far = spawn(ModEntityTypes.FOG_WATCHER.get(), -40, 0, 0);
        FogWatcherEntity gone = spawn(ModEntityTypes.FOG_WATCHER.get(), 0, 0, 90);
        Launcher.tick(5);
        assertEquals(90, close.m_146908_());
        // After five ticks the close watcher faces yaw 90 and has drifted past x 11.5, the far one
        // is unmoved at -39.5, and the one at 90 blocks is gone.
        assertTrue(close.m_20185_() > 11.5, "at " + close.m_20185_());
        assertEquals(-39.5, far.m_20185_());
        assertTrue(gone.m_213877_()); // no player within 80
        Launcher.tick(400);
        // 400 ticks later the far watcher has left as well.
        assertTrue(far.m_213877_());
    }

    @Test
    void e9CrafterZombieHuntsWithAnEmptyHand() {
        CrafterZombieEntity z = spawn(ModEntityTypes.CRAFTER_ZOMBIE.get(), 5, 0, 0);
        z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // Equipping the iron sword leaves the main hand empty.
        assertTrue(z.m_21205_().m_41619_());
        assertFalse(z.m_6162_());
        Launcher.tick();
        assertSame(player, z.m_5448_());
    }

    @Test
    void e10AttributesAndDarkOnlyNaturalSpawns() {
        // Five base attributes are read per type in this order, each row ending with "| ", so the
        // expected string below follows the list order.
        Attribute[] keys = {Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22277_, Attributes.f_22278_, Attributes.f_22281_};
        StringBuilder all = new StringBuilder();
        for (EntityType<?> type : List.of(ModEntityTypes.BLANK_STARE_CHASER.get(), ModEntityTypes.BLANK_STARE_STALKER.get(),
                ModEntityTypes.BLANK_STARE_VISION.get(), ModEntityTypes.BLANK_STARE_FAKE_PLAYER.get(), ModEntityTypes.BLANK_TOTEM.get(),
                ModEntityTypes.NIGHTMARE_CHASER.get(), ModEntityTypes.HALL_STARE_PATROLLER.get(), ModEntityTypes.FOG_WATCHER.get(),
                ModEntityTypes.CRAFTER_ZOMBIE.get())) {
            for (Attribute a : keys) all.append(DefaultAttributes.get(type).getBaseValue(a)).append(' ');
            all.append("| ");
        }
        assertEquals("100.0 0.4 55.0 1.0 3.0 | 100.0 0.25 80.0 1.0 2.0 | 1.0 0.0 16.0 0.0 2.0 | 1.0 0.0 16.0 0.0 2.0 | "
                + "40.0 0.0 16.0 1.0 2.0 | 60.0 0.35 80.0 1.0 4.0 | 60.0 0.3 16.0 1.0 0.0 | 20.0 0.3 100.0 0.0 2.0 | "
                + "20.0 0.23 35.0 0.0 3.0 | ", all.toString());
        // The two air blocks carved at y 50 and 51 give a spot below the surface; the open spot is
        // at surface height, y 64.
        BlockPos cave = new BlockPos(5, 50, 5), open = new BlockPos(5, 64, 5);
        set(5, 50, 5, Blocks.f_50016_);
        set(5, 51, 5, Blocks.f_50016_);
        for (EntityType<? extends Mob> type : List.of(ModEntityTypes.BLANK_STARE_CHASER.get(), ModEntityTypes.BLANK_STARE_STALKER.get(),
                ModEntityTypes.CRAFTER_ZOMBIE.get())) {
            assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.getPlacementType(type));
            assertEquals(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnPlacements.getHeightmapType(type));
            // Each of the three mob types may spawn naturally at the carved spot but not at the
            // open one.
            assertTrue(SpawnPlacements.checkSpawnRules(type, level(), MobSpawnType.NATURAL, cave, level().f_46441_));
            assertFalse(SpawnPlacements.checkSpawnRules(type, level(), MobSpawnType.NATURAL, open, level().f_46441_));
        }
    }
}
