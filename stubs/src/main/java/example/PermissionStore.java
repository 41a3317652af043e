// Stand-in for the LuckPerms plugin: a small permission store served through the real LuckPerms API
// (LuckPermsProvider), answering the calls the mod makes. Every online player is a loaded user. On a hybrid
// start it runs as a Bukkit plugin, and the Bukkit stand-in serves its nodes.
package example;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.context.ContextManager;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.query.QueryOptions;
import net.luckperms.api.util.Tristate;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PermissionStore {
    private static final Map<UUID, Map<String, Boolean>> NODES = new HashMap<>();
    private static final QueryOptions OPTIONS = proxy(QueryOptions.class, (name, args) -> null);
    private static boolean bukkitPlugin;

    private PermissionStore() {}

    /** Registers an empty store as the running LuckPerms, as the plugin does when it enables; on a hybrid server as a Bukkit plugin. */
    public static void install(boolean asBukkitPlugin) throws ReflectiveOperationException {
        NODES.clear();
        bukkitPlugin = asBukkitPlugin;
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        UserManager users = proxy(UserManager.class, (name, args) -> name.equals("getUser") ? user((UUID) args[0]) : null);
        ContextManager contexts = proxy(ContextManager.class, (name, args) -> switch (name) {
            case "getQueryOptions" -> Optional.of(OPTIONS);
            case "getStaticQueryOptions" -> OPTIONS;
            default -> null;
        });
        // Every LuckPerms method except these two returns null here, where the real API returns a
        // value.
        register.invoke(null, proxy(LuckPerms.class, (name, args) -> switch (name) {
            case "getUserManager" -> users;
            case "getContextManager" -> contexts;
            default -> null;
        }));
    }

    /** Sets a node for a player; null unsets it. */
    public static void set(UUID player, String node, Boolean value) {
        if (value == null) NODES.getOrDefault(player, new HashMap<>()).remove(node);
        else NODES.computeIfAbsent(player, id -> new HashMap<>()).put(node, value);
    }

    /** A player's node: its value, or null where it is unset. */
    public static Boolean node(UUID player, String node) {
        return NODES.getOrDefault(player, Map.of()).get(node);
    }

    /** Whether LuckPerms runs as a Bukkit plugin, as on a hybrid server. */
    public static boolean bukkitPlugin() {
        return bukkitPlugin;
    }

    public static boolean online(UUID id) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server != null && server.getPlayerList().getPlayer(id) != null;
    }

    private static User user(UUID id) {
        if (!online(id)) return null;
        // Only the exact node set for this player counts, and an unset node gives UNDEFINED;
        // unlike LuckPerms, no group inheritance or wildcard is resolved.
        CachedPermissionData permissions = proxy(CachedPermissionData.class, (name, args) -> name.equals("checkPermission")
                ? Tristate.of(node(id, (String) args[0])) : null);
        CachedDataManager cached = proxy(CachedDataManager.class, (name, args) -> name.equals("getPermissionData") ? permissions : null);
        return proxy(User.class, (name, args) -> switch (name) {
            case "getCachedData" -> cached;
            case "getUniqueId" -> id;
            default -> null;
        });
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    private static <T> T proxy(Class<T> type, Answer answer) {
        InvocationHandler handler = (self, method, args) -> switch (method.getName()) {
            case "hashCode" -> System.identityHashCode(self);
            case "equals" -> self == args[0];
            case "toString" -> type.getSimpleName();
            default -> answer.answer(method.getName(), args);
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }
}
