/*
 * Checks how the mod's entities and one block are rendered, one frame at a time. A test spawns an
 * entity near the player, runs a launcher tick, and then reads the draws recorded for that entity
 * in the client's last frame. drawn filters those draws by entity instance and checks that each
 * used the render type built from the renderer's own texture, so every later assertion starts from
 * draws already known to match that texture. assertDrawn adds checks on the texture name and on
 * the first part's vertical scale and light value. legsApart compares the poses of the two leg
 * parts.
 */
package net.mivaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;
import java.util.List;
import java.util.UUID;
import net.mivaza.entity.BlankStareFakePlayerEntity;
import net.mivaza.entity.FogWatcherEntity;
import net.mivaza.entity.NightmareChaserEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** R1–R8: each entity, added to the level, is drawn by its registered renderer in the launcher's frame. */
class RenderersTest extends GameTest {
    /**
     * The texture the fake player's renderer must report once the fake has activated, in place of
     * the cloned skin.
     */
    private static final ResourceLocation BLANK_STARE = new ResourceLocation("mivaza", "textures/entity/blank_stare.png");

    /**
     * Creates the entity in the player's level and adds it there, offset from the player by dx and
     * dz. Nothing is drawn until the next launcher tick renders a frame.
     */
    private <T extends Entity> T spawn(EntityType<T> type, double dx, double dz) {
        T e = type.m_20615_(player.m_284548_());
        e.m_6034_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz);
        player.m_284548_().m_7967_(e);
        return e;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> ResourceLocation texture(T e) {
        // The cast is unchecked because the renderer lookup is keyed by entity type, not by T. It
        // lets the renderer's texture method take e without a wildcard mismatch.
        return ((EntityRenderer<T>) Minecraft.m_91087_().getEntityRenderer(e.m_6095_())).m_5478_(e);
    }

    /** The parts drawn for e in the last frame, after checking they used e's texture. */
    private static List<Minecraft.Draw> drawn(Entity e) {
        // Draws are compared by identity, so only parts recorded for this exact instance count,
        // not others of the same type.
        List<Minecraft.Draw> draws = Minecraft.m_91087_().lastFrame().draws().stream()
                .filter(d -> d.entity() == e).toList();
        // Fails instead of returning an empty list, so callers may take element 0 without a size
        // check.
        assertFalse(draws.isEmpty(), e + " not drawn");
        // Every part, not just the first, must use the render type built from the renderer's
        // current texture.
        draws.forEach(d -> assertEquals(RenderType.m_110452_(texture(e)), d.type()));
        return draws;
    }

    /** Texture, scale of the pose the model is drawn at, and light of e's first part in the last frame. */
    private static void assertDrawn(Entity e, String texture, float scale, int light) {
        // Only the first recorded part is checked for scale and light. Per legsApart's draw order,
        // that part is the torso.
        Minecraft.Draw d = drawn(e).get(0);
        assertEquals(new ResourceLocation("mivaza", "textures/entity/" + texture + ".png"), texture(e));
        // The y component of the pose scale is the model's vertical scale factor, so 4.0 means
        // four times normal height. The 1e-4 tolerance absorbs float error.
        assertEquals(scale, d.pose().getScale(new Vector3f()).y, 1e-4);
        assertEquals(light, d.light());
    }

    @Test
    void blankStaresAreDrawnFourTimesLargeAndSwingTheirLegsWalking() {
        // At 25 blocks it walks toward the player instead of ambushing, and that walk is what
        // swings its legs in the loop below.
        Entity chaser = spawn(ModEntityTypes.BLANK_STARE_CHASER.get(), 25, 0); // too far to ambush
        Entity stalker = spawn(ModEntityTypes.BLANK_STARE_STALKER.get(), -10, 10);
        Entity vision = spawn(ModEntityTypes.BLANK_STARE_VISION.get(), 0, -10);
        // The first tick renders a frame with all three entities present.
        Launcher.tick();
        for (Entity e : List.of(chaser, stalker, vision)) {
            assertDrawn(e, "blank_stare", 4.0F, Minecraft.DAYLIGHT);
        }
        // Keeps the largest leg angle seen over ten frames, since a single frame may catch the
        // legs passing each other at zero.
        float swing = 0;
        for (int i = 0; i < 10; i++) {
            Launcher.tick();
            assertEquals(0, legsApart(vision), 1e-6); // it stands
            swing = Math.max(swing, legsApart(chaser)); // it walks to the player
        }
        // 0.1 radians is about 5.7 degrees, a clear swing rather than float noise.
        assertTrue(swing > 0.1F, "legs " + swing + " apart");
    }

    /** The angle between e's legs in the last frame (the model draws torso, arms, legs, head). */
    private static float legsApart(Entity e) {
        List<Minecraft.Draw> parts = drawn(e);
        // With the order torso, arm, arm, leg, leg, head, indices 3 and 4 are the two legs.
        Vector3f right = parts.get(3).pose().transformDirection(new Vector3f(0, 1, 0));
        // Each pose maps the model's up vector. The angle between the two mapped vectors is zero
        // when the legs hang parallel.
        return right.angle(parts.get(4).pose().transformDirection(new Vector3f(0, 1, 0)));
    }

