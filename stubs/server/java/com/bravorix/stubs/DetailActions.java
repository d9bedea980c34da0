/*
 * Part of the stand-in for the shop's server (see ShopServer): product detail, the pin code check and adding to the cart.
 */
package com.bravorix.stubs;

import java.util.Map;

final class DetailActions {

    private DetailActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
    }
}
