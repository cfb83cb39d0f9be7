// Stand-in for the Bukkit API: the mob types that the console and config.yml name.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, CREEPER, COW, PIG
}
