// Stand-in for the Bukkit API: a mob that can be killed by a player.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    /** The player who killed it, or null. */
    Player getKiller();
}
