// Stand-in for the Bukkit API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Parses plugin.yml without the required-field checks that Bukkit's constructor makes, which throw
 * InvalidDescriptionException, and getAuthors here ignores "author" whenever "authors" is present,
 * where Bukkit combines both.
 */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        yaml = new Yaml().load(stream);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    /** The "authors" list, or the single "author". */
    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        Object authors = yaml.get("authors");
        return authors != null ? (List<String>) authors : List.of((String) yaml.get("author"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
    }
}
