/*
 * Decides RTP permissions for a player by asking an external provider and falling back to built-in
 * defaults. check tries the Bukkit bridge first, then the LuckPerms API if that mod is loaded, and
 * yields null when neither answers. resolve then turns the explicit answer, an explicit ADMIN
 * answer for RELOAD, and the owner permission level into a final boolean. A provider failure is
 * logged once and treated as an explicit denial.
 */
package net.teldania.rtptools.permission;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.teldania.rtptools.RtpTools;

public final class Permissions {
    public enum Node {
        USE("use"), VIP("vip"), BYPASS("bypass"), ADMIN("admin"), RELOAD("reload");

        final String key;
        /**
         * RELOAD, for example, checks the key rtptools.reload.
         */
        Node(String suffix) { key = "rtptools." + suffix; }
    }

    private final HybridAdapter hybrid = new HybridAdapter();
    private final boolean luckPerms = ModList.get().isLoaded("luckperms");
    private boolean loggedFailure;

    public boolean has(ServerPlayer player, Node node) {
        Boolean explicit = check(player, node);
        // ADMIN is queried only when RELOAD has no explicit value, so RELOAD inherits an explicit
        // ADMIN grant or denial.
        Boolean admin = explicit == null && node == Node.RELOAD ? check(player, Node.ADMIN) : null;
        // The owner permission level stands in as the default for ADMIN and RELOAD when nothing is
        // set explicitly.
        return resolve(node, explicit, admin, player.hasPermissions(Commands.LEVEL_OWNERS));
    }

    public boolean bypassesCooldown(ServerPlayer player) {
        // Operators skip cooldowns whatever the providers say; for everyone else BYPASS decides,
        // and it defaults to false.
        return player.getServer().getPlayerList().isOp(player.getGameProfile()) || has(player, Node.BYPASS);
    }

    /**
     * Explicit values win first. With RELOAD unset and ADMIN explicitly false the result is false
     * even for an owner-level player; with both unset it is owner. USE defaults to allowed, VIP
     * and BYPASS to denied.
     */
    static boolean resolve(Node node, Boolean explicit, Boolean explicitAdmin, boolean owner) {
        if (explicit != null) return explicit;
        if (node == Node.RELOAD && explicitAdmin != null) return explicitAdmin;
        return switch (node) {
            case USE -> true;
            case VIP, BYPASS -> false;
            case ADMIN, RELOAD -> owner;
        };
    }

    private Boolean check(ServerPlayer player, Node node) {
        try {
            if (hybrid.available()) return hybrid.check(player.getUUID(), node.key);
            if (luckPerms) return LuckPermsAdapter.check(player.getUUID(), node.key);
            return null;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ex) {
            if (!loggedFailure) {
                RtpTools.LOGGER.error("Permission integration failed; access is denied until the provider recovers", ex);
                loggedFailure = true;
            }
            // false is an explicit answer, unlike null, so resolve skips the defaults and even USE
            // is denied while the failure lasts. Because loggedFailure is never reset, only the
            // first failure is logged.
            return false;
        }
    }

    /** Reaches the Bukkit permission API through reflection, so no Bukkit classes are linked directly. */
    private static final class HybridAdapter {
        private Method getPlayer, getPluginManager, isPluginEnabled, isPermissionSet, hasPermission;
        private boolean broken;

        HybridAdapter() {
            Class<?> bukkit;
            try { bukkit = Class.forName("org.bukkit.Bukkit"); }
            catch (ClassNotFoundException ex) { return; }
            try {
                Class<?> permissible = Class.forName("org.bukkit.permissions.Permissible");
                getPlayer = bukkit.getMethod("getPlayer", UUID.class);
                getPluginManager = bukkit.getMethod("getPluginManager");
                isPluginEnabled = Class.forName("org.bukkit.plugin.PluginManager").getMethod("isPluginEnabled", String.class);
                isPermissionSet = permissible.getMethod("isPermissionSet", String.class);
                hasPermission = permissible.getMethod("hasPermission", String.class);
            } catch (ReflectiveOperationException | LinkageError ex) {
                RtpTools.LOGGER.warn("Bukkit permission bridge is unavailable", ex);
                // After this, every available call throws IllegalStateException, which
                // Permissions.check catches and turns into a denial.
                broken = true;
            }
        }

        boolean available() throws ReflectiveOperationException {
            if (broken) throw new IllegalStateException("Bukkit permission bridge failed to initialize");
            if (getPlayer == null) return false;
            // The bridge answers only while a plugin named LuckPerms is enabled in the Bukkit
            // plugin manager.
            return (Boolean) isPluginEnabled.invoke(getPluginManager.invoke(null), "LuckPerms");
        }

        Boolean check(UUID id, String node) throws ReflectiveOperationException {
            Object player = getPlayer.invoke(null, id);
            if (player == null) return false;
            // An unset node maps to null so Permissions.resolve applies the defaults; a player
            // Bukkit cannot find is denied.
            if (!(Boolean) isPermissionSet.invoke(player, node)) return null;
            return (Boolean) hasPermission.invoke(player, node);
        }
    }
}
