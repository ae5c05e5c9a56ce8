/*
 * Wires a Forge mod together: the constructor attaches content registries and setup listeners to
 * the mod bus, and three nested handler classes then run a horror experience across the overworld
 * and four custom dimensions. ClientModEvents registers renderers and layers. ClientForgeEvents
 * changes music, fog, sky colour, HUD overlays and the hand each frame or tick, and sends scare
 * requests to the server through ModMessages. ServerForgeEvents keeps per-player state in static
 * maps keyed by UUID and drives, from the level tick, the first-night summon, rage-gated overworld
 * events, body and mark placement, the CRAFTER_WORLD_LEVEL loop and the nightmare loops. A
 * nightmare saves and clears the inventory on entry, and each exit handled here goes through
 * wakeFromNightmare, which restores it and returns the player to the overworld. All of this state
 * is held in static fields in memory, so apart from the inventory copy written to the player's
 * persistent data it starts empty on every run.
 */
package net.mivaza;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mivaza.client.gui.ChaseOverlay;
import net.mivaza.client.gui.NightmareCompassOverlay;
import net.mivaza.client.gui.SiphonOverlay;
import net.mivaza.client.renderer.BlankStareFakePlayerRenderer;
import net.mivaza.client.renderer.BlankStareRenderer;
import net.mivaza.client.renderer.BlankStareVisionRenderer;
import net.mivaza.client.renderer.BlankTotemRenderer;
import net.mivaza.client.renderer.CrafterZombieRenderer;
import net.mivaza.client.renderer.FogWatcherRenderer;
import net.mivaza.client.renderer.HallStarePatrollerRenderer;
import net.mivaza.client.renderer.NightmareChaserRenderer;
import net.mivaza.client.renderer.model.BlankStareModel;
import net.mivaza.client.renderer.model.BlankTotemModel;
import net.mivaza.client.renderer.model.FogWatcherModel;
import net.mivaza.entity.BlankStareBaseEntity;
import net.mivaza.entity.BlankStareChaserEntity;
import net.mivaza.entity.BlankStareFakePlayerEntity;
import net.mivaza.entity.BlankStareStalkerEntity;
import net.mivaza.entity.BlankStareVisionEntity;
import net.mivaza.entity.BlankTotemEntity;
import net.mivaza.entity.CrafterZombieEntity;
import net.mivaza.entity.FogWatcherEntity;
import net.mivaza.entity.HallStarePatrollerEntity;
import net.mivaza.entity.NightmareChaserEntity;
import net.mivaza.network.ModMessages;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(MivaZa.MOD_ID)
public class MivaZa {
    public static final String MOD_ID = "mivaza";
    /**
     * Only ServerForgeEvents writes to this logger, for termination, nightmare, placement and
     * spawn messages.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The deferred registers are attached to the mod bus before the setup and attribute listeners
     * are added. registerAttributes reads every entity type through ModEntityTypes, so that
     * registration must stay on this same bus. registerCommands goes on the game-wide Forge bus
     * instead, because RegisterCommandsEvent is posted there rather than on the mod bus.
     */
    public MivaZa(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        ModSounds.register(modEventBus);
        ModEntityTypes.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeModTabs.register(modEventBus);
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerAttributes);
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
    }

    /**
     * RegisterCommandsEvent can fire more than once in a session, for example on each server
     * start, so ModCommands.register must be able to run repeatedly against a fresh dispatcher.
     */
    private void registerCommands(RegisterCommandsEvent event) {
        ModCommands.register(event.getDispatcher());
    }

    /**
     * enqueueWork defers the body to the main thread after the parallel setup phase, so network
     * registration and the spawn placement table are written from a single thread.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            ModMessages.register();

            SpawnPlacements.m_21754_(
                ModEntityTypes.BLANK_STARE_CHASER.get(),
                    SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    (entityType, level, spawnType, pos, random) -> {
                        // The left side is compared with a fresh random integer from 0 to 7: a
                        // reading of 0 always passes, a reading of 5 passes on draws 5, 6 and 7 (3
                        // in 8), and 8 or more never passes; Mob.m_217057_ must then also agree.
                        return level.m_45524_(pos, 0) <= random.m_188503_(8)
                                && Mob.m_217057_(entityType, level, spawnType, pos, random);
                    }
            );
            // A copy of the chaser rule: same placement type, heightmap and predicate. The three
            // predicates are separate lambdas, so editing one leaves the other two unchanged.
            SpawnPlacements.m_21754_(
                ModEntityTypes.BLANK_STARE_STALKER.get(),
                    SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    (entityType, level, spawnType, pos, random) -> {
                        return level.m_45524_(pos, 0) <= random.m_188503_(8)
                                && Mob.m_217057_(entityType, level, spawnType, pos, random);
                    }
            );
            // Third copy of the same rule, for the crafter zombie; its attributes come from the
            // vanilla Zombie builder in registerAttributes.
            SpawnPlacements.m_21754_(
                ModEntityTypes.CRAFTER_ZOMBIE.get(),
                    SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    (entityType, level, spawnType, pos, random) -> {
                        return level.m_45524_(pos, 0) <= random.m_188503_(8)
                                && Mob.m_217057_(entityType, level, spawnType, pos, random);
                    }
            );
        });
    }

    /**
     * Each entity type that gets a renderer below also gets an attribute set here. Every mod
     * entity class supplies its own createAttributes, except CRAFTER_ZOMBIE, which reuses
     * Zombie.m_34328_; each builder is finished with m_22265_ before being handed to the event.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntityTypes.BLANK_STARE_CHASER.get(), BlankStareChaserEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.BLANK_STARE_STALKER.get(), BlankStareStalkerEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.BLANK_STARE_VISION.get(), BlankStareVisionEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.BLANK_TOTEM.get(), BlankTotemEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.BLANK_STARE_FAKE_PLAYER.get(), BlankStareFakePlayerEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.NIGHTMARE_CHASER.get(), NightmareChaserEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.FOG_WATCHER.get(), FogWatcherEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.CRAFTER_ZOMBIE.get(), Zombie.m_34328_().m_22265_());
        event.put(ModEntityTypes.HALL_STARE_PATROLLER.get(), HallStarePatrollerEntity.createAttributes().m_22265_());
    }

    /**
     * Subscribed to the mod bus on the physical client only, so the renderer and model classes
     * referenced here are not touched on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Deferred to the main thread. Registering SiphonOverlay by class subscribes only its
            // static @SubscribeEvent methods; SiphonOverlay.tick and render are also called
            // directly from ClientForgeEvents, independently of that registration.
            event.enqueueWork(() -> {
                net.mivaza.client.sound.BlankStareMusicController.init();
                MinecraftForge.EVENT_BUS.register(SiphonOverlay.class);
                // The render layer chosen here applies to every placement of TELEPORT_BLOCK, which
                // includes the hall gate and the mineshaft panel that ServerForgeEvents builds.
                ItemBlockRenderTypes.setRenderLayer(ModBlocks.TELEPORT_BLOCK.get(), RenderType.m_110466_());
            });
        }

        /**
         * Chaser and stalker share one BlankStareRenderer; each other type has its own renderer
         * class. The list matches the nine types given attributes in registerAttributes.
         */
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntityTypes.BLANK_STARE_CHASER.get(), BlankStareRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.BLANK_STARE_STALKER.get(), BlankStareRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.BLANK_STARE_VISION.get(), BlankStareVisionRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.BLANK_TOTEM.get(), BlankTotemRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.BLANK_STARE_FAKE_PLAYER.get(), BlankStareFakePlayerRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.NIGHTMARE_CHASER.get(), NightmareChaserRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.FOG_WATCHER.get(), FogWatcherRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.CRAFTER_ZOMBIE.get(), CrafterZombieRenderer::new);
            event.registerEntityRenderer(ModEntityTypes.HALL_STARE_PATROLLER.get(), HallStarePatrollerRenderer::new);
        }

        /**
         * Ties each of the three models' createBodyLayer to its LAYER_LOCATION; a renderer that
         * bakes one of these locations depends on this registration having run first.
         */
        @SubscribeEvent
        public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
            event.registerLayerDefinition(BlankStareModel.LAYER_LOCATION, BlankStareModel::createBodyLayer);
            event.registerLayerDefinition(BlankTotemModel.LAYER_LOCATION, BlankTotemModel::createBodyLayer);
            event.registerLayerDefinition(FogWatcherModel.LAYER_LOCATION, FogWatcherModel::createBodyLayer);
        }
    }

    /**
     * Client-only handlers on the Forge bus. All fields are static and shared between handlers:
     * the two sound instances are kept so they can be tested and stopped later,
     * overworldFogRemaining is the client's own fog countdown, and the two scare maps hold
     * per-player cooldowns. Two handlers listen to ClientTickEvent, onClientTick and
     * onClientTickPause, and both act at END only.
     */
    @Mod.EventBusSubscriber(value = Dist.CLIENT, modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ClientForgeEvents {
        private static boolean wasInDim = false;
        /**
         * Held so the same looping instance can be checked for activity and stopped once the
         * player leaves the mineshaft nightmare; null means nothing of this kind is playing.
         */
        private static net.minecraft.client.resources.sounds.SimpleSoundInstance mineshaftAmbient;
        private static net.minecraft.client.resources.sounds.SimpleSoundInstance fogAmbient;
        /**
         * Client countdown in ticks, separate from the server field of the same name. It is
         * decremented once per unpaused client tick, and the fog colour, sky and fog distance
         * handlers all test it against zero.
         */
        public static int overworldFogRemaining = 0;
        /**
         * Shared by the pause and inventory scares, each with its own map, and compared with the
         * client level's game time, so an entry from another world is measured against that
         * world's clock.
         */
        private static final long SCARE_COOLDOWN_TICKS = 12000;

        /** Starts the client-side overworld fog for the given number of ticks */
        public static void startOverworldFog(int duration) {
            // Overwrites rather than adds, so a call with 0 ends the fog for every handler on its
            // next check.
            overworldFogRemaining = duration;
        }

        /**
         * Runs once per client tick, at END only, so the work is not done twice. It stops early while
         * the game is paused. That check also skips the overlay and music controller ticks below it
         * for that tick.
         */
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            if (mc.m_91104_()) return;

            // At the title screen both are null, so this whole block is skipped while the fog
            // countdown and the three shared ticks further down still run.
            if (mc.f_91074_ != null && mc.f_91073_ != null) {
                // The same four dimension keys are tested again in onRenderOverlay; adding a
                // dimension to this list leaves that one unchanged.
                boolean inDim = mc.f_91073_.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)
                        || mc.f_91073_.m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)
                        || mc.f_91073_.m_46472_().equals(ModDimensions.HOUSE_NIGHTMARE_LEVEL)
                        || mc.f_91073_.m_46472_().equals(ModDimensions.HALL_NIGHTMARE_LEVEL);

                if (inDim) {
                    wasInDim = true;
                    // Music is stopped on every tick inside these dimensions, so a track started
                    // since the previous tick never plays on.
                    mc.m_91397_().m_120186_();

                    var mainHand = mc.f_91074_.m_21205_();
                    // Particles appear only while the main-hand item is MINESHAFT_TORCH and only
                    // when the player's tick counter is a multiple of 10, so at most one particle
                    // every 10 ticks, spawned 0.3 below the height read here with an upward speed
                    // of 0.01.
                    if (mainHand.m_150930_(ModItems.MINESHAFT_TORCH.get()) && mc.f_91074_.f_19797_ % 10 == 0) {
                        double px = mc.f_91074_.m_20185_();
                        double py = mc.f_91074_.m_20188_() - 0.3;
                        double pz = mc.f_91074_.m_20189_();
                        mc.f_91073_.m_7106_(net.minecraft.core.particles.ParticleTypes.f_175834_,
                                px, py, pz, 0, 0.01, 0);
                    }

                    // Only inventory and creative screens are handled here; chat, pause and other
                    // screens stay open. onScreenOpen can also cancel these same two screens when
                    // its scare roll succeeds.
                    if (mc.f_91080_ != null) {
                        boolean isInventory = mc.f_91080_ instanceof net.minecraft.client.gui.screens.inventory.InventoryScreen;
                        boolean isCreative = mc.f_91080_ instanceof net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
                        if (isInventory || isCreative) {
                            mc.f_91080_.m_7379_();
                        }
                    }

                    // The ambient is recreated and handed to the sound manager whenever the field
                    // is null or the manager's check on the held instance fails, so the loop
                    // restarts on the tick after it ends.
                    if (mc.f_91073_.m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)) {
                        if (mineshaftAmbient == null || !mc.m_91106_().m_120403_(mineshaftAmbient)) {
                            mineshaftAmbient = net.minecraft.client.resources.sounds.SimpleSoundInstance.m_119745_(
                                    ModSounds.MINESHAFT_NIGHTMARE_AMBIENT.get());
                            mc.m_91106_().m_120367_(mineshaftAmbient);
                        }
                    } else {
                        // Moving to one of the other three dimensions stops the ambient and clears
                        // the field. Leaving for a dimension outside the four skips this whole
                        // branch, so the field is not cleared here in that case.
                        if (mineshaftAmbient != null) {
                            mc.m_91106_().m_120399_(mineshaftAmbient);
                            mineshaftAmbient = null;
                        }
                    }

                    // Reapplied on every tick, so a change the player makes to this option or to
                    // the camera is undone within a tick; the camera is reset only when the
                    // current type fails the m_90612_ test.
                    mc.f_91066_.f_92063_ = false;
                    if (!mc.f_91066_.m_92176_().m_90612_()) {
                        mc.f_91066_.m_92157_(net.minecraft.client.CameraType.FIRST_PERSON);
                    }
                    // This second option flag is cleared only in the hall nightmare; in the other
                    // three dimensions the player's setting is left alone.
                    if (mc.f_91073_.m_46472_().equals(ModDimensions.HALL_NIGHTMARE_LEVEL)) {
                        mc.f_91066_.f_92062_ = false;
                    }
                } else if (wasInDim) {
                    wasInDim = false;
                }
            }

            // Counts down in every dimension, so fog time spent outside the overworld is still
            // used up even though only the overworld shows the fog.
            if (overworldFogRemaining > 0) {
                overworldFogRemaining--;
                boolean inOverworld = mc.f_91073_ != null
                        && mc.f_91073_.m_46472_().equals(net.minecraft.world.level.Level.f_46428_);
                if (inOverworld && mc.f_91074_ != null) {
                    // Silence vanilla music during the fog
                    mc.m_91397_().m_120186_();
                    // Fog ambience near or above the surface
                    boolean nearSurface = mc.f_91074_.m_20186_() > mc.f_91073_.m_5736_() - 5;
                    // The surface test compares the player's height with the level's m_5736_ value
                    // minus 5; with a value of 63, heights above 58 keep the fog ambient looping
                    // and anything lower stops it.
                    if (nearSurface) {
                        if (fogAmbient == null || !mc.m_91106_().m_120403_(fogAmbient)) {
                            fogAmbient = net.minecraft.client.resources.sounds.SimpleSoundInstance.m_119745_(ModSounds.FOG_AMBIENT.get());
                            mc.m_91106_().m_120367_(fogAmbient);
                        }
                    } else {
                        if (fogAmbient != null) {
                            mc.m_91106_().m_120399_(fogAmbient);
                            fogAmbient = null;
                        }
                    }
                } else if (fogAmbient != null) {
                    // Fog still counting but the player is not in the overworld: the fog ambient
                    // is stopped and the field cleared.
                    mc.m_91106_().m_120399_(fogAmbient);
                    fogAmbient = null;
                }
            } else if (fogAmbient != null) {
                // Fog over: any fog ambient still held is stopped so it does not play past the
                // countdown.
                mc.m_91106_().m_120399_(fogAmbient);
                fogAmbient = null;
            }
            // These three ticks run in every dimension. Like the rest of this handler, they are
            // skipped by the early return while paused.
            net.mivaza.client.sound.BlankStareMusicController.onClientTick();
            SiphonOverlay.tick();
            ChaseOverlay.onClientTick();

            // Silence vanilla music while a chaser is ambushing outside the dimension
            if (mc.f_91073_ != null && !mc.f_91073_.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)) {
                // Scans every client-side entity each tick and stops at the first ambushing
                // chaser. CRAFTER_WORLD_LEVEL is skipped because the block above already silences music
                // there.
                boolean hasChaser = false;
                for (net.minecraft.world.entity.Entity e : mc.f_91073_.m_104735_()) {
                    if (e instanceof BlankStareChaserEntity chaser && chaser.isAmbushing()) {
                        hasChaser = true;
                        break;
                    }
                }
                // This only stops music; nothing here starts music again once no ambushing chaser
                // is loaded.
                if (hasChaser) {
                    mc.m_91397_().m_120186_();
                }
            }
        }

        @SubscribeEvent
        public static void onRenderOverlay(net.minecraftforge.client.event.RenderGuiOverlayEvent.Pre event) {
            // Fires once for each GUI overlay before it draws, and cancelling stops that overlay
            // only, so the substring test below runs once per overlay per frame.
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            boolean inDim = mc.f_91073_ != null && (mc.f_91073_.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)
                    || mc.f_91073_.m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)
                    || mc.f_91073_.m_46472_().equals(ModDimensions.HOUSE_NIGHTMARE_LEVEL)
                    || mc.f_91073_.m_46472_().equals(ModDimensions.HALL_NIGHTMARE_LEVEL));
            if (inDim) {
                String name = event.getOverlay().id().toString();
                // These are substring tests, so any overlay id that contains one of these words
                // anywhere, such as "air" or "item", is cancelled, not only the overlay with that
                // exact name.
                if (name.contains("hotbar") || name.contains("health") || name.contains("hunger")
                        || name.contains("armor") || name.contains("air") || name.contains("xp")
                        || name.contains("crosshair") || name.contains("item") || name.contains("jump")
                        || name.contains("mount") || name.contains("chat_panel") || name.contains("player_list")
                        || name.contains("boss") || name.contains("title") || name.contains("subtitles")
                        || name.contains("debug") || name.contains("scoreboard")
                        || name.contains("food") || name.contains("sleep")) {
                    event.setCanceled(true);
                }
            }
            // Called for every overlay event, in every dimension, and also when this handler has
            // just cancelled the overlay; each receives the same event object to decide for itself
            // whether to draw.
            ChaseOverlay.renderOverlay(event);
            NightmareCompassOverlay.renderOverlay(event);
            // SiphonOverlay is asked to render only while it reports itself active; the other two
            // decide that inside their own methods.
            if (SiphonOverlay.isActive()) {
                SiphonOverlay.render(event);
            }
        }

        @SubscribeEvent
        public static void onComputeFogColor(net.minecraftforge.client.event.ViewportEvent.ComputeFogColor event) {
            // Sets only the fog colour; the fog distances come from onRenderFog, which has its own
            // dimension checks in a different order.
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;
            if (mc.f_91073_.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)) {
                // Clean white - keep consistent regardless of time of day
                event.setRed(1.0f);
                event.setGreen(1.0f);
                event.setBlue(1.0f);
            } else if (mc.f_91073_.m_46472_().equals(ModDimensions.HALL_NIGHTMARE_LEVEL)) {
                // Pitch black fog in the hall nightmare
                event.setRed(0.0f);
                event.setGreen(0.0f);
                event.setBlue(0.0f);
            } else if (mc.f_91073_.m_46472_().equals(net.minecraft.world.level.Level.f_46428_) && overworldFogRemaining > 0) {
                // Underground means below y 30 and failing the sky check at the player's block;
                // above ground, or at y 30 or higher, the game's own colour is kept during the
                // fog.
                boolean underground = mc.f_91074_ != null && mc.f_91074_.m_20186_() < 30
                        && !mc.f_91073_.m_45527_(mc.f_91074_.m_20183_());
                if (underground) {
                    // Very dark fog underground
                    event.setRed(0.05f);
                    event.setGreen(0.05f);
                    event.setBlue(0.05f);
                }
            }
        }

        /**
         * Draws a flat colour over the sky right after the sky pass. This happens during the
         * overworld fog (grey) and always in CRAFTER_WORLD_LEVEL (white).
         */
        @SubscribeEvent
        public static void onRenderLevelStage(net.minecraftforge.client.event.RenderLevelStageEvent event) {
            // This event fires for several stages each frame; returning on every stage but
            // AFTER_SKY keeps the overlay to one draw per frame.
            if (event.getStage() != net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_SKY) return;
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;

            float r, g, b, a;
            // The fog test comes first, so the overworld during fog gets grey; CRAFTER_WORLD_LEVEL
            // is white whatever the fog counter says, and every other case draws nothing.
            if (mc.f_91073_.m_46472_().equals(net.minecraft.world.level.Level.f_46428_) && overworldFogRemaining > 0) {
                // Solid dark gray overlay during the overworld fog
                r = 0.3f; g = 0.3f; b = 0.3f; a = 1.0f;
            } else if (mc.f_91073_.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)) {
                // Always pure white, regardless of time of day
                r = 1.0f; g = 1.0f; b = 1.0f; a = 1.0f;
            } else {
                return;
            }

            // The shader colour is reset to plain white so the vertex colours pass through
            // unchanged, and blending is turned on before drawing; both colours used here have
            // alpha 1.
            com.mojang.blaze3d.systems.RenderSystem.setShader(net.minecraft.client.renderer.GameRenderer::m_172811_);
            com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            com.mojang.blaze3d.systems.RenderSystem.enableBlend();
            com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();

            // Draw a quad in screen space (full screen overlay)
            com.mojang.blaze3d.vertex.Tesselator tesselator = com.mojang.blaze3d.vertex.Tesselator.m_85913_();
            // The builder is started in QUADS mode and given four coloured vertices with corners
            // at -1 and 1 on both axes, and no matrix is set here before the tesselator draws
            // them.
            com.mojang.blaze3d.vertex.BufferBuilder buffer = tesselator.m_85915_();
            buffer.m_166779_(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85815_);
            buffer.m_5483_(-1, -1, 0).m_85950_(r, g, b, a).m_5752_();
            buffer.m_5483_(1, -1, 0).m_85950_(r, g, b, a).m_5752_();
            buffer.m_5483_(1, 1, 0).m_85950_(r, g, b, a).m_5752_();
            buffer.m_5483_(-1, 1, 0).m_85950_(r, g, b, a).m_5752_();
            tesselator.m_85914_();
            // Blending is switched off again after the draw; the shader and shader colour set
            // above are left as they are.
            com.mojang.blaze3d.systems.RenderSystem.disableBlend();
        }

        @SubscribeEvent
        public static void onRenderFog(net.minecraftforge.client.event.ViewportEvent.RenderFog event) {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;

            // Read once per call but used only by the CRAFTER_WORLD_LEVEL, mineshaft and fallback
            // branches; the overworld fog and hall branches return before it matters.
            float whiteoutProgress = net.mivaza.client.gui.ChaseOverlay.getWhiteoutProgress();
            if (mc.f_91073_.m_46472_().equals(net.minecraft.world.level.Level.f_46428_) && overworldFogRemaining > 0) {
                // Overworld fog: closes in over the first quarter, lifts over the last quarter
                // Must equal the duration the server sends when it starts the fog. A countdown
                // that starts higher gives a negative progress and a wider range. For example,
                // 24000 remaining gives progress -1 and a range of 135.
                float maxDuration = 12000.0f;
                // Example: 10500 ticks remaining gives progress 0.125, a range of 35 - 12.5 = 22.5
                // and a near plane of 4.5; 6000 remaining lies in the middle band at range 10 with
                // a near plane of 2.
                float progress = 1.0f - (overworldFogRemaining / maxDuration);
                float fogRange;
                if (progress < 0.25f) {
                    fogRange = 35.0f - (progress / 0.25f) * 25.0f;
                } else if (progress > 0.75f) {
                    fogRange = 10.0f + ((progress - 0.75f) / 0.25f) * 25.0f;
                } else {
                    fogRange = 10.0f;
                }
                // The near plane is a fifth of the range but at most 5, and the far plane is at
                // least 1; cancelling the event is what makes Forge use these values instead of
                // the game's.
                event.setNearPlaneDistance(Math.min(5.0f, fogRange * 0.20f));
                event.setFarPlaneDistance(Math.max(1.0f, fogRange));
                event.setCanceled(true);
                return;
            }

            // Fixed 14-block fog with a near plane of min(3, 2.1) = 2.1. Tested after the
            // overworld branch but before the whiteout, so a whiteout never changes the hall's
            // fog.
            if (mc.f_91073_.m_46472_().equals(ModDimensions.HALL_NIGHTMARE_LEVEL)) {
                // Dense pitch black fog in the hall nightmare
                float fogRange = 14.0f;
                event.setNearPlaneDistance(Math.min(3.0f, fogRange * 0.15f));
                event.setFarPlaneDistance(fogRange);
                event.setCanceled(true);
                return;
            }

            if (mc.f_91073_.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)
                    || mc.f_91073_.m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)) {
                // With no whiteout the range is 8 and the near plane 0.8; at progress 1 the range
                // is 8 × 0.15 = 1.2 with a near plane of 0.12. The 0.5 floor only applies once
                // progress goes past about 1.1.
                float baseRange = 8.0f;
                float fogRange = baseRange * (1.0f - whiteoutProgress * 0.85f);
                event.setNearPlaneDistance(Math.min(2.0f, fogRange * 0.1f));
                event.setFarPlaneDistance(Math.max(0.5f, fogRange));
                event.setCanceled(true);
            } else if (whiteoutProgress > 0) {
                // Example: progress 0.5 gives 20 × 0.575 = 11.5, and progress 1 gives 3; the 0.5
                // floor only applies to progress well above 1.
                float fogRange = Math.max(0.5f, 20.0f * (1.0f - whiteoutProgress * 0.85f));
                // Takes the smaller value so a whiteout never pushes fog farther away than the
                // game already has it. The near plane is a tenth of the range, for the same reason
                // never farther than the game's own.
                event.setNearPlaneDistance(Math.min(event.getNearPlaneDistance(), fogRange * 0.1f));
                event.setFarPlaneDistance(Math.min(event.getFarPlaneDistance(), fogRange));
                event.setCanceled(true);
            }
        }

        /**
         * The first-person hand is hidden in CRAFTER_WORLD_LEVEL and the hall nightmare only.
         */
        @SubscribeEvent
        public static void onRenderHand(net.minecraftforge.client.event.RenderHandEvent event) {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;
            if (mc.f_91073_.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)
                    || mc.f_91073_.m_46472_().equals(ModDimensions.HALL_NIGHTMARE_LEVEL)) {
                event.setCanceled(true);
            }
        }

        /**
         * Keyed by the local player's UUID and holding the client level's game time of the last
         * successful pause scare; entries are never removed here.
         */
        private static final Map<UUID, Long> pauseScareCooldowns = new HashMap<>();
        private static final Map<UUID, Long> inventoryScareCooldowns = new HashMap<>();
        /**
         * Whether the open screen was a PauseScreen at the end of the previous client tick;
         * onClientTickPause compares it with the current screen to see the pause menu close.
         */
        private static boolean wasPauseScreen = false;
        /**
         * Rolls a 15% chance at most once per SCARE_COOLDOWN_TICKS. The cooldown is stamped only
         * on success, so every unpause after it has passed rolls again until one succeeds. With no
         * entry the last time counts as 0, so nothing can fire while the level's game time is
         * below 12000.
         */
        private static void trySpawnBlankstareBehind(net.minecraft.client.Minecraft mc) {
            if (mc.f_91073_ == null || mc.f_91074_ == null) return;
            long last = pauseScareCooldowns.getOrDefault(mc.f_91074_.m_20148_(), 0L);
            if (mc.f_91073_.m_46467_() - last < SCARE_COOLDOWN_TICKS) return;
            if (mc.f_91073_.f_46441_.m_188501_() < 0.15f) {
                pauseScareCooldowns.put(mc.f_91074_.m_20148_(), mc.f_91073_.m_46467_());
                net.mivaza.network.ModMessages.sendSpawnBlankstare(false);
            }
        }

        @SubscribeEvent
        public static void onClientTickPause(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            // Fires on the first END tick after a pause screen where no screen is open. Going from
            // the pause menu straight to another screen, such as options, does not count, and
            // wasPauseScreen then becomes false. onClientTick's pause return does not affect this
            // separate handler.
            if (wasPauseScreen && mc.f_91080_ == null && mc.f_91074_ != null) {
                trySpawnBlankstareBehind(mc);
            }
            wasPauseScreen = (mc.f_91080_ instanceof PauseScreen);
        }

        @SubscribeEvent
        public static void onScreenOpen(net.minecraftforge.client.event.ScreenEvent.Opening event) {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            // Screens opened with no level or player, such as from the title menu, are ignored.
            if (mc.f_91073_ == null || mc.f_91074_ == null) return;
            boolean isInventory = event.getScreen() instanceof net.minecraft.client.gui.screens.inventory.InventoryScreen;
            boolean isCreative = event.getScreen() instanceof net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
            if (isInventory || isCreative) {
                // Once the 12000-tick cooldown has passed, each opening of an inventory or
                // creative screen has a 5% chance. On success the opening is cancelled, so no
                // inventory appears, and the request carries the tag "inventory_scare"; a failed
                // roll leaves the cooldown unstamped.
                long last = inventoryScareCooldowns.getOrDefault(mc.f_91074_.m_20148_(), 0L);
                if (mc.f_91073_.m_46467_() - last < SCARE_COOLDOWN_TICKS) return;
                if (mc.f_91073_.f_46441_.m_188501_() < 0.05f) {
                    inventoryScareCooldowns.put(mc.f_91074_.m_20148_(), mc.f_91073_.m_46467_());
                    event.setCanceled(true);
                    net.mivaza.network.ModMessages.sendSpawnBlankstare(false, "inventory_scare");
                }
            }
        }
    }

    /**
     * No Dist is given, so this class subscribes on both physical sides; each handler checks for a
     * server level or a ServerPlayer, or rejects client levels, before it acts.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ServerForgeEvents {
        /**
         * Holds the game tick of each player's last successful body placement; a failed placement
         * search does not stamp it.
         */
        private static final java.util.Map<UUID, Long> bodyCooldowns = new java.util.HashMap<>();
        private static final long BODY_COOLDOWN_TICKS = 1200; // 60 seconds between body spawns
        /**
         * Known body block positions per level, filled by the full scan and by every placement,
         * and pruned when a cached position reads as air. The inner sets are created synchronized
         * by computeIfAbsent in the body step of onWorldTick.
         */
        private static final java.util.Map<net.minecraft.resources.ResourceKey<Level>, java.util.Set<BlockPos>> bodiesByWorld = new java.util.HashMap<>();
        /**
         * The stalker currently rising under each sleeping player's bed; present only while that
         * rise is running.
         */
        private static final java.util.Map<UUID, Entity> bedRisers = new java.util.HashMap<>();
        /**
         * Players whose bed event has run to the end; never cleared in the shown code, so the
         * event completes at most once per player per run.
         */
        private static final java.util.Set<UUID> bedEventDone = new java.util.HashSet<>();
        /**
         * Players who have already had their one roll for the current stay in bed; cleared when
         * they leave the bed, so the next stay rolls again.
         */
        private static final java.util.Set<UUID> bedEventRollAttempted = new java.util.HashSet<>();

        // Fake player event
        private static final java.util.Map<UUID, Long> fakePlayerCooldowns = new java.util.HashMap<>();
        /**
         * Applies to fakePlayerCooldowns above; that map is stamped only after a fake player has
         * actually been spawned.
         */
        private static final long FAKE_PLAYER_COOLDOWN_TICKS = 12000;

        // Sign event
        private static final java.util.Map<UUID, Long> signEventCooldowns = new java.util.HashMap<>();
        /**
         * The sign cooldown is stamped before the position search, so a roll that finds no ground
         * still waits the full 12000 ticks; handleSignEventCommand skips the cooldown entirely.
         */
        private static final long SIGN_EVENT_COOLDOWN_TICKS = 12000;
        // Vision spawn cooldown
        private static final java.util.Map<UUID, Long> visionCooldowns = new java.util.HashMap<>();
        // Players blocked from sleeping (cleared during the day)
        private static final java.util.Set<UUID> sleepBlockedPlayers = new java.util.HashSet<>();
        // First-player night event: tracks which players got their first night
        private static final java.util.Set<UUID> firstNightDone = new java.util.HashSet<>();
        /**
         * Game tick at which each player's first-night summon starts; set at night, removed when
         * it fires, after which the phase map takes over. startSummonSequence also clears it.
         */
        private static final java.util.Map<UUID, Long> firstNightSummonScheduled = new java.util.HashMap<>();
        /**
         * Absent means idle. Phase 0 spawns the summoning chaser, 1 buries the totem, 2 raises it
         * while the chaser keeps summoning; the first-player loop in onWorldTick moves each player
         * on by at most one phase per tick.
         */
        private static final java.util.Map<UUID, Integer> firstNightPhase = new java.util.HashMap<>();
        // Tracks chaser and totem entity IDs
        private static final java.util.Map<UUID, Integer> firstNightChaserId = new java.util.HashMap<>();
        /**
         * Entity ids rather than references, so an unloaded chaser or totem shows up as a failed
         * lookup on the level instead of a held object.
         */
        private static final java.util.Map<UUID, Integer> firstNightTotemId = new java.util.HashMap<>();
        /**
         * Ticks left in the totem rise, starting at 80; each tick's step is the remaining height
         * divided by this count, so the rise moves the same distance every tick.
         */
        private static final java.util.Map<UUID, Integer> firstNightRiseTicks = new java.util.HashMap<>();
        /**
         * Ground position under the first-night chaser, read once by phase 1 and removed there
         * whatever the outcome.
         */
        private static final java.util.Map<UUID, BlockPos> firstNightSpawnPos = new java.util.HashMap<>();
        /**
         * The totem's target height is the ground Y from the spawn position; it starts 3 below
         * that.
         */
        private static final java.util.Map<UUID, Double> firstNightTargetY = new java.util.HashMap<>();
        // Footstep event cooldown
        private static final java.util.Map<UUID, Long> footstepCooldowns = new java.util.HashMap<>();
        /**
         * The wait is 12000 plus a fresh random 0 to 5999 drawn on every call, so the threshold
         * changes from tick to tick rather than being fixed for one cycle.
         */
        private static final long FOOTSTEP_COOLDOWN_TICKS = 12000;
        // Summon event cooldown (in-world spawning)
        private static final java.util.Map<UUID, Long> summonEventCooldowns = new java.util.HashMap<>();
        /**
         * The summon threshold is this plus a fresh 0 to 11999 each call; with no entry the last
         * time counts as 0, so no summon fires before game tick 24000.
         */
        private static final long SUMMON_EVENT_COOLDOWN_TICKS = 24000;
        /**
         * Each row is one sign's text; rows hold one or two entries, and placeSign writes at most
         * four of them, from the first line down.
         */
        private static final String[][] SIGN_TEXTS = {
            {"YOU ARE NOT", "ALONE"},
            {"IT SEES YOU"},
            {"DREAMING"},
            {"ALWAYS", "WATCHING"},
            {"IN THE DARK"},
            {"IT KNOWS"},
            {"NOWHERE", "TO HIDE"},
            {"CLOSER"},
            {"BEHIND YOU"},
            {"THE VOID"},
            {"NO ESCAPE"},
            {"THIS WORLD", "IS NOT YOURS"}
        };
        // Saved inventories before nightmare, also kept in the player's own saved data under this key
        private static final java.util.Map<UUID, net.minecraft.nbt.ListTag> savedInventories = new java.util.HashMap<>();
        /**
         * Key in the player's persistent data; wakeFromNightmare reads it when the in-memory map
         * has no entry, and removes it on every wake.
         */
        private static final String SAVED_INVENTORY_KEY = "mivaza:saved_inventory";
        // Nightmare cooldown per player (game ticks). Prevents re-triggering too frequently.
        private static final java.util.Map<UUID, Long> nightmareCooldowns = new java.util.HashMap<>();
        /**
         * Shared by triggerNightmare and triggerHallNightmare; a player with no entry is never
         * blocked, because the check requires a non-zero last time. triggerHouseNightmare does not
         * consult this map.
         */
        private static final long NIGHTMARE_COOLDOWN_TICKS = 24000; // 1 full day

        /**
         * Static for the whole run: the mineshaft tunnel is built on the first trigger and again
         * only after a forced trigger clears this flag.
         */
        private static boolean tunnelBuilt = false;
        /**
         * The stone fill covers y 40 to 44 and the carves clear 41 to 43, so 40 stays as floor and
         * 44 as ceiling.
         */
        private static final int TY_MIN = 40; // floor level
        private static final int TY_MAX = 44; // ceiling level
        /**
         * The player's arrival point on the main corridor at z 0; CHASER_SPAWN below is 25 blocks
         * to the west in the same corridor.
         */
        private static final net.minecraft.core.BlockPos NIGHTMARE_SPAWN = new net.minecraft.core.BlockPos(-42, 41, 0);
        private static final net.minecraft.core.BlockPos CHASER_SPAWN = new net.minecraft.core.BlockPos(-67, 41, 0);
        // Center of the teleport panel at the end of the tunnel
        private static final int LIGHT_PANEL_X = 56;
        /**
         * The panel built at this centre spans z 17 to 19 at y 41 to 43; the wake check in
         * handleNightmareTick measures from this point.
         */
        private static final int LIGHT_PANEL_Z = 18;

        // --- Nightmare Hall ---
        private static boolean hallBuilt = false;
        /**
         * One above the hall floor, which buildHall lays at y 39.
         */
        private static final BlockPos HALL_SPAWN = new BlockPos(-42, 40, 0);
        /**
         * Position of the light block placed for each player's torch and, in the next map, the
         * state it replaced; both the nightmare tick and wakeFromNightmare restore that state only
         * if the light block is still there.
         */
        private static final java.util.Map<UUID, BlockPos> torchLightBlocks = new java.util.HashMap<>();
        private static final java.util.Map<UUID, BlockState> torchLightOrigins = new java.util.HashMap<>();

        @SubscribeEvent
        public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            // Without this, a player who logs out between the switch to spectator and
            // completeTermination would return still in spectator; removing the id here ends that
            // sequence on rejoin.
            if (terminatedInSequence.remove(player.m_20148_())) {
                LOGGER.info("TERMINATION: Player {} rejoined mid-sequence, resetting to survival", player.m_7755_().getString());
                player.m_143403_(GameType.SURVIVAL);
            }
        }

        /**
         * Placement tick for every cell of each bed-event cross area; cleanNetherrack drops
         * entries once more than NETHERRACK_DURATION ticks have passed.
         */
        private static final java.util.Map<BlockPos, Long> netherrackPlacements = new java.util.HashMap<>();
        private static final long NETHERRACK_DURATION = 100; // 5 seconds

        // --- Dimension Teleport ---
        /**
         * Players already sent to CRAFTER_WORLD_LEVEL by their first sleep. It is never cleared here, so the
         * pull happens once per player.
         */
        private static final java.util.Set<UUID> visitedDim = new java.util.HashSet<>();
        /**
         * Players whose current stay in bed has already cleared the fog, so the clear is sent once
         * per stay; removed when the player is no longer sleeping.
         */
        private static final java.util.Set<UUID> fogClearedForSleep = new java.util.HashSet<>();
        /**
         * Players whose current stay in bed has already used its nightmare roll, or whose stay was
         * the first pull into CRAFTER_WORLD_LEVEL; removed once they are out of bed.
         */
        private static final java.util.Set<UUID> nightmareTriggeredForSleep = new java.util.HashSet<>();
        /**
         * A single flag for all players. The first player ticked in CRAFTER_WORLD_LEVEL after any entry gets
         * the blackout message, and anyone else entering before the flag resets does not.
         */
        private static boolean dimIntroShown = false;
        /**
         * Ticks left before each player's return from CRAFTER_WORLD_LEVEL; set to 320 when they
         * look at the crafter body and counted down once per dimension tick.
         */
        private static final java.util.Map<UUID, Integer> pendingCrafterTeleports = java.util.Collections.synchronizedMap(new java.util.HashMap<>());

        /**
         * The server's own countdown, separate from the client field of the same name. It is
         * static, so one fog covers all players, and it only counts down in overworld ticks that
         * have players.
         */
        private static int overworldFogRemaining = 0;
        /**
         * Day number of the last fog roll; -1 means the first eligible morning always rolls.
         */
        private static long lastFogCheckDay = -1;

        /**
         * Sets the server countdown and sends the same 12000 through ModMessages, so the client
         * fog and the server FogWatcher spawning start from the same number.
         */
        public static void startOverworldFog(ServerLevel level) {
            overworldFogRemaining = 12000; // 10 minutes
            net.mivaza.network.ModMessages.sendOverworldFog(12000);
        }

        /**
         * Restarts the first-night sequence for one player by clearing the done mark and any
         * schedule and setting phase 0. The next overworld tick that includes this player spawns
         * the summoning chaser, at any time of day, since the phase loop does not check the time.
         */
        public static void startSummonSequence(ServerLevel level, ServerPlayer player) {
            UUID pid = player.m_20148_();
            firstNightDone.remove(pid);
            firstNightSummonScheduled.remove(pid);
            firstNightPhase.put(pid, 0);
        }

        @SubscribeEvent
        public static void onPlayerSleep(net.minecraftforge.event.entity.player.PlayerSleepInBedEvent event) {
            // Only players in sleepBlockedPlayers are refused; that set is filled by the
            // first-night sequence and startSleepBlock, and emptied by the overworld tick once the
            // time of day is below 13000.
            if (event.getEntity().m_9236_().f_46443_) return;
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            if (!sleepBlockedPlayers.contains(player.m_20148_())) return;
            event.setResult(net.minecraft.world.entity.player.Player.BedSleepingProblem.OTHER_PROBLEM);
            player.m_5661_(Component.m_237113_("You may not rest now, there is a monster watching."), true);
        }

        public static void startSleepBlock(ServerLevel level, ServerPlayer player) {
            // The block lasts until the next daytime clear in onWorldTick, which empties the set
            // for all players at once.
            sleepBlockedPlayers.add(player.m_20148_());
        }

        @SubscribeEvent
        public static void onBlockBreak(BlockEvent.BreakEvent event) {
            // Client-side copies of the event are ignored, and one specific block type returns
            // before any check, so breaking it is never cancelled or counted toward a vision.
            if (event.getPlayer() == null || event.getPlayer().m_9236_().f_46443_) return;
            net.minecraft.world.level.block.state.BlockState state = event.getState();
            if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50131_)) return;
            // Lock block breaking in nightmare dimensions
            if (event.getPlayer().m_9236_().m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)
                || event.getPlayer().m_9236_().m_46472_().equals(ModDimensions.HOUSE_NIGHTMARE_LEVEL)) {
                // Breaking is blocked only in the mineshaft and house nightmares; the hall and
                // CRAFTER_WORLD_LEVEL are not checked here.
                event.setCanceled(true);
                return;
            }
            // Vision: breaking blocks in a narrow tunnel below sea level
            if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
            Player player = event.getPlayer();
            // Must be at or below sea level
            if (player.m_20186_() > serverLevel.m_5736_()) return;
            // Check if player is in a 1-block-wide tunnel
            if (!isInTunnel(player)) return;
            long lastVision = visionCooldowns.getOrDefault(player.m_20148_(), 0L);
            // The threshold is 200 plus a fresh 0 to 599 on every break, so the required wait
            // varies per attempt; the break itself goes ahead whether or not a vision spawns.
            if (serverLevel.m_46467_() - lastVision < 200 + serverLevel.f_46441_.m_188503_(600)) return; // 10-40 second cooldown
            visionCooldowns.put(player.m_20148_(), serverLevel.m_46467_());
            // spawnVisionOnGround scans from the top of the level down, so a player mining
            // underground gets a vision on the highest block of a column 15 to 35 blocks away, not
            // inside the tunnel.
            spawnVisionOnGround(serverLevel, player);
        }

        @SubscribeEvent
        public static void onEntityJoin(EntityJoinLevelEvent event) {
            // Cancelling a join keeps the entity out of the level. The dimension checks are
            // separate ifs that run in sequence, and each dimension has its own allow list.
            if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
            if (serverLevel.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)
                    && event.getEntity() instanceof net.minecraft.world.entity.LivingEntity
                    && !(event.getEntity() instanceof ServerPlayer)) {
                event.setCanceled(true);
            }
            if (serverLevel.m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)
                    && event.getEntity() instanceof net.minecraft.world.entity.LivingEntity
                    && !(event.getEntity() instanceof ServerPlayer)
                    && !(event.getEntity() instanceof BlankStareChaserEntity)
                    && !(event.getEntity() instanceof NightmareChaserEntity)) {
                event.setCanceled(true);
            }
            // Item entities are cancelled here, so nothing dropped in the house copy ever appears.
            if (serverLevel.m_46472_().equals(ModDimensions.HOUSE_NIGHTMARE_LEVEL)) {
                // Block all mobs except players and fake players
                if (event.getEntity() instanceof net.minecraft.world.entity.LivingEntity
                        && !(event.getEntity() instanceof ServerPlayer)
                        && !(event.getEntity() instanceof BlankStareFakePlayerEntity)) {
                    event.setCanceled(true);
                }
                // Block all item drops
                if (event.getEntity() instanceof net.minecraft.world.entity.item.ItemEntity) {
                    event.setCanceled(true);
                }
            }
            // Replace ~5% of regular Zombies with CrafterZombies
            if (event.getEntity() instanceof net.minecraft.world.entity.monster.Zombie zombie
                    && !(zombie instanceof CrafterZombieEntity)
                    && zombie.m_9236_().f_46441_.m_188501_() < 0.05f) {
                // Runs in every level. The 5% roll happens first, the crafter is only added when
                // the level is not client-side, and the original zombie is then discarded even
                // though its own join goes ahead. Excluding CrafterZombieEntity stops the
                // replacement from being replaced again when its own join event fires; a zombie
                // that joins again later, such as after its chunk reloads, rolls again.
                CrafterZombieEntity crafter = ModEntityTypes.CRAFTER_ZOMBIE.get().m_20615_(zombie.m_9236_());
                if (crafter != null && !zombie.m_9236_().f_46443_) {
                    crafter.m_6034_(zombie.m_20185_(), zombie.m_20186_(), zombie.m_20189_());
                    crafter.m_146922_(zombie.m_146908_());
                    zombie.m_9236_().m_7967_(crafter);
                    zombie.m_146870_();
                }
            }
        }

        /**
         * Players take no damage in CRAFTER_WORLD_LEVEL. In the nightmare levels the damage is always
         * cancelled and turned into a wake-up.
         */
        @SubscribeEvent
        public static void onLivingHurt(net.minecraftforge.event.entity.living.LivingHurtEvent event) {
            // Three separate ifs, but a player is in one dimension at a time, so at most one of
            // them acts on any hit.
            if (event.getEntity().m_9236_().m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)
                    && event.getEntity() instanceof ServerPlayer) {
                event.setCanceled(true);
            }
            // Nightmare dimension: any damage wakes player
            if (event.getEntity().m_9236_().m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)
                && event.getEntity() instanceof ServerPlayer player) {
                event.setCanceled(true);
                wakeFromNightmare(player);
            }
            // House nightmare: damage wakes player, but fall damage is excluded
            if (event.getEntity().m_9236_().m_46472_().equals(ModDimensions.HOUSE_NIGHTMARE_LEVEL)
                    && event.getEntity() instanceof ServerPlayer player) {
                event.setCanceled(true);
                // The event is already cancelled above, so fall damage is also blocked in the
                // house; it just does not wake the player.
                if (!event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268671_)) {
                    LOGGER.info("House nightmare: {} woken by damage source {}", player.m_7755_().getString(), event.getSource().m_19385_());
                    wakeFromNightmare(player);
                } else {
                    LOGGER.info("House nightmare: {} took fall damage (ignored)", player.m_7755_().getString());
                }
            }
        }

        // --- Termination Sequence ---
        static boolean terminationEnabled = true;
        private static final java.util.Set<UUID> terminatedPlayers = new java.util.HashSet<>();
        private static final java.util.Set<UUID> terminatedInSequence = new java.util.HashSet<>();

        @SubscribeEvent
        public static void onLivingDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
            // terminationEnabled is package-visible and not final, so other code in the package
            // can turn the sequence off; with it off, a BlankStare kill goes through normal death.
            if (!terminationEnabled) return;
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            // Only trigger for BlankStare entities
            net.minecraft.world.entity.Entity attacker = event.getSource().m_7639_();
            // Only a death credited to a BlankStareBaseEntity, or any subclass, enters
            // termination; every other death is untouched.
            if (!(attacker instanceof BlankStareBaseEntity)) return;
            LOGGER.info("TERMINATION: Player {} killed by {}, starting termination", player.m_7755_().getString(), attacker.m_7755_().getString());
            // Cancel the vanilla death handling
            event.setCanceled(true);
            // The id is recorded first so onPlayerRespawn can recognise this player; the kill
            // packet sent after the health and respawn changes is what brings up the client's
            // death screen while the vanilla death itself stays cancelled.
            terminatedPlayers.add(player.m_20148_());
            // Set health to 0 and move the respawn point to the current position
            player.m_21153_(0);
            player.m_9158_(player.m_284548_().m_46472_(), player.m_20183_(), 0, true, false);
            // When the player actually goes through the death screen, they'll be in spectator
            // because the respawn event fires and we intercept that
            // Send empty death message so no message shows
            player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundPlayerCombatKillPacket(
                player.m_19879_(), net.minecraft.network.chat.Component.m_237113_("")));
        }

        @SubscribeEvent
        public static void onPlayerRespawn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            // remove() doubles as the test, so each termination is handled once. The spectator
            // switch is scheduled two server ticks ahead with a TickTask, so it happens after the
            // death screen message goes out rather than in the same call; if the connection is
            // gone by then, the switch is skipped.
            if (!terminatedPlayers.remove(player.m_20148_())) return;
            LOGGER.info("TERMINATION: Player {} respawned, showing termination screen", player.m_7755_().getString());
            terminatedInSequence.add(player.m_20148_());
            ModMessages.sendDeathScreen(player);
            ServerLevel level = player.m_284548_();
            level.m_7654_().m_6937_(new net.minecraft.server.TickTask(level.m_7654_().m_129921_() + 2, () -> {
                if (player.f_8906_ != null) {
                    player.m_143403_(GameType.SPECTATOR);
                }
            }));
        }

        /**
         * Sets survival before sending the message through the connection, and clears the
         * in-sequence mark so onPlayerLogin does nothing on the next login; it does both even for
         * a player who was not in the sequence.
         */
        public static void completeTermination(ServerPlayer player) {
            terminatedInSequence.remove(player.m_20148_());
            player.m_143403_(GameType.SURVIVAL);
            player.f_8906_.m_9942_(net.minecraft.network.chat.Component.m_237113_("You have been terminated."));
        }

        /**
         * Picks a random angle and a distance of 15 to 35 blocks, rounds to a block column, then
         * walks down from the level's top limit until it finds a non-air block or reaches the
         * bottom limit, and spawns one block above. Leaves or a roof count as ground; a column
         * that is all air ends on the bottom limit plus one. Example: angle 0 and distance 20 from
         * x 100.3 give x 120.3, block 120, and the vision at x 120.5.
         */
        private static void spawnVisionOnGround(ServerLevel level, Player player) {
            BlankStareVisionEntity vision = ModEntityTypes.BLANK_STARE_VISION.get().m_20615_(level);
            if (vision == null) return;
            // Random position 15-35 blocks away, on top of the highest non-air block
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            double dist = 15 + level.f_46441_.m_188500_() * 20;
            double x = player.m_20185_() + Math.cos(angle) * dist;
            double z = player.m_20189_() + Math.sin(angle) * dist;
            int bx = net.minecraft.core.BlockPos.m_274561_(x, 0, z).m_123341_();
            int bz = net.minecraft.core.BlockPos.m_274561_(x, 0, z).m_123343_();
            // Find the topmost non-air block at this position
            int y = level.m_151558_();
            net.minecraft.core.BlockPos.MutableBlockPos cursor = new net.minecraft.core.BlockPos.MutableBlockPos(bx, y, bz);
            while (cursor.m_123342_() > level.m_141937_() && level.m_8055_(cursor).m_60795_()) {
                cursor.m_122184_(0, -1, 0);
            }
            int vy = cursor.m_123342_() + 1;
            vision.m_6034_(bx + 0.5, vy, bz + 0.5);
            level.m_7967_(vision);
            LOGGER.info("DEBUG: Spawned BlankStareVision at [{}, {}, {}]", bx, vy, bz);
        }

        /**
         * Scans a square band around the player, 3 to 20 blocks out by the larger of the x and z
         * offsets and 5 up or down, in x, then z, then y order, so the first log found is first in
         * that order, not the nearest. About 1656 columns × 11 heights, 18216 reads, happen when
         * nothing matches. The vision goes on the top block of a column 2 blocks beyond the log,
         * and the method returns after the first placement.
         */
        private static void spawnVisionBehindTree(ServerLevel level, Player player) {
            BlankStareVisionEntity vision = ModEntityTypes.BLANK_STARE_VISION.get().m_20615_(level);
            if (vision == null) return;
            net.minecraft.core.BlockPos playerPos = player.m_20183_();
            LOGGER.info("DEBUG: spawnVisionBehindTree for {} at {}", player.m_7755_().getString(), playerPos);
            // Scan a ring 3-20 blocks from the player for logs
            for (int dx = -20; dx <= 20; dx++) {
                for (int dz = -20; dz <= 20; dz++) {
                    int dist = Math.max(Math.abs(dx), Math.abs(dz));
                    if (dist < 3 || dist > 20) continue;
                    for (int dy = -5; dy <= 5; dy++) {
                        net.minecraft.core.BlockPos candidate = playerPos.m_7918_(dx, dy, dz);
                        BlockState block = level.m_8055_(candidate);
                        if (!block.m_204336_(net.minecraft.tags.BlockTags.f_13106_)) continue;
                        // Math.signum gives -1 or 1 per axis depending on which side of the player
                        // the log lies, so the vision lands 2 blocks further from the player on
                        // both axes. Example: a log at x 10 with the player at x 5.5 gives 10 +
                        // 0.5 + 2 = 12.5.
                        double vx = candidate.m_123341_() + 0.5 + Math.signum(candidate.m_123341_() - player.m_20185_()) * 2;
                        double vz = candidate.m_123343_() + 0.5 + Math.signum(candidate.m_123343_() - player.m_20189_()) * 2;
                        int bx = net.minecraft.core.BlockPos.m_274561_(vx, 0, vz).m_123341_();
                        int bz = net.minecraft.core.BlockPos.m_274561_(vx, 0, vz).m_123343_();
                        int vy = level.m_151558_();
                        net.minecraft.core.BlockPos.MutableBlockPos cursor = new net.minecraft.core.BlockPos.MutableBlockPos(bx, vy, bz);
                        while (cursor.m_123342_() > level.m_141937_() && level.m_8055_(cursor).m_60795_()) {
                            cursor.m_122184_(0, -1, 0);
                        }
                        vy = cursor.m_123342_() + 1;
                        LOGGER.info("DEBUG: Placing vision behind log at [{}, {}, {}] (candidate={})", bx, vy, bz, candidate);
                        vision.m_6034_(bx + 0.5, vy, bz + 0.5);
                        level.m_7967_(vision);
                        return;
                    }
                }
            }
            LOGGER.info("DEBUG: No tree found for {}, falling back to random pos", player.m_7755_().getString());
            spawnVisionOnGround(level, player);
        }

        /**
         * Same random 15 to 35 block ring as the ground version, but the height is the player's Y
         * truncated plus 30 to 59 and no block is read, so the vision is placed at that height
         * whatever is there.
         */
        private static void spawnVisionInSky(ServerLevel level, Player player) {
            BlankStareVisionEntity vision = ModEntityTypes.BLANK_STARE_VISION.get().m_20615_(level);
            if (vision == null) return;
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            double dist = 15 + level.f_46441_.m_188500_() * 20;
            double vx = player.m_20185_() + Math.cos(angle) * dist;
            double vz = player.m_20189_() + Math.sin(angle) * dist;
            int vy = (int) player.m_20186_() + 30 + level.f_46441_.m_188503_(30);
            int bx = net.minecraft.core.BlockPos.m_274561_(vx, vy, vz).m_123341_();
            int bz = net.minecraft.core.BlockPos.m_274561_(vx, vy, vz).m_123343_();
            vision.m_6034_(bx + 0.5, vy, bz + 0.5);
            level.m_7967_(vision);
            LOGGER.info("DEBUG: Spawned BlankStareVision in sky at [{}, {}, {}]", bx, vy, bz);
        }

        /**
         * Example: a straight 1-wide corridor gives 4 from its two side walls at both heights, so
         * it passes only when one more neighbour ahead or behind is solid, as at a tunnel face the
         * player is digging into.
         */
        private static boolean isInTunnel(Player player) {
            net.minecraft.core.BlockPos pos = player.m_20183_();
            net.minecraft.world.level.Level level = player.m_9236_();
            // Count solid blocks beside the player at foot and head height
            int solidCount = 0;
            int[][] dirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            for (int[] d : dirs) {
                net.minecraft.world.level.block.state.BlockState side = level.m_8055_(pos.m_7918_(d[0], 0, d[1]));
                if (side.m_280296_()) solidCount++;
                // Also check head height
                side = level.m_8055_(pos.m_7918_(d[0], 1, d[1]));
                if (side.m_280296_()) solidCount++;
            }
            return solidCount >= 5; // At least 5 of the 8 side blocks are solid
        }

        /**
         * True when any block of the tag checked below lies within 12 blocks straight above the
         * player.
         */
        private static boolean isUnderTrees(Player player) {
            net.minecraft.core.BlockPos pos = player.m_20183_();
            net.minecraft.world.level.Level level = player.m_9236_();
            // Scan up to 12 blocks above the player
            for (int y = 1; y <= 12; y++) {
                BlockState above = level.m_8055_(pos.m_6630_(y));
                if (above.m_204336_(net.minecraft.tags.BlockTags.f_13035_)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Runs for each overworld player on each tick once rage is 10 or more. Out of bed it
         * discards any riser and clears the roll mark. In bed with no riser it makes one roll per
         * stay; on success a frozen, no-physics stalker is spawned and then raised 0.02 per tick.
         * When it reaches 3 blocks above the bed's Y it is removed, the player is marked done and
         * triggerBedEvent runs.
         */
        private static void handleBedEvent(ServerLevel level, ServerPlayer player) {
            if (bedEventDone.contains(player.m_20148_())) return;
            if (!player.m_5803_()) {
                // Not in bed, clean up
                if (bedRisers.containsKey(player.m_20148_())) {
                    Entity riser = bedRisers.remove(player.m_20148_());
                    if (riser != null) riser.m_146870_();
                }
                bedEventRollAttempted.remove(player.m_20148_());
                return;
            }
            java.util.Optional<net.minecraft.core.BlockPos> bedOpt = player.m_21257_();
            // With no bed position nothing happens and the roll is not used, so it waits until a
            // position is known.
            if (bedOpt.isEmpty()) return;
            net.minecraft.core.BlockPos bedPos = bedOpt.get();
            Entity riser = bedRisers.get(player.m_20148_());
            if (riser == null) {
                if (bedEventRollAttempted.contains(player.m_20148_())) return;
                bedEventRollAttempted.add(player.m_20148_());
                // Rage-based chance: 1% at rage=0, scales to 50% at rage=100
                int rage = BlankStareBaseEntity.getGlobalRage(level);
                // Example: rage 40 gives 0.01 + 0.196 = 0.206, so about one stay in bed in five
                // starts the riser.
                double chance = 0.01 + (rage / 100.0) * 0.49;
                if (level.f_46441_.m_188500_() >= chance) return;
                // Spawn a BlankStare rising from below the bed
                BlankStareStalkerEntity stalker = ModEntityTypes.BLANK_STARE_STALKER.get().m_20615_(level);
                if (stalker != null) {
                    // Start 2 blocks against the bed's facing and 2 blocks below it
                    BlockState bedState = level.m_8055_(bedPos);
                    // frontPos is 2 blocks against the bed's facing, at the bed's own height, and
                    // the stalker starts 2 below that.
                    net.minecraft.core.Direction bedFacing = bedState.m_61143_(BlockStateProperties.f_61374_);
                    net.minecraft.core.BlockPos frontPos = bedPos.m_5484_(bedFacing, -2);
                    stalker.m_6034_(frontPos.m_123341_() + 0.5, frontPos.m_123342_() - 2, frontPos.m_123343_() + 0.5);
                    stalker.m_21557_(true); // NoAI - starts frozen
                    stalker.setBreakBlocks(false);
                    stalker.f_19794_ = true; // noPhysics
                    level.m_7967_(stalker);
                    bedRisers.put(player.m_20148_(), stalker);
                }
            } else {
                // Rising: move up until 3+ blocks above the bed
                if (riser.m_20186_() - bedPos.m_123342_() >= 3.0) {
                    // The stalker starts 2 below the bed's Y and must reach 3 above it: 5 blocks
                    // at 0.02 per tick, 250 ticks or 12.5 seconds of unbroken sleep, since leaving
                    // the bed discards it.
                    riser.m_146870_();
                    bedRisers.remove(player.m_20148_());
                    bedEventDone.add(player.m_20148_());
                    triggerBedEvent(level, player);
                } else {
                    riser.m_6034_(riser.m_20185_(), riser.m_20186_() + 0.02, riser.m_20189_());
                }
            }
        }

        /**
         * Wakes the player, plays a sound and, only if findCrossPosition finds a spot, builds the
         * cross and strikes lightning flagged with m_20874_(true) at its base. The message is sent
         * whether or not a cross was built; this runs once per player because bedEventDone is set
         * before the call.
         */
        private static void triggerBedEvent(ServerLevel level, ServerPlayer player) {
            // Wake the player and play a sound at their position
            player.m_5796_();
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11936_, SoundSource.AMBIENT, 2.0f, 0.5f);
            // Build a burning cross at a random safe position
            net.minecraft.core.BlockPos crossPos = findCrossPosition(level, player);
            if (crossPos != null) {
                buildCross(level, crossPos);
                // Visual-only lightning strike at the cross
                net.minecraft.world.entity.LightningBolt lightning = net.minecraft.world.entity.EntityType.f_20465_.m_20615_(level);
                if (lightning != null) {
                    lightning.m_6034_(crossPos.m_123341_() + 0.5, crossPos.m_123342_(), crossPos.m_123343_() + 0.5);
                    lightning.m_20874_(true); // visual effect only
                    level.m_7967_(lightning);
                }
            }
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("\u00A7cA warm mist is felt."), true);
        }

        /**
         * Tries one random direction on each of nine rings, r = 15, 18 up to 39, and returns the
         * first surface spot whose block below is one of five listed types and whose 3 × 3 area is
         * air for 5 layers up, the exact space buildCross fills. The centre is the player's
         * current block. Returns null when all nine tries fail, and the caller then builds no
         * cross.
         */
        private static net.minecraft.core.BlockPos findCrossPosition(ServerLevel level, ServerPlayer player) {
            net.minecraft.core.BlockPos bedPos = player.m_20183_();
            for (int r = 15; r <= 40; r += 3) {
                double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
                int dx = (int) (Math.cos(angle) * r);
                int dz = (int) (Math.sin(angle) * r);
                int x = bedPos.m_123341_() + dx;
                int z = bedPos.m_123343_() + dz;
                int y = level.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new net.minecraft.core.BlockPos(x, 0, z)).m_123342_();
                net.minecraft.core.BlockPos surface = new net.minecraft.core.BlockPos(x, y, z);
                BlockState below = level.m_8055_(surface.m_7495_());
                if (below.m_60713_(net.minecraft.world.level.block.Blocks.f_50440_) ||
                    below.m_60713_(net.minecraft.world.level.block.Blocks.f_50493_) ||
                    below.m_60713_(net.minecraft.world.level.block.Blocks.f_50069_) ||
                    below.m_60713_(net.minecraft.world.level.block.Blocks.f_49992_) ||
                    below.m_60713_(net.minecraft.world.level.block.Blocks.f_49994_)) {
                    // Check if there's space above for the cross (4 tall + cross arms)
                    boolean canPlace = true;
                    for (int ox = -1; ox <= 1 && canPlace; ox++) {
                        for (int oz = -1; oz <= 1 && canPlace; oz++) {
                            for (int oy = 0; oy <= 4 && canPlace; oy++) {
                                if (!level.m_8055_(surface.m_7918_(ox, oy, oz)).m_60795_()) canPlace = false;
                            }
                        }
                    }
                    if (canPlace) return surface;
                }
            }
            return null;
        }

        /**
         * Runs on each overworld tick that has players. Each entry older than 100 ticks leaves the
         * map; its block is broken only if it still holds one of the two placed types, so a block
         * a player has changed is left alone. Cells of the tracked 3 × 3 × 5 area that were never
         * filled hold air and are simply dropped.
         */
        private static void cleanNetherrack(ServerLevel level) {
            long now = level.m_46467_();
            java.util.Iterator<java.util.Map.Entry<net.minecraft.core.BlockPos, Long>> it = netherrackPlacements.entrySet().iterator();
            while (it.hasNext()) {
                java.util.Map.Entry<net.minecraft.core.BlockPos, Long> entry = it.next();
                if (now - entry.getValue() > NETHERRACK_DURATION) {
                    net.minecraft.core.BlockPos p = entry.getKey();
                    if (level.m_8055_(p).m_60713_(net.minecraft.world.level.block.Blocks.f_50134_)
                            || level.m_8055_(p).m_60713_(net.minecraft.world.level.block.Blocks.f_50083_)) {
                        level.m_46961_(p, false);
                    }
                    it.remove();
                }
            }
        }

        /**
         * Example: a base at (0, 64, 0) gives a pole at y 64 to 67, arms at (-1, 66, 0) and (1,
         * 66, 0), and fire at (0, 68, 0); every cell from x -1 to 1, y 64 to 68 and z -1 to 1 is
         * stamped with the same tick.
         */
        private static void buildCross(ServerLevel level, net.minecraft.core.BlockPos pos) {
            // Netherrack cross: pole 4 blocks tall, arms at y=2, fire on top at y=4
            level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50134_.m_49966_(), 3); // bottom
            level.m_7731_(pos.m_6630_(1), net.minecraft.world.level.block.Blocks.f_50134_.m_49966_(), 3);
            level.m_7731_(pos.m_6630_(2), net.minecraft.world.level.block.Blocks.f_50134_.m_49966_(), 3);
            level.m_7731_(pos.m_6630_(3), net.minecraft.world.level.block.Blocks.f_50134_.m_49966_(), 3); // top pole
            // Cross arms at y=2
            level.m_7731_(pos.m_6630_(2).m_122024_(), net.minecraft.world.level.block.Blocks.f_50134_.m_49966_(), 3); // west arm
            level.m_7731_(pos.m_6630_(2).m_122029_(), net.minecraft.world.level.block.Blocks.f_50134_.m_49966_(), 3); // east arm
            // Fire at top
            level.m_7731_(pos.m_6630_(4), net.minecraft.world.level.block.Blocks.f_50083_.m_49966_(), 3);
            // Track 3x3x5 area around cross for cleanup (5 blocks tall to include the fire)
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = 0; dy <= 4; dy++)
                    for (int dz = -1; dz <= 1; dz++)
                        netherrackPlacements.put(pos.m_7918_(dx, dy, dz), level.m_46467_());
        }

        // --- Summon event: a summoning chaser appears near the player ---
        public static void handleSummonEvent(ServerLevel level, ServerPlayer player) {
            // Called for every overworld player on every tick, with no rage gate. The threshold is
            // 24000 plus a fresh 0 to 11999 each call, so past 24000 ticks each tick has a growing
            // chance to pass, and past 36000 it always passes. The stamp comes before the chaser
            // is created, so a failed creation still uses the cooldown. The chaser stands 20 to 30
            // blocks away, one above the heightmap surface, with startSummoning(120).
            long lastSummon = summonEventCooldowns.getOrDefault(player.m_20148_(), 0L);
            if (level.m_46467_() - lastSummon < SUMMON_EVENT_COOLDOWN_TICKS + level.f_46441_.m_188503_(12000)) return;
            summonEventCooldowns.put(player.m_20148_(), level.m_46467_());
            // Spawn BlankStare at position around player
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            double dist = 20 + level.f_46441_.m_188500_() * 10;
            double x = player.m_20185_() + Math.cos(angle) * dist;
            double z = player.m_20189_() + Math.sin(angle) * dist;
            int y = level.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, net.minecraft.core.BlockPos.m_274561_(x, 0, z)).m_123342_() + 1;
            int bx = net.minecraft.core.BlockPos.m_274561_(x, y, z).m_123341_();
            int bz = net.minecraft.core.BlockPos.m_274561_(x, y, z).m_123343_();
            BlankStareChaserEntity chaser = ModEntityTypes.BLANK_STARE_CHASER.get().m_20615_(level);
            if (chaser == null) return;
            chaser.m_6034_(bx + 0.5, y, bz + 0.5);
            chaser.startSummoning(120);
            level.m_7967_(chaser);
            LOGGER.info("DEBUG: Summon event - spawned chaser at [{}, {}, {}]", bx, y, bz);
        }

        // --- Sign Event: place a sign with a message near player ---
        private static net.minecraft.core.BlockPos findSignPosition(ServerLevel level, ServerPlayer player) {
            // Same nine ring tries and the same five ground types as findCrossPosition, but only
            // the surface block itself has to be air.
            net.minecraft.core.BlockPos playerPos = player.m_20183_();
            // Find a ground position within reasonable distance
            for (int r = 15; r <= 40; r += 3) {
                double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
                int dx = (int) (Math.cos(angle) * r);
                int dz = (int) (Math.sin(angle) * r);
                int x = playerPos.m_123341_() + dx;
                int z = playerPos.m_123343_() + dz;
                int y = level.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new net.minecraft.core.BlockPos(x, 0, z)).m_123342_();
                net.minecraft.core.BlockPos surface = new net.minecraft.core.BlockPos(x, y, z);
                // Check if sitting on natural ground
                BlockState below = level.m_8055_(surface.m_7495_());
                if (below.m_60713_(net.minecraft.world.level.block.Blocks.f_50440_)
                        || below.m_60713_(net.minecraft.world.level.block.Blocks.f_50493_)
                        || below.m_60713_(net.minecraft.world.level.block.Blocks.f_50069_)
                        || below.m_60713_(net.minecraft.world.level.block.Blocks.f_49992_)
                        || below.m_60713_(net.minecraft.world.level.block.Blocks.f_49994_)) {
                    // Also check the position itself is free (air)
                    if (level.m_8055_(surface).m_60795_()) return surface;
                }
            }
            return null;
        }

        /**
         * Skips the sign cooldown and does not stamp it, so using it leaves the timed event's
         * schedule unchanged.
         */
        public static void handleSignEventCommand(ServerLevel level, ServerPlayer player) {
            placeSign(level, player);
        }

        private static void handleSignEvent(ServerLevel level, ServerPlayer player) {
            long lastSign = signEventCooldowns.getOrDefault(player.m_20148_(), 0L);
            if (level.m_46467_() - lastSign < SIGN_EVENT_COOLDOWN_TICKS) return;
            signEventCooldowns.put(player.m_20148_(), level.m_46467_());
            placeSign(level, player);
        }

        /**
         * Sets the sign with a random rotation from 0 to 15, then reads the block entity back; if
         * it is a SignBlockEntity, a random SIGN_TEXTS row is written to its front text and
         * committed with m_276956_ and m_6596_. Lightning flagged with m_20874_(true) strikes the
         * sign whether or not text was written. Returns with nothing placed when no position is
         * found.
         */
        private static void placeSign(ServerLevel level, ServerPlayer player) {
            net.minecraft.core.BlockPos signPos = findSignPosition(level, player);
            if (signPos == null) return;
            int rotation = level.f_46441_.m_188503_(16);
            level.m_7731_(signPos, net.minecraft.world.level.block.Blocks.f_50095_.m_49966_().m_61124_(BlockStateProperties.f_61390_, rotation), 3);
            net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(signPos);
            if (be instanceof net.minecraft.world.level.block.entity.SignBlockEntity sign) {
                String[] lines = SIGN_TEXTS[level.f_46441_.m_188503_(SIGN_TEXTS.length)];
                net.minecraft.world.level.block.entity.SignText text = sign.m_277142_();
                for (int i = 0; i < lines.length && i < 4; i++) {
                    text = text.m_276913_(i, Component.m_237113_(lines[i]));
                }
                sign.m_276956_(text, true);
                sign.m_6596_();
            }
            net.minecraft.world.entity.LightningBolt lightning = net.minecraft.world.entity.EntityType.f_20465_.m_20615_(level);
            if (lightning != null) {
                lightning.m_6034_(signPos.m_123341_() + 0.5, signPos.m_123342_(), signPos.m_123343_() + 0.5);
                lightning.m_20874_(true);
                level.m_7967_(lightning);
            }
        }

        // --- Surface Vision: teleport near players under trees ---
        private static void handleSurfaceVisionEvent(ServerLevel level, ServerPlayer player) {
            // Shares visionCooldowns with the tunnel vision in onBlockBreak, so either kind delays
            // the other. The wait is 1200 plus a fresh 0 to 1199 per call. At rage 30 or more the
            // method returns before stamping, so no cooldown builds up while rage stays high.
            long lastVision = visionCooldowns.getOrDefault(player.m_20148_(), 0L);
            long cooldown = 1200 + level.f_46441_.m_188503_(1200); // 60-120 seconds
            if (level.m_46467_() - lastVision < cooldown) return;
            int rage = BlankStareBaseEntity.getGlobalRage(level);
            if (rage >= 30) return; // no more vision spawns above rage 30
            visionCooldowns.put(player.m_20148_(), level.m_46467_());
            // 1 in 3 chance for sky spawn, otherwise tree spawn
            if (level.f_46441_.m_188503_(3) == 0) {
                spawnVisionInSky(level, player);
            } else {
                spawnVisionBehindTree(level, player);
            }
        }

        /**
         * Only asks the player's client to play footsteps; the stamp comes first, and the
         * threshold is redrawn on each call as in the other timed events.
         */
        private static void handleFootstepEvent(ServerLevel level, ServerPlayer player) {
            long lastFootstep = footstepCooldowns.getOrDefault(player.m_20148_(), 0L);
            if (level.m_46467_() - lastFootstep < FOOTSTEP_COOLDOWN_TICKS + level.f_46441_.m_188503_(6000)) return;
            footstepCooldowns.put(player.m_20148_(), level.m_46467_());
            net.mivaza.network.ModMessages.sendFootstepSound(player);
        }

        /**
         * After the cooldown, looks within 25 rings for one of four blocks, two vanilla ones plus
         * CRAFTER_TABLE and CRAFTER_FURNACE. The fake player clones a random player in the level,
         * not always the one nearby, and goes on a random horizontal side of the block; if that
         * spot or the one above is not air, the four sides are tried in order, and the method
         * returns without spawning or stamping when none is free.
         */
        private static void handleFakePlayerEvent(ServerLevel level, ServerPlayer player) {
            long lastFake = fakePlayerCooldowns.getOrDefault(player.m_20148_(), 0L);
            // Stamped only on success, at the end. While no table is near, the 25-ring search runs
            // every tick, reading up to 51 × 51 × 11 positions.
            if (level.m_46467_() - lastFake < FAKE_PLAYER_COOLDOWN_TICKS) return;
            // Find nearby crafting table or furnace
            net.minecraft.core.BlockPos tableOrFurnace = findNearestCraftingTableOrFurnace(level, player, 25);
            if (tableOrFurnace == null) return;

            // Pick a random player in the level to clone
            java.util.List<ServerPlayer> allPlayers = level.m_6907_();
            // The list always holds at least the player being ticked, so the random index bound is
            // at least 1.
            ServerPlayer cloneSource = allPlayers.get(level.f_46441_.m_188503_(allPlayers.size()));
            BlankStareFakePlayerEntity fakePlayer = ModEntityTypes.BLANK_STARE_FAKE_PLAYER.get().m_20615_(level);
            if (fakePlayer == null) return;
            fakePlayer.setClonedPlayer(cloneSource.m_20148_());
            // Position next to the table/furnace
            net.minecraft.core.Direction dir = net.minecraft.core.Direction.Plane.HORIZONTAL.m_235690_(level.f_46441_);
            net.minecraft.core.BlockPos spawnPos = tableOrFurnace.m_121945_(dir);
            if (!level.m_8055_(spawnPos).m_60795_() || !level.m_8055_(spawnPos.m_7494_()).m_60795_()) {
                // Try other directions
                for (net.minecraft.core.Direction d : net.minecraft.core.Direction.Plane.HORIZONTAL) {
                    spawnPos = tableOrFurnace.m_121945_(d);
                    if (level.m_8055_(spawnPos).m_60795_() && level.m_8055_(spawnPos.m_7494_()).m_60795_()) break;
                }
                if (!level.m_8055_(spawnPos).m_60795_() || !level.m_8055_(spawnPos.m_7494_()).m_60795_()) return;
            }
            fakePlayer.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
            // Orient along the line from the player to the fake player
            double dx = fakePlayer.m_20185_() - player.m_20185_();
            double dz = fakePlayer.m_20189_() - player.m_20189_();
            // Example: the fake player due +z of the player gives dx 0 and dz 1, atan2 90°, yaw 0;
            // due +x gives 0° and yaw -90. The two rotation fields below get the same value so all
            // three agree when it spawns.
            float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
            fakePlayer.m_146922_(yaw);
            fakePlayer.f_20883_ = yaw;
            fakePlayer.f_20885_ = yaw;
            level.m_7967_(fakePlayer);
            fakePlayerCooldowns.put(player.m_20148_(), level.m_46467_());
        }

        /**
         * CRAFTER_WORLD_LEVEL tick. It refreshes the status effect, shows the intro blackout once, counts
         * down pending returns, and starts a return when a player looks at the crafter body.
         */
        private static void handleDimensionTick(ServerLevel level) {
            // Iterates a copy, because the return teleport below removes the player from this
            // level mid-loop.
            for (ServerPlayer player : new java.util.ArrayList<>(level.m_6907_())) {
                // Reapplied each tick with a 40-tick duration, so it lapses about 2 seconds after
                // the player leaves the dimension.
                player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.f_19591_, 40, 0, false, false, false));

                if (!dimIntroShown) {
                    ModMessages.sendSleepBlackout(player);
                    dimIntroShown = true;
                }

                // Check pending crafter teleport
                Integer pendingTicks = pendingCrafterTeleports.get(player.m_20148_());
                if (pendingTicks != null) {
                    // Counted down from 320 and the return happens when it reads 0, which is 321
                    // dimension ticks after the look. The player goes to their respawn position,
                    // or the overworld's m_220360_ position when that is null, one block up, in
                    // survival. While an entry exists the look check below is skipped with
                    // continue, so looking again does not restart the timer.
                    if (pendingTicks <= 0) {
                        pendingCrafterTeleports.remove(player.m_20148_());
                        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
                        if (overworld != null) {
                            BlockPos respawnPos = player.m_8961_();
                            if (respawnPos == null) respawnPos = overworld.m_220360_();
                            player.m_8999_(overworld, respawnPos.m_123341_() + 0.5, respawnPos.m_123342_() + 1, respawnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                            player.m_143403_(GameType.SURVIVAL);
                        }
                    } else {
                        pendingCrafterTeleports.put(player.m_20148_(), pendingTicks - 1);
                    }
                    continue;
                }

                // Looking at the crafter body within 5 blocks starts the whiteout and return
                net.minecraft.world.phys.Vec3 lookVec = player.m_20154_();
                net.minecraft.world.phys.Vec3 eyePos = player.m_146892_();
                // A ray from the eyes along the look vector for 5 blocks, tested against block
                // outlines with fluids ignored; the hit point is turned into a block position and
                // compared with CRAFTER_BODY.
                net.minecraft.world.phys.Vec3 end = eyePos.m_82549_(lookVec.m_82490_(5.0));
                net.minecraft.world.level.ClipContext ctx = new net.minecraft.world.level.ClipContext(
                        eyePos, end, net.minecraft.world.level.ClipContext.Block.OUTLINE,
                        net.minecraft.world.level.ClipContext.Fluid.NONE, player);
                net.minecraft.world.phys.HitResult hit = level.m_45547_(ctx);
                if (hit.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
                    BlockPos hitPos = BlockPos.m_274446_(hit.m_82450_());
                    if (level.m_8055_(hitPos).m_60713_(ModBlocks.CRAFTER_BODY.get())) {
                        pendingCrafterTeleports.put(player.m_20148_(), 320); // 16 seconds whiteout
                        net.mivaza.network.ModMessages.sendWhiteout(player);
                    }
                }
            }
        }

        /**
         * Walks square rings outward from r 0 to range, visiting only the cells on each ring's
         * edge and 11 heights per cell, from -5 to 5. The first match wins, so within a ring ties
         * go to the lowest dx, then dz, then dy. Each position is read up to four times, once per
         * block compared.
         */
        private static BlockPos findNearestCraftingTableOrFurnace(ServerLevel level, Player player, int range) {
            BlockPos center = player.m_20183_();
            for (int r = 0; r <= range; r++) {
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if (Math.abs(dx) != r && Math.abs(dz) != r) continue;
                        for (int dy = -5; dy <= 5; dy++) {
                            BlockPos checkPos = center.m_7918_(dx, dy, dz);
                            if (level.m_8055_(checkPos).m_60713_(net.minecraft.world.level.block.Blocks.f_50091_)
                                    || level.m_8055_(checkPos).m_60713_(net.minecraft.world.level.block.Blocks.f_50094_)
                                    || level.m_8055_(checkPos).m_60713_(ModBlocks.CRAFTER_TABLE.get())
                                    || level.m_8055_(checkPos).m_60713_(ModBlocks.CRAFTER_FURNACE.get())) {
                                return checkPos;
                            }
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Held in memory only; after a restart these sets are empty, so the scan and the award
         * call run again for each player.
         */
        private static final java.util.Set<UUID> blankstareAdvGranted = new java.util.HashSet<>();
        private static final java.util.Set<UUID> totemAdvGranted = new java.util.HashSet<>();

        /**
         * Scans every entity in the level for each player on each tick until that player is
         * marked; 225 is 15 squared, compared with the squared distance. The player is marked even
         * when the advancement lookup returns null, which ends that scan for them as well.
         */
        private static void checkProximityAdvancements(ServerLevel level, ServerPlayer player) {
            if (!blankstareAdvGranted.contains(player.m_20148_())) {
                for (Entity e : level.m_8583_()) {
                    if ((e instanceof BlankStareChaserEntity || e instanceof BlankStareStalkerEntity || e instanceof BlankStareVisionEntity)
                            && player.m_20280_(e) < 225.0) { // 15 blocks squared
                        net.minecraft.advancements.Advancement adv = player.m_20194_().m_129889_().m_136041_(new ResourceLocation(MOD_ID, "find_blankstare"));
                        if (adv != null) {
                            player.m_8960_().m_135988_(adv, "approach_blankstare");
                        }
                        blankstareAdvGranted.add(player.m_20148_());
                        break;
                    }
                }
            }
            if (!totemAdvGranted.contains(player.m_20148_())) {
                for (Entity e : level.m_8583_()) {
                    if (e instanceof BlankTotemEntity && player.m_20280_(e) < 225.0) {
                        net.minecraft.advancements.Advancement adv = player.m_20194_().m_129889_().m_136041_(new ResourceLocation(MOD_ID, "find_totem"));
                        if (adv != null) {
                            player.m_8960_().m_135988_(adv, "approach_totem");
                        }
                        totemAdvGranted.add(player.m_20148_());
                        break;
                    }
                }
            }
        }

        /**
         * Server level tick at END. The order matters: advancements in every level, then the
         * nightmare levels return early, then CRAFTER_WORLD_LEVEL, then the overworld-only events.
         */
        @SubscribeEvent
        public static void onWorldTick(TickEvent.LevelTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            if (!(event.level instanceof ServerLevel serverLevel)) return;
            // Proximity advancement checks run in every dimension
            {
                // Runs in every dimension, including nightmares and CRAFTER_WORLD_LEVEL.
                for (ServerPlayer p : serverLevel.m_6907_()) {
                    checkProximityAdvancements(serverLevel, p);
                }
            }
            // With no one in the mineshaft level, its NightmareChaser entities are discarded each
            // tick. The house level has no such step and runs handleNightmareTick even when empty,
            // where the player loop simply does nothing.
            if (serverLevel.m_46472_().equals(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL)) {
                if (serverLevel.m_6907_().isEmpty()) {
                    for (Entity e : serverLevel.m_8583_()) {
                        if (e instanceof NightmareChaserEntity) e.m_146870_();
                    }
                    return;
                }
                handleNightmareTick(serverLevel);
                return;
            }
            if (serverLevel.m_46472_().equals(ModDimensions.HOUSE_NIGHTMARE_LEVEL)) {
                handleNightmareTick(serverLevel);
                return;
            }
            if (serverLevel.m_46472_().equals(ModDimensions.HALL_NIGHTMARE_LEVEL)) {
                handleHallNightmareTick(serverLevel);
                return;
            }
            // From here on, a level with no players is skipped entirely, so the
            // CRAFTER_WORLD_LEVEL loop, cross cleanup, server fog countdown and totem roll all
            // pause while nobody is there.
            if (serverLevel.m_6907_().isEmpty()) return;
            // Read once per tick and used by every rage-gated decision below, so a rage change
            // mid-tick takes effect on the next tick.
            int rage = BlankStareBaseEntity.getGlobalRage(serverLevel);

            // Handle dimension-specific effects
            if (serverLevel.m_46472_().equals(ModDimensions.CRAFTER_WORLD_LEVEL)) {
                handleDimensionTick(serverLevel);
                return;
            }

            // Only handle Overworld events past this point
            if (!serverLevel.m_46472_().equals(Level.f_46428_)) return;

            // Clean up the crosses from bed events
            cleanNetherrack(serverLevel);

            // Check nighttime for first-player event
            long timeOfDay = serverLevel.m_46468_() % 24000;
            // Daytime is a time of day below 13000; at that point every sleep block is lifted at
            // once, for all players.
            if (!sleepBlockedPlayers.isEmpty() && timeOfDay < 13000) {
                // Daytime — lift sleep blocks
                sleepBlockedPlayers.clear();
            }

            // First-player event — run for ALL players on every tick
            for (ServerPlayer p : serverLevel.m_6907_()) {
                // Each player moves on at most one phase per tick, because every branch ends with
                // continue or with the player marked done.
                if (firstNightDone.contains(p.m_20148_())) continue;
                UUID pid = p.m_20148_();
                int phase = firstNightPhase.getOrDefault(pid, -1);
                if (phase < 0) continue;
                // Spawned 20 to 30 blocks away with startSummoning(600), one above the heightmap Y
                // read at the truncated coordinates. If the entity cannot be created the player is
                // marked done and gets no first-night sequence this run.
                if (phase == 0) {
                    // Start summoning completely off-screen (20-30 blocks away)
                    BlankStareChaserEntity chaser = ModEntityTypes.BLANK_STARE_CHASER.get().m_20615_(serverLevel);
                    if (chaser != null) {
                        double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                        double dist = 20 + serverLevel.f_46441_.m_188500_() * 10;
                        double cx = p.m_20185_() + Math.cos(angle) * dist;
                        double cz = p.m_20189_() + Math.sin(angle) * dist;
                        int groundY = serverLevel.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new net.minecraft.core.BlockPos((int) cx, 0, (int) cz)).m_123342_();
                        chaser.m_6034_(cx, groundY + 1, cz);
                        chaser.startSummoning(600);
                        serverLevel.m_7967_(chaser);
                        firstNightChaserId.put(pid, chaser.m_19879_());
                        firstNightSpawnPos.put(pid, new net.minecraft.core.BlockPos((int) cx, groundY, (int) cz));
                        firstNightPhase.put(pid, 1);
                        continue;
                    } else {
                        firstNightDone.add(pid);
                        continue;
                    }
                }
                // The totem starts 3 below the chaser's ground Y with m_20242_(true) and 80 ticks
                // to rise. If the position or the totem is missing the player is marked done; the
                // spawn position is removed in every case.
                if (phase == 1) {
                    // Trigger totem underground at the same position as the chaser
                    net.minecraft.core.BlockPos spawnPos = firstNightSpawnPos.get(pid);
                    if (spawnPos != null) {
                        BlankTotemEntity totem = ModEntityTypes.BLANK_TOTEM.get().m_20615_(serverLevel);
                        if (totem != null) {
                            totem.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() - 3, spawnPos.m_123343_() + 0.5);
                            totem.m_20242_(true);
                            serverLevel.m_7967_(totem);
                            firstNightTotemId.put(pid, totem.m_19879_());
                            firstNightTargetY.put(pid, (double) spawnPos.m_123342_());
                            firstNightRiseTicks.put(pid, 80);
                            firstNightPhase.put(pid, 2);
                        } else {
                            firstNightDone.add(pid);
                        }
                    } else {
                        firstNightDone.add(pid);
                    }
                    firstNightSpawnPos.remove(pid);
                    continue;
                }
                // While the chaser is loaded and still summoning, the totem moves by (target -
                // current) / ticks left each tick; from 3 below with 80 ticks that is 0.0375 per
                // tick. If the rise finishes first, the chaser plays its teleport sound and is
                // removed, and the player is blocked from sleeping. If the chaser stops summoning
                // or unloads first, the sequence ends without the sleep block.
                if (phase == 2) {
                    // Look up chaser by id (returns null if unloaded)
                    int chaserId = firstNightChaserId.getOrDefault(pid, -1);
                    Entity chaserEntity = chaserId >= 0 ? serverLevel.m_6815_(chaserId) : null;
                    boolean stillSummoning = chaserEntity instanceof BlankStareChaserEntity chaser && chaser.isSummoning();
                    if (stillSummoning) {
                        // Raise the totem step by step toward its target height
                        int totemId = firstNightTotemId.getOrDefault(pid, -1);
                        int riseLeft = firstNightRiseTicks.getOrDefault(pid, 0);
                        if (totemId >= 0 && riseLeft > 0) {
                            Entity totem = serverLevel.m_6815_(totemId);
                            if (totem != null) {
                                double targetY = firstNightTargetY.getOrDefault(pid, totem.m_20186_());
                                double step = (targetY - totem.m_20186_()) / riseLeft;
                                totem.m_6034_(totem.m_20185_(), totem.m_20186_() + step, totem.m_20189_());
                                firstNightRiseTicks.put(pid, riseLeft - 1);
                            } else {
                                // Totem unloaded while rising — complete the event anyway
                                totemId = -1;
                            }
                        }
                        // Continue while the rise is running. A lost totem sets totemId to -1 and
                        // falls through, ending the sequence as if the rise had finished, sleep
                        // block included.
                        if (totemId >= 0 && riseLeft > 0) continue;
                        // Totem finished rising: the chaser vanishes and sleep is blocked
                        if (chaserEntity instanceof BlankStareChaserEntity bc) {
                            bc.playTeleportSound();
                            bc.m_146870_();
                        }
                        firstNightPhase.remove(pid);
                        firstNightChaserId.remove(pid);
                        firstNightTotemId.remove(pid);
                        firstNightRiseTicks.remove(pid);
                        firstNightTargetY.remove(pid);
                        firstNightDone.add(pid);
                        sleepBlockedPlayers.add(pid);
                        continue;
                    }
                    // Animation done OR entity unloaded — finalize
                    firstNightPhase.remove(pid);
                    firstNightChaserId.remove(pid);
                    firstNightTotemId.remove(pid);
                    firstNightRiseTicks.remove(pid);
                    firstNightTargetY.remove(pid);
                    firstNightDone.add(pid);
                }
            }

            // At night, schedule the first-night summon at a random tick before dawn
            if (timeOfDay >= 13000) {
                // Only players who are not done and not already in a phase are scheduled, at now
                // plus the random delay plus 100. With 200 or fewer ticks left before 23000 no new
                // schedule is made that night. A schedule is only checked while the time of day is
                // 13000 or more, so one whose tick passes in daytime fires on the first night tick
                // after.
                for (ServerPlayer p : serverLevel.m_6907_()) {
                    if (firstNightDone.contains(p.m_20148_())) continue;
                    UUID pid = p.m_20148_();
                    if (firstNightPhase.getOrDefault(pid, -1) >= 0) continue;
                    long ticksUntilDawn = 23000 - timeOfDay;
                    if (ticksUntilDawn > 200 && !firstNightSummonScheduled.containsKey(pid)) {
                        // The bound is at least 1 because of the check above. At time 13000
                        // there are 10000 ticks to dawn, giving a random delay of 0 to 5999.
                        long delay = serverLevel.f_46441_.m_188503_((int) Math.min(ticksUntilDawn - 200, 6000L));
                        firstNightSummonScheduled.put(pid, serverLevel.m_46467_() + delay + 100);
                    }
                    if (firstNightSummonScheduled.containsKey(pid)) {
                        long scheduledTick = firstNightSummonScheduled.get(pid);
                        if (serverLevel.m_46467_() >= scheduledTick) {
                            firstNightSummonScheduled.remove(pid);
                            firstNightPhase.put(pid, 0);
                        }
                    }
                }
            }

            // Snapshot of the overworld players, used by this loop and again to pick the
            // FogWatcher target after it.
            java.util.List<ServerPlayer> overworldPlayers = new java.util.ArrayList<>(serverLevel.m_6907_());
            for (ServerPlayer target : overworldPlayers) {
                // First sleep pulls the player into the dimension
                if (!visitedDim.contains(target.m_20148_()) && target.m_5803_()) {
                    // visitedDim is marked before the work is queued, so a second sleeping tick
                    // cannot pull the same player twice. The surface search walks down the
                    // dimension's m_220360_ column from the top limit to the first non-air block
                    // passing m_280296_, and the player lands one above it in adventure mode. The
                    // teleport, blackout and block placement are queued with server.execute
                    // instead of running inside this loop.
                    net.minecraft.server.MinecraftServer server = serverLevel.m_7654_();
                    ServerLevel dimLevel = server.m_129880_(ModDimensions.CRAFTER_WORLD_LEVEL);
                    if (dimLevel != null) {
                        visitedDim.add(target.m_20148_());
                        // This stay in bed is the pull, so the nightmare roll below skips it.
                        nightmareTriggeredForSleep.add(target.m_20148_());
                        // Resetting the flag makes the next CRAFTER_WORLD_LEVEL tick send the intro
                        // blackout.
                        dimIntroShown = false;
                        BlockPos spawnPos = dimLevel.m_220360_();
                        int sy = dimLevel.m_151558_();
                        while (sy > dimLevel.m_141937_()) {
                            BlockState state = dimLevel.m_8055_(new BlockPos(spawnPos.m_123341_(), sy, spawnPos.m_123343_()));
                            if (!state.m_60795_() && state.m_280296_()) break;
                            sy--;
                        }
                        final int surfaceY = sy;
                        server.execute(() -> {
                            target.m_8999_(dimLevel, spawnPos.m_123341_() + 0.5, surfaceY + 1, spawnPos.m_123343_() + 0.5, target.m_146908_(), target.m_146909_());
                            target.m_143403_(GameType.ADVENTURE);
                            ModMessages.sendSleepBlackout(target);
                            // A CRAFTER_BODY facing WEST goes 5 blocks east of the arrival column
                            // at the player's height, with a CRAFTER_TABLE one block further east;
                            // handleDimensionTick watches for a look at this body.
                            BlockPos crafterPos = new BlockPos(spawnPos.m_123341_() + 5, surfaceY + 1, spawnPos.m_123343_());
                            dimLevel.m_7731_(crafterPos, ModBlocks.CRAFTER_BODY.get().m_49966_().m_61124_(BlockStateProperties.f_61374_, net.minecraft.core.Direction.WEST), 3);
                            dimLevel.m_7731_(crafterPos.m_122029_(), ModBlocks.CRAFTER_TABLE.get().m_49966_(), 3);
                        });
                    }
                }
                // Sleeping clears the overworld fog
                if (target.m_5803_()) {
                    // One sleeping player ends the fog for all, because the server countdown is a
                    // single static field; the clear goes out once per stay in bed.
                    if (!fogClearedForSleep.contains(target.m_20148_())) {
                        fogClearedForSleep.add(target.m_20148_());
                        net.mivaza.network.ModMessages.sendOverworldFog(0);
                        overworldFogRemaining = 0;
                    }
                } else {
                    fogClearedForSleep.remove(target.m_20148_());
                }
                // Rage-based nightmare roll, once per sleep
                if (visitedDim.contains(target.m_20148_()) && target.m_5803_()) {
                    // One roll per stay in bed, and only after the player has been to CRAFTER_WORLD_LEVEL.
                    if (!nightmareTriggeredForSleep.contains(target.m_20148_())) {
                        nightmareTriggeredForSleep.add(target.m_20148_());
                        // Example: rage 50 gives 30 in 100; at rage 20 or below nothing triggers.
                        // The three kinds are then equally likely. triggerNightmare and
                        // triggerHallNightmare apply the one-day cooldown; triggerHouseNightmare
                        // does not, and returns false when the player has no respawn position.
                        if (rage >= 20 && serverLevel.f_46441_.m_188503_(100) < rage - 20) {
                            int choice = serverLevel.f_46441_.m_188503_(3);
                            if (choice == 0) {
                                triggerNightmare(serverLevel, target, false);
                            } else if (choice == 1) {
                                triggerHouseNightmare(serverLevel, target);
                            } else {
                                triggerHallNightmare(serverLevel, target);
                            }
                        }
                    }
                } else if (!target.m_5803_()) {
                    // Leaving the bed clears the mark so the next stay can roll; this also runs
                    // for players who have not yet visited the dimension.
                    nightmareTriggeredForSleep.remove(target.m_20148_());
                }
                // Body blocks for players deep underground
                if (target.m_20186_() <= serverLevel.m_5736_() - 5 && target.m_20186_() < 30) {
                    // Applies when the player is at least 5 below the level's m_5736_ value and
                    // below y 30. The continue on cooldown skips the rest of this player's loop
                    // body as well, including marks, visions, rage events and the summon event,
                    // until 1200 ticks after the last placement.
                    long lastPlacement = bodyCooldowns.getOrDefault(target.m_20148_(), 0L);
                    if (serverLevel.m_46467_() - lastPlacement < BODY_COOLDOWN_TICKS) continue;
                    net.minecraft.core.BlockPos playerPos = target.m_20183_();
                    boolean hasCrafter = false;
                    boolean hasBlankstare = false;
                    // Use cached body positions for nearby check, fall back to world scan if cache is empty
                    java.util.Set<BlockPos> knownBodies = bodiesByWorld.computeIfAbsent(serverLevel.m_46472_(), k -> java.util.Collections.synchronizedSet(new java.util.HashSet<>()));
                    // The full scan only runs while this level's cache is empty: x and z step 3
                    // from -170 to 170 (114 values each) and y steps 3 from -10 to 8 (7 values),
                    // 90972 reads at most. Once any body in the level is cached, later checks use
                    // only cached positions, even for players far from them.
                    if (knownBodies.isEmpty()) {
                        // Cache is empty - do a full scan (but tightly bounded)
                        for (int dx = -170; dx <= 170; dx += 3) {
                            for (int dz = -170; dz <= 170; dz += 3) {
                                for (int dy = -10; dy <= 10; dy += 3) {
                                    net.minecraft.core.BlockPos checkPos = playerPos.m_7918_(dx, dy, dz);
                                    BlockState state = serverLevel.m_8055_(checkPos);
                                    if (state.m_60713_(ModBlocks.CRAFTER_BODY.get())) {
                                        hasCrafter = true;
                                        knownBodies.add(checkPos.m_7949_());
                                    }
                                    if (state.m_60713_(ModBlocks.BLANKSTARE_BODY.get())) {
                                        hasBlankstare = true;
                                        knownBodies.add(checkPos.m_7949_());
                                    }
                                    // These breaks leave all three loops once both kinds are
                                    // found; every position found before that has already been
                                    // cached.
                                    if (hasCrafter && hasBlankstare) break;
                                }
                                if (hasCrafter && hasBlankstare) break;
                            }
                            if (hasCrafter && hasBlankstare) break;
                        }
                    } else {
                        // Use cached positions - only check nearby ones
                        java.util.Iterator<BlockPos> it = knownBodies.iterator();
                        while (it.hasNext()) {
                            BlockPos bodyPos = it.next();
                            // 28900 is 170 squared; cached positions farther than that are skipped
                            // but kept, while a cached position that reads as air is removed from
                            // the cache.
                            if (playerPos.m_123331_(bodyPos) > 28900) continue; // 170 block radius
                            BlockState state = serverLevel.m_8055_(bodyPos);
                            if (state.m_60795_()) {
                                it.remove(); // Block no longer there, remove from cache
                            } else if (state.m_60713_(ModBlocks.CRAFTER_BODY.get())) {
                                hasCrafter = true;
                            } else if (state.m_60713_(ModBlocks.BLANKSTARE_BODY.get())) {
                                hasBlankstare = true;
                            }
                        }
                    }
                    // When both kinds are already near, this continue skips the rest of the
                    // player's loop body, as the cooldown continue does.
                    if (hasCrafter && hasBlankstare) continue;

                    // Scan for wall spots 10-20 blocks from the player, out of its line of sight
                    java.util.List<net.minecraft.core.BlockPos> wallSpots = new java.util.ArrayList<>();
                    // The scan covers 41 × 41 × 13, about 21900 positions. A spot needs air over a
                    // solid block, a squared distance of at least 100, one to three horizontal
                    // neighbours passing m_60838_, and a ray from the eyes that is stopped before
                    // reaching the spot's centre.
                    int px = target.m_146903_();
                    int py = target.m_146904_();
                    int pz = target.m_146907_();
                    net.minecraft.world.phys.Vec3 eyePos = target.m_146892_();

                    for (int dx = -20; dx <= 20; dx++) {
                        for (int dz = -20; dz <= 20; dz++) {
                            for (int dy = -6; dy <= 6; dy++) {
                                net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(px + dx, py + dy, pz + dz);
                                if (!serverLevel.m_8055_(pos).m_60795_()) continue;
                                // Must have solid ground directly below
                                if (!serverLevel.m_8055_(pos.m_7495_()).m_280296_()) continue;
                                int distSq = dx * dx + dz * dz + dy * dy;
                                if (distSq < 100) continue;
                                net.minecraft.core.Direction wallDir = null;
                                int solidCount = 0;
                                for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.Plane.HORIZONTAL) {
                                    net.minecraft.core.BlockPos neighborPos = pos.m_121945_(dir);
                                    BlockState neighborBlock = serverLevel.m_8055_(neighborPos);
                                    if (neighborBlock.m_60838_(serverLevel, neighborPos)) {
                                        solidCount++;
                                        if (wallDir == null) wallDir = dir;
                                    }
                                }
                                // Accept spots with 1-3 solid neighbors; skip fully boxed-in spots
                                if (solidCount >= 1 && solidCount <= 3 && wallDir != null) {
                                    net.minecraft.world.level.ClipContext ctx = new net.minecraft.world.level.ClipContext(
                                            eyePos, net.minecraft.world.phys.Vec3.m_82512_(pos),
                                            net.minecraft.world.level.ClipContext.Block.COLLIDER,
                                            net.minecraft.world.level.ClipContext.Fluid.NONE, target);
                                    net.minecraft.world.phys.HitResult hit = serverLevel.m_45547_(ctx);
                                    // Any result other than MISS counts as hidden, wherever along
                                    // the ray the block lies.
                                    if (hit.m_6662_() != net.minecraft.world.phys.HitResult.Type.MISS) {
                                        wallSpots.add(pos);
                                    }
                                }
                            }
                        }
                    }

                    boolean placed = false;
                    if (!wallSpots.isEmpty()) {
                        // Pick which body type to place (prioritize the one player doesn't have)
                        BlockState targetType = null;
                        // One body is placed per pass: CRAFTER_BODY if none is known in range,
                        // otherwise BLANKSTARE_BODY. The other kind waits for the next pass after
                        // the cooldown.
                        if (!hasCrafter) targetType = ModBlocks.CRAFTER_BODY.get().m_49966_();
                        else if (!hasBlankstare) targetType = ModBlocks.BLANKSTARE_BODY.get().m_49966_();
                        if (targetType != null) {
                            net.minecraft.core.BlockPos spot = wallSpots.get(serverLevel.f_46441_.m_188503_(wallSpots.size()));
                            // Find which direction has the solid neighbor (the wall)
                            net.minecraft.core.Direction wallDir = null;
                            // The wall side is found again as the first matching direction in the
                            // plane's order, the same rule the scan used, and the body's facing is
                            // set from it through m_122424_.
                            for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.Plane.HORIZONTAL) {
                                net.minecraft.core.BlockPos wallPos = spot.m_121945_(dir);
                                if (serverLevel.m_8055_(wallPos).m_60838_(serverLevel, wallPos)) {
                                    wallDir = dir;
                                    break;
                                }
                            }
                            if (wallDir != null) {
                                serverLevel.m_7731_(spot, targetType.m_61124_(BlockStateProperties.f_61374_, wallDir.m_122424_()), 3);
                                knownBodies.add(spot.m_7949_());
                                if (targetType.m_60713_(ModBlocks.CRAFTER_BODY.get())) hasCrafter = true;
                                else hasBlankstare = true;
                                placed = true;
                            }
                        }
                    }

                    // Fallback: random placement, still out of the player's line of sight
                    if (!placed) {
                        BlockState targetType = null;
                        if (!hasCrafter) targetType = ModBlocks.CRAFTER_BODY.get().m_49966_();
                        else if (!hasBlankstare) targetType = ModBlocks.BLANKSTARE_BODY.get().m_49966_();
                        if (targetType != null) {
                            // 40 tries at x and z offsets from -12 to 12 at the player's own block
                            // height. Each spot needs air, a solid block below and air above, a
                            // squared distance of at least 100 from the player's position, and a
                            // blocked ray from the eyes; the facing here is random rather than
                            // tied to a wall.
                            for (int attempt = 0; attempt < 40; attempt++) {
                                int bx = target.m_146903_() + serverLevel.f_46441_.m_188503_(25) - 12;
                                int bz = target.m_146907_() + serverLevel.f_46441_.m_188503_(25) - 12;
                                net.minecraft.core.BlockPos fallbackPos = new net.minecraft.core.BlockPos(bx, py, bz);
                                double distSq = target.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(fallbackPos));
                                if (distSq < 100) continue;
                                if (serverLevel.m_8055_(fallbackPos).m_60795_() && serverLevel.m_8055_(fallbackPos.m_7495_()).m_280296_() && serverLevel.m_8055_(fallbackPos.m_7494_()).m_60795_()) {
                                    net.minecraft.world.level.ClipContext ctx = new net.minecraft.world.level.ClipContext(
                                            eyePos, net.minecraft.world.phys.Vec3.m_82512_(fallbackPos),
                                            net.minecraft.world.level.ClipContext.Block.COLLIDER,
                                            net.minecraft.world.level.ClipContext.Fluid.NONE, target);
                                    net.minecraft.world.phys.HitResult hit = serverLevel.m_45547_(ctx);
                                    if (hit.m_6662_() != net.minecraft.world.phys.HitResult.Type.MISS) {
                                        net.minecraft.core.Direction dir = net.minecraft.core.Direction.Plane.HORIZONTAL.m_235690_(serverLevel.f_46441_);
                                        serverLevel.m_7731_(fallbackPos, targetType.m_61124_(BlockStateProperties.f_61374_, dir), 3);
                                        knownBodies.add(fallbackPos.m_7949_());
                                        placed = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The cooldown is stamped only after a placement, so a failed search runs
                    // again on the next tick, with the wall scan each time.
                    if (placed) {
                        bodyCooldowns.put(target.m_20148_(), serverLevel.m_46467_());
                        LOGGER.info("Placed body blocks near player " + target.m_7755_().getString() + " at y=" + py);
                    } else {
                        LOGGER.info("Failed to place bodies near player " + target.m_7755_().getString() + " at y=" + py + " - no valid positions found");
                    }
                }
                // Progenitor Marks in nearby mineshafts
                tryPlaceProgenitorMarks(serverLevel, target);
                // Surface vision: teleport near players under trees
                if (target.m_20186_() > serverLevel.m_5736_() && isUnderTrees(target)) {
                    handleSurfaceVisionEvent(serverLevel, target);
                }
                // The four rage events each keep their own cooldown; the bed event also needs the
                // player in bed and the fake player event a nearby table or furnace.
                if (rage >= 10) {
                    handleBedEvent(serverLevel, target);
                    handleFakePlayerEvent(serverLevel, target);
                    handleSignEvent(serverLevel, target);
                    handleFootstepEvent(serverLevel, target);
                }
                // Runs for every player whatever the rage, so the summon's own randomized cooldown
                // is its only limit.
                handleSummonEvent(serverLevel, target);
            }

            // Handle overworld fog: spawn a FogWatcherEntity near a random player
            if (overworldFogRemaining > 0) {
                // Each tick has a 1 in 40 chance of a spawn attempt, made only when no FogWatcher
                // exists anywhere in the level, so this code keeps at most one at a time. The
                // watcher goes 8 to 15 blocks from a random overworld player, at the player's Y
                // when they are out of the sky's view, otherwise on the heightmap surface.
                overworldFogRemaining--;
                if (serverLevel.f_46441_.m_188503_(40) == 0 && !overworldPlayers.isEmpty()) {
                    // Only spawn if no FogWatcher already exists
                    boolean alreadyExists = false;
                    for (net.minecraft.world.entity.Entity e : serverLevel.m_8583_()) {
                        if (e instanceof FogWatcherEntity) { alreadyExists = true; break; }
                    }
                    if (!alreadyExists) {
                        net.minecraft.world.entity.player.Player target = overworldPlayers.get(serverLevel.f_46441_.m_188503_(overworldPlayers.size()));
                        double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                        double dist = 8 + serverLevel.f_46441_.m_188500_() * 7;
                        int spawnX = (int) (target.m_20185_() + Math.cos(angle) * dist);
                        int spawnZ = (int) (target.m_20189_() + Math.sin(angle) * dist);
                        // If player is in cave (not under sky) spawn at player's Y, otherwise use surface
                        int spawnY;
                        boolean underground = !serverLevel.m_45527_(target.m_20183_());
                        if (underground) {
                            spawnY = target.m_20183_().m_123342_();
                        } else {
                            spawnY = serverLevel.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new net.minecraft.core.BlockPos(spawnX, 0, spawnZ)).m_123342_();
                        }
                        // This return ends the whole handler for the tick, so the daily fog roll
                        // and the totem roll below are skipped too.
                        if (spawnY <= serverLevel.m_141937_() + 1) return; // Skip spawn at the bottom of the world
                        FogWatcherEntity watcher = ModEntityTypes.FOG_WATCHER.get().m_20615_(serverLevel);
                        if (watcher != null) {
                            watcher.m_6034_(spawnX + 0.5, spawnY + 0.5, spawnZ + 0.5);
                            serverLevel.m_7967_(watcher);
                        }
                    }
                }
            } else {
                // Clean up FogWatcher entities when fog ends
                for (net.minecraft.world.entity.Entity e : serverLevel.m_8583_()) {
                    // Runs on every tick with no fog, scanning all entities, so any FogWatcher in
                    // the overworld is removed while the fog is off.
                    if (e instanceof FogWatcherEntity) e.m_146870_();
                }
            }

            // Overworld fog event: check once per day
            long currentDay = serverLevel.m_46468_() / 24000;
            // Example: rage 45 gives a 20% chance each morning; at rage 25 or below there is no
            // roll. The day is recorded before the roll, so there is one roll per day, and only
            // within the first 100 ticks of it.
            if (rage > 25 && currentDay != lastFogCheckDay && serverLevel.m_46468_() % 24000 < 100) {
                lastFogCheckDay = currentDay;
                if (serverLevel.f_46441_.m_188503_(100) < rage - 25) {
                    overworldFogRemaining = 12000;
                    net.mivaza.network.ModMessages.sendOverworldFog(12000);
                }
            }

            // Summon totem at night
            int totemChance = Math.max(2000 - (rage * 18), 200);
            // Example: rage 0 gives 1 in 2000 per tick, rage 50 gives 1 in 1100, and rage 100
            // reaches the floor of 1 in 200. The roll comes before the night check, so rolls won
            // in daytime place nothing.
            if (serverLevel.f_46441_.m_188503_(totemChance) != 0) return;
            long dayTime = serverLevel.m_46468_() % 24000;
            // Night here is time of day 13000 to 23000 inclusive; only then can a totem spawn.
            if (dayTime < 13000 || dayTime > 23000) return;
            // Pick a random player and spawn totem somewhere in X-Z plane
            net.minecraft.world.entity.player.Player player = serverLevel.m_6907_().get(serverLevel.f_46441_.m_188503_(serverLevel.m_6907_().size()));
            // Not already near another totem
            if (!serverLevel.m_45976_(BlankTotemEntity.class, player.m_20191_().m_82400_(80)).isEmpty()) return;
            // Spawn totem on the ground
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // The totem stands on the heightmap surface 20 to 40 blocks from a random overworld
            // player, and none is placed if the BlankTotem search around that player's box,
            // widened through m_82400_(80), already finds one.
            double dist = 20 + serverLevel.f_46441_.m_188500_() * 20;
            int x = (int) (player.m_20185_() + Math.cos(angle) * dist);
            int z = (int) (player.m_20189_() + Math.sin(angle) * dist);
            int y = serverLevel.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new net.minecraft.core.BlockPos(x, 0, z)).m_123342_();
            BlankTotemEntity totem = ModEntityTypes.BLANK_TOTEM.get().m_20615_(serverLevel);
            if (totem != null) {
                totem.m_6034_(x + 0.5, y, z + 0.5);
                serverLevel.m_7967_(totem);
            }
        }

        // --- Progenitor Mark structure detection ---
        private static final java.util.Set<String> processedMineshaftChunks = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
        /**
         * The mineshaft structure is looked up by id once and kept for the rest of the run.
         * processedMineshaftChunks keys are "cx,cz" strings with no level in them, and only
         * overworld ticks call tryPlaceProgenitorMarks.
         */
        private static net.minecraft.world.level.levelgen.structure.Structure cachedMineshaft = null;

        /**
         * Looks at the 3 × 3 chunks around the player. A chunk is marked processed only when it
         * holds a mineshaft start that passes m_73603_, so chunks without one are read again on
         * every tick. Each marked chunk gets 1 to 3 tries, each using findMarkPlacementPos around
         * the chunk's corner at y 0, with the wall rechecked before the mark is set.
         */
        private static void tryPlaceProgenitorMarks(ServerLevel level, ServerPlayer player) {
            if (player.m_20186_() > level.m_5736_() - 5) return; // only below the surface
            int px = player.m_146903_();
            int pz = player.m_146907_();
            // Find mineshaft structure
            if (cachedMineshaft == null) {
                net.minecraft.core.Registry<net.minecraft.world.level.levelgen.structure.Structure> reg =
                    level.m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_256944_);
                cachedMineshaft = reg.m_7745_(new ResourceLocation("mineshaft"));
            }
            if (cachedMineshaft == null) return;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // The arithmetic shift floors, so x -5 gives chunk -1 and x 15 gives chunk 0;
                    // the dx * 16 offset moves one whole chunk either way.
                    int cx = (px + dx * 16) >> 4;
                    int cz = (pz + dz * 16) >> 4;
                    String chunkKey = cx + "," + cz;
                    if (processedMineshaftChunks.contains(chunkKey)) continue;
                    // Check if the chunk has a mineshaft
                    net.minecraft.world.level.chunk.ChunkAccess chunk = level.m_6325_(cx, cz);
                    net.minecraft.world.level.levelgen.structure.StructureStart start = chunk.m_6633_().get(cachedMineshaft);
                    if (start == null || !start.m_73603_()) continue;
                    processedMineshaftChunks.add(chunkKey);
                    // Place 1-3 marks around the chunk origin
                    net.minecraft.core.BlockPos chunkOrigin = new net.minecraft.core.BlockPos(cx << 4, 0, cz << 4);
                    int count = 1 + level.f_46441_.m_188503_(3); // 1-3 marks
                    for (int i = 0; i < count; i++) {
                        java.util.Map.Entry<net.minecraft.core.BlockPos, net.minecraft.core.Direction> result =
                            findMarkPlacementPos(level, chunkOrigin, level.f_46441_);
                        if (result == null) continue;
                        net.minecraft.core.BlockPos markPos = result.getKey();
                        net.minecraft.core.Direction wallDir = result.getValue();
                        // Verify wall block still exists
                        net.minecraft.core.BlockPos wallPos = markPos.m_121945_(wallDir);
                        if (level.m_8055_(wallPos).m_60838_(level, wallPos)) {
                            level.m_7731_(markPos, ModBlocks.PROGENITOR_MARK.get().m_49966_().m_61124_(BlockStateProperties.f_61374_, wallDir), 3);
                        }
                    }
                }
            }
        }

        /**
         * Tries 30 random offsets, x and z from -12 to 12 and y from -4 to 3, around the origin;
         * since the caller passes y 0, marks can only land a few blocks from y 0. The first air
         * spot with a horizontal neighbour passing m_60838_ wins, with the first such direction in
         * the plane's order as the wall. Returns null after 30 misses.
         */
        private static java.util.Map.Entry<net.minecraft.core.BlockPos, net.minecraft.core.Direction>
                findMarkPlacementPos(ServerLevel level, net.minecraft.core.BlockPos origin, net.minecraft.util.RandomSource random) {
            for (int attempt = 0; attempt < 30; attempt++) {
                int dx = random.m_188503_(25) - 12;
                int dz = random.m_188503_(25) - 12;
                int dy = random.m_188503_(8) - 4;
                net.minecraft.core.BlockPos pos = origin.m_7918_(dx, dy, dz);
                if (!level.m_8055_(pos).m_60795_()) continue;
                net.minecraft.core.Direction wallDir = null;
                for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.Plane.HORIZONTAL) {
                    net.minecraft.core.BlockPos wallPos = pos.m_121945_(dir);
                    if (level.m_8055_(wallPos).m_60838_(level, wallPos)) {
                        wallDir = dir;
                        break;
                    }
                }
                if (wallDir != null) {
                    return new java.util.AbstractMap.SimpleEntry<>(pos.m_7949_(), wallDir);
                }
            }
            return null;
        }

        // --- Nightmare ---
        public static void triggerNightmare(ServerLevel serverLevel, ServerPlayer player) {
            // The unforced form, used by the rage roll, so the one-day cooldown applies.
            triggerNightmare(serverLevel, player, false);
        }

        /**
         * In order: cooldown check and stamp, optional tunnel reset, level lookup, inventory save
         * and clear, tunnel build, then a queued task. The stamp comes before the lookup, so a
         * missing level still starts the cooldown. A forced call skips the check but still stamps.
         * The queued task discards old chasers, moves the player to NIGHTMARE_SPAWN in adventure
         * mode, gives the torch and spawns a persistent chaser at CHASER_SPAWN.
         */
        public static void triggerNightmare(ServerLevel serverLevel, ServerPlayer player, boolean force) {
            long lastNightmare = nightmareCooldowns.getOrDefault(player.m_20148_(), 0L);
            if (!force && lastNightmare != 0L && serverLevel.m_46467_() - lastNightmare < NIGHTMARE_COOLDOWN_TICKS) return;
            nightmareCooldowns.put(player.m_20148_(), serverLevel.m_46467_());
            if (force) {
                tunnelBuilt = false; // rebuild the tunnel on forced triggers
            }
            net.minecraft.server.MinecraftServer server = serverLevel.m_7654_();
            ServerLevel nightmareLevel = server.m_129880_(ModDimensions.MINESHAFT_NIGHTMARE_LEVEL);
            if (nightmareLevel == null) {
                LOGGER.warn("Nightmare dimension not found - server.getLevel returned null");
                return;
            }
            // Don't overwrite saved inventory if player is already in nightmare
            boolean alreadyInNightmare = savedInventories.containsKey(player.m_20148_());
            // A player already in a nightmare keeps the first saved inventory; saving again would
            // store the nightmare inventory, such as the torch, over the real one.
            if (!alreadyInNightmare) {
                // Save inventory to memory, and with the player for a restart
                net.minecraft.nbt.ListTag savedInv = player.m_150109_().m_36026_(new net.minecraft.nbt.ListTag());
                savedInventories.put(player.m_20148_(), savedInv);
                player.getPersistentData().m_128365_(SAVED_INVENTORY_KEY, savedInv);
                // Clear inventory immediately
                player.m_150109_().m_6211_();
            }
            // Build tunnel if needed
            if (!tunnelBuilt) {
                // The fill and carve run inside this call, before the teleport is queued, and are
                // built once per run unless a forced trigger cleared the flag.
                buildMineshaftTunnel(nightmareLevel);
                tunnelBuilt = true;
            }
            server.execute(() -> {
                // Discard old nightmare chaser
                java.util.List<Entity> toDiscard = new java.util.ArrayList<>();
                for (Entity e : nightmareLevel.m_8583_()) {
                    if (e instanceof NightmareChaserEntity) toDiscard.add(e);
                }
                for (Entity e : toDiscard) e.m_146870_();
                // Teleport player
                player.m_8999_(nightmareLevel, NIGHTMARE_SPAWN.m_123341_() + 0.5, NIGHTMARE_SPAWN.m_123342_(), NIGHTMARE_SPAWN.m_123343_() + 0.5, 0f, 0f);
                player.m_143403_(GameType.ADVENTURE);
                // Give mineshaft torch
                player.m_150109_().m_36054_(ModItems.MINESHAFT_TORCH.get().m_7968_());
                // Spawn nightmare chaser
                NightmareChaserEntity chaser = ModEntityTypes.NIGHTMARE_CHASER.get().m_20615_(nightmareLevel);
                if (chaser != null) {
                    chaser.m_21530_(); // persistent
                    // CHASER_SPAWN is 25 blocks west of NIGHTMARE_SPAWN on the same corridor.
                    chaser.m_6034_(CHASER_SPAWN.m_123341_() + 0.5, CHASER_SPAWN.m_123342_(), CHASER_SPAWN.m_123343_() + 0.5);
                    nightmareLevel.m_7967_(chaser);
                }
            });
        }

        // --- House Nightmare ---
        private static final java.util.Map<UUID, Long> houseNightmareCooldowns = new java.util.HashMap<>();
        private static final long HOUSE_NIGHTMARE_COOLDOWN = 24000;
        /**
         * Where each player's fake player was placed; the house tick measures the 6-block range
         * from the centre of this block.
         */
        private static final java.util.Map<UUID, BlockPos> houseNightmareFakePlayerPositions = new java.util.HashMap<>();
        /**
         * Consecutive ticks spent in range; removed when the player leaves range, which restarts
         * the 60-tick wait.
         */
        private static final java.util.Map<UUID, Integer> houseNightmareProximityTicks = new java.util.HashMap<>();
        /**
         * The house level's game time at entry, compared with HOUSE_NIGHTMARE_TIMEOUT_TICKS.
         */
        private static final java.util.Map<UUID, Long> houseNightmareEntryTime = new java.util.HashMap<>();
        /**
         * Position captured when stare mode is first switched on; each later tick in range pins
         * the player back to it.
         */
        private static final java.util.Map<UUID, net.minecraft.world.phys.Vec3> houseNightmareStarePositions = new java.util.HashMap<>();
        private static final int HOUSE_NIGHTMARE_WAIT_TICKS = 60; // 3 seconds
        private static final long HOUSE_NIGHTMARE_TIMEOUT_TICKS = 1800; // 90 seconds

        /**
         * Copies the blocks around the player's respawn position into the house level and sends
         * the player there, returning true once the teleport is queued. It returns false when
         * there is no respawn position or no house level; no cooldown is checked here.
         */
        public static boolean triggerHouseNightmare(ServerLevel serverLevel, ServerPlayer player) {
            BlockPos bedPos = player.m_8961_();
            if (bedPos == null) return false;

            houseNightmareCooldowns.put(player.m_20148_(), serverLevel.m_46467_());
            net.minecraft.server.MinecraftServer server = serverLevel.m_7654_();
            ServerLevel nightmareLevel = server.m_129880_(ModDimensions.HOUSE_NIGHTMARE_LEVEL);
            if (nightmareLevel == null) {
                LOGGER.warn("House nightmare dimension not found");
                return false;
            }

            // Don't overwrite saved inventory if player is already in nightmare
            boolean alreadyInNightmare = savedInventories.containsKey(player.m_20148_());
            if (!alreadyInNightmare) {
                net.minecraft.nbt.ListTag savedInv = player.m_150109_().m_36026_(new net.minecraft.nbt.ListTag());
                savedInventories.put(player.m_20148_(), savedInv);
                player.getPersistentData().m_128365_(SAVED_INVENTORY_KEY, savedInv);
                player.m_150109_().m_6211_();
                LOGGER.info("House nightmare: saved inventory for {}", player.m_7755_().getString());
            } else {
                LOGGER.info("House nightmare: {} already in nightmare, reusing saved inventory", player.m_7755_().getString());
            }

            // Capture surrounding blocks: 48 block radius around bed, up 32, down 16
            int radius = 48;
            // Volume: 97 × 97 × 49 = 461041 positions, all read in this one call into three
            // parallel lists, with a block entity tag kept only for non-air positions that have
            // one. The whole copy is read before anything is written.
            int yUp = 32;
            int yDown = 16;
            java.util.List<BlockPos> relPositions = new java.util.ArrayList<>();
            java.util.List<net.minecraft.world.level.block.state.BlockState> states = new java.util.ArrayList<>();
            java.util.List<net.minecraft.nbt.CompoundTag> beTags = new java.util.ArrayList<>();

            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    for (int dy = -yDown; dy <= yUp; dy++) {
                        BlockPos checkPos = bedPos.m_7918_(dx, dy, dz);
                        BlockState state = serverLevel.m_8055_(checkPos);
                        // Index i in relPositions, states and beTags always refers to the same
                        // position; the paste loop depends on the three lists staying in step.
                        relPositions.add(new BlockPos(dx, dy, dz));
                        states.add(state);
                        BlockEntity be = serverLevel.m_7702_(checkPos);
                        if (be != null && !state.m_60795_()) {
                            beTags.add(be.m_187480_());
                        } else {
                            beTags.add(null);
                        }
                    }
                }
            }

            // Build copy around (-75, 64, -25) in nightmare dimension
            BlockPos houseOffset = new BlockPos(-75, 64, -25);
            // Positions are relative to the bed, so the copied bed lands exactly at houseOffset.
            // Each state is set with flag 3 and, when a tag exists, a new block entity is made
            // from it and added with m_151523_.
            for (int i = 0; i < relPositions.size(); i++) {
                BlockPos target = houseOffset.m_121955_(relPositions.get(i));
                nightmareLevel.m_7731_(target, states.get(i), 3);
                net.minecraft.nbt.CompoundTag tag = beTags.get(i);
                if (tag != null) {
                    BlockEntity be = BlockEntity.m_155241_(target, states.get(i), tag);
                    if (be != null) {
                        nightmareLevel.m_151523_(be);
                    }
                }
            }

            // Clear old fake players in nightmare dimension
            java.util.List<Entity> oldFakes = new java.util.ArrayList<>();
            // Every fake player in the house level is removed, including one placed for another
            // player who is still there.
            for (Entity e : nightmareLevel.m_8583_()) {
                if (e instanceof BlankStareFakePlayerEntity) oldFakes.add(e);
            }
            for (Entity e : oldFakes) e.m_146870_();

            // Fake player 3 blocks west of the copied bed
            BlockPos fakePlayerPos = new BlockPos(houseOffset.m_123341_() - 3, houseOffset.m_123342_() + 1, houseOffset.m_123343_());
            // The fake player stands at (-78, 65, -25), one above the copied bed's Y; the player
            // arrives at (-115, 65, -25), 37 blocks further west.
            houseNightmareFakePlayerPositions.put(player.m_20148_(), fakePlayerPos);
            houseNightmareEntryTime.put(player.m_20148_(), nightmareLevel.m_46467_());

            BlankStareFakePlayerEntity fakePlayer = ModEntityTypes.BLANK_STARE_FAKE_PLAYER.get().m_20615_(nightmareLevel);
            if (fakePlayer != null) {
                fakePlayer.setClonedPlayer(player.m_20148_());
                fakePlayer.m_6034_(fakePlayerPos.m_123341_() + 0.5, fakePlayerPos.m_123342_(), fakePlayerPos.m_123343_() + 0.5);
                nightmareLevel.m_7967_(fakePlayer);
            }

            // Player spawn 40 blocks west of the copied bed
            BlockPos playerSpawn = new BlockPos(houseOffset.m_123341_() - 40, houseOffset.m_123342_() + 1, houseOffset.m_123343_());

            LOGGER.info("House nightmare: player {} spawn at {}, fake player at {}", 
                player.m_7755_().getString(), playerSpawn, fakePlayerPos);

            // Clears 5 × 5 × 5 around the player's arrival (y from -1 to +3) and 3 × 3 × 3 around
            // the fake player so both start in air, then teleports the player with angles 90 and 0
            // and sets survival, unlike the adventure mode of the other nightmares.
            server.execute(() -> {
                // Clear a 5x5x5 space around the player spawn
                for (int ox = -2; ox <= 2; ox++) {
                    for (int oy = -1; oy <= 3; oy++) {
                        for (int oz = -2; oz <= 2; oz++) {
                            nightmareLevel.m_7731_(playerSpawn.m_7918_(ox, oy, oz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                        }
                    }
                }
                // Clear a 3x3x3 space around the fake player
                for (int ox = -1; ox <= 1; ox++) {
                    for (int oy = 0; oy <= 2; oy++) {
                        for (int oz = -1; oz <= 1; oz++) {
                            nightmareLevel.m_7731_(fakePlayerPos.m_7918_(ox, oy, oz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                        }
                    }
                }
                // Teleport the player, then set survival mode
                player.m_8999_(nightmareLevel, playerSpawn.m_123341_() + 0.5, playerSpawn.m_123342_(), playerSpawn.m_123343_() + 0.5, 90f, 0f);
                player.m_143403_(GameType.SURVIVAL);
            });

            return true;
        }

        // --- Nightmare Hall ---
        public static void triggerHallNightmare(ServerLevel serverLevel, ServerPlayer player) {
            triggerHallNightmare(serverLevel, player, false);
        }

        /**
         * Same cooldown and inventory rules as triggerNightmare, with the hall built once per run;
         * force only skips the cooldown here and never rebuilds the hall. The queued task removes
         * existing patrollers, places the player at HALL_SPAWN in adventure mode and spawns a
         * persistent patroller at (112.5, 41, 4.75) near the exit end.
         */
        public static void triggerHallNightmare(ServerLevel serverLevel, ServerPlayer player, boolean force) {
            long lastNightmare = nightmareCooldowns.getOrDefault(player.m_20148_(), 0L);
            if (!force && lastNightmare != 0L && serverLevel.m_46467_() - lastNightmare < NIGHTMARE_COOLDOWN_TICKS) return;
            nightmareCooldowns.put(player.m_20148_(), serverLevel.m_46467_());
            net.minecraft.server.MinecraftServer server = serverLevel.m_7654_();
            ServerLevel hallLevel = server.m_129880_(ModDimensions.HALL_NIGHTMARE_LEVEL);
            if (hallLevel == null) {
                LOGGER.warn("Hall nightmare dimension not found - server.getLevel returned null");
                return;
            }
            // Don't overwrite saved inventory if player is already in nightmare
            boolean alreadyInNightmare = savedInventories.containsKey(player.m_20148_());
            if (!alreadyInNightmare) {
                net.minecraft.nbt.ListTag savedInv = player.m_150109_().m_36026_(new net.minecraft.nbt.ListTag());
                savedInventories.put(player.m_20148_(), savedInv);
                player.getPersistentData().m_128365_(SAVED_INVENTORY_KEY, savedInv);
                player.m_150109_().m_6211_();
            }
            if (!hallBuilt) {
                buildHall(hallLevel);
                hallBuilt = true;
            }
            server.execute(() -> {
                // If the player already woke up, don't teleport back
                if (!savedInventories.containsKey(player.m_20148_())) {
                    // The task runs later than the call, and a wake in between removes the saved
                    // inventory; in that case the player is left where they are.
                    return;
                }
                java.util.List<Entity> toDiscard = new java.util.ArrayList<>();
                for (Entity e : hallLevel.m_8583_()) {
                    if (e instanceof HallStarePatrollerEntity) toDiscard.add(e);
                }
                for (Entity e : toDiscard) e.m_146870_();
                player.m_8999_(hallLevel, HALL_SPAWN.m_123341_() + 0.5, HALL_SPAWN.m_123342_(), HALL_SPAWN.m_123343_() + 0.5, -90f, 0f);
                player.m_143403_(GameType.ADVENTURE);
                boolean hasPatroller = false;
                for (Entity e : hallLevel.m_8583_()) {
                    if (e instanceof HallStarePatrollerEntity) { hasPatroller = true; break; }
                }
                if (!hasPatroller) {
                    HallStarePatrollerEntity patroller = ModEntityTypes.HALL_STARE_PATROLLER.get().m_20615_(hallLevel);
                    if (patroller != null) {
                        patroller.m_21530_();
                        patroller.m_6034_(112.5, 41, 4.75);
                        hallLevel.m_7967_(patroller);
                    }
                }
            });
        }

        // --- Unified nightmare wake: restores inventory and returns the player to the overworld ---
        private static void wakeFromNightmare(ServerPlayer player) {
            // Clear tracked data
            // The map is empty after a restart, and the copy saved with the player is used instead.
            net.minecraft.nbt.ListTag savedInv = savedInventories.containsKey(player.m_20148_()) ? savedInventories.remove(player.m_20148_())
                    : (net.minecraft.nbt.ListTag) player.getPersistentData().m_128423_(SAVED_INVENTORY_KEY);
            // The persistent copy is removed whether or not it was used, so a second wake finds
            // neither source and restores nothing. Until the queued task runs the player still
            // holds the nightmare inventory; the task teleports first and then loads the saved
            // list.
            player.getPersistentData().m_128473_(SAVED_INVENTORY_KEY);
            houseNightmareFakePlayerPositions.remove(player.m_20148_());
            houseNightmareProximityTicks.remove(player.m_20148_());
            houseNightmareEntryTime.remove(player.m_20148_());
            houseNightmareStarePositions.remove(player.m_20148_());
            // The light is restored in the player's current level, which is the nightmare level
            // when the wake comes from a nightmare tick, and only if it still holds a light block.
            BlockPos torchLightPos = torchLightBlocks.remove(player.m_20148_());
            BlockState torchLightOrig = torchLightOrigins.remove(player.m_20148_());
            if (torchLightPos != null && torchLightOrig != null
                    && player.m_284548_().m_8055_(torchLightPos).m_60713_(net.minecraft.world.level.block.Blocks.f_152480_)) {
                player.m_284548_().m_7731_(torchLightPos, torchLightOrig, 2);
            }
            // Remove dimension-specific entities
            MinecraftServer server = player.m_20194_();
            // Without a server the wake ends here, with the maps cleared but no teleport or
            // restore.
            if (server == null) return;
            // All patrollers in the hall and all fake players in the house are removed, not only
            // those tied to this player.
            ServerLevel hallLevel = server.m_129880_(ModDimensions.HALL_NIGHTMARE_LEVEL);
            if (hallLevel != null) {
                java.util.List<Entity> toDiscard = new java.util.ArrayList<>();
                for (Entity e : hallLevel.m_8583_()) {
                    if (e instanceof HallStarePatrollerEntity) toDiscard.add(e);
                }
                for (Entity e : toDiscard) e.m_146870_();
            }
            ServerLevel houseLevel = server.m_129880_(ModDimensions.HOUSE_NIGHTMARE_LEVEL);
            if (houseLevel != null) {
                java.util.List<Entity> toDiscard = new java.util.ArrayList<>();
                for (Entity e : houseLevel.m_8583_()) {
                    if (e instanceof BlankStareFakePlayerEntity) toDiscard.add(e);
                }
                for (Entity e : toDiscard) e.m_146870_();
            }
            ServerLevel overworld = server.m_129880_(Level.f_46428_);
            if (overworld == null) return;
            // Queued: the player goes to their respawn position, or the overworld's m_220360_
            // position when that is null, one block up, keeping their current angles, then
            // survival is set and the saved inventory is loaded if there was one.
            server.execute(() -> {
                BlockPos respawnPos = player.m_8961_();
                if (respawnPos == null) respawnPos = overworld.m_220360_();
                player.m_8999_(overworld, respawnPos.m_123341_() + 0.5, respawnPos.m_123342_() + 1, respawnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                player.m_143403_(GameType.SURVIVAL);
                if (savedInv != null) {
                    player.m_150109_().m_36035_(savedInv);
                }
            });
        }

        // --- Nightmare tick: mineshaft and house nightmares ---
        private static void handleNightmareTick(ServerLevel level) {
            // Used by both the mineshaft and house levels; isHouseNightmare picks the rules. The
            // player list is copied before looping. Per player, in order: a player with no saved
            // inventory is woken at once, which is how the persistent copy gets restored after a
            // restart; then the torch light and panel checks in the mineshaft, or the timeout and
            // fake-player checks in the house; last, any NightmareChaser within 2 blocks wakes the
            // player.
            boolean isHouseNightmare = level.m_46472_().equals(ModDimensions.HOUSE_NIGHTMARE_LEVEL);
            players:
            for (ServerPlayer player : new java.util.ArrayList<>(level.m_6907_())) {
                boolean isActive = savedInventories.containsKey(player.m_20148_());

                if (!isActive) {
                    LOGGER.warn("Nightmare: {} not in savedInventories, waking", player.m_7755_().getString());
                    wakeFromNightmare(player);
                    continue;
                }

                // Mineshaft torch light placement
                if (!isHouseNightmare) {
                    // The light follows the block above the player's feet. When that spot changes,
                    // the old light is put back to its stored state if it is still a light block,
                    // and a level-10 light is set only if the new spot is air, so the stored
                    // original is always air.
                    if (player.m_21205_().m_150930_(ModItems.MINESHAFT_TORCH.get())) {
                        BlockPos targetPos = player.m_20183_().m_7494_();
                        BlockPos oldPos = torchLightBlocks.get(player.m_20148_());
                        if (!targetPos.equals(oldPos)) {
                            if (oldPos != null) {
                                BlockState oldOrig = torchLightOrigins.remove(player.m_20148_());
                                if (level.m_8055_(oldPos).m_60713_(net.minecraft.world.level.block.Blocks.f_152480_) && oldOrig != null) {
                                    level.m_7731_(oldPos, oldOrig, 2);
                                }
                            }
                            // Removed even when no new light is placed, so a player whose target
                            // spot is not air holds no light until it is.
                            torchLightBlocks.remove(player.m_20148_());
                            if (level.m_8055_(targetPos).m_60795_()) {
                                BlockState orig = level.m_8055_(targetPos);
                                level.m_7731_(targetPos, net.minecraft.world.level.block.Blocks.f_152480_.m_49966_().m_61124_(net.minecraft.world.level.block.LightBlock.f_153657_, 10), 2);
                                torchLightBlocks.put(player.m_20148_(), targetPos);
                                torchLightOrigins.put(player.m_20148_(), orig);
                            }
                        }
                    } else {
                        BlockPos oldPos = torchLightBlocks.remove(player.m_20148_());
                        if (oldPos != null) {
                            BlockState oldOrig = torchLightOrigins.remove(player.m_20148_());
                            if (level.m_8055_(oldPos).m_60713_(net.minecraft.world.level.block.Blocks.f_152480_) && oldOrig != null) {
                                level.m_7731_(oldPos, oldOrig, 2);
                            }
                        }
                    }
                }

                // Wake: touch light panel (mineshaft) or fake player proximity (house nightmare)
                if (!isHouseNightmare) {
                    // Wakes within a squared block distance of 4 of the panel centre, with height
                    // not checked. Example: the route's end leaves the player at (56, 20), 2 from
                    // z 18, which wakes them.
                    int dx = player.m_146903_() - LIGHT_PANEL_X;
                    int dz = player.m_146907_() - LIGHT_PANEL_Z;
                    if (dx * dx + dz * dz <= 4) { wakeFromNightmare(player); continue; }
                    // A TELEPORT_BLOCK anywhere in the 3 × 2 × 3 box around the feet also wakes;
                    // continue players skips the chaser check for the woken player.
                    BlockPos ppos = player.m_20183_();
                    for (int ox = -1; ox <= 1; ox++)
                        for (int oy = 0; oy <= 1; oy++)
                            for (int oz = -1; oz <= 1; oz++)
                                if (level.m_8055_(ppos.m_7918_(ox, oy, oz)).m_60713_(ModBlocks.TELEPORT_BLOCK.get())) {
                                    wakeFromNightmare(player);
                                    continue players;
                                }
                } else {
                    // House nightmare: wake on timeout or after staying near the fake player
                    Long entryTime = houseNightmareEntryTime.get(player.m_20148_());
                    // 1800 ticks of the house level's game time after entry; the blackout packet
                    // is sent before the wake.
                    if (entryTime != null && level.m_46467_() - entryTime >= HOUSE_NIGHTMARE_TIMEOUT_TICKS) {
                        LOGGER.info("House nightmare: {} timed out, triggering blackout escape", player.m_7755_().getString());
                        ModMessages.sendTimeoutBlackout(player);
                        wakeFromNightmare(player);
                        continue;
                    }
                    BlockPos fakePlayerPos = houseNightmareFakePlayerPositions.get(player.m_20148_());
                    if (fakePlayerPos != null) {
                        double dx = player.m_20185_() - (fakePlayerPos.m_123341_() + 0.5);
                        double dz = player.m_20189_() - (fakePlayerPos.m_123343_() + 0.5);
                        double distSq = dx * dx + dz * dz;
                        if (distSq <= 36) { // 6 blocks away
                            // First time in range: activate stare mode on fake player
                            for (Entity e : level.m_8583_()) {
                                // Stare mode goes on the first fake player in the level not yet
                                // staring, whichever player it was made for; the reveal, sound and
                                // pinned position then happen once, since later ticks find it
                                // already staring. If none is found no position is stored, the
                                // player is not pinned, and the count still runs.
                                if (e instanceof BlankStareFakePlayerEntity fp && !fp.isStaring()) {
                                    fp.setStareMode(true);
                                    net.mivaza.network.ModMessages.sendStareReveal(player, fp.m_19879_());
                                    level.m_5594_(null, fp.m_20183_(), ModSounds.REALIZE.get(), net.minecraft.sounds.SoundSource.HOSTILE, 1.0f, 1.0f);
                                    houseNightmareStarePositions.put(player.m_20148_(), player.m_20182_());
                                    LOGGER.info("House nightmare: activated stare mode on fake player, sent reveal packet");
                                    break;
                                }
                            }
                            // Freeze player in place
                            Vec3 lockedPos = houseNightmareStarePositions.get(player.m_20148_());
                            if (lockedPos != null) {
                                player.m_6021_(lockedPos.f_82479_, lockedPos.f_82480_, lockedPos.f_82481_);
                                player.m_20334_(0, 0, 0);
                            }
                            // The count must reach 60 consecutive ticks in range; then a vision
                            // spawns at the fake player's block, a sound plays there at pitch 0.5,
                            // and the player wakes.
                            int ticks = houseNightmareProximityTicks.getOrDefault(player.m_20148_(), 0) + 1;
                            houseNightmareProximityTicks.put(player.m_20148_(), ticks);
                            if (ticks >= HOUSE_NIGHTMARE_WAIT_TICKS) {
                                LOGGER.info("House nightmare: {} waking up from fake player proximity", player.m_7755_().getString());
                                // Spawn blankstare vision at fake player position
                                net.mivaza.entity.BlankStareVisionEntity vision =
                                    ModEntityTypes.BLANK_STARE_VISION.get().m_20615_(level);
                                if (vision != null) {
                                    vision.m_6034_(fakePlayerPos.m_123341_() + 0.5, fakePlayerPos.m_123342_(), fakePlayerPos.m_123343_() + 0.5);
                                    level.m_7967_(vision);
                                }
                                level.m_5594_(null, fakePlayerPos,
                                    net.minecraft.sounds.SoundEvents.f_11689_.get(), net.minecraft.sounds.SoundSource.HOSTILE, 1.0f, 0.5f);
                                wakeFromNightmare(player);
                                continue;
                            }
                        } else {
                            // Leaving range clears the count, but the stored stare position stays,
                            // so coming back into range pins the player to that first spot again.
                            if (houseNightmareProximityTicks.remove(player.m_20148_()) != null) {
                                LOGGER.info("House nightmare: {} moved away from fake player, resetting", player.m_7755_().getString());
                            }
                        }
                    }
                }

                // Chaser kill distance
                for (Entity e : level.m_8583_()) {
                    // A squared distance below 4 means closer than 2 blocks; break stops after the
                    // first such chaser so the wake happens once.
                    if (e instanceof NightmareChaserEntity chaser && chaser.m_20280_(player) < 4) { wakeFromNightmare(player); break; }
                }
            }
        }

        // --- Nightmare Hall tick: exit, void and patroller light checks ---
        private static void handleHallNightmareTick(ServerLevel level) {
            // With nobody in the hall, every patroller is discarded each tick and nothing else
            // runs.
            if (level.m_6907_().isEmpty()) {
                for (Entity e : level.m_8583_()) {
                    if (e instanceof HallStarePatrollerEntity) e.m_146870_();
                }
                return;
            }
            // Remove any other mobs; the patroller is the only threat.
            for (Entity e : level.m_8583_()) {
                // onEntityJoin has no hall branch, so other mobs can join and are removed here on
                // the next tick with a player present.
                if (e instanceof net.minecraft.world.entity.Mob && !(e instanceof HallStarePatrollerEntity)) {
                    e.m_146870_();
                }
            }
            for (ServerPlayer player : new java.util.ArrayList<>(level.m_6907_())) {
                boolean isActive = savedInventories.containsKey(player.m_20148_());
                if (!isActive) {
                    LOGGER.warn("Hall nightmare: {} not in savedInventories, waking", player.m_7755_().getString());
                    wakeFromNightmare(player);
                    continue;
                }
                // No sprinting, fixed slow speed
                player.m_6858_(false);
                // Reapplied each tick, so a change made elsewhere lasts at most one tick while in
                // the hall.
                player.m_7910_(0.1f);
                // Exit: the teleport gate at the east end of the hall
                BlockPos ppos = player.m_20183_();
                // x from 119 up, z from -3 to 6 and y from 40 to 45 match the gate buildHall puts
                // at x 120, plus the block just in front of it at x 119.
                boolean atExit = ppos.m_123341_() >= 119
                    && ppos.m_123343_() >= -3 && ppos.m_123343_() <= 6
                    && ppos.m_123342_() >= 40 && ppos.m_123342_() <= 45;
                if (atExit) {
                    LOGGER.info("Hall nightmare: {} reached the exit, escaping", player.m_7755_().getString());
                    level.m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12288_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.8f);
                    wakeFromNightmare(player);
                    continue;
                }
                // Fell below the floor: wake
                if (player.m_20186_() < 36) {
                    // The floor is at y 39, so below 36 means the player has fallen past it, such
                    // as beyond the ends of the built area.
                    LOGGER.info("Hall nightmare: {} fell into the void, waking", player.m_7755_().getString());
                    wakeFromNightmare(player);
                    continue;
                }
                // Caught in patroller light → wake immediately. Raycast from
                // any patroller within 7 blocks.
                boolean hitByLight = false;
                // Only patrollers within 7 blocks horizontally, 49 squared, are tested; a ray goes
                // from the patroller's eyes to the player's eyes against block colliders.
                for (Entity e : level.m_8583_()) {
                    if (!(e instanceof HallStarePatrollerEntity patroller)) continue;
                    double dx = player.m_20185_() - patroller.m_20185_();
                    double dz = player.m_20189_() - patroller.m_20189_();
                    if (dx * dx + dz * dz >= 49.0) continue;
                    Vec3 start = patroller.m_146892_();
                    Vec3 end = player.m_146892_();
                    ClipContext ctx = new ClipContext(start, end, ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, patroller);
                    BlockHitResult hit = level.m_45547_(ctx);
                    double playerDistSq = start.m_82557_(end);
                    boolean lineOfSight = true;
                    if (hit.m_6662_() == HitResult.Type.BLOCK) {
                        double hitDistSq = start.m_82557_(hit.m_82450_());
                        // A block counts as blocking only when it is more than 1 squared unit
                        // nearer than the player. Example: eyes 6 blocks apart give 36; a hit at
                        // 5.9 gives 34.81, under 35, so the player is hidden, while a hit at 5.95
                        // gives 35.4 and the player is still seen.
                        if (hitDistSq < playerDistSq - 1.0) lineOfSight = false;
                    }
                    if (lineOfSight) { hitByLight = true; break; }
                }
                if (hitByLight) {
                    LOGGER.info("Hall nightmare: {} caught by the BlankStare's light, waking", player.m_7755_().getString());
                    level.m_5594_(null, player.m_20183_(), ModSounds.REALIZE.get(), net.minecraft.sounds.SoundSource.HOSTILE, 1.0f, 0.7f);
                    // As with the house timeout, the blackout packet goes before the wake.
                    net.mivaza.network.ModMessages.sendTimeoutBlackout(player);
                    wakeFromNightmare(player);
                }
            }
        }

        /**
         * All coordinates are fixed world positions. The shell clears x -112 to 124, z -5 to 8, y
         * 38 to 47; floor at y 39 and ceiling at y 46 span x -110 to 122, z -4 to 7. The back wall
         * stands at x -80, and side walls at z -2 and z 6 run to x 119. Nineteen columns from x
         * -70 to 110 stand at z 1 and 3, each with a statue at z 4, and the exit wall at x 120
         * carries the gate.
         */
        private static void buildHall(ServerLevel level) {
            int hallY = 40;
            int exitX = 120;
            int buildMin = -110;
            int buildMax = exitX + 2;
            // Clear an air shell around the hall
            for (int x = buildMin - 2; x <= buildMax + 2; x++) {
                for (int z = -5; z <= 8; z++) {
                    for (int y = hallY - 2; y <= hallY + 7; y++) {
                        level.m_7731_(new BlockPos(x, y, z), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
            // Floor and ceiling
            for (int x = buildMin; x <= buildMax; x++) {
                for (int z = -4; z <= 7; z++) {
                    level.m_7731_(new BlockPos(x, hallY - 1, z), net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 3);
                    level.m_7731_(new BlockPos(x, hallY + 6, z), net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 3);
                }
            }
            // Back wall at x=-80
            for (int z = -4; z <= 7; z++) {
                for (int y = hallY; y <= hallY + 5; y++) {
                    level.m_7731_(new BlockPos(-80, y, z), net.minecraft.world.level.block.Blocks.f_50375_.m_49966_(), 3);
                }
            }
            // Wall at z=-2, up to the exit
            for (int x = buildMin; x <= exitX - 1; x++) {
                for (int y = hallY; y <= hallY + 5; y++) {
                    level.m_7731_(new BlockPos(x, y, -2), net.minecraft.world.level.block.Blocks.f_50078_.m_49966_(), 3);
                }
            }
            // Wall at z=6, up to the exit
            for (int x = buildMin; x <= exitX - 1; x++) {
                for (int y = hallY; y <= hallY + 5; y++) {
                    level.m_7731_(new BlockPos(x, y, 6), net.minecraft.world.level.block.Blocks.f_50375_.m_49966_(), 3);
                }
            }
            // Columns every 10 blocks, each with a player statue
            for (int x = -70; x <= 110; x += 10) {
                for (int y = hallY; y <= hallY + 5; y++) {
                    level.m_7731_(new BlockPos(x, y, 1), net.minecraft.world.level.block.Blocks.f_50652_.m_49966_(), 3);
                    level.m_7731_(new BlockPos(x, y, 3), net.minecraft.world.level.block.Blocks.f_50652_.m_49966_(), 3);
                }
                level.m_7731_(new BlockPos(x, hallY, 4), ModBlocks.PLAYER_STATUE.get().m_49966_(), 3);
            }
            // Exit wall + teleport gate (6 tall, 10 wide)
            for (int z = -4; z <= 7; z++) {
                for (int y = hallY - 1; y <= hallY + 6; y++) {
                    level.m_7731_(new BlockPos(exitX, y, z), net.minecraft.world.level.block.Blocks.f_50652_.m_49966_(), 3);
                }
            }
            // The gate is written over the exit wall, leaving a one-block border of that wall at z
            // -4 and 7 and at y 39 and 46, so the gate is 10 wide and 6 tall.
            for (int z = -3; z <= 6; z++) {
                for (int y = hallY; y <= hallY + 5; y++) {
                    level.m_7731_(new BlockPos(exitX, y, z), ModBlocks.TELEPORT_BLOCK.get().m_49966_(), 3);
                }
            }
        }

        /**
         * Fills only air with stone across x -145 to 60, z -20 to 30, y 40 to 44, so existing
         * blocks such as an earlier build's rails and signs stay, then carves corridors at y 41 to
         * 43. The route runs east along z 0 from x -140 to 20, south to z 22, east to x 56, then
         * back toward z 18 where the panel stands; corner rooms, dead ends, pillars, signs and
         * rails follow.
         */
        private static void buildMineshaftTunnel(ServerLevel level) {
            // Fill the area's air with stone, then carve the corridors out of it
            for (int x = -145; x <= 60; x++) {
                for (int z = -20; z <= 30; z++) {
                    for (int y = TY_MIN; y <= TY_MAX; y++) {
                        net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(x, y, z);
                        if (level.m_8055_(pos).m_60795_()) {
                            level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 3);
                        }
                    }
                }
            }

            // === Main route: spawn corridor, south branch, east branch, final turn ===
            carveTunnel(level, -140, 0, 20, 0);
            // Each leg starts where the last ended, so the corner columns are carved twice; the
            // rooms below widen those three corners.
            carveTunnel(level, 20, 0, 20, 22);
            carveTunnel(level, 20, 22, 56, 22);
            carveTunnel(level, 56, 22, 56, 18);

            // === Wider rooms at the corners ===
            for (int[] corner : new int[][]{{20, 0}, {20, 22}, {56, 22}}) {
                // Clears 5 × 5 at y 41 to 43 around each of (20, 0), (20, 22) and (56, 22).
                for (int dx = -2; dx <= 2; dx++)
                    for (int dz = -2; dz <= 2; dz++)
                        for (int y = 41; y <= 43; y++)
                            level.m_7731_(new net.minecraft.core.BlockPos(corner[0] + dx, y, corner[1] + dz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
            }

            // === Dead-end branches (3 sections) ===
            int deadEndLen = 12; // blocks before terminus
            // (-5, 0) runs toward z 12, (10, 0) toward z -12 and (20, 10) east to x 30; the narrow
            // calls below add 4 more blocks to each of these, plus one from the corner room at
            // (20, 0) east to x 24.
            carveTunnel(level, -5, 0, -5, deadEndLen);
            carveTunnel(level, 10, 0, 10, -deadEndLen);
            carveTunnel(level, 20, 10, 30, 10);

            // === Narrow 1-wide extensions of the dead ends ===
            carveNarrow(level, -5, 12, -5, 16);
            carveNarrow(level, 10, -12, 10, -16);
            carveNarrow(level, 20, 0, 24, 0);
            carveNarrow(level, 30, 10, 30, 14);

            // === Teleport panel at the end of the route (x=56, z=17..19) ===
            for (int dz = -1; dz <= 1; dz++) {
                // The panel fills x 56, z 17 to 19, y 41 to 43, inside the end of the last leg, so
                // a player walking in stops at z 20, which the wake check in handleNightmareTick
                // already covers.
                for (int dy = 1; dy <= 3; dy++) {
                    level.m_7731_(new net.minecraft.core.BlockPos(LIGHT_PANEL_X, TY_MIN + dy, LIGHT_PANEL_Z + dz), ModBlocks.TELEPORT_BLOCK.get().m_49966_(), 3);
                }
            }

            // === Pillars every 8 blocks along the route ===
            for (int x = -135; x < 56; x += 8) {
                // x runs -135, -127 up to 49, 24 pillars in all: the 20 below x 20 go on the z 0
                // corridor and the 4 from x 25 to 49 on the z 22 corridor.
                int z = (x < 20) ? 0 : (x < 56) ? 22 : 20;
                placePillar(level, x, z);
            }

            // === Junction signs ===
            placeJunctionSign(level, -5, 0, 4, "\u2192 EXIT");
            // Each sign stands at y 41 where a dead end leaves the route, with rotation values 4,
            // 4 and 0, and shows the arrow text on its second line.
            placeJunctionSign(level, 10, 0, 4, "\u2192 EXIT");
            placeJunctionSign(level, 20, 10, 0, "\u2192 EXIT");

            // === Minecart track along main corridor ===
            for (int x = -140; x <= 19; x++) {
                // Rails are laid at y 41 along the route; where two loops share a cell the later
                // one wins, so (20, 22) ends EAST_WEST and (56, 22) NORTH_SOUTH. The last section
                // stops at z 20, in front of the panel.
                level.m_7731_(new net.minecraft.core.BlockPos(x, 41, 0), net.minecraft.world.level.block.Blocks.f_50156_.m_49966_().m_61124_(BlockStateProperties.f_61403_, net.minecraft.world.level.block.state.properties.RailShape.EAST_WEST), 3);
            }
            // Track south branch
            for (int z = 0; z <= 22; z++) {
                level.m_7731_(new net.minecraft.core.BlockPos(20, 41, z), net.minecraft.world.level.block.Blocks.f_50156_.m_49966_().m_61124_(BlockStateProperties.f_61403_, net.minecraft.world.level.block.state.properties.RailShape.NORTH_SOUTH), 3);
            }
            // Track east branch
            for (int x = 20; x <= 56; x++) {
                level.m_7731_(new net.minecraft.core.BlockPos(x, 41, 22), net.minecraft.world.level.block.Blocks.f_50156_.m_49966_().m_61124_(BlockStateProperties.f_61403_, net.minecraft.world.level.block.state.properties.RailShape.EAST_WEST), 3);
            }
            // Track final section (z=22 down to z=20)
            for (int z = 22; z >= 20; z--) {
                level.m_7731_(new net.minecraft.core.BlockPos(56, 41, z), net.minecraft.world.level.block.Blocks.f_50156_.m_49966_().m_61124_(BlockStateProperties.f_61403_, net.minecraft.world.level.block.state.properties.RailShape.NORTH_SOUTH), 3);
            }
        }

        private static void placePillar(ServerLevel level, int x, int z) {
            // Support posts at the corridor edges
            for (int dz = -1; dz <= 1; dz += 2) {
                // Posts at z - 1 and z + 1 on y 41 and 42, with a beam across y 43, the top carved
                // layer, so passing a pillar leaves two blocks of headroom.
                level.m_7731_(new net.minecraft.core.BlockPos(x, TY_MIN + 1, z + dz), net.minecraft.world.level.block.Blocks.f_50132_.m_49966_(), 3);
                level.m_7731_(new net.minecraft.core.BlockPos(x, TY_MIN + 2, z + dz), net.minecraft.world.level.block.Blocks.f_50132_.m_49966_(), 3);
            }
            // Top beam
            for (int dz = -1; dz <= 1; dz++) {
                level.m_7731_(new net.minecraft.core.BlockPos(x, TY_MIN + 3, z + dz), net.minecraft.world.level.block.Blocks.f_50705_.m_49966_(), 3);
            }
        }

        /**
         * Same sign block and block entity steps as placeSign, but a single line at index 1 and no
         * lightning.
         */
        private static void placeJunctionSign(ServerLevel level, int x, int z, int rotation, String text) {
            net.minecraft.core.BlockPos signPos = new net.minecraft.core.BlockPos(x, TY_MIN + 1, z);
            level.m_7731_(signPos, net.minecraft.world.level.block.Blocks.f_50095_.m_49966_().m_61124_(BlockStateProperties.f_61390_, rotation), 3);
            net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(signPos);
            if (be instanceof net.minecraft.world.level.block.entity.SignBlockEntity sign) {
                // Replace the second line of the front text
                net.minecraft.world.level.block.entity.SignText signText = sign.m_277142_();
                signText = signText.m_276913_(1, Component.m_237113_(text));
                sign.m_276956_(signText, true);
                sign.m_6596_();
            }
        }

        /** Carve a 1-wide, 3-tall tunnel from (x1,z1) to (x2,z2) */
        private static void carveNarrow(ServerLevel level, int x1, int z1, int x2, int z2) {
            // Moves one block per step by the sign of each axis difference and clears y 41 to 43,
            // both ends included: (-5, 12) to (-5, 16) clears 5 columns. Every call here moves
            // along one axis only.
            int dx = Integer.signum(x2 - x1);
            int dz = Integer.signum(z2 - z1);
            int steps = Math.max(Math.abs(x2 - x1), Math.abs(z2 - z1));
            for (int step = 0; step <= steps; step++) {
                int cx = x1 + dx * step;
                int cz = z1 + dz * step;
                for (int y = 41; y <= 43; y++) {
                    level.m_7731_(new net.minecraft.core.BlockPos(cx, y, cz), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }

        /** Carve a 3x3 cross-section tunnel from (x1,z1) to (x2,z2) */
        private static void carveTunnel(ServerLevel level, int x1, int z1, int x2, int z2) {
            // The cross-section always spans z - 1 to z + 1, so a leg along x comes out 3 wide,
            // while a leg along z gains one block at each end instead. Example: (-140, 0) to (20,
            // 0) has 160 steps and clears 161 × 3 × 3 = 1449 blocks.
            int dx = Integer.signum(x2 - x1);
            int dz = Integer.signum(z2 - z1);
            int steps = Math.max(Math.abs(x2 - x1), Math.abs(z2 - z1));
            for (int step = 0; step <= steps; step++) {
                int cx = x1 + dx * step;
                int cz = z1 + dz * step;
                // 3x3 cross-section
                for (int dz2 = -1; dz2 <= 1; dz2++) {
                    for (int y = 41; y <= 43; y++) {
                        level.m_7731_(new net.minecraft.core.BlockPos(cx, y, cz + dz2), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }
}
