// Stand-in for Bukkit's PluginManager: only whether a plugin is enabled.
package org.bukkit.plugin;

public interface PluginManager {
    boolean isPluginEnabled(String name);
}
