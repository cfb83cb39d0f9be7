/*
 * Shows a 54-slot chest menu of spawn eggs, one for each entry of the "hunterMobs" config list,
 * placed in list order from slot 0. Each item's single lore line is guiHunterblock.lore with
 * %money% set to the price part of the entry.
 */
package andrzej.pl.ajobs.gui;

import andrzej.pl.ajobs.main.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class HunterBlockMenu {
    private static JavaPlugin plugin = JavaPlugin.getProvidingPlugin(Main.class);

    /**
     * Overwrites the item's lore with a single line and returns the same item.
     */
    private ItemStack withLore(ItemStack item, String line) {
        ItemMeta meta = item.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        lore.add(line);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public HunterBlockMenu(OfflinePlayer offlinePlayer, Player player) {
        Inventory inv = Bukkit.createInventory(null, 6 * 9, ColorFormatter.colorize(plugin.getConfig().getString("guiHunterblock.name")));
        int slot = 0;
        // An entry such as "CAVE_SPIDER2.5" gives CAVE_SPIDER_SPAWN_EGG with the price "2.5",
        // because underscores survive the material strip but not the price strip.
        for (String entry : Main.getInstance().getConfig().getStringList("hunterMobs")) {
            // The entry supplies only the mob name, and "_SPAWN_EGG" is appended after digits and
            // dots are removed and the rest upper-cased.
            ItemStack item = withLore(new ItemStack(Material.getMaterial(entry.replaceAll("[0-9.]", "").toUpperCase() + "_SPAWN_EGG")), ColorFormatter.colorize(plugin.getConfig().getString("guiHunterblock.lore")).replaceAll("%money%", entry.replaceAll("[a-zA-Z[_]]", "")));
            inv.setItem(slot, item);
            slot++;
            // This is called inside the loop, so the menu opens only if the list has at least one
            // entry.
            player.openInventory(inv);
        }

    }
}
