// Stand-in for the host class net.minecraft.world.level.block.state.BlockBehaviour: written from this mod's calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.function.ToIntFunction;

// The overridable block hooks, with plain defaults.
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision && !properties.isAir ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    // Share of the block broken per tick: 0 for unbreakable, 1 for instant.
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float time = state.m_60800_(level, pos);
        if (time < 0) {
            return 0.0F;
        }
        // Ignores the player: it divides by 30 as if the right tool were held at mining speed 1,
        // where the game uses the player's mining speed and divides by 100 without the right tool;
        // stone at 1.5 gives 1 / 1.5 / 30 ≈ 0.022 here, about 45 ticks, but about 150 ticks
        // bare-handed in the game.
        return time == 0 ? 1.0F : 1.0F / time / 30.0F;
    }

    // Used by a player (a right-click on it): true when the block takes the click, so the held item is not used.
    public boolean use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        return false;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
    }

    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return properties.canOcclude && properties.hasCollision ? 0.2F : 1.0F;
    }

    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return !properties.canOcclude || !properties.hasCollision;
    }

    public static class Properties {
        float destroyTime;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        Fluid fluid = Fluids.EMPTY;

        public static Properties m_284310_() {
            return new Properties();
        }

        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties;
            Properties p = new Properties();
            p.destroyTime = from.destroyTime;
            p.hasCollision = from.hasCollision;
            p.canOcclude = from.canOcclude;
            p.isAir = from.isAir;
            p.soundType = from.soundType;
            p.lightEmission = from.lightEmission;
            p.fluid = from.fluid;
            return p;
        }

        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }

        public Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties m_60978_(float strength) {
            destroyTime = strength;
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            soundType = sound;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> light) {
            lightEmission = light;
            return this;
        }

        public Properties air() {
            isAir = true;
            // In the game air() only marks the block as air; here it also turns off collision and
            // occlusion.
            return m_60910_();
        }

        public Properties liquid(Fluid liquid) {
            fluid = liquid;
            return m_60910_();
        }
    }
}
