/*
 * Part of the stand-in for the shop's server (see ShopServer): the home page and logging out.
 */
package com.bravorix.stubs;

import java.util.Map;

final class HomeActions {

    private HomeActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
    }
}
