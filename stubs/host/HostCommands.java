// Stand-in for the game's own commands that set up a world: /setblock, /tp, /time set, /spawnpoint and /place structure.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each command takes whole integer tokens only, with none of the relative ~ or ^ coordinates or
 * decimals that the game's commands accept.
 */
final class HostCommands {
    private HostCommands() {
    }

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        ArgumentType<Block> block = named("block", token -> token.contains(":") && !token.startsWith("minecraft:")
                ? ForgeRegistries.BLOCKS.getValue(new ResourceLocation(token)) : Blocks.byName(token));
        dispatcher.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(xyz(Commands.m_82129_("block", block).executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_230896_();
                    BlockPos pos = pos(ctx);
                    // The block is always set and reported as changed; the game's /setblock fails
                    // when the block is already there.
                    p.m_284548_().m_7731_(pos, ctx.getArgument("block", Block.class).m_49966_(), 3);
                    return tell(ctx, "Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
                }))));
        dispatcher.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(xyz(null)));
        // Only a plain tick count is taken, and only the player's level changes; the game's /time
        // set also takes named times and unit suffixes and sets every level.
        dispatcher.register(Commands.m_82127_("time").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("set").then(Commands.m_82129_("time", IntegerArgumentType.integer(0, Integer.MAX_VALUE))
                        .executes(ctx -> {
                            ctx.getSource().m_230896_().m_284548_().m_8615_(IntegerArgumentType.getInteger(ctx, "time"));
                            return tell(ctx, "Set the time to " + IntegerArgumentType.getInteger(ctx, "time"));
                        }))));
        dispatcher.register(Commands.m_82127_("spawnpoint").requires(s -> s.m_6761_(2)).executes(ctx -> {
            ServerPlayer p = ctx.getSource().m_230896_();
            p.m_9158_(p.m_284548_().m_46472_(), p.m_20183_(), 0, true, false);
            return tell(ctx, "Set spawn point to " + p.m_20183_().m_123341_() + ", " + p.m_20183_().m_123342_() + ", " + p.m_20183_().m_123343_());
        }));
        ArgumentType<Structure> structure = named("structure", token ->
                Game.server.m_129783_().m_9598_().<Structure>m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation(token)));
        // A start of the structure in the player's chunk, and one plain corridor (3 wide, 3 high) carved along x
        // through the chunk's middle; the game picks its depth below sea level, here it is always y 0.
        dispatcher.register(Commands.m_82127_("place").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("structure").then(Commands.m_82129_("structure", structure).executes(ctx -> {
                    ServerPlayer p = ctx.getSource().m_230896_();
                    ServerLevel level = p.m_284548_();
                    Structure s = ctx.getArgument("structure", Structure.class);
                    int x = p.m_146903_() >> 4 << 4;
                    int z = (p.m_146907_() >> 4 << 4) + 8;
                    level.m_6325_(x >> 4, z >> 4).m_6633_().put(s, new StructureStart(s));
                    for (BlockPos pos : BlockPos.m_121940_(new BlockPos(x, 0, z - 1), new BlockPos(x + 15, 2, z + 1))) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    }
                    return tell(ctx, "Generated structure at " + (x + 8) + ", 0, " + z);
                }))));
    }

    /** An argument naming a game object that find looks up: an unknown name is the command's error. */
    private static <T> ArgumentType<T> named(String kind, Function<String, T> find) {
        return token -> {
            T found = find.apply(token);
            if (found == null) {
                throw new CommandSyntaxException("Unknown " + kind + " '" + token + "'");
            }
            return found;
        };
    }

    /** x y z arguments; with no next node they teleport the player there. */
    private static RequiredArgumentBuilder<CommandSourceStack, Integer> xyz(RequiredArgumentBuilder<CommandSourceStack, ?> next) {
        RequiredArgumentBuilder<CommandSourceStack, Integer> z = Commands.m_82129_("z", IntegerArgumentType.integer(-30000000, 30000000));
        if (next != null) {
            z.then(next);
        } else {
            z.executes(ctx -> {
                BlockPos pos = pos(ctx);
                ServerPlayer p = ctx.getSource().m_230896_();
                p.m_8999_(p.m_284548_(), pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, p.m_146908_(), p.m_146909_());
                return tell(ctx, "Teleported to " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
            });
        }
        // The y range of -64 to 320 limits /tp too, whereas the game's /tp takes any height.
        return Commands.m_82129_("x", IntegerArgumentType.integer(-30000000, 30000000))
                .then(Commands.m_82129_("y", IntegerArgumentType.integer(-64, 320)).then(z));
    }

    private static BlockPos pos(CommandContext<CommandSourceStack> ctx) {
        return new BlockPos(IntegerArgumentType.getInteger(ctx, "x"), IntegerArgumentType.getInteger(ctx, "y"),
                IntegerArgumentType.getInteger(ctx, "z"));
    }

    private static int tell(CommandContext<CommandSourceStack> ctx, String text) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(text), false);
        return 1;
    }
}
