/*
 * Holds the whole configuration as one immutable value. Each with-method builds a new Settings
 * that copies every other component and replaces only its own group, leaving the receiver
 * unchanged; the worlds list is passed along rather than copied. None of these methods runs
 * ConfigStore.validate.
 */
package net.teldania.rtptools.config;

import java.util.List;

/** The whole configuration; the admin forms replace one group of values at a time. */
public record Settings(String prefix, int titleSeconds, int delaySeconds, int normalCooldownSeconds,
        int vipCooldownSeconds, int maxAttempts, int timeoutSeconds, int borderMargin, List<Destination> worlds) {
    /**
     * Replaces the message group: the prefix and the title seconds.
     */
    public Settings withMessages(String prefix, int titleSeconds) {
        return new Settings(prefix, titleSeconds, delaySeconds, normalCooldownSeconds, vipCooldownSeconds,
                maxAttempts, timeoutSeconds, borderMargin, worlds);
    }

    public Settings withCooldowns(int delaySeconds, int normalCooldownSeconds, int vipCooldownSeconds) {
        return new Settings(prefix, titleSeconds, delaySeconds, normalCooldownSeconds, vipCooldownSeconds,
                maxAttempts, timeoutSeconds, borderMargin, worlds);
    }

    public Settings withSearch(int maxAttempts, int timeoutSeconds, int borderMargin) {
        return new Settings(prefix, titleSeconds, delaySeconds, normalCooldownSeconds, vipCooldownSeconds,
                maxAttempts, timeoutSeconds, borderMargin, worlds);
    }

    /**
     * Replaces the whole destination list; the order of the list is the order ConfigStore saves.
     */
    public Settings withWorlds(List<Destination> worlds) {
        return new Settings(prefix, titleSeconds, delaySeconds, normalCooldownSeconds, vipCooldownSeconds,
                maxAttempts, timeoutSeconds, borderMargin, worlds);
    }
}
