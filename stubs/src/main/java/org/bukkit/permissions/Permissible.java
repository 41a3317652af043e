// Stand-in for Bukkit's Permissible: whether a node is set, and its value.
package org.bukkit.permissions;

public interface Permissible {
    boolean isPermissionSet(String name);

    boolean hasPermission(String name);
}
