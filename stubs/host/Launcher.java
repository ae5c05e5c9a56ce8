// Stand-in for the game's start-up: what the game does when a singleplayer world is opened with the mod installed.
package host;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import org.spongepowered.asm.mixin.transformer.throwables.IllegalClassLoadError;

public final class Launcher {
    private static final String END = "\u0000end";
    private static List<String> modIds;

    private Launcher() {
    }

    /** Loads the mod once (steps 1 and 2), then opens a new world with one player in it (steps 3 and 4). */
    public static synchronized ServerPlayer start() throws Exception {
        if (modIds == null) {
            modIds = loadMods();
        }
        MinecraftServer server = new MinecraftServer(modIds);
        Game.server = server;
        HostCommands.register(server.getCommandDispatcher());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommandDispatcher()));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), "Player");
        server.logIn(player);
        Minecraft.m_91087_().connect(player);
        return player;
    }

    private static List<String> loadMods() throws Exception {
        Class.forName(Items.class.getName()); // the game's own items are registered before the mod's
        IEventBus modBus = new EventBus();
        List<String> ids = new ArrayList<>();
        for (Class<?> c : modClasses()) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) {
                ids.add(mod.value());
                c.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
            }
        }
        DeferredRegister.runAll();
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        Minecraft.m_91087_().registerRenderers(modBus);
        return ids;
    }

    /** The classes of the mod file: the class path folder that holds META-INF/mods.toml. */
    private static List<Class<?>> modClasses() throws Exception {
        URL toml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = root.relativize(p).toString();
                if (!name.endsWith(".class") || name.contains("$$")) {
                    continue;
                }
                try {
                    Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'),
                            false, Launcher.class.getClassLoader());
                    if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                        classes.add(c);
                    }
                } catch (IllegalClassLoadError e) {
                    // a mixin class: Mixin applies it to its target and loads it no other way
                }
            }
        }
        return classes;
    }

    /** One game tick: the server, the client, one frame. */
    public static void tick() {
        Game.server.tickServer();
        Minecraft.m_91087_().clientTick();
        Minecraft.m_91087_().renderFrame();
    }

    public static void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    /**
     * Runs a chat line of the player; a command's error is what the player is told. A line starting
     * with '!' is what the player's hands do instead: "!hold <item>", "!use" (right-click the air),
     * "!use x y z" (right-click the top of a block), "!break x y z", "!sleep x y z", "!wake",
     * "!look <yaw> <pitch>", "!spawn <entity>" (a zombie or a mod entity 5 blocks ahead), "!attack" (a melee
     * hit on the entity looked at within reach), "!respawn" (after a death), "!rejoin" (leave the world and
     * join it again), "!sounds" (the sounds the client plays), "!key jump|w|escape|inventory|f1|f3|f5" (w
     * holds the forward key until the next "!key w", f1 hides the GUI, f3 shows the debug screen, f5 turns
     * the camera view; the f keys print what is set).
     */
    public static void chat(String line) {
        ServerPlayer player = Game.player;
        if (line.isEmpty()) {
            return; // an empty line lets a tick pass
        }
        if (line.startsWith("!")) {
            try {
                act(player, line.substring(1).split(" +"));
            } catch (RuntimeException e) {
                System.out.println("Nothing happened.");
            }
            return;
        }
        if (!line.startsWith("/")) {
            System.out.println("<" + player.m_7755_().getString() + "> " + line);
            return;
        }
        try {
            Game.server.getCommandDispatcher().execute(line.substring(1), CommandSourceStack.of(player));
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        }
    }

    private static void act(ServerPlayer player, String[] a) {
        BlockPos pos = a.length == 4 ? new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])) : null;
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        boolean done = switch (a[0]) {
            case "hold" -> {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[1]));
                if (item != null) player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(item));
                yield item != null;
            }
            case "use" -> pos == null ? player.useItem(InteractionHand.MAIN_HAND).isSuccess()
                    : player.m_9236_().m_8055_(pos).m_60734_().use(player.m_9236_().m_8055_(pos), player.m_9236_(), pos, player, InteractionHand.MAIN_HAND)
                    || (held.m_41720_() instanceof BlockItem b
                    ? b.m_40576_(new BlockPlaceContext(player.m_9236_(), player, InteractionHand.MAIN_HAND, held, pos.m_7494_(), Direction.UP))
                    : held.m_41720_().useOn(new UseOnContext(player.m_9236_(), player, InteractionHand.MAIN_HAND, held, pos, Direction.UP)));
            case "break" -> player.breakBlock(pos);
            case "sleep" -> player.sleepInBed(pos);
            case "key" -> {
                Minecraft mc = Minecraft.m_91087_();
                Options o = mc.f_91066_;
                switch (a[1]) {
                    case "jump" -> mc.f_91066_.f_92089_.press();
                    case "w" -> o.f_92085_.setDown(!o.f_92085_.isDown()); // holds forward, or lets it go
                    case "escape" -> mc.pressEscape();
                    case "inventory" -> mc.m_91152_(new InventoryScreen(mc.f_91074_));
                    case "f1" -> o.f_92062_ = !o.f_92062_;
                    case "f3" -> o.f_92063_ = !o.f_92063_;
                    case "f5" -> o.m_92157_(CameraType.values()[(o.m_92176_().ordinal() + 1) % CameraType.values().length]);
                    default -> { }
                }
                if (a[1].startsWith("f")) { // what the screen would show: nothing is drawn here
                    System.out.println("GUI hidden " + o.f_92062_ + ", debug screen " + o.f_92063_ + ", camera " + o.m_92176_());
                }
                yield true;
            }
            case "sounds" -> { // what the player hears now
                SoundManager sm = Minecraft.m_91087_().m_91106_();
                sm.playing().forEach(s -> System.out.println("[sound] " + s.getLocation() + " volume " + Math.round(sm.volume(s) * 100) / 100.0F));
                yield true;
            }
            case "wake" -> {
                player.m_5796_();
                yield true;
            }
            case "look" -> {
                player.m_146922_(Float.parseFloat(a[1]));
                player.m_146926_(Float.parseFloat(a[2]));
                yield true;
            }
            case "spawn" -> {
                EntityType<?> type = a[1].equals("minecraft:zombie") ? EntityType.ZOMBIE
                        : ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1]));
                Entity e = type == null ? null : type.m_20615_(player.m_9236_());
                if (e != null) {
                    Vec3 at = player.m_20182_().m_82549_(player.m_20154_().m_82490_(5));
                    e.m_6034_(at.f_82479_, player.m_20186_(), at.f_82481_);
                }
                yield e != null && player.m_9236_().m_7967_(e);
            }
            case "attack" -> { // the nearest entity the look ray meets within reach (3 blocks)
                Vec3 eye = player.m_146892_(), end = eye.m_82549_(player.m_20154_().m_82490_(3));
                Entity target = null;
                double best = Double.MAX_VALUE;
                for (Entity e : player.m_9236_().m_45976_(Entity.class, player.m_20191_().m_82400_(3))) {
                    double d = e == player ? best : e.m_20191_().m_82371_(eye, end).map(eye::m_82557_).orElse(best);
                    if (d < best) {
                        best = d;
                        target = e;
                    }
                }
                yield target != null && player.attack(target);
            }
            case "respawn" -> {
                boolean dead = player.m_21223_() <= 0;
                if (dead) Game.server.respawn(player);
                yield dead;
            }
            case "rejoin" -> {
                player.f_8906_.m_9942_(net.minecraft.network.chat.Component.m_237113_("Left the game"));
                tick();
                Game.server.logIn(player);
                Minecraft.m_91087_().connect(player);
                yield true;
            }
            default -> false;
        };
        System.out.println(done ? "Done." : "Nothing happened.");
    }

    public static void main(String[] args) throws Exception {
        if (!(Launcher.class.getClassLoader() instanceof MixinLoader)) {
            // the game's classes come through the loader that applies the mods' mixins
            Class.forName(Launcher.class.getName(), true, new MixinLoader(Launcher.class.getClassLoader()))
                    .getMethod("main", String[].class).invoke(null, (Object) args);
            return;
        }
        start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        while (Game.player != null) {
            long next = System.currentTimeMillis() + 50;
            String line = lines.poll(); // one line a tick, as typed lines come
            if (line != null) {
                if (line.equals(END) || line.trim().equals("/stop")) {
                    return;
                }
                chat(line.trim());
            }
            tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }
}
