/*
 * Registers a Brigadier command tree under the literal blankstare and implements each branch as a
 * static handler that reads or changes shared game state, then replies through the command source.
 * The rage and termination commands only read or write values held on other classes. Locate scans
 * a cube of blocks around the player. Event dispatches on a string key, either to a spawn routine
 * in this class or to event methods on another class. Handlers that need a player reject sources
 * without one, then require the player's level to be a ServerLevel before touching the world, and
 * return 1 on success or 0 after sending an error.
 */
package net.mivaza;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.mivaza.entity.BlankStareBaseEntity;
import net.mivaza.entity.BlankStareChaserEntity;
import net.mivaza.entity.BlankStareFakePlayerEntity;
import net.mivaza.entity.BlankStareStalkerEntity;
import net.mivaza.entity.BlankStareVisionEntity;
import net.mivaza.network.ModMessages;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class ModCommands {

    /**
     * Registers all BlankStare commands with the server's command dispatcher.
     * This includes the global rage management commands, the `event` command
     * for manually triggering narrative events, the `locate` command
     * for finding special blocks within the world, and the `termination` toggle.
     *
     * @param dispatcher The CommandDispatcher instance provided by Minecraft.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The first tree is gated by a source check with level 2 and covers rage, event and
        // locate. Each event leaf passes a fixed string that spawnEvent matches in its switch, and
        // the bare locate literal passes null to search for all four block kinds at once.
        dispatcher.register(Commands.m_82127_("blankstare")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("rage")
                        .executes(ModCommands::checkRage)
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(0, 100))
                                        .executes(ModCommands::setRage))))
                .then(Commands.m_82127_("event")
                        .then(Commands.m_82127_("stalking")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "stalking")))
                        .then(Commands.m_82127_("chasing")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "chasing")))
                        .then(Commands.m_82127_("vision")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "vision")))
                        .then(Commands.m_82127_("burning_cross")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "burning_cross")))
                        .then(Commands.m_82127_("fakeplayer")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "fakeplayer")))
                        .then(Commands.m_82127_("sign")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "sign")))
                        .then(Commands.m_82127_("nightmare_mineshaft")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "nightmare_mineshaft")))
                        .then(Commands.m_82127_("nightmare_house")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "nightmare_house")))
                        .then(Commands.m_82127_("nightmare_hall")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "nightmare_hall")))
                        .then(Commands.m_82127_("overworld_fog")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "overworld_fog")))
                        .then(Commands.m_82127_("scare_pause")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "scare_pause")))
                        .then(Commands.m_82127_("scare_inventory")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "scare_inventory")))
                        .then(Commands.m_82127_("summon")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "summon")))
                        .then(Commands.m_82127_("footstep_approach")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "footstep_approach")))
                        .then(Commands.m_82127_("sleepblock")
                                .executes(ctx -> ModCommands.spawnEvent(ctx, "sleepblock"))))
                .then(Commands.m_82127_("locate")
                        .executes(ctx -> ModCommands.locateBody(ctx, null))
                        .then(Commands.m_82127_("crafter")
                                .executes(ctx -> ModCommands.locateBody(ctx, ModBlocks.CRAFTER_BODY.get())))
                        .then(Commands.m_82127_("blankstare")
                                .executes(ctx -> ModCommands.locateBody(ctx, ModBlocks.BLANKSTARE_BODY.get())))
                        .then(Commands.m_82127_("mark")
                                .executes(ctx -> ModCommands.locateBody(ctx, ModBlocks.PROGENITOR_MARK.get())))
                        .then(Commands.m_82127_("teleport")
                                .executes(ctx -> ModCommands.locateBody(ctx, ModBlocks.TELEPORT_BLOCK.get())))));

        // Registering a second literal with the same name makes Brigadier merge its children into
        // the existing blankstare node, so termination appears beside the other subcommands. True
        // and false are separate literals rather than a boolean argument.
        dispatcher.register(Commands.m_82127_("blankstare")
                .then(Commands.m_82127_("termination")
                        .then(Commands.m_82127_("true")
                                .executes(ctx -> ModCommands.setTermination(ctx, true)))
                        .then(Commands.m_82127_("false")
                                .executes(ctx -> ModCommands.setTermination(ctx, false)))));
    }

    /**
     * Executes the `/blankstare rage` command. Displays the current global
     * Blankstare rage level.
     *
     * @param context The command context providing access to the command source.
     * @return 1 if the command was successful.
     */
    private static int checkRage(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // The value is read through the source's level and shown against a fixed maximum of 100,
        // the same bound the set command accepts.
        int rage = BlankStareBaseEntity.getGlobalRage(source.m_81372_());
        source.m_288197_(() -> Component.m_237113_("World Blankstare rage: " + rage + " / 100"), false);
        return 1;
    }

    /**
     * Executes the `/blankstare rage set <value>` command. Overrides the
     * current global Blankstare rage level.
     *
     * @param context The command context providing the rage value argument.
     * @return 1 if the command was successful.
     */
    private static int setRage(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // The argument was declared with range 0 to 100, so Brigadier rejects input such as 150
        // while parsing, and this line only sees values inside that range.
        int value = IntegerArgumentType.getInteger(context, "value");
        BlankStareBaseEntity.setGlobalRage(source.m_81372_(), value);
        source.m_288197_(() -> Component.m_237113_("Set world Blankstare rage to " + value + " / 100"), false);
        return 1;
    }

    /**
     * Executes the `/blankstare termination true|false` command. Toggles the
     * global flag that enables or disables the narrative 'Termination'
     * sequence.
     *
     * @param context The command context.
     * @param enabled Whether the termination sequence is enabled.
     * @return 1 if the command was successful.
     */
    private static int setTermination(CommandContext<CommandSourceStack> context, boolean enabled) {
        // This only assigns a static field on another class, so the setting applies to every level
        // and player on the server, not just the source's level.
        MivaZa.ServerForgeEvents.terminationEnabled = enabled;
        context.getSource().m_288197_(() -> Component.m_237113_("Termination " + (enabled ? "enabled" : "disabled") + "."), false);
        return 1;
    }

    /**
     * Executes the `/blankstare locate [type]` command. Performs a 
     * radius-limited search around the executing player to find the nearest 
     * body block, mark or teleport block. If no type is specified, it searches 
     * for all of these block types.
     *
     * @param context The command context providing the source entity.
     * @param blockType The specific block to find, or null to find all.
     * @return 1 if a block was found, 0 otherwise.
     */
    private static int locateBody(CommandContext<CommandSourceStack> context, Block blockType) {
        CommandSourceStack source = context.getSource();
        // The lookup gives null for sources without a player, such as the server console, and that
        // case is reported as an error instead of failing later.
        net.minecraft.world.entity.player.Player player = source.m_230896_();
        if (player == null) {
            source.m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        // Block reads below are done on the server level, so any other level falls to the else
        // branch with an error.
        if (player.m_9236_() instanceof ServerLevel level) {
            BlockPos playerPos = player.m_20183_();
            BlockPos closest = null;
            // closestDist holds a squared distance, compared with the squared value from the
            // distance call below, and is only turned into blocks by the square root at the end.
            double closestDist = Double.MAX_VALUE;
            Block foundType = null;

            // The cube is 201 blocks on each side, so one call reads 201 × 201 × 201 = 8,120,601
            // block states whatever the type filter.
            int radius = 100; // fixed horizontal radius

            // Iterate over a cube centered on the player
            for (int dx = -radius; dx <= radius; dx += 1) {
                for (int dz = -radius; dz <= radius; dz += 1) {
                    for (int dy = -radius; dy <= radius; dy += 1) {  // vertical extent equal to horizontal
                        BlockPos checkPos = playerPos.m_7918_(dx, dy, dz);
                        BlockState state = level.m_8055_(checkPos);

                        if (blockType != null) {
                            if (state.m_60713_(blockType)) {
                                // The distance call gives a squared distance, and strict less-than
                                // keeps the first match in loop order on ties, so among equally
                                // distant blocks the one with the smaller dx, then dz, then dy
                                // wins.
                                double dist = checkPos.m_123331_(playerPos);
                                if (dist < closestDist) {
                                    closestDist = dist;
                                    closest = checkPos;
                                    foundType = blockType;
                                }
                            }
                        } else {
                            // With no filter, any of the four kinds counts and the nearest of any
                            // kind wins; foundType is taken from the state so the reply can name
                            // which kind it was.
                            if (state.m_60713_(ModBlocks.CRAFTER_BODY.get())
                                    || state.m_60713_(ModBlocks.BLANKSTARE_BODY.get())
                                    || state.m_60713_(ModBlocks.PROGENITOR_MARK.get())
                                    || state.m_60713_(ModBlocks.TELEPORT_BLOCK.get())) {
                                double dist = checkPos.m_123331_(playerPos);
                                if (dist < closestDist) {
                                    closestDist = dist;
                                    closest = checkPos;
                                    foundType = state.m_60734_();
                                }
                            }
                        }
                    }
                }
            }

            // Null here means no matching block anywhere in the cube, which reaches past a sphere
            // of radius 100: its corners lie about 173 blocks away.
            if (closest == null) {
                source.m_81352_(Component.m_237113_("No body blocks found within " + radius + " blocks."));
                return 0;
            }

            // Lambdas may only capture effectively final locals, so the reassigned closest is
            // copied before the message supplier uses it.
            final BlockPos finalClosest = closest;
            String typeName;
            // Identity comparison works because each block is a single registered instance; the
            // Unknown branch is only a fallback, since both search branches set foundType together
            // with closest.
            if (foundType == ModBlocks.CRAFTER_BODY.get()) {
                typeName = "Crafter Body";
            } else if (foundType == ModBlocks.BLANKSTARE_BODY.get()) {
                typeName = "Blankstare Body";
            } else if (foundType == ModBlocks.PROGENITOR_MARK.get()) {
                typeName = "Progenitor Mark";
            } else if (foundType == ModBlocks.TELEPORT_BLOCK.get()) {
                typeName = "Teleport Block";
            } else {
                typeName = "Unknown";
            }
            // The square root turns the squared value back into blocks and the cast truncates:
            // offset (3, 4, 0) gives 25, then 5.0, then 5, while (1, 1, 1) gives 3, about 1.73,
            // then 1.
            final int dist = (int) Math.sqrt(closestDist);
            source.m_288197_(() -> Component.m_237113_("Nearest " + typeName + " at [" +
                    finalClosest.m_123341_() + ", " + finalClosest.m_123342_() + ", " + finalClosest.m_123343_() +
                    "] (" + dist + " blocks away)"), false);
            return 1;

        } else {
            source.m_81352_(Component.m_237113_("Must be used on the server side."));
            return 0;
        }
    }

    /**
     * Executes `/blankstare event <type>`. Triggers a specific narrative
     * event, such as summoning a Blankstare or starting a specific
     * environmental horror sequence.
     *
     * @param context The command context.
     * @param type The string identifier for the event type (e.g., "stalking", "vision").
     * @return 1 if the event was successfully triggered.
     */
    private static int spawnEvent(CommandContext<CommandSourceStack> context, String type) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.m_230896_();
        if (player == null) {
            source.m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }
        if (player.m_9236_() instanceof ServerLevel level) {

            // Only the two walking Blankstare events refuse when one already exists within 80
            // blocks of the player; all other events run regardless.
            if ((type.equals("stalking") || type.equals("chasing")) &&
                    BlankStareBaseEntity.existsNear(player.m_9236_(), player, 80.0)) {
                source.m_81352_(Component.m_237113_("A Blankstare is already nearby."));
                return 0;
            }

            switch (type) {
                case "stalking": {
                    // A null creation result leads to break, which falls through to the generic
                    // failure message after the switch.
                    BlankStareStalkerEntity stalker = ModEntityTypes.BLANK_STARE_STALKER.get().m_20615_(level);
                    if (stalker != null) {
                        // The spawn point lies on a horizontal ring: a uniform random angle and a
                        // distance from 30 up to 60. A random value of 0.5 gives 45 blocks, and an
                        // angle of 0 puts the stalker 45 blocks along +X at the player's own
                        // height, with no ground check.
                        double angle = player.m_9236_().f_46441_.m_188500_() * 2.0 * Math.PI;
                        double dist = 30.0 + player.m_9236_().f_46441_.m_188500_() * 30.0;
                        double x = player.m_20185_() + Math.cos(angle) * dist;
                        double z = player.m_20189_() + Math.sin(angle) * dist;
                        stalker.m_6034_(x, player.m_20186_(), z);
                        level.m_7967_(stalker);
                        source.m_288197_(() -> Component.m_237113_("Summoned a Stalking Blankstare at [" + (int)x + ", " + (int)player.m_20186_() + ", " + (int)z + "]."), false);
                        return 1;
                    }
                    break;
                }
                case "chasing": {
                    BlankStareChaserEntity chaser = ModEntityTypes.BLANK_STARE_CHASER.get().m_20615_(level);
                    if (chaser != null) {
                        double angle = player.m_9236_().f_46441_.m_188500_() * 2.0 * Math.PI;
                        // Same ring placement as stalking but closer, 10 to 25 blocks, still at
                        // the player's height.
                        double dist = 10.0 + player.m_9236_().f_46441_.m_188500_() * 15.0;
                        double x = player.m_20185_() + Math.cos(angle) * dist;
                        double z = player.m_20189_() + Math.sin(angle) * dist;
                        chaser.m_6034_(x, player.m_20186_(), z);
                        level.m_7967_(chaser);
                        source.m_288197_(() -> Component.m_237113_("Summoned a Chasing Blankstare at [" + (int)x + ", " + (int)player.m_20186_() + ", " + (int)z + "]."), false);
                        return 1;
                    }
                    break;
                }
                case "vision": {
                    BlankStareVisionEntity vision = ModEntityTypes.BLANK_STARE_VISION.get().m_20615_(level);
                    if (vision != null) {
                        double angle = player.m_9236_().f_46441_.m_188500_() * 2.0 * Math.PI;
                        // The vision uses a 15 to 35 block ring, then takes its height from the
                        // heightmap position at that column plus one instead of the player's
                        // height.
                        double dist = 15.0 + player.m_9236_().f_46441_.m_188500_() * 20.0;
                        double x = player.m_20185_() + Math.cos(angle) * dist;
                        double z = player.m_20189_() + Math.sin(angle) * dist;
                        int y = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.m_274561_(x, 0, z)).m_123342_() + 1;
                        vision.m_6034_(x, y, z);
                        level.m_7967_(vision);
                        source.m_288197_(() -> Component.m_237113_("Summoned a Blankstare Vision at [" + (int)x + ", " + y + ", " + (int)z + "]."), false);
                        return 1;
                    }
                    break;
                }
                case "burning_cross": {
                    // The first bolt strikes at the player's exact position; both bolts get the
                    // same true flag before being added to the level.
                    LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
                    if (lightning != null) {
                        lightning.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                        lightning.m_20874_(true);
                        level.m_7967_(lightning);
                    }
                    // If no spot is found after the search's attempts, only the first bolt and the
                    // messages happen, and the command still returns 1.
                    BlockPos crossPos = findCrossPositionForPlayer(level, player);
                    if (crossPos != null) {
                        buildCrossBlock(level, crossPos);
                        LightningBolt crossLightning = EntityType.f_20465_.m_20615_(level);
                        if (crossLightning != null) {
                            crossLightning.m_6034_(crossPos.m_123341_() + 0.5, crossPos.m_123342_(), crossPos.m_123343_() + 0.5);
                            crossLightning.m_20874_(true);
                            level.m_7967_(crossLightning);
                        }
                    }
                    // This message goes to the targeted player, separate from the feedback sent to
                    // the command source.
                    player.m_5661_(Component.m_237113_("§cA warm mist is felt."), true);
                    source.m_288197_(() -> Component.m_237113_("Triggered the burning cross event."), false);
                    return 1;
                }
                case "fakeplayer": {
                    // The clone source is any player in this level, picked uniformly, and not
                    // necessarily the one who ran the command. The executing player is in this
                    // level, so the list has at least one entry and the random bound is valid.
                    List<ServerPlayer> allPlayers = level.m_6907_();
                    ServerPlayer sourcePlayer = allPlayers.get(level.f_46441_.m_188503_(allPlayers.size()));
                    BlankStareFakePlayerEntity fake = ModEntityTypes.BLANK_STARE_FAKE_PLAYER.get().m_20615_(level);
                    if (fake != null) {
                        fake.setClonedPlayer(sourcePlayer.m_20148_());
                        // The table search covers 50 blocks horizontally and 5 vertically; if no
                        // table is found, the fake spawns near the player in the else branch
                        // instead.
                        BlockPos craftingTable = findNearestCraftingTableForPlayer(level, player, 50);
                        if (craftingTable != null) {
                            Direction facing = Direction.Plane.HORIZONTAL.m_235690_(level.f_46441_);
                            BlockPos spawnBase = craftingTable.m_121945_(facing);
                            // A side is usable only when both the block beside the table and the
                            // block above it are air.
                            if (!level.m_8055_(spawnBase).m_60795_() || !level.m_8055_(spawnBase.m_7494_()).m_60795_()) {
                                // Try every side; if none is free, the last side checked is used
                                for (Direction d : Direction.Plane.HORIZONTAL) {
                                    spawnBase = craftingTable.m_121945_(d);
                                    if (level.m_8055_(spawnBase).m_60795_() && level.m_8055_(spawnBase.m_7494_()).m_60795_()) {
                                        break;
                                    }
                                }
                            }
                            // Adding 0.5 centres the entity on its block, so the yaw below aims
                            // from block centre to block centre.
                            double x = spawnBase.m_123341_() + 0.5;
                            double y = spawnBase.m_123342_();
                            double z = spawnBase.m_123343_() + 0.5;
                            fake.m_6034_(x, y, z);
                            double dx = (craftingTable.m_123341_() + 0.5) - x;
                            double dz = (craftingTable.m_123343_() + 0.5) - z;
                            // Minecraft yaw 0 faces +Z, while atan2 measures from +X, hence the
                            // shift of -90. A table one block east gives dx = 1, dz = 0, atan2 = 0
                            // and yaw -90, which faces +X toward the table.
                            float yaw = (float)(Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
                            fake.m_146922_(yaw);
                            // The same yaw is written to the two further rotation fields so they
                            // match the rotation set above.
                            fake.f_20883_ = yaw;
                            fake.f_20885_ = yaw;
                        } else {
                            // The fallback uses a 5 to 15 block ring. Unlike the vision event, no
                            // 1 is added to the heightmap height. The int casts truncate toward
                            // zero, so x = -3.7 reads column -3, not -4.
                            double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
                            double dist = 5.0 + level.f_46441_.m_188500_() * 10.0;
                            double x = player.m_20185_() + Math.cos(angle) * dist;
                            double z = player.m_20189_() + Math.sin(angle) * dist;
                            int y = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos((int)x, 0, (int)z)).m_123342_();
                            fake.m_6034_(x, y, z);
                            // Adding 180 degrees gives the opposite heading to the player's, so a
                            // player at yaw 0 makes the fake face 180.
                            fake.m_146922_(player.m_146908_() + 180.0f);
                            fake.f_20883_ = player.m_146908_() + 180.0f;
                            fake.f_20885_ = player.m_146908_() + 180.0f;
                        }
                        // The fake is added only after its position and rotation are set.
                        level.m_7967_(fake);
                        source.m_288197_(() -> Component.m_237113_("Summoned a Fake Player."), false);
                        return 1;
                    }
                    break;
                }
                case "sign":
                    // These delegating branches report success without a result check; only the
                    // house nightmare returns a value, which chooses between success and the bed
                    // message.
                    MivaZa.ServerForgeEvents.handleSignEventCommand(level, player);
                    source.m_288197_(() -> Component.m_237113_("Spawned a sign."), false);
                    return 1;
                case "nightmare_mineshaft":
                    MivaZa.ServerForgeEvents.triggerNightmare(level, player, true);
                    source.m_288197_(() -> Component.m_237113_("Triggered the mineshaft nightmare."), false);
                    return 1;
                case "nightmare_house": {
                    boolean success = MivaZa.ServerForgeEvents.triggerHouseNightmare(level, player);
                    if (success) {
                        source.m_288197_(() -> Component.m_237113_("Triggered the house nightmare."), false);
                        return 1;
                    } else {
                        source.m_81352_(Component.m_237113_("You must sleep in a bed first to trigger the house nightmare."));
                        return 0;
                    }
                }
                case "nightmare_hall":
                    MivaZa.ServerForgeEvents.triggerHallNightmare(level, player, true);
                    source.m_288197_(() -> Component.m_237113_("Triggered the hall nightmare."), false);
                    return 1;
                case "overworld_fog":
                    MivaZa.ServerForgeEvents.startOverworldFog(level);
                    source.m_288197_(() -> Component.m_237113_("Triggered overworld fog event."), false);
                    return 1;
                case "scare_pause":
                    // Both scare keys share this spawn and message.
                    spawnBlankstareBehind(player);
                    source.m_288197_(() -> Component.m_237113_("Spawned a Blank Stare behind you."), false);
                    return 1;
                case "scare_inventory":
                    spawnBlankstareBehind(player);
                    source.m_288197_(() -> Component.m_237113_("Spawned a Blank Stare behind you."), false);
                    return 1;
                case "footstep_approach":
                    ModMessages.sendFootstepSound(player);
                    source.m_288197_(() -> Component.m_237113_("Triggered footstep approach sound."), false);
                    return 1;
                case "sleepblock":
                    MivaZa.ServerForgeEvents.startSleepBlock(level, player);
                    source.m_288197_(() -> Component.m_237113_("Activated sleep block. The player cannot sleep this night."), false);
                    return 1;
                case "summon":
                    MivaZa.ServerForgeEvents.startSummonSequence(level, player);
                    source.m_288197_(() -> Component.m_237113_("Summon sequence started."), false);
                    return 1;
            }
            // Reached by the break of any spawn case whose entity creation returned null, and by
            // any key that no case matches.
            source.m_81352_(Component.m_237113_("Failed to trigger " + type + " event."));
            return 0;
        } else {
            source.m_81352_(Component.m_237113_("Must be used on the server side."));
            return 0;
        }
    }

    /**
     * Searches at growing random offsets from the player for a surface location
     * to construct a 'Burning Cross' structure. The ground must be one of a few
     * natural blocks and a 3x3 column five blocks high above it must be empty.
     *
     * @param level The server level to search in.
     * @param player The player used as the search origin.
     * @return The BlockPos of the surface for the cross base, or null if no suitable area found.
     */
    private static BlockPos findCrossPositionForPlayer(ServerLevel level, net.minecraft.world.entity.player.Player player) {
        BlockPos playerPos = player.m_20183_();
        // Up to nine attempts, at distances 15, 18, ..., 39, each in a fresh random direction, so
        // closer spots are tried first and the first valid one wins.
        for (int r = 15; r <= 40; r += 3) {
            double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            // Casting truncates toward zero, so an offset of -14.6 becomes -14.
            int dx = (int)(Math.cos(angle) * r);
            int dz = (int)(Math.sin(angle) * r);
            int x = playerPos.m_123341_() + dx;
            int z = playerPos.m_123343_() + dz;
            // The heightmap position at this column is taken as the surface, and the block under
            // it is the ground tested next.
            int y = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z)).m_123342_();
            BlockPos surface = new BlockPos(x, y, z);
            BlockState below = level.m_8055_(surface.m_7495_());
            if (below.m_60713_(Blocks.f_50440_) || below.m_60713_(Blocks.f_50493_) ||
                    below.m_60713_(Blocks.f_50069_) || below.m_60713_(Blocks.f_49992_) ||
                    below.m_60713_(Blocks.f_49994_)) {
                // The 3 × 3 × 5 air check covers exactly the space buildCrossBlock fills: the post
                // and top block use heights 0 to 4 in the centre column, and the arms sit one
                // block to either side at height 2.
                boolean canPlace = true;
                for (int ox = -1; ox <= 1 && canPlace; ox++) {
                    for (int oz = -1; oz <= 1 && canPlace; oz++) {
                        for (int oy = 0; oy <= 4 && canPlace; oy++) {
                            // The canPlace condition in all three loops stops the scan at the
                            // first non-air block.
                            if (!level.m_8055_(surface.m_7918_(ox, oy, oz)).m_60795_()) {
                                canPlace = false;
                            }
                        }
                    }
                }
                if (canPlace) return surface;
            }
        }
        return null;
    }

    /**
     * Constructs a vertical cross structure at a given position, topped
     * with a single block. Part of the 'Burning Cross' sequence.
     *
     * @param level The server level for block changes.
     * @param pos   The base position for the cross.
     */
    private static void buildCrossBlock(ServerLevel level, BlockPos pos) {
        BlockState wood = Blocks.f_50134_.m_49966_();
        // Flag 3 notifies neighbours and sends the change to clients; nothing here checks the old
        // block, so the caller's air test is what keeps existing blocks from being replaced.
        level.m_7731_(pos, wood, 3);
        level.m_7731_(pos.m_6630_(1), wood, 3);
        level.m_7731_(pos.m_6630_(2), wood, 3);
        level.m_7731_(pos.m_6630_(3), wood, 3);
        // The two arms are the neighbours on one horizontal axis at height 2, so the cross always
        // runs along that fixed axis, whichever side of the player it stands on.
        level.m_7731_(pos.m_6630_(2).m_122024_(), wood, 3);
        level.m_7731_(pos.m_6630_(2).m_122029_(), wood, 3);
        // The top block at height 4 is a different block from the wooden post.
        level.m_7731_(pos.m_6630_(4), Blocks.f_50083_.m_49966_(), 3);
    }

    /**
     * Finds the nearest crafting table around the player, searching outward in
     * square rings up to the given horizontal range and 5 blocks up and down.
     * Used for determining where to spawn the 'Fake Player' narrative entity.
     *
     * @param level  The server level to search in.
     * @param player The player used as the search origin.
     * @param range  The horizontal radius to search.
     * @return The BlockPos of the crafting table, or null if none found.
     */
    private static BlockPos findNearestCraftingTableForPlayer(ServerLevel level, net.minecraft.world.entity.player.Player player, int range) {
        BlockPos center = player.m_20183_();
        // Rings grow by the larger of |dx| and |dz|, so the first table found is nearest by that
        // measure, not always by straight-line distance; within a ring the order is dx, then dz,
        // then dy from -5 up.
        for (int r = 0; r <= range; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // This skips the inside of the square, which smaller rings already searched;
                    // at r = 0 only the player's own column is checked.
                    if (Math.abs(dx) == r || Math.abs(dz) == r) {
                        for (int dy = -5; dy <= 5; dy++) {
                            BlockPos checkPos = center.m_7918_(dx, dy, dz);
                            // With no table in range, the search reads 101 × 101 × 11 = 112,211
                            // block states before returning null.
                            if (level.m_8055_(checkPos).m_60713_(Blocks.f_50091_)) {
                                return checkPos;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Spawns a Blankstare Vision entity 8 blocks behind the player.
     * Used by the scare events.
     *
     * @param player The player behind whom to spawn the entity.
     */
    private static void spawnBlankstareBehind(ServerPlayer player) {
        BlankStareVisionEntity vision = ModEntityTypes.BLANK_STARE_VISION.get().m_20615_(player.m_284548_());
        if (vision != null) {
            // The look vector is scaled by 8 and subtracted from the player's position, giving a
            // point opposite the view direction.
            Vec3 lookVec = player.m_20154_();
            Vec3 behind = player.m_20182_().m_82546_(lookVec.m_82490_(8.0));
            // Only x and z of that point are used, with the player's own y, so looking up or down
            // shortens the horizontal distance; looking straight down gives (0, -1, 0) and puts
            // the vision at the player's own x and z.
            vision.m_6034_(behind.f_82479_, player.m_20186_(), behind.f_82481_);
            // A null creation result spawns nothing here, yet both scare callers still report
            // success.
            player.m_284548_().m_7967_(vision);
        }
    }
}
