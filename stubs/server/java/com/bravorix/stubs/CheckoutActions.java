/*
 * Part of the stand-in for the shop's server (see ShopServer): addresses, placing the order, store credit at checkout and the card gateway's key.
 */
package com.bravorix.stubs;

import java.util.Map;

final class CheckoutActions {

    private CheckoutActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
    }
}
