/*
 * Declares an item with no behaviour beyond the base Item.
 */
package net.mivaza.item;

import net.minecraft.world.item.Item;

public class MineshaftTorchItem extends Item {
    public MineshaftTorchItem(Properties properties) {
        super(properties);
    }
}
