// Stand-in for the host class net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen: written from this mod's calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

// The creative inventory; it does not pause the game.
public class CreativeModeInventoryScreen extends Screen {
    public CreativeModeInventoryScreen(Player player) {
        super(Component.m_237113_(""));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
