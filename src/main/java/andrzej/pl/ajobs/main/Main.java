/*
 * Starts the plug-in, holds its shared state (the instance, the economy and the cooldowns map) and
 * reads and writes each player's row in the stats table. onEnable fixes the order: it sets the
 * instance that MySQL's logging needs, writes the default config, opens the database, creates the
 * table when it is absent, fetches the Vault economy and only then registers the listener and the
 * placeholder hook. Player data goes through getStat, which reads one column of the row keyed by
 * name, and saveStats, which rewrites the whole row.
 */
package andrzej.pl.ajobs.main;

import andrzej.pl.ajobs.gui.JobsMenu;
import andrzej.pl.ajobs.gui.Messages;
import andrzej.pl.ajobs.gui.MySQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plug-in entry point: keeps each player's job and the five job values in MySQL/MariaDB, pays
 * through Vault's Economy and serves /jobs.
 */
public class Main extends JavaPlugin {
    private static Main instance;
    /**
     * Set in onEnable from Vault's service registration; the tests read balances through it.
     */
    public static Economy economy;

    // Last time each player placed a block that their job pays for, by player name.
    public HashMap<String, Long> cooldowns = new HashMap<>();

    private MySQL database;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Must come first, because MySQL.log reaches the logger through getInstance when
        // openConnection fails.
        instance = this;
        // Writes config.yml only when there is none, so an edited config is kept.
        saveDefaultConfig();
        FileConfiguration config = getConfig();
        database = new MySQL(config.getString("mysql.host"), config.getString("mysql.port"), config.getString("mysql.database"),
                config.getString("mysql.user"), config.getString("mysql.password"), config.getString("mysql.prefix"));
        // A failed connection is only logged; the table check below goes through getConnection,
        // which tries again.
        database.openConnection();
        if (!database.tableExists(database.getTableName())) {
            // name is the primary key, which lets saveStats' REPLACE overwrite a player's row; the
            // five job values are kept as text of up to 32 characters.
            database.executeQuery("CREATE TABLE " + database.escapeName(database.getTableName()) + " (name VARCHAR(16) PRIMARY KEY,"
                    + " uuid VARCHAR(36), job VARCHAR(16), miner VARCHAR(32), woodcutter VARCHAR(32), farmer VARCHAR(32),"
                    + " hunter VARCHAR(32), digger VARCHAR(32))");
        }
        economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        // The listener and hook are registered only after economy has been set.
        Bukkit.getPluginManager().registerEvents(new JobListener(this), this);
        new PlaceholderHook(this).register();
    }

    @Override
    public void onDisable() {
        // Closes the connection; an error while closing is logged, not thrown.
        database.disconnect();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players get a menu, showing their own stats; other senders get nothing, and
        // returning true keeps Bukkit from printing the command's usage.
        if (sender instanceof Player player) {
            new JobsMenu(player, player);
        }
        return true;
    }

    /** The player's job, or null when the player has no record. */
    public String getJob(String name) {
        return getStat(name, "job");
    }

    public String getMiner(String name) {
        return getStat(name, "miner");
    }

    public String getWoodcutter(String name) {
        return getStat(name, "woodcutter");
    }

    public String getFarmer(String name) {
        return getStat(name, "farmer");
    }

    public String getHunter(String name) {
        return getStat(name, "hunter");
    }

    public String getDigger(String name) {
        return getStat(name, "digger");
    }

    /**
     * The column name is escaped rather than bound, because JDBC parameters carry only values; the
     * player's name is bound. Null means either no row or a logged error, and callers can't tell
     * the two apart.
     */
    private String getStat(String name, String column) {
        try (PreparedStatement statement = database.prepareStatement("SELECT " + database.escapeName(column) + " FROM "
                + database.escapeName(database.getTableName()) + " WHERE name = ?", name)) {
            ResultSet result = statement.executeQuery();
            // Only the first row is read; name is the primary key, so there is at most one.
            return result.next() ? result.getString(1) : null;
        } catch (SQLException e) {
            getLogger().severe(Messages.queryErrorMessage() + e.getMessage());
            return null;
        }
    }

    /** Stores the player's row, replacing the one there is. */
    public void saveStats(String name, String uuid, String job, String miner, String woodcutter, String farmer, String hunter, String digger) {
        // REPLACE deletes any row with the same name and inserts this one, so every column must be
        // passed again, with the values as text such as "1.1".
        try (PreparedStatement statement = database.prepareStatement("REPLACE INTO " + database.escapeName(database.getTableName())
                + " (name, uuid, job, miner, woodcutter, farmer, hunter, digger) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                name, uuid, job, miner, woodcutter, farmer, hunter, digger)) {
            statement.executeUpdate();
        } catch (SQLException e) {
            getLogger().severe(Messages.queryErrorMessage() + e.getMessage());
        }
    }
}
