/*
 * Pays players through the economy for job work, and runs the job-selection menus. Block-place
 * handlers stamp a per-player time in Main's shared cooldowns map. Break and kill handlers first
 * check the player's current job. They match the block or mob against that job's config list,
 * raise the job's stored level and save all five levels back through Main.saveStats. Then they
 * show the pay on the action bar and deposit it. Menu clicks either switch job or move between the
 * main menu and the per-job block menus. Joining creates a default record for players with no job.
 */
package andrzej.pl.ajobs.main;

import andrzej.pl.ajobs.gui.ColorFormatter;
import andrzej.pl.ajobs.gui.DiggerBlockMenu;
import andrzej.pl.ajobs.gui.FarmerBlockMenu;
import andrzej.pl.ajobs.gui.HunterBlockMenu;
import andrzej.pl.ajobs.gui.JobsMenu;
import andrzej.pl.ajobs.gui.MinerBlockMenu;
import andrzej.pl.ajobs.gui.WoodcutterBlockMenu;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class JobListener implements Listener{

    /**
     * Plugin given at construction. Only the menu-click handler reads config through it; the other
     * handlers go through Main.getInstance().
     */
    private Main plugin;
    public JobListener(Main plugin) {
        this.plugin = plugin;
    }

    ArrayList<String> playerNames = new ArrayList<>();

    @EventHandler
    public void onMinerBlockPlace(BlockPlaceEvent e){
        Player p = e.getPlayer();
        // Block lists hold entries like "COAL_ORE3". Stripping digits and dots leaves the material
        // name to compare, so placing any listed block starts the player's 5-second pay cooldown.
        if(Main.getInstance().getJob(p.getName()).equals("Miner")){
            for(String entry : Main.getInstance().getConfig().getStringList("minerBlock")){
                if(e.getBlock().getType().name().equals(entry.replaceAll("[0-9.]", ""))) {
                    // Only the latest placement time is kept, keyed by player name, so each new
                    // placement of a listed block restarts the 5-second window.
                    Main.getInstance().cooldowns.put(p.getName(), System.currentTimeMillis());
                }
            }
        }
    }

    @EventHandler
    public void onDiggerBlockPlace(BlockPlaceEvent e){
        Player p = e.getPlayer();
        if(Main.getInstance().getJob(p.getName()).equals("Digger")){
            for(String entry : Main.getInstance().getConfig().getStringList("diggerBlock")){
                if(e.getBlock().getType().name().equals(entry.replaceAll("[0-9.]", ""))) {
                    Main.getInstance().cooldowns.put(p.getName(), System.currentTimeMillis());
                }
            }
        }
    }

    @EventHandler
    public void onWoodcutterBlockPlace(BlockPlaceEvent e){
        Player p = e.getPlayer();
        if(Main.getInstance().getJob(p.getName()).equals("Woodcutter")){
            for(String entry : Main.getInstance().getConfig().getStringList("woodcutterBlock")){
                if(e.getBlock().getType().name().equals(entry.replaceAll("[0-9.]", ""))) {
                    Main.getInstance().cooldowns.put(p.getName(), System.currentTimeMillis());
                }
            }
        }
    }


    @EventHandler
    public void onMinerBlockBreak(BlockBreakEvent e){
        Player p = e.getPlayer();

        if(Main.getInstance().getJob(p.getName()).equals("Miner")){
            // no pay within 5 seconds of placing a paying block
            if(Main.getInstance().cooldowns.containsKey(p.getName())
                    && System.currentTimeMillis() - Main.getInstance().cooldowns.get(p.getName()) < 5000L){
                return;
            }
            // The loop does not stop at the first match, so a material listed twice pays, and
            // raises the level, once per entry.
            for(String entry : Main.getInstance().getConfig().getStringList("minerBlock")){
                if(e.getBlock().getType().name().equals(entry.replaceAll("[0-9.]", ""))) {
                    // The new level is the stored miner level plus minerValueLevel. getMiner
                    // returns a string, so a stored value that is not a number makes parseDouble
                    // throw.
                    double level = Double.parseDouble(Main.getInstance().getMiner(p.getName())) + Main.getInstance().getConfig().getDouble("minerValueLevel");
                    // saveStats takes the name, the UUID, the current job, then the miner,
                    // woodcutter, farmer, hunter and digger levels in that order; only the miner
                    // slot changes here.
                    Main.getInstance().saveStats(p.getName(), p.getUniqueId().toString(), "Miner", String.valueOf(level), Main.getInstance().getWoodcutter(p.getName()), Main.getInstance().getFarmer(p.getName()), Main.getInstance().getHunter(p.getName()), Main.getInstance().getDigger(p.getName()));
                    // Stripping letters and underscores leaves the entry's number as base pay, and
                    // the raised level is added on top. Example: entry STONE1.5, stored level 2
                    // and minerValueLevel 0.1 give level 2.1 and pay 3.6, shown as 3.60.
                    double pay = Double.parseDouble(entry.replaceAll("[a-zA-Z[_]]", "")) + level;
                    DecimalFormat format = new DecimalFormat("0.00");
                    String output = format.format(pay);
                    // %money% in payFromJob is replaced by the two-decimal text before colour
                    // codes are applied, while the deposit below uses the unrounded pay.
                    ActionBarSender.sendActionBar(p, ColorFormatter.colorize(Main.getInstance().getConfig().getString("payFromJob").replaceAll("%money%", output)));
                    Main.economy.depositPlayer(p, pay);
                }
            }
        }
    }

    @EventHandler
    public void onDiggerBlockBreak(BlockBreakEvent e){
        Player p = e.getPlayer();

        if(Main.getInstance().getJob(p.getName()).equals("Digger")){
            // Same 5-second placement cooldown as the miner handler, fed by onDiggerBlockPlace.
            if(Main.getInstance().cooldowns.containsKey(p.getName())
                    && System.currentTimeMillis() - Main.getInstance().cooldowns.get(p.getName()) < 5000L){
                return;
            }
            for(String entry : Main.getInstance().getConfig().getStringList("diggerBlock")){
                if(e.getBlock().getType().name().equals(entry.replaceAll("[0-9.]", ""))) {
                    double level = Double.parseDouble(Main.getInstance().getDigger(p.getName())) + Main.getInstance().getConfig().getDouble("diggerValueLevel");
                    // The digger level is the last level argument; the other four are passed back
                    // unchanged.
                    Main.getInstance().saveStats(p.getName(), p.getUniqueId().toString(), "Digger", Main.getInstance().getMiner(p.getName()), Main.getInstance().getWoodcutter(p.getName()), Main.getInstance().getFarmer(p.getName()), Main.getInstance().getHunter(p.getName()), String.valueOf(level));
                    double pay = Double.parseDouble(entry.replaceAll("[a-zA-Z[_]]", "")) + level;
                    DecimalFormat format = new DecimalFormat("0.00");
                    String output = format.format(pay);
                    ActionBarSender.sendActionBar(p, ColorFormatter.colorize(Main.getInstance().getConfig().getString("payFromJob").replaceAll("%money%", output)));
                    Main.economy.depositPlayer(p, pay);
                }
            }
        }
    }

    @EventHandler
    public void onHunterKill(EntityDeathEvent e){
        Entity dead = e.getEntity();
        // getKiller is null when no player made the kill. The instanceof test below rejects that
        // case before p is used.
        Player p = e.getEntity().getKiller();
        if(e.getEntity().getKiller() instanceof Player) {

            if (Main.getInstance().getJob(p.getName()).equals("Hunter")) {
                for (String entry : Main.getInstance().getConfig().getStringList("hunterMobs")) {
                    // After digits and dots are removed, each hunterMobs entry must name an
                    // EntityType constant, or valueOf throws.
                    if (dead.getType().equals(EntityType.valueOf(entry.replaceAll("[0-9.]", "")))) {
                        double level = Double.parseDouble(Main.getInstance().getHunter(p.getName())) + Main.getInstance().getConfig().getDouble("hunterValueLevel");
                        // The hunter level goes in the fourth level slot.
                        Main.getInstance().saveStats(p.getName(), p.getUniqueId().toString(), "Hunter", Main.getInstance().getMiner(p.getName()), Main.getInstance().getWoodcutter(p.getName()), Main.getInstance().getFarmer(p.getName()), String.valueOf(level), Main.getInstance().getDigger(p.getName()));
                        // Base pay comes from the hunterMobs entry the same way as from block
                        // entries, e.g. ZOMBIE2 pays 2 plus the new level.
                        double pay = Double.parseDouble(entry.replaceAll("[a-zA-Z[_]]", "")) + level;
                        DecimalFormat format = new DecimalFormat("0.00");
                        String output = format.format(pay);
                        ActionBarSender.sendActionBar(p, ColorFormatter.colorize(Main.getInstance().getConfig().getString("payFromJob").replaceAll("%money%", output)));
                        Main.economy.depositPlayer(p, pay);
                    }
                }
            }
        }
    }


    /**
     * Farmer pay checks no cooldown, and no handler records farmerBlock placements.
     */
    @EventHandler
    public void onFarmerBlockBreak(BlockBreakEvent e){
        Player p = e.getPlayer();

        if(Main.getInstance().getJob(p.getName()).equals("Farmer")){
            for(String entry : Main.getInstance().getConfig().getStringList("farmerBlock")){
                // only fully grown crops (data value 7) pay
                if(e.getBlock().getType().name().equals(entry.replaceAll("[0-9.]", "")) && e.getBlock().getData() == 7) {
                    double level = Double.parseDouble(Main.getInstance().getFarmer(p.getName())) + Main.getInstance().getConfig().getDouble("farmerValueLevel");
                    // The farmer level goes in the third level slot.
                    Main.getInstance().saveStats(p.getName(), p.getUniqueId().toString(), "Farmer", Main.getInstance().getMiner(p.getName()), Main.getInstance().getWoodcutter(p.getName()), String.valueOf(level), Main.getInstance().getHunter(p.getName()), Main.getInstance().getDigger(p.getName()));
                    double pay = Double.parseDouble(entry.replaceAll("[a-zA-Z[_]]", "")) + level;
                    DecimalFormat format = new DecimalFormat("0.00");
                    String output = format.format(pay);
                    ActionBarSender.sendActionBar(p, ColorFormatter.colorize(Main.getInstance().getConfig().getString("payFromJob").replaceAll("%money%", output)));
                    Main.economy.depositPlayer(p, pay);
                }
            }
        }
    }

    @EventHandler
    public void onWoodcutterBlockBreak(BlockBreakEvent e){
        Player p = e.getPlayer();

        if(Main.getInstance().getJob(p.getName()).equals("Woodcutter")){
            // Same 5-second placement cooldown, fed by onWoodcutterBlockPlace.
            if(Main.getInstance().cooldowns.containsKey(p.getName())
                    && System.currentTimeMillis() - Main.getInstance().cooldowns.get(p.getName()) < 5000L){
                return;
            }
            for(String entry : Main.getInstance().getConfig().getStringList("woodcutterBlock")){
                if(e.getBlock().getType().name().equals(entry.replaceAll("[0-9.]", ""))) {
                    double level = Double.parseDouble(Main.getInstance().getWoodcutter(p.getName())) + Main.getInstance().getConfig().getDouble("woodcutterValueLevel");
                    // The woodcutter level goes in the second level slot, right after the miner
                    // level.
                    Main.getInstance().saveStats(p.getName(), p.getUniqueId().toString(), "Woodcutter", Main.getInstance().getMiner(p.getName()), String.valueOf(level), Main.getInstance().getFarmer(p.getName()), Main.getInstance().getHunter(p.getName()), Main.getInstance().getDigger(p.getName()));
                    double pay = Double.parseDouble(entry.replaceAll("[a-zA-Z[_]]", "")) + level;
                    DecimalFormat format = new DecimalFormat("0.00");
                    String output = format.format(pay);
                    ActionBarSender.sendActionBar(p, ColorFormatter.colorize(Main.getInstance().getConfig().getString("payFromJob").replaceAll("%money%", output)));
                    Main.economy.depositPlayer(p, pay);
                }
            }
        }
    }

    /**
     * Closes whatever is open, then opens and closes an empty 9-slot inventory with no holder, so
     * no view is left open. Each menu branch below calls this before cancelling the click and
     * opening the next menu.
     */
    public static void flushInventory(Player p){
        p.closeInventory();
        p.openInventory(Bukkit.createInventory(null, 9));
        p.closeInventory();
    }

    @EventHandler
    public void onMenuClick(InventoryClickEvent event){
        // Any NullPointerException ends the handler without cancelling the click. One cause is a
        // slot with no item or no item meta. The item-name checks come before the block-menu title
        // checks, so such a click never reaches the title checks.
        try{

            // The main-menu branches need both the clicked item's name to equal the colorized
            // gui.<job> text and the open view's title to equal the colorized main menu title.
            Player p = (Player) event.getWhoClicked();
            if(event.getClick().isRightClick() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(colorize(plugin.getConfig().getString("gui.miner"))) &&
                    p.getOpenInventory().getTitle().equalsIgnoreCase(colorize("AJobs by Example_Dev"))){
                flushInventory(p);
                // A right click on a job item switches job: the record is rewritten with the new
                // job name and every level unchanged.
                Main.getInstance().saveStats(p.getName(), p.getUniqueId().toString(), "Miner", Main.getInstance().getMiner(p.getName()), Main.getInstance().getWoodcutter(p.getName()), Main.getInstance().getFarmer(p.getName()), Main.getInstance().getHunter(p.getName()), Main.getInstance().getDigger(p.getName()));
                // Cancelling keeps the clicked item from being moved out of the menu.
                event.setCancelled(true);
                // The confirmation is the joinJob text, a space, then the clicked item's display
                // name.
                p.sendMessage(colorize(plugin.getConfig().getString("joinJob") +" "+event.getCurrentItem().getItemMeta().getDisplayName()));
            }
            else if(event.getClick().isLeftClick() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(colorize(plugin.getConfig().getString("gui.miner")))
                    && p.getOpenInventory().getTitle().equalsIgnoreCase(colorize("AJobs by Example_Dev"))){
                // A left click on a job item opens that job's block menu instead of changing the
                // job.
                flushInventory(p);
                event.setCancelled(true);
                new MinerBlockMenu(p, p);
            }
            else if(event.getClick().isLeftClick() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(colorize(plugin.getConfig().getString("gui.farmer")))
                    && p.getOpenInventory().getTitle().equalsIgnoreCase(colorize("AJobs by Example_Dev"))){
                flushInventory(p);
                event.setCancelled(true);
                new FarmerBlockMenu(p, p);
            }
            else if(event.getClick().isLeftClick() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(colorize(plugin.getConfig().getString("gui.hunter")))
                    && p.getOpenInventory().getTitle().equalsIgnoreCase(colorize("AJobs by Example_Dev"))){
                flushInventory(p);
                event.setCancelled(true);
                new HunterBlockMenu(p, p);
            }
            else if(event.getClick().isLeftClick() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(colorize(plugin.getConfig().getString("gui.digger")))
                    && p.getOpenInventory().getTitle().equalsIgnoreCase(colorize("AJobs by Example_Dev"))){
                flushInventory(p);
                event.setCancelled(true);
                new DiggerBlockMenu(p, p);
            }
            else if(event.getClick().isLeftClick() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(colorize(plugin.getConfig().getString("gui.woodcutter")))
                    && p.getOpenInventory().getTitle().equalsIgnoreCase(colorize("AJobs by Example_Dev"))){
                flushInventory(p);
                event.setCancelled(true);
                new WoodcutterBlockMenu(p, p);
            }
            else if(event.getClick().isRightClick() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(colorize(plugin.getConfig().getString("gui.digger"))) &&
                    p.getOpenInventory().getTitle().equalsIgnoreCase(colorize("AJobs by Example_Dev"))){
                // The remaining right-click branches mirror the miner one and differ only in the
                // job name passed to saveStats.
                flushInventory(p);
                Main.getInstance().saveStats(p.getName(), p.getUniqueId().toString(), "Digger", Main.getInstance().getMiner(p.getName()), Main.getInstance().getWoodcutter(p.getName()), Main.getInstance().getFarmer(p.getName()), Main.getInstance().getHunter(p.getName()), Main.getInstance().getDigger(p.getName()));
                event.setCancelled(true);
                p.sendMessage(colorize(plugin.getConfig().getString("joinJob") +" "+event.getCurrentItem().getItemMeta().getDisplayName()));
            }
            else if(event.getClick().isRightClick() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(colorize(plugin.getConfig().getString("gui.farmer"))) &&
                    p.getOpenInventory().getTitle().equalsIgnoreCase(colorize("AJobs by Example_Dev"))){
                flushInventory(p);
                Main.getInstance().saveStats(p.getName(), p.getUniqueId().toString(), "Farmer", Main.getInstance().getMiner(p.getName()), Main.getInstance().getWoodcutter(p.getName()), Main.getInstance().getFarmer(p.getName()), Main.getInstance().getHunter(p.getName()), Main.getInstance().getDigger(p.getName()));
                event.setCancelled(true);
                p.sendMessage(colorize(plugin.getConfig().getString("joinJob") +" "+event.getCurrentItem().getItemMeta().getDisplayName()));
            }
            else if(event.getClick().isRightClick() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(colorize(plugin.getConfig().getString("gui.hunter"))) &&
                    p.getOpenInventory().getTitle().equalsIgnoreCase(colorize("AJobs by Example_Dev"))){
                flushInventory(p);
                Main.getInstance().saveStats(p.getName(), p.getUniqueId().toString(), "Hunter", Main.getInstance().getMiner(p.getName()), Main.getInstance().getWoodcutter(p.getName()), Main.getInstance().getFarmer(p.getName()), Main.getInstance().getHunter(p.getName()), Main.getInstance().getDigger(p.getName()));
                event.setCancelled(true);
                p.sendMessage(colorize(plugin.getConfig().getString("joinJob") +" "+event.getCurrentItem().getItemMeta().getDisplayName()));
            }
            else if(event.getClick().isRightClick() && event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(colorize(plugin.getConfig().getString("gui.woodcutter"))) &&
                    p.getOpenInventory().getTitle().equalsIgnoreCase(colorize("AJobs by Example_Dev"))){
                flushInventory(p);
                Main.getInstance().saveStats(p.getName(), p.getUniqueId().toString(), "Woodcutter", Main.getInstance().getMiner(p.getName()), Main.getInstance().getWoodcutter(p.getName()), Main.getInstance().getFarmer(p.getName()), Main.getInstance().getHunter(p.getName()), Main.getInstance().getDigger(p.getName()));
                event.setCancelled(true);
                p.sendMessage(colorize(plugin.getConfig().getString("joinJob") +" "+event.getCurrentItem().getItemMeta().getDisplayName()));
            }
            else if(p.getOpenInventory().getTitle().equalsIgnoreCase(colorize(Main.getInstance().getConfig().getString("guiMinerblock.name")))){
                // Reached only when no main-menu branch matched. Any click inside one of the five
                // block menus, found by the colorized title from the matching gui…block.name key,
                // is cancelled and returns the player to the jobs menu.
                flushInventory(p);
                event.setCancelled(true);
                new JobsMenu(p,p);
            }
            else if(p.getOpenInventory().getTitle().equalsIgnoreCase(colorize(Main.getInstance().getConfig().getString("guiFarmerblock.name")))){
                flushInventory(p);
                event.setCancelled(true);
                new JobsMenu(p,p);
            }
            else if(p.getOpenInventory().getTitle().equalsIgnoreCase(colorize(Main.getInstance().getConfig().getString("guiWoodcutterblock.name")))){
                flushInventory(p);
                event.setCancelled(true);
                new JobsMenu(p,p);
            }
            else if(p.getOpenInventory().getTitle().equalsIgnoreCase(colorize(Main.getInstance().getConfig().getString("guiHunterblock.name")))){
                flushInventory(p);
                event.setCancelled(true);
                new JobsMenu(p,p);
            }
            else if(p.getOpenInventory().getTitle().equalsIgnoreCase(colorize(Main.getInstance().getConfig().getString("guiDiggerblock.name")))){
                flushInventory(p);
                event.setCancelled(true);
                new JobsMenu(p,p);
            }
        }catch(NullPointerException e){
            return;
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        // A null job means Main has no record for this name. The new record starts as Miner with
        // all five levels "0", which parseDouble in the pay handlers accepts.
        if(Main.getInstance().getJob(p.getName()) == null){
            Main.getInstance().saveStats(p.getName(), p.getUniqueId().toString(), "Miner", "0", "0", "0", "0", "0");
        }
    }

    public static String colorize(String string){
        // Turns & codes into section-sign colour codes, e.g. "&aHi" becomes "§aHi". An & not
        // followed by a valid code character is left as is.
        return ChatColor.translateAlternateColorCodes('&', string);
    }

}
