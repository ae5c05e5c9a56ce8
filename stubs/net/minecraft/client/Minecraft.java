// Stand-in for the host class net.minecraft.client.Minecraft: written from this mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import org.joml.Matrix4f;

// The client of a singleplayer game: the local player and level (a view of the server player and
// its level), the screen, options, sounds, music, a fixed window and the entity renderers.
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static final int DAYLIGHT = 15 << 20; // packed light: sky 15, block 0
    public static final double DEFAULT_FOV = 70.0;
    public static final float FOG_NEAR = 176.0F;
    public static final float FOG_FAR = 192.0F;
    private static final float[] FOG_COLOR = {0.75F, 0.85F, 1.0F};

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    private final Window window = new Window(854, 480);
    private final SoundManager soundManager = new SoundManager();
    private MusicManager musicManager = new MusicManager(soundManager);
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private ClientPacketListener connection;
    private ServerPlayer serverPlayer;
    private float syncedYRot;
    private float syncedXRot;
    private Frame lastFrame;

    // What the last frame did: the overlay events (canceled ones were left out), the field of view,
    // the fog colour and planes in use, whether the hand was drawn, the entities drawn, and the GUI;
    // draws: each model part drawn, in order.
    public record Frame(GuiGraphics gui, List<RenderGuiOverlayEvent.Pre> overlays, double fov,
                        float fogRed, float fogGreen, float fogBlue, float fogNear, float fogFar,
                        boolean handShown, List<Entity> entities, List<Draw> draws) {
    }

    // A model part drawn for an entity: the render type of its buffer, the pose and the packed light.
    public record Draw(Entity entity, RenderType type, Matrix4f pose, int light) {
    }

    private Minecraft() {
    }

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public MusicManager m_91397_() {
        return musicManager;
    }

    public Window m_91268_() {
        return window;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public boolean m_91104_() {
        return f_91080_ != null && f_91080_.m_7043_();
    }

    public void m_91152_(Screen screen) {
        if (screen != null && MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen))) {
            return;
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    // The Escape key: opens the pause menu, or closes a screen that allows it.
    public void pressEscape() {
        if (f_91080_ == null) {
            m_91152_(new PauseScreen(true));
        } else if (f_91080_.m_6913_()) {
            f_91080_.m_7379_();
        }
    }

    public Frame lastFrame() {
        return lastFrame;
    }

    public EntityRenderer<?> getEntityRenderer(EntityType<?> type) {
        return renderers.get(type);
    }

    // Joins the world of this server player.
    public void connect(ServerPlayer player) {
        serverPlayer = player;
        f_91073_ = new ClientLevel(player.m_9236_());
        f_91074_ = new LocalPlayer(f_91073_, player.m_7755_().getString(), player.m_20148_());
        connection = new ClientPacketListener(player.m_20194_());
        f_91080_ = null;
        soundManager.stopAll();
        musicManager = new MusicManager(soundManager); // a world joined starts its music afresh
        syncedYRot = f_91074_.m_146908_();
        syncedXRot = f_91074_.m_146909_();
        sync();
    }

    private void disconnect() {
        serverPlayer = null;
        f_91074_ = null;
        f_91073_ = null;
        connection = null;
        f_91080_ = null;
        soundManager.stopAll();
    }

    // The server player's state comes to the local player; a turn made on the client goes to the server.
    private void sync() {
        if (serverPlayer == null) return;
        if (host.Game.player != serverPlayer) {
            disconnect();
            return;
        }
        pushRotation();
        Level level = serverPlayer.m_9236_();
        if (f_91073_.serverLevel() != level) {
            f_91073_ = new ClientLevel(level);
            f_91074_.setLevel(f_91073_);
        }
        f_91074_.m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        f_91074_.m_146922_(serverPlayer.m_146908_());
        f_91074_.m_146926_(serverPlayer.m_146909_());
        f_91074_.f_19797_ = serverPlayer.f_19797_;
        f_91074_.m_8061_(EquipmentSlot.MAINHAND, serverPlayer.m_21205_());
        syncedYRot = f_91074_.m_146908_();
        syncedXRot = f_91074_.m_146909_();
    }

    private void pushRotation() {
        if (serverPlayer == null || f_91074_ == null) return;
        if (f_91074_.m_146908_() != syncedYRot || f_91074_.m_146909_() != syncedXRot) {
            serverPlayer.m_146922_(f_91074_.m_146908_());
            serverPlayer.m_146926_(f_91074_.m_146909_());
            syncedYRot = f_91074_.m_146908_();
            syncedXRot = f_91074_.m_146909_();
        }
    }

    // A level event of the level this client sees, kept by the client level: 1010 with a record's item
    // id starts that record at pos, 1011 stops the record there; the others show nothing here.
    public void levelEvent(Level level, int type, BlockPos pos, int data) {
        if (f_91073_ == null || f_91073_.serverLevel() != level) return;
        f_91073_.levelEvent(type, pos, data);
        if (type == 1010 && Item.byId(data) instanceof RecordItem record) {
            soundManager.playRecord(record.getSound(), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.5, record.getLengthInTicks());
        } else if (type == 1011) {
            soundManager.stopRecord(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        }
    }

    // A sound the server sends to a player: played here when that player is this client's.
    public void playSound(ServerPlayer player, SoundEvent sound, SoundSource source, float volume, float pitch,
                          double x, double y, double z) {
        if (player == serverPlayer) soundManager.playLevelSound(sound, source, volume, pitch, x, y, z);
    }

    public void clientTick() {
        sync();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) { // the local player's step, taken by the server player too
            f_91074_.aiStep(f_91066_);
            serverPlayer.m_6034_(f_91074_.m_20185_(), f_91074_.m_20186_(), f_91074_.m_20189_());
        }
        if (f_91080_ != null) {
            f_91080_.tick();
        }
        soundManager.tick();
        musicManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        pushRotation();
    }

    // One frame: the level (field of view, fog colour, fog, the sky stage, entities, the hand), then
    // the HUD overlays unless the GUI is hidden, then the open screen.
    public void renderFrame() {
        float partialTick = 0.0F;
        GuiGraphics gui = new GuiGraphics();
        List<RenderGuiOverlayEvent.Pre> overlays = new ArrayList<>();
        List<Entity> drawn = new ArrayList<>();
        List<Draw> draws = new ArrayList<>();
        double fov = DEFAULT_FOV;
        float[] fogColor = FOG_COLOR.clone();
        float fogNear = FOG_NEAR;
        float fogFar = FOG_FAR;
        boolean handShown = false;
        if (f_91073_ != null && f_91074_ != null) {
            ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(DEFAULT_FOV);
            MinecraftForge.EVENT_BUS.post(fovEvent);
            fov = fovEvent.getFOV();
            ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(fogColor[0], fogColor[1], fogColor[2]);
            MinecraftForge.EVENT_BUS.post(color);
            fogColor = new float[] {color.getRed(), color.getGreen(), color.getBlue()};
            ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(FOG_NEAR, FOG_FAR);
            if (MinecraftForge.EVENT_BUS.post(fog)) {
                fogNear = fog.getNearPlaneDistance();
                fogFar = fog.getFarPlaneDistance();
            }
            PoseStack poseStack = new PoseStack();
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, poseStack));
            for (Entity entity : f_91073_.m_104735_()) {
                EntityRenderer<?> renderer = renderers.get(entity.m_6095_());
                if (renderer != null) {
                    render(renderer, entity, partialTick, poseStack, draws);
                    drawn.add(entity);
                }
            }
            if (f_91066_.m_92176_().m_90612_()) {
                handShown = !MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
            }
            if (!f_91066_.f_92062_) {
                for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                    RenderGuiOverlayEvent.Pre event = new RenderGuiOverlayEvent.Pre(gui, overlay.type());
                    MinecraftForge.EVENT_BUS.post(event);
                    overlays.add(event);
                }
            }
        }
        if (f_91080_ != null) {
            Screen screen = f_91080_;
            screen.m_88315_(gui, 0, 0, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, gui));
        }
        lastFrame = new Frame(gui, overlays, fov, fogColor[0], fogColor[1], fogColor[2], fogNear, fogFar,
                handShown, drawn, draws);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> void render(EntityRenderer<T> renderer, Entity entity, float partialTick,
                                                  PoseStack poseStack, List<Draw> draws) {
        MultiBufferSource buffers = type -> new VertexConsumer() {
            @Override
            public VertexConsumer m_5483_(double x, double y, double z) {
                return this;
            }

            @Override
            public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
                return this;
            }

            @Override
            public void m_5752_() {
            }

            @Override
            public void part(Matrix4f pose, int light) {
                draws.add(new Draw(entity, type, new Matrix4f(pose), light));
            }
        };
        renderer.m_7392_((T) entity, entity.m_146908_(), partialTick, poseStack, buffers, DAYLIGHT);
        if (!poseStack.clear()) throw new IllegalStateException("Pose stack not cleared by " + renderer);
    }

    // Posts the layer definitions and renderers events on the mod bus, then bakes the layers and
    // makes one renderer per entity type. The player and zombie layers are the game's own.
    public void registerRenderers(IEventBus modBus) {
        Map<ModelLayerLocation, Supplier<LayerDefinition>> definitions = new LinkedHashMap<>();
        definitions.put(ModelLayers.f_171162_, () -> LayerDefinition.m_171565_(HumanoidModel.createMesh(), 64, 64));
        definitions.put(ModelLayers.f_171223_, () -> LayerDefinition.m_171565_(HumanoidModel.createMesh(), 64, 64));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(definitions));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
        definitions.forEach((location, supplier) -> layers.put(location, supplier.get()));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers);
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }
}
