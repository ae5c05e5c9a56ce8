/*
 * Waits as a placed body until a player comes close, then turns into a chaser. Placement stores a
 * horizontal facing opposite the placer's look, and a destroy progress of zero means players
 * cannot mine it. Placing it on the server schedules a block tick one second out. Each tick either
 * reschedules or, with a player within four blocks of the block centre, destroys the block without
 * drops, plays a sound, adds 5 global rage and spawns a chaser facing that player under a
 * visual-only lightning bolt.
 */
package net.mivaza.block;

import net.mivaza.ModEntityTypes;
import net.mivaza.entity.BlankStareBaseEntity;
import net.mivaza.entity.BlankStareChaserEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Body block that cannot be mined by the player.
 * 
 * Proximity detection: when a player is within 4 blocks, the body
 * removes itself and spawns a Blankstare Chaser facing the player.
 */
public class BlankstareBodyBlock extends Block {

    /**
     * Search radius in blocks, measured from the block's centre rather than its corner.
     */
    private static final double TRIGGER_RANGE = 4.0;

    // Outline shape
    private static final VoxelShape SHAPE = Shapes.m_83113_(
        // Base
        m_49796_(4, 0, 4, 12, 6, 12),
        // Front panel
        m_49796_(6, 2, 3, 10, 5, 4),
        BooleanOp.f_82695_
    );

    public BlankstareBodyBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
            .m_61124_(BlockStateProperties.f_61374_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61374_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Opposite of the placer's horizontal direction, so a player looking north places a block
        // facing south, toward them.
        return this.m_49966_().m_61124_(
            BlockStateProperties.f_61374_, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Fixed SHAPE in sixteenths of a block: an 8 by 6 by 8 base centred on the floor plus a
        // small panel protruding one pixel from its side.
        return SHAPE;
    }

    @Override
    public float m_5880_(BlockState state, net.minecraft.world.entity.player.Player player,
            BlockGetter world, BlockPos pos) {
        return 0.0f; // Invulnerable
    }

    @Override
    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Scheduled ticks run on the server only, so placement on the client starts no polling.
        if (!world.f_46443_) {
            world.m_186460_(pos, this, 20); // Check every second
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel world, BlockPos pos, RandomSource rand) {
        // Scan for ANY player within TRIGGER_RANGE
        Player closest = world.m_45924_(
            pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
            TRIGGER_RANGE, false
        );

        // No tick is scheduled in this branch, so the polling ends with the block's removal.
        if (closest != null) {
            // Remove body
            world.m_46961_(pos, false);
            world.m_5594_(null, pos, SoundEvents.f_12442_, SoundSource.BLOCKS, 1.0f, 0.8f);

            // Raise global rage
            BlankStareBaseEntity.addGlobalRage(world, 5);

            // Spawn Blankstare Chaser facing the player
            spawnBlankStareChaser(world, pos, closest);
        } else {
            // No player nearby — keep checking
            world.m_186460_(pos, this, 20);
        }
    }

    private void spawnBlankStareChaser(ServerLevel world, BlockPos pos, Player player) {
        BlankStareChaserEntity chaser = ModEntityTypes.BLANK_STARE_CHASER.get().m_20615_(world);
        // create can return null, in which case neither the chaser nor the lightning is spawned.
        if (chaser == null) return;

        // Horizontally centred, one block above the block's bottom face.
        chaser.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);

        // Face the player
        double dx = player.m_20185_() - chaser.m_20185_();
        double dz = player.m_20189_() - chaser.m_20189_();
        // atan2 measures from +x, and subtracting 90 gives Minecraft yaw, where 0 faces +z.
        // Example: a player 5 blocks toward +z gives dx 0 and dz 5, so atan2 is 90 degrees and yaw
        // is 0.
        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        chaser.m_146922_(yaw);
        chaser.f_20883_ = yaw;
        chaser.f_20885_ = yaw;

        // 2 seconds (40 ticks) of rest
        chaser.setRestTicks(40);
        world.m_7967_(chaser);

        // Visual-only lightning at the block
        LightningBolt lightning = EntityType.f_20465_.m_20615_(world);
        if (lightning != null) {
            lightning.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            lightning.m_20874_(true); // no fire
            world.m_7967_(lightning);
        }
    }
}
