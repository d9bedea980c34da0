/*
 * Part of the stand-in for the shop's server (see ShopServer): changing the password.
 */
package com.bravorix.stubs;

import java.util.Map;

final class ProfileActions {

    private ProfileActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
    }
}
