// Stand-in server console (no Minecraft server can be had here): loads the plug-in that plugin.yml names,
// then reads player actions from standard input, one per line, and prints what the players would see.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs the plug-in that plugin.yml names without a Minecraft server. The constructor registers an
 * in-memory Economy service, creates the plug-in, then calls init and onEnable. main then passes
 * each input line to handle until input ends or a line reads stop, and after that onDisable runs.
 * handle turns each action into an event sent through the PluginManager, a command call, or
 * printed output, and answers bad input with the usage text.
 */
public class Console {
    static final String USAGE = "usage: join NAME | cmd NAME COMMAND | click NAME SLOT left|right | menu NAME"
            + " | place NAME MATERIAL | break NAME MATERIAL [DATA] | kill NAME ENTITYTYPE | death ENTITYTYPE"
            + " | papi NAME TEXT | balance NAME | stop";

    private final Map<String, Player> players = new HashMap<>();
    private final MemoryEconomy economy = new MemoryEconomy();
    private final PluginDescriptionFile description;
    private final JavaPlugin plugin;

    /** Loads and enables the plug-in, with its data folder in the given plug-ins folder. */
    public Console(File pluginsFolder) throws ReflectiveOperationException {
        description = new PluginDescriptionFile(Console.class.getResourceAsStream("/plugin.yml"));
        Bukkit.getServicesManager().register(Economy.class, economy);
        plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Console console = new Console(new File("run/plugins"));
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            console.handle(line);
        }
        console.stop();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** An online player, or IllegalArgumentException. */
    public Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player " + name);
        }
        return player;
    }

    /** Carries out one action; an unknown action or name prints the usage. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> {
                    players.put(words[1], new Player(words[1]));
                    fire(new PlayerJoinEvent(player(words[1])));
                }
                case "cmd" -> command(player(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length));
                case "click" -> fire(new InventoryClickEvent(player(words[1]).getOpenInventory(),
                        Integer.parseInt(words[2]), ClickType.valueOf(words[3].toUpperCase())));
                case "menu" -> printMenu(player(words[1]).getOpenInventory().getTopInventory());
                case "place" -> fire(new BlockPlaceEvent(new Block(Material.valueOf(words[2]), (byte) 0), player(words[1])));
                case "break" -> fire(new BlockBreakEvent(new Block(Material.valueOf(words[2]),
                        words.length > 3 ? Byte.parseByte(words[3]) : 0), player(words[1])));
                case "kill" -> fire(new EntityDeathEvent(mob(EntityType.valueOf(words[2]), player(words[1]))));
                case "death" -> fire(new EntityDeathEvent(mob(EntityType.valueOf(words[1]), null)));
                case "papi" -> System.out.println(PlaceholderAPI.setPlaceholders(player(words[1]), line.trim().split("\\s+", 3)[2]));
                case "balance" -> System.out.println(words[1] + " balance: " + economy.getBalance(player(words[1])));
                default -> throw new IllegalArgumentException("unknown action " + words[0]);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println(e.getMessage() == null ? USAGE : e.getMessage() + "; " + USAGE);
        }
    }

    private void fire(Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    private void command(Player player, String label, String[] args) {
        if (!description.getCommands().containsKey(label)) {
            throw new IllegalArgumentException("unknown command " + label);
        }
        try {
            // The returned boolean is ignored, whereas Bukkit sends the command's usage text from
            // plugin.yml when onCommand returns false.
            plugin.onCommand(player, new Command(), label, args);
        } catch (RuntimeException e) {
            plugin.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", e);
        }
    }

    private static LivingEntity mob(EntityType type, Player killer) {
        return new LivingEntity() {
            @Override
            public EntityType getType() {
                return type;
            }

            @Override
            public Player getKiller() {
                return killer;
            }
        };
    }

    private static void printMenu(Inventory menu) {
        System.out.println("menu: " + ChatColor.stripColor(menu.getTitle()) + " (" + menu.getSize() + " slots)");
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            if (item != null) {
                List<String> lore = item.getItemMeta().getLore();
                System.out.println("  " + slot + " " + item.getType() + " '" + ChatColor.stripColor(item.getItemMeta().getDisplayName())
                        + "' " + (lore == null ? "" : ChatColor.stripColor(String.join(" | ", lore))));
            }
        }
    }
}
