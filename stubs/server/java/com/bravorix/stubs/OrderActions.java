/*
 * Part of the stand-in for the shop's server (see ShopServer): orders, tracking, returns, reviews and store credit.
 */
package com.bravorix.stubs;

import java.util.Map;

final class OrderActions {

    private OrderActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
    }
}
