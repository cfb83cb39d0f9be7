package andrzej.pl.ajobs.gui;

import andrzej.pl.ajobs.main.Main;

import java.text.DecimalFormat;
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

public class JobsMenu {
    private static JavaPlugin plugin = JavaPlugin.getProvidingPlugin(Main.class);

    /**
     * Builds an 18-slot (two-row) menu for admin. Job items fill slots 2 to 6 of the first row,
     * and slot 13 centres the stats item in the second row. All stats come from admin's name.
     */
    public JobsMenu(OfflinePlayer offlinePlayer, Player admin) {
        Inventory inv = Bukkit.createInventory((InventoryHolder) null, 6 * 3, ColorFormatter.colorize("AJobs by Example_Dev"));
        ItemStack AdminStack = new ItemStack(Material.CYAN_DYE, 1, (short) 3);

        /* Miner */
        ItemStack itemStack2sa = new ItemStack(Material.IRON_PICKAXE);
        // Each item reads meta from its own stack and writes it back before going into a slot, so
        // the shared meta variable never carries over between items.
        ItemMeta meta = itemStack2sa.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.miner")));
        ArrayList<String> loresa = new ArrayList<String>();
        loresa.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.miner-lore")));
        loresa.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.miner-lore2")));
        // Every job item ends with the same "gui.change-job" line.
        loresa.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.change-job")));
        meta.setLore(loresa);
        itemStack2sa.setItemMeta(meta);
        inv.setItem(2, itemStack2sa);

        /* Digger */
        ItemStack itemStack2 = new ItemStack(Material.DIAMOND_SHOVEL);
        meta = itemStack2.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.digger")));
        ArrayList<String> lore = new ArrayList<String>();
        lore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.digger-lore")));
        lore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.digger-lore2")));
        lore.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.change-job")));
        meta.setLore(lore);
        itemStack2.setItemMeta(meta);
        inv.setItem(3, itemStack2);

        /* Hunter */
        ItemStack breakMinion = new ItemStack(Material.IRON_SWORD);
        meta = breakMinion.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.hunter")));
        ArrayList<String> lore1 = new ArrayList<String>();
        lore1.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.hunter-lore")));
        lore1.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.hunter-lore2")));
        lore1.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.change-job")));
        meta.setLore(lore1);
        breakMinion.setItemMeta(meta);
        inv.setItem(4, breakMinion);

        /* Farmer */
        ItemStack customName = new ItemStack(Material.DIAMOND_HOE);
        meta = customName.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.farmer")));
        ArrayList<String> lore2 = new ArrayList<String>();
        lore2.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.farmer-lore")));
        lore2.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.farmer-lore2")));
        lore2.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.change-job")));
        meta.setLore(lore2);
        customName.setItemMeta(meta);
        inv.setItem(5, customName);

        /* WoodCutter */
        ItemStack woodCutter = new ItemStack(Material.DIAMOND_AXE);
        meta = woodCutter.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.woodcutter")));
        ArrayList<String> lore4 = new ArrayList<String>();
        lore4.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.woodcutter-lore")));
        lore4.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.woodcutter-lore2")));
        lore4.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.change-job")));
        meta.setLore(lore4);
        woodCutter.setItemMeta(meta);
        inv.setItem(6, woodCutter);

        /* YourJob */
        ItemStack customUpgrade = new ItemStack(Material.PLAYER_HEAD);
        meta = customUpgrade.getItemMeta();
        meta.setDisplayName(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob")));
        ArrayList<String> lore3 = new ArrayList<String>();
        // Stored values must parse as doubles and are shown with two decimals, e.g. "12.5" becomes
        // "12.50" and "3" becomes "3.00". The separator follows the default locale, so "12,50" is
        // possible.
        DecimalFormat format = new DecimalFormat("0.00");
        // replaceAll treats "$" and "\" in the inserted text as replacement syntax, so a job name
        // containing them is not inserted literally.
        lore3.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore").replaceAll("%job%", Main.getInstance().getJob(admin.getName()))));
        // Placeholders are substituted before colorize, so colour codes in the inserted value are
        // translated too.
        lore3.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore2").replaceAll("%miner%", format.format(Double.parseDouble(Main.getInstance().getMiner(admin.getName()))))));
        lore3.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore3").replaceAll("%miner%", format.format(Double.parseDouble(Main.getInstance().getMiner(admin.getName()))))));
        lore3.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore4").replaceAll("%woodcutter%", format.format(Double.parseDouble(Main.getInstance().getWoodcutter(admin.getName()))))));
        lore3.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore5").replaceAll("%farmer%", format.format(Double.parseDouble(Main.getInstance().getFarmer(admin.getName()))))));
        lore3.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore6").replaceAll("%hunter%", format.format(Double.parseDouble(Main.getInstance().getHunter(admin.getName()))))));
        lore3.add(ColorFormatter.colorize(plugin.getConfig().getString("gui.yourJob-lore7").replaceAll("%digger%", format.format(Double.parseDouble(Main.getInstance().getDigger(admin.getName()))))));
        meta.setLore(lore3);
        customUpgrade.setItemMeta(meta);
        inv.setItem(13, customUpgrade);

        // Opened once, after all slots are filled.
        admin.openInventory(inv);
    }
}
