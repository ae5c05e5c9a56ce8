// Stand-in for the host class net.minecraft.world.level.block.entity.SignBlockEntity: written from this mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public SignText m_277142_() {
        return frontText;
    }

    public boolean m_276956_(SignText text, boolean front) {
        if (front) {
            frontText = text;
        } else {
            backText = text;
        }
        return true;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Saves the lines as plain text under front0 to back3, dropping styling; the game saves
        // each side as a compound of JSON messages.
        for (int i = 0; i < 4; i++) {
            tag.putString("front" + i, frontText.getMessage(i).getString());
            tag.putString("back" + i, backText.getMessage(i).getString());
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        for (int i = 0; i < 4; i++) {
            frontText = frontText.m_276913_(i, Component.m_237113_(tag.getString("front" + i)));
            backText = backText.m_276913_(i, Component.m_237113_(tag.getString("back" + i)));
        }
    }
}
