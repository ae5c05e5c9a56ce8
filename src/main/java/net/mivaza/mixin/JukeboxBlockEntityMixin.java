package net.mivaza.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(JukeboxBlockEntity.class)
public class JukeboxBlockEntityMixin {

    /**
     * When a disc is ejected (i.e. removed from the Jukebox block), send a level event from the
     * server so all connected clients stop hearing the sound.
     */
    @Inject(method = "popOutRecord", at = @At("RETURN"))
    private void mivaza$stopSoundOnServer(CallbackInfo ci) {
        JukeboxBlockEntity self = (JukeboxBlockEntity) (Object) this;
        Level level = self.m_58904_();
        if (level == null || level.m_5776_()) return;

        BlockPos pos = self.m_58899_();
        // Jukebox level event 1011 stops the music on clients
        level.m_46796_(1011, pos, 0);
    }
}
