// Stand-in for the host class net.minecraft.server.MinecraftServer: written from this mod's calls.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.function.IntFunction;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

// The integrated server: its levels, queued tasks, commands, advancements and the logged-in player.
public class MinecraftServer implements Executor {
    /**
     * Builds all its levels in the constructor, from a fixed flat overworld and flat-layer
     * dimension files on the class path, and advances only when tickServer is called. The game's
     * server instead generates terrain and runs its own tick loop.
     */
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<TickTask> tasks = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RegistryAccess registries = new RegistryAccess();
    /**
     * The spawn is fixed here rather than read from the overworld's level data.
     */
    private final BlockPos spawn = new BlockPos(0, 64, 0);
    private int tickCount;
    // One structure object for every world of the run (the mod caches the one it looks up first).
    private static final Structure MINESHAFT = new Structure("minecraft:mineshaft");

    // The flat overworld, then one level per data/<modid>/dimension/<id>.json on the class path.
    public MinecraftServer(List<String> modIds) {
        registries.m_175515_(Registries.f_256944_).register(new ResourceLocation("mineshaft"), MINESHAFT);
        BlockState bedrock = Blocks.f_50752_.m_49966_();
        BlockState stone = Blocks.f_50069_.m_49966_();
        BlockState dirt = Blocks.f_50493_.m_49966_();
        BlockState grass = Blocks.f_50440_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();
        // Overworld blocks depend on y alone: bedrock at -64, stone up to 59, dirt up to 62, grass
        // at 63 and air above, with no generated terrain.
        addLevel(new ServerLevel(this, Level.f_46428_, -64, 384, true,
                y -> y == -64 ? bedrock : y <= 59 ? stone : y <= 62 ? dirt : y == 63 ? grass : air));
        for (String modId : modIds) {
            for (String file : list("data/" + modId + "/dimension/")) {
                if (file.endsWith(".json")) {
                    loadDimension(new ResourceLocation(modId, file.substring(0, file.length() - 5)));
                }
            }
        }
    }

    private void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    private void loadDimension(ResourceLocation id) {
        JsonObject dimension = readJson("data/" + id.getNamespace() + "/dimension/" + id.getPath() + ".json");
        JsonObject type = null;
        JsonElement typeRef = dimension.get("type");
        if (typeRef != null && typeRef.isJsonObject()) {
            type = typeRef.getAsJsonObject();
        } else if (typeRef != null) {
            ResourceLocation typeId = new ResourceLocation(typeRef.getAsString());
            type = readJson("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json");
        }
        int minY = type != null && type.has("min_y") ? type.get("min_y").getAsInt() : -64;
        int height = type != null && type.has("height") ? type.get("height").getAsInt() : 384;
        boolean skyLight = type == null || !type.has("has_skylight") || type.get("has_skylight").getAsBoolean();
        List<BlockState> column = new ArrayList<>();
        JsonObject generator = dimension.has("generator") ? dimension.getAsJsonObject("generator") : null;
        // Only flat generators with layers are read. Any other generator leaves the whole level as
        // air, where the game would generate terrain.
        if (generator != null && generator.has("type")
                && new ResourceLocation(generator.get("type").getAsString()).equals(new ResourceLocation("flat"))
                && generator.has("settings") && generator.getAsJsonObject("settings").has("layers")) {
            JsonArray layers = generator.getAsJsonObject("settings").getAsJsonArray("layers");
            for (JsonElement element : layers) {
                JsonObject layer = element.getAsJsonObject();
                BlockState state = block(layer.get("block").getAsString()).m_49966_();
                for (int i = 0; i < layer.get("height").getAsInt(); i++) {
                    column.add(state);
                }
            }
        }
        BlockState air = Blocks.f_50016_.m_49966_();
        IntFunction<BlockState> ground = y -> y - minY >= 0 && y - minY < column.size() ? column.get(y - minY) : air;
        addLevel(new ServerLevel(this, ResourceKey.m_135785_(Registries.f_256858_, id), minY, height, skyLight, ground));
    }

    private static Block block(String name) {
        Block block = Blocks.byName(name);
        if (block == null) {
            block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name));
        }
        return block != null ? block : Blocks.f_50016_;
    }

    private static JsonObject readJson(String path) {
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The names of the files directly in a class-path directory, from every folder or jar holding it.
    private static List<String> list(String dir) {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources(dir);
            for (URL url : Collections.list(roots)) {
                if (url.getProtocol().equals("file")) {
                    String[] files = new File(url.toURI()).list();
                    if (files != null) {
                        names.addAll(List.of(files));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            String name = entry.getName();
                            if (name.startsWith(dir) && !entry.isDirectory() && name.indexOf('/', dir.length()) < 0) {
                                names.add(name.substring(dir.length()));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list " + dir, e);
        }
        return new ArrayList<>(names);
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public BlockPos spawnPos() {
        return spawn;
    }

    public Iterable<ServerLevel> m_129785_() {
        return new ArrayList<>(levels.values());
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public CommandDispatcher<CommandSourceStack> getCommandDispatcher() {
        return dispatcher;
    }

    public int m_129921_() {
        return tickCount;
    }

    public void m_6937_(TickTask task) {
        tasks.add(task);
    }

    @Override
    public void execute(Runnable runnable) {
        tasks.add(new TickTask(tickCount, runnable));
    }

    // Due queued tasks, then each level's tick; then the tick count goes up by one.
    public void tickServer() {
        List<TickTask> due = new ArrayList<>();
        tasks.removeIf(task -> task.getTick() <= tickCount && due.add(task));
        for (TickTask task : due) {
            task.run();
        }
        for (ServerLevel level : m_129785_()) {
            level.tick();
        }
        tickCount++;
    }

    public void logIn(ServerPlayer player) {
        ServerLevel overworld = m_129783_();
        player.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        if (player.f_8906_ == null) {
            // a player who left and joins again gets a new connection
            player.f_8906_ = new net.minecraft.server.network.ServerGamePacketListenerImpl(this, player);
        }
        host.Game.player = player;
        if (!overworld.m_7967_(player)) {
            overworld.addEntityQuietly(player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logOut(ServerPlayer player) {
        player.m_9236_().removeEntityQuietly(player);
        if (host.Game.player == player) {
            host.Game.player = null;
        }
    }

    // Back at the respawn position in its level (or the overworld spawn), at full health.
    public void respawn(ServerPlayer player) {
        BlockPos pos = player.m_8961_();
        ServerLevel level = pos != null ? m_129880_(player.m_8963_()) : null;
        if (level == null) {
            level = m_129783_();
            pos = spawn;
        }
        player.m_21153_(player.m_21233_());
        // The same player object is healed and moved, while the game's respawn replaces it with a
        // new ServerPlayer.
        player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }
}
