// Stand-in for Bukkit's static API on a hybrid server: online players and the plugin manager, answered from
// example.PermissionStore, where LuckPerms runs as a Bukkit plugin only on a hybrid start.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

import example.PermissionStore;

public final class Bukkit {
    private Bukkit() {}

    /** The online player with this id, whose nodes are the permission store's; null when not online. */
    public static Player getPlayer(UUID id) {
        if (!PermissionStore.online(id)) return null;
        return new Player() {
            @Override
            public boolean isPermissionSet(String name) {
                return PermissionStore.node(id, name) != null;
            }

            @Override
            public boolean hasPermission(String name) {
                // Unset nodes give false; Bukkit instead applies the node's default.
                return Boolean.TRUE.equals(PermissionStore.node(id, name));
            }
        };
    }

    public static PluginManager getPluginManager() {
        return name -> name.equals("LuckPerms") && PermissionStore.bukkitPlugin();
    }
}
