package andrzej.pl.ajobs.gui;

import andrzej.pl.ajobs.main.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class HunterBlockMenu {
    private static JavaPlugin plugin = JavaPlugin.getProvidingPlugin(Main.class);

    private ItemStack withLore(ItemStack item, String name) {
        ItemMeta meta = item.getItemMeta();
        ArrayList<String> loresa = new ArrayList<>();
        loresa.add(name);
        meta.setLore(loresa);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Fills a 54-slot menu with one spawn egg per "hunterMobs" entry, in list order from slot 0.
     * For example, "zombie10" gives ZOMBIE_SPAWN_EGG with %money% set to "10".
     */
    public HunterBlockMenu(OfflinePlayer offlinePlayer, Player admin) {
        Inventory inv = Bukkit.createInventory((InventoryHolder) null, 6 * 9, ColorFormatter.colorize(plugin.getConfig().getString("guiHunterblock.name")));
        int rank2 = 0;
        for (String msg : Main.getInstance().getConfig().getStringList("hunterMobs")) {
            // The entry supplies only the mob name, and "_SPAWN_EGG" is appended after digits and
            // dots are removed and the rest upper-cased.
            ItemStack spawnitem = withLore(new ItemStack(Material.getMaterial(msg.replaceAll("[0-9.]", "").toUpperCase() + "_SPAWN_EGG")), "" + ColorFormatter.colorize(plugin.getConfig().getString("guiHunterblock.lore")).replaceAll("%money%", msg.replaceAll("[a-zA-Z[_]]", "")));
            inv.setItem(rank2, spawnitem);
            rank2++;
            admin.openInventory(inv);
        }

    }
}
