// Stand-in for the Bukkit API (no Minecraft server can be had here): the members the plug-in calls.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {
    private static final PluginManager pluginManager = new PluginManager();
    private static final ServicesManager servicesManager = new ServicesManager();

    private Bukkit() {
    }

    public static Inventory createInventory(InventoryHolder owner, int size) {
        return createInventory(owner, size, "Chest");
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped here, whereas Bukkit keeps it as the inventory's holder.
        return new Inventory(size, title);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static ServicesManager getServicesManager() {
        return servicesManager;
    }
}
