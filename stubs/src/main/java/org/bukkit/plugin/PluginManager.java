// Stand-in for the Bukkit API: registers listeners and delivers each event to their @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    /** Calls every handler whose parameter accepts the event; what a handler throws is logged, as a server does. */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, JavaPlugin> entry : listeners.entrySet()) {
            for (Method method : entry.getKey().getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                try {
                    method.invoke(entry.getKey(), event);
                } catch (InvocationTargetException e) {
                    entry.getValue().getLogger().log(Level.SEVERE, "Could not pass event "
                            + event.getClass().getSimpleName() + " to " + entry.getValue().getDescription().getName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