    @Test
    void nightmareChaserIsMovedByItsShake() {
        NightmareChaserEntity chaser = spawn(ModEntityTypes.NIGHTMARE_CHASER.get(), 10, 0);
        // the client half of its tick sets the shake; the stand-in's client shares the server's entities
        chaser.shakeX = 0.03F;
        chaser.shakeZ = -0.02F;
        Launcher.tick();
        assertDrawn(chaser, "blank_stare", 4.0F, Minecraft.DAYLIGHT);
        // The torso's translation carries the shake on x and z.
        Vector3f at = drawn(chaser).get(0).pose().getTranslation(new Vector3f());
        assertEquals(0.03F, at.x, 1e-5); // the torso hangs at x 0
        // Worked value: the shake of -0.02 plus the torso's own offset of -4 * 0.5 / 16 = -0.125
        // gives -0.145.
        assertEquals(-0.02F - 4 * 0.5F / 16, at.z, 1e-5);
    }

    @Test
    void hallPatrollerIsDrawnSevenAndAHalfTimesLarge() {
        Entity patroller = spawn(ModEntityTypes.HALL_STARE_PATROLLER.get(), 10, 0);
        Launcher.tick();
        // Same texture as the other blank stares; only the 7.5 scale sets the patroller apart.
        assertDrawn(patroller, "blank_stare", 7.5F, Minecraft.DAYLIGHT);
    }

    @Test
    void fakePlayerWearsTheClonedSkinUntilItActivates() {
        chat("/blankstare event fakeplayer");
        // The fake made by the event is looked up in a box grown by 20 around the player; the test
        // takes the first one found.
        BlankStareFakePlayerEntity fake = player.m_284548_().m_45976_(BlankStareFakePlayerEntity.class,
                player.m_20191_().m_82400_(20)).get(0);
        // A second fake, 20 blocks north, cloned from a random id that matches no connected
        // player.
        BlankStareFakePlayerEntity stranger = spawn(ModEntityTypes.BLANK_STARE_FAKE_PLAYER.get(), 0, -20);
        stranger.setClonedPlayer(UUID.randomUUID());
        Launcher.tick();
        // Called for its check that every drawn part uses the texture the renderer reports.
        drawn(fake);
        // The expected skin location is the player's UUID with its dashes removed, under skins/.
        assertEquals(new ResourceLocation("minecraft", "skins/" + player.m_20148_().toString().replace("-", "")),
                texture(fake));
        // a player not in the tab list: the default skin
        assertEquals(new ResourceLocation("minecraft", "textures/entity/steve.png"), texture(stranger));
        // Coming within 2 blocks of the fake activates it, after which its texture switches.
        player.m_6021_(fake.m_20185_() + 2, fake.m_20186_(), fake.m_20189_());
        Launcher.tick();
        assertEquals(BLANK_STARE, texture(fake));
        // Rechecked so the draws in the new frame also use the switched texture.
        drawn(fake);
    }

    @Test
    void totemIsDrawnFourTimesLarge() {
        Entity totem = spawn(ModEntityTypes.BLANK_TOTEM.get(), 5, 5);
        Launcher.tick();
        assertDrawn(totem, "blank_totem", 4.0F, Minecraft.DAYLIGHT);
    }

    @Test
    void fogWatcherIsDrawnFourTimesLargeAtFullBrightness() {
        chat("/blankstare event overworld_fog");
        List<FogWatcherEntity> watchers = List.of();
        // Runs at most 1000 ticks, stopping as soon as a watcher is found within 30 blocks. If
        // none appears, get(0) below fails.
        for (int i = 0; i < 1000 && watchers.isEmpty(); i++) {
            Launcher.tick();
            watchers = player.m_284548_().m_45976_(FogWatcherEntity.class, player.m_20191_().m_82400_(30));
        }
        // 15728880 is 15 << 4 | 15 << 20, block and sky light both at 15, so the watcher is lit
        // fully whatever the daylight.
        assertDrawn(watchers.get(0), "fog_watcher", 4.0F, 15728880);
    }

    @Test
    void crafterZombieWearsItsTexture() {
        Entity zombie = spawn(ModEntityTypes.CRAFTER_ZOMBIE.get(), 5, 5);
        Launcher.tick();
        // Scale 1.0: the crafter zombie is drawn at normal size, unlike the blank stare family.
        assertDrawn(zombie, "zombiecrafter", 1.0F, Minecraft.DAYLIGHT);
    }

    @Test
    void teleportBlockIsTranslucent() {
        // Checked against the block's render layer, not a frame, so no tick is needed.
        assertEquals(RenderType.m_110466_(), ItemBlockRenderTypes.getRenderLayer(ModBlocks.TELEPORT_BLOCK.get()));
    }
}
