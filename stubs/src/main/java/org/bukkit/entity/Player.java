// Stand-in for Bukkit's Player: only its permissions.
package org.bukkit.entity;

import org.bukkit.permissions.Permissible;

public interface Player extends Permissible {}
