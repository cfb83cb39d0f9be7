// Stand-in for the Bukkit API: the base of all events that the PluginManager delivers.
package org.bukkit.event;

public abstract class Event {
}
