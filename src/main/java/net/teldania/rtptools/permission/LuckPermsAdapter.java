/*
 * Reads one permission node for an online user straight from the LuckPerms API and returns true,
 * false, or null when the node is undefined, so the caller can apply its own default.
 */
package net.teldania.rtptools.permission;

import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.luckperms.api.query.QueryOptions;
import net.luckperms.api.util.Tristate;

/** Direct API access is isolated so its absence can be selected without linkage errors. */
final class LuckPermsAdapter {
    static Boolean check(UUID id, String node) {
        LuckPerms api = LuckPermsProvider.get();
        User user = api.getUserManager().getUser(id);
        // A user not loaded into the LuckPerms cache is denied outright rather than left
        // undefined.
        if (user == null) return false;
        // Uses the player's live contexts when LuckPerms can supply them, otherwise the static
        // server contexts.
        QueryOptions options = api.getContextManager().getQueryOptions(user)
            .orElseGet(() -> api.getContextManager().getStaticQueryOptions());
        Tristate result = user.getCachedData().getPermissionData(options).checkPermission(node);
        return result == Tristate.UNDEFINED ? null : result.asBoolean();
    }
}
