// Stand-in for FML's ModList: answers from the set of mod ids that the host loaded.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Set;

public final class ModList {
    private static ModList instance = new ModList(Set.of());
    private final Set<String> ids;

    private ModList(Collection<String> ids) {
        this.ids = Set.copyOf(ids);
    }

    public static ModList of(Collection<String> modIds) {
        instance = new ModList(modIds);
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }
}
