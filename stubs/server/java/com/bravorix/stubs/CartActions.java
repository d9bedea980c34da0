/*
 * Part of the stand-in for the shop's server (see ShopServer): the wishlist and the cart.
 */
package com.bravorix.stubs;

import java.util.Map;

final class CartActions {

    private CartActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
    }
}
