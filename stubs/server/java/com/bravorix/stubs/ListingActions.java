/*
 * Part of the stand-in for the shop's server (see ShopServer): product lists, search, sort, filter and adding to the wishlist.
 */
package com.bravorix.stubs;

import java.util.Map;

final class ListingActions {

    private ListingActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
    }
}
