/*
 * Shows a 54-slot chest menu with one item for each entry of the "woodcutterBlock" config list,
 * placed in list order from slot 0. Each entry packs a material name and a price into one string.
 * The letters choose the item, and guiWoodcutterblock.lore, with %money% set to the numeric part,
 * becomes its only lore line.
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

public class WoodcutterBlockMenu {
    private static JavaPlugin plugin = JavaPlugin.getProvidingPlugin(Main.class);

    /**
     * Replaces any existing lore with exactly one line and returns the same item, now changed.
     */
    private ItemStack withLore(ItemStack item, String line) {
        ItemMeta meta = item.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        lore.add(line);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public WoodcutterBlockMenu(OfflinePlayer offlinePlayer, Player player) {
        // Six rows of nine give slots 0 to 53, which the entries fill in list order.
        Inventory inv = Bukkit.createInventory(null, 6 * 9, ColorFormatter.colorize(plugin.getConfig().getString("guiWoodcutterblock.name")));
        int slot = 0;
        for (String entry : Main.getInstance().getConfig().getStringList("woodcutterBlock")) {
            // Material keeps all but digits and dots, upper-cased. The price keeps everything except
            // letters and underscores, so decimals like "0.5" stay intact.
            ItemStack item = withLore(new ItemStack(Material.getMaterial(entry.replaceAll("[0-9.]", "").toUpperCase())), ColorFormatter.colorize(plugin.getConfig().getString("guiWoodcutterblock.lore")).replaceAll("%money%", entry.replaceAll("[a-zA-Z[_]]", "")));
            inv.setItem(slot, item);
            slot++;
            // This runs once for each entry, so an empty list never opens the menu.
            player.openInventory(inv);
        }

    }
}
