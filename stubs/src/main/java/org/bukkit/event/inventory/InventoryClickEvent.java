// Stand-in for the Bukkit API: a player clicks a slot of the open view's top inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final ItemStack current;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot, ClickType click) {
        this.view = view;
        this.current = view.getTopInventory().getItem(slot);
        this.click = click;
    }

    public Player getWhoClicked() {
        return view.getPlayer();
    }

    public ClickType getClick() {
        return click;
    }

    /** The item in the clicked slot, or null for an empty slot. */
    public ItemStack getCurrentItem() {
        return current;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
