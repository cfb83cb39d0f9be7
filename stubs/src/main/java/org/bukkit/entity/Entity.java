// Stand-in for the Bukkit API: an entity of some type.
package org.bukkit.entity;

public interface Entity {
    EntityType getType();
}
