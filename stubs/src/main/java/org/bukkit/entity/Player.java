// Stand-in for the Bukkit API: an online player. What the player would see is printed to standard output.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements OfflinePlayer, CommandSender {
    private final String name;
    private final UUID uuid;
    private final InventoryView crafting;
    private InventoryView openView;
    private final Spigot spigot = new Spigot();

    /** An offline-mode player: the UUID is derived from the name. */
    public Player(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.crafting = new InventoryView(this, Bukkit.createInventory(null, 5, "Crafting"));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory);
        return openView;
    }

    public void closeInventory() {
        openView = null;
    }

    /** The open menu, or the player's own crafting view when none is open. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : crafting;
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String where = position == ChatMessageType.ACTION_BAR ? " action bar] " : "] ";
            System.out.println("[" + name + where + TextComponent.toPlainText(components));
        }
    }
}
