/*
 * Part of the stand-in for the shop's server (see ShopServer): the home page and logging out.
 */
package com.bravorix.stubs;

import static com.bravorix.stubs.CatalogueActions.success;
import static com.bravorix.stubs.ShopServer.error;
import static com.bravorix.stubs.ShopServer.map;

import java.util.Map;

final class HomeActions {

    private HomeActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
        // One page (page, limit) of each product section, with the wishlist_status of cust_id.
        actions.put("homepage", request -> success(map(
                "banners", ShopServer.state.array("banners"),
                "best_seller", ListingActions.products(request, ListingActions.BEST_SELLING),
                "new_arrival", ListingActions.products(request, ListingActions.NEWEST),
                "recommended_products", ListingActions.products(request, ListingActions.MOST_VIEWED),
                "browse_category", ShopServer.state.array("browse_category"))));
        actions.put("logout", request -> ShopServer.state.customer(request.param("cust_id")) == null
                ? error("0", "You are not signed in.")
                : map("response", map("successCode", "1", "successMessage", "You have been logged out.")));
    }
}
