/*
 * Table-tests Permissions.resolve on a node, the explicit value set for it, an explicit ADMIN
 * value and the owner flag, where an empty CSV cell becomes null. The rows show an explicit value
 * always winning, RELOAD alone falling back to an explicit ADMIN, and otherwise USE allowed by
 * default, VIP and BYPASS refused, and ADMIN and RELOAD following the owner flag.
 */
package net.teldania.rtptools.permission;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import net.teldania.rtptools.permission.Permissions.Node;

class PermissionsTest {
    @ParameterizedTest(name = "{0} explicit={1} admin={2} owner={3} -> {4}")
    @CsvSource({
        "USE,    false, ,     true,  false",  // explicit beats the default
        "RELOAD, false, true, true,  false",  // explicit beats an explicit ADMIN
        "RELOAD,      , true, false, true",   // unset RELOAD takes explicit ADMIN
        "VIP,         , true, false, false",  // only RELOAD consults ADMIN
        "USE,         , ,     false, true",
        "VIP,         , ,     true,  false",
        "BYPASS,      , ,     true,  false",
        "ADMIN,       , ,     true,  true",
        "ADMIN,       , ,     false, false",
        "RELOAD,      , ,     true,  true",
        "RELOAD,      , ,     false, false",
    })
    void resolvePrecedence(Node node, Boolean explicit, Boolean admin, boolean owner, boolean expected) {
        assertEquals(expected, Permissions.resolve(node, explicit, admin, owner));
    }
}
