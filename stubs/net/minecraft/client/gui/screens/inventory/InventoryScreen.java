// Stand-in for the host class net.minecraft.client.gui.screens.inventory.InventoryScreen: written from this mod's calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

// The survival inventory; it does not pause the game.
public class InventoryScreen extends Screen {
    public InventoryScreen(Player player) {
        super(Component.m_237115_("container.crafting"));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
