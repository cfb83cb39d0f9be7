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

public class FarmerBlockMenu {
    private static JavaPlugin plugin = JavaPlugin.getProvidingPlugin(Main.class);

    private ItemStack withLore(ItemStack item, String line) {
        ItemMeta meta = item.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        lore.add(line);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Fills a 54-slot menu with one item per "farmerBlock" entry, in list order from slot 0. For
     * example, "CARROTS15" gives item CARROT with %money% set to "15".
     */
    public FarmerBlockMenu(OfflinePlayer offlinePlayer, Player player) {
        Inventory inv = Bukkit.createInventory(null, 6 * 9, ColorFormatter.colorize(plugin.getConfig().getString("guiFarmerblock.name")));
        int slot = 0;
        for (String entry : Main.getInstance().getConfig().getStringList("farmerBlock")) {
            // Digits and dots are removed, then a final uppercase "S" or "ES" before upper-casing,
            // so the crop "POTATOES" gives the item POTATO while lowercase "s" survives. The price
            // keeps everything except letters and underscores.
            ItemStack item = withLore(new ItemStack(Material.getMaterial(entry.replaceAll("[0-9.]", "").replaceAll("E?S$","").toUpperCase())), ColorFormatter.colorize(plugin.getConfig().getString("guiFarmerblock.lore")).replaceAll("%money%", entry.replaceAll("[a-zA-Z[_]]", "")));
            inv.setItem(slot, item);
            slot++;
            player.openInventory(inv);
        }

    }
}
