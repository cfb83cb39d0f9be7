// Stand-in for Vault's economy service, which no registry here serves: the members that are called.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    void depositPlayer(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);
}
