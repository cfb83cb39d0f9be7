/*
 * Builds the main job menu. It holds five job items, each a tool with a configured name, two
 * description lines and a shared change-job line, plus a player-head item that sums up the
 * player's current job and per-job stats. All text comes from the plugin config, with colour codes
 * applied through ColorFormatter. The stats come from Main's lookups, keyed by player name. The
 * finished inventory is opened for the player once, after every slot is filled.
 */
package andrzej.pl.ajobs.gui;

import andrzej.pl.ajobs.main.Main;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class JobsMenu {
    /**
     * Resolved once when the class loads, from the plugin that provides Main; every config read in
     * the constructor goes through it.
     */
    private static JavaPlugin plugin = JavaPlugin.getProvidingPlugin(Main.class);

    /**
     * Builds an 18-slot (two-row) menu for the player. Job items fill slots 2 to 6 of the first
     * row, and slot 13 centres the stats item in the second row. All stats come from the player's
     * name.
     */
    public JobsMenu(OfflinePlayer offlinePlayer, Player player) {
        // 6 * 3 gives 18 slots in two rows of nine. The title is a fixed string, not a config key.
        Inventory inv = Bukkit.createInventory(null, 6 * 3, ColorFormatter.colorize("AJobs by Example_Dev"));

        /* Miner */
        ItemStack minerItem = new ItemStack(Material.IRON_PICKAXE);
        // One ItemMeta variable is reused for every item, but each value is fetched fresh from its
        // own stack, so no name or lore carries over between items.
        ItemMeta meta = minerItem.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.miner")));
        ArrayList<String> minerLore = new ArrayList<String>();
        minerLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.miner-lore")));
        minerLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.miner-lore2")));
        // The same gui.change-job line ends the lore of all five job items, so editing that key
        // changes each of them.
        minerLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.change-job")));
        meta.setLore(minerLore);
        // setItemMeta must come after the lore changes: getItemMeta hands out a copy, so edits
        // made after this call would not reach the item.
        minerItem.setItemMeta(meta);
        inv.setItem(2, minerItem);

        /* Digger */
        ItemStack diggerItem = new ItemStack(Material.DIAMOND_SHOVEL);
        meta = diggerItem.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.digger")));
        ArrayList<String> diggerLore = new ArrayList<String>();
        diggerLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.digger-lore")));
        diggerLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.digger-lore2")));
        diggerLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.change-job")));
        meta.setLore(diggerLore);
        diggerItem.setItemMeta(meta);
        inv.setItem(3, diggerItem);

        /* Hunter */
        ItemStack hunterItem = new ItemStack(Material.IRON_SWORD);
        meta = hunterItem.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.hunter")));
        ArrayList<String> hunterLore = new ArrayList<String>();
        hunterLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.hunter-lore")));
        hunterLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.hunter-lore2")));
        hunterLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.change-job")));
        meta.setLore(hunterLore);
        hunterItem.setItemMeta(meta);
        inv.setItem(4, hunterItem);

        /* Farmer */
        ItemStack farmerItem = new ItemStack(Material.DIAMOND_HOE);
        meta = farmerItem.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.farmer")));
        ArrayList<String> farmerLore = new ArrayList<String>();
        farmerLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.farmer-lore")));
        farmerLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.farmer-lore2")));
        farmerLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.change-job")));
        meta.setLore(farmerLore);
        farmerItem.setItemMeta(meta);
        inv.setItem(5, farmerItem);

        /* WoodCutter */
        ItemStack woodcutterItem = new ItemStack(Material.DIAMOND_AXE);
        meta = woodcutterItem.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.woodcutter")));
        ArrayList<String> woodcutterLore = new ArrayList<String>();
        woodcutterLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.woodcutter-lore")));
        woodcutterLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.woodcutter-lore2")));
        woodcutterLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.change-job")));
        meta.setLore(woodcutterLore);
        woodcutterItem.setItemMeta(meta);
        inv.setItem(6, woodcutterItem);

        /* YourJob */
        ItemStack yourJobItem = new ItemStack(Material.PLAYER_HEAD);
        meta = yourJobItem.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob")));
        // The head's lore holds seven lines in this order: the job, then the values placed into
        // lore2 to lore7, which are miner, miner, woodcutter, farmer, hunter and digger.
        ArrayList<String> yourJobLore = new ArrayList<String>();
        // Two fixed decimal places: a stored "3.5" shows as "3.50" and "2" as "2.00". The decimal
        // separator follows the default locale.
        DecimalFormat format = new DecimalFormat("0.00");
        // The job name is passed to replaceAll as a regex replacement string, so a "$" or a
        // backslash in it is read as a group reference or an escape.
        yourJobLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore").replaceAll("%job%", Main.getInstance().getJob(player.getName()))));
        // Each stat is stored as a string and parsed with Double.parseDouble, so a null or
        // non-numeric value throws and the menu is not opened.
        yourJobLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore2").replaceAll("%miner%", format.format(Double.parseDouble(Main.getInstance().getMiner(player.getName()))))));
        yourJobLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore3").replaceAll("%miner%", format.format(Double.parseDouble(Main.getInstance().getMiner(player.getName()))))));
        yourJobLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore4").replaceAll("%woodcutter%", format.format(Double.parseDouble(Main.getInstance().getWoodcutter(player.getName()))))));
        yourJobLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore5").replaceAll("%farmer%", format.format(Double.parseDouble(Main.getInstance().getFarmer(player.getName()))))));
        yourJobLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore6").replaceAll("%hunter%", format.format(Double.parseDouble(Main.getInstance().getHunter(player.getName()))))));
        yourJobLore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore7").replaceAll("%digger%", format.format(Double.parseDouble(Main.getInstance().getDigger(player.getName()))))));
        meta.setLore(yourJobLore);
        yourJobItem.setItemMeta(meta);
        inv.setItem(13, yourJobItem);

        // Opened only after all six items are set, so the player is shown the complete menu at
        // once.
        player.openInventory(inv);
    }
}
