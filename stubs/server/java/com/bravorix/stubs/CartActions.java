/*
 * Part of the stand-in for the shop's server (see ShopServer): the wishlist and the cart.
 * A wishlist item's id and a cart item's id are its product id.
 */
package com.bravorix.stubs;

import static com.bravorix.stubs.ShopServer.error;
import static com.bravorix.stubs.ShopServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CartActions {

    private CartActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
        actions.put("getWishlistItems", request -> {
            List<Object> items = new ArrayList<>();
            for (JsonElement id : wishlist(request.param("cust_id"))) {
                JsonObject product = ShopServer.state.product(id.getAsString());
                items.add(map("wishlist_item_id", id.getAsString(), "product_id", id.getAsString(),
                        "product_name", product.get("name").getAsString(), "price", product.get("final_price").getAsString(),
                        "product_image", product.get("image").getAsString()));
            }
            return map("response", map("wishlist_items", items));
        });
        actions.put("removeWishListItem", request -> {
            if (!wishlist(request.param("cust_id")).remove(new JsonPrimitive(request.param("wishlist_item_id")))) {
                return error("404", "The item is not in your wishlist.");
            }
            return map("response", map("successMessage", "The item was removed from your wishlist."));
        });
        actions.put("addWItemToCart", request -> {
            String customer = request.param("cust_id");
            String quoteId = request.param("quote_id");
            if (!quoteId.isEmpty() && !customer.equals(quoteOwner(quoteId))) {
                return error("501", "Your cart has expired, please try again.");
            }
            if (!wishlist(customer).remove(new JsonPrimitive(request.param("item_id")))) {
                return error("404", "The item is not in your wishlist.");
            }
            JsonObject quote = ShopServer.state.keyed("quotes", customer);
            if (!quote.has("quote_id")) {
                quote.addProperty("quote_id", ShopServer.state.nextId());
                quote.add("items", new JsonObject());
            }
            JsonObject items = quote.getAsJsonObject("items");
            String product = request.param("item_id");
            items.addProperty(product, items.has(product) ? items.get(product).getAsInt() + 1 : 1);
            return map("response", map("successMessage", "The item was moved to your cart.",
                    "quote_id", quote.get("quote_id").getAsString()));
        });
        actions.put("cartlisting", request -> {
            JsonObject quote = ShopServer.state.keyed("quotes", request.param("cust_id"));
            if (!quote.has("items") || quote.getAsJsonObject("items").size() == 0) {
                return error("404", "Your cart is empty.");
            }
            List<Object> items = new ArrayList<>();
            for (Map.Entry<String, JsonElement> item : quote.getAsJsonObject("items").entrySet()) {
                JsonObject product = ShopServer.state.product(item.getKey());
                items.add(map("item_id", item.getKey(), "product_id", item.getKey(),
                        "product_name", product.get("name").getAsString(), "product_image", product.get("image").getAsString(),
                        "product_qty", item.getValue().getAsString(), "product_price", product.get("final_price").getAsString()));
            }
            return map("response", map("result", map("quote_id", quote.get("quote_id").getAsString(), "quote_items", items,
                    "quote_subtotal", subtotal(quote), "quote_shipping", "0")));
        });
        actions.put("updateCartQty", request -> {
            JsonObject quote = quote(request.param("quote_id"));
            if (quote == null || !quote.getAsJsonObject("items").has(request.param("item_id"))) {
                return error("501", "Your cart has expired, please try again.");
            }
            quote.getAsJsonObject("items").addProperty(request.param("item_id"), Integer.parseInt(request.param("qty")));
            return map("response", map("successMessage", "The quantity was updated.", "result", map("quote_subtotal", subtotal(quote))));
        });
        actions.put("deletefromcart", request -> {
            JsonObject quote = quote(request.param("quote_id"));
            if (quote == null || quote.getAsJsonObject("items").remove(request.param("item_id")) == null) {
                return error("501", "Your cart has expired, please try again.");
            }
            return map("response", map("successMessage", "The item was removed from your cart.", "result", map("quote_subtotal", subtotal(quote))));
        });
        actions.put("moveToWishlist", request -> {
            JsonObject quote = quote(request.param("quote_id"));
            if (quote == null || quote.getAsJsonObject("items").remove(request.param("item_id")) == null) {
                return error("501", "Your cart has expired, please try again.");
            }
            JsonArray wishlist = wishlist(request.param("cust_id"));
            if (!wishlist.contains(new JsonPrimitive(request.param("prod_id")))) {
                wishlist.add(request.param("prod_id"));
            }
            return map("response", map("successMessage", "The item was moved to your wishlist.", "result", map("quote_subtotal", subtotal(quote))));
        });
    }

    /** The customer's wishlist (product ids), made empty when missing. */
    private static JsonArray wishlist(String customer) {
        return ShopServer.state.list("wishlists", customer);
    }

    /** The id of the customer whose quote has this id, or null. */
    private static String quoteOwner(String quoteId) {
        for (Map.Entry<String, JsonElement> quote : ShopServer.state.data.getAsJsonObject("quotes").entrySet()) {
            JsonElement id = quote.getValue().getAsJsonObject().get("quote_id");
            if (id != null && id.getAsString().equals(quoteId)) {
                return quote.getKey();
            }
        }
        return null;
    }

    private static JsonObject quote(String quoteId) {
        String owner = quoteOwner(quoteId);
        return owner == null ? null : ShopServer.state.keyed("quotes", owner);
    }

    private static String subtotal(JsonObject quote) {
        double subtotal = 0;
        for (Map.Entry<String, JsonElement> item : quote.getAsJsonObject("items").entrySet()) {
            subtotal += ShopServer.state.product(item.getKey()).get("final_price").getAsDouble() * item.getValue().getAsInt();
        }
        return String.format(java.util.Locale.ROOT, "%.2f", subtotal);
    }
}
