// Stand-in for PlaceholderAPI, which no registry here serves: the base of a placeholder expansion.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public boolean persist() {
        return false;
    }

    public boolean canRegister() {
        return true;
    }

    public abstract String getAuthor();

    public abstract String getIdentifier();

    public abstract String getVersion();

    /** The placeholder's value, or null when it is not this expansion's. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        return canRegister() && PlaceholderAPI.registerExpansion(this);
    }
}
