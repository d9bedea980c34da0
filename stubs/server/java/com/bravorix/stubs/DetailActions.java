/*
 * Part of the stand-in for the shop's server (see ShopServer): product detail, the pin code check and adding to the cart.
 */
package com.bravorix.stubs;

import static com.bravorix.stubs.CatalogueActions.success;
import static com.bravorix.stubs.ShopServer.error;
import static com.bravorix.stubs.ShopServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DetailActions {

    private DetailActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
        actions.put("getProductDetails", DetailActions::productDetails);
        actions.put("checkPincode", request -> {
            String pincode = request.param("pincode");
            for (JsonElement code : ShopServer.state.array("pincodes")) {
                if (code.getAsString().equals(pincode)) {
                    return map("response", map("successCode", "200", "successMessage", "Delivery is available at " + pincode + "."));
                }
            }
            return error("404", "Sorry, we do not deliver to " + pincode + " yet.");
        });
        actions.put("addtocart", DetailActions::addToCart);
    }

    /** The product with its pictures, videos and related products; wishlist_status for cust_id. */
    private static Object productDetails(ShopServer.Request request) {
        ShopState state = ShopServer.state;
        JsonObject product = state.product(request.param("productid"));
        if (product == null) {
            return map("returnCode", map("result", 0, "resultText", "Product not found"));
        }
        String id = product.get("product_id").getAsString();
        JsonArray wishlist = state.data.getAsJsonObject("wishlists").getAsJsonArray(request.param("cust_id"));
        List<Object> images = new ArrayList<>();
        for (JsonElement image : product.getAsJsonArray("images")) {
            images.add(map("imgname", image.getAsString()));
        }
        List<Object> videos = new ArrayList<>();
        for (JsonElement video : product.getAsJsonArray("video")) {
            videos.add(map("image", product.get("image").getAsString(), "url", video.getAsString()));
        }
        // Related: the other products of the product's first (most specific) category.
        String category = product.getAsJsonArray("category_ids").get(0).getAsString();
        List<Object> related = new ArrayList<>();
        for (JsonElement element : state.array("products")) {
            JsonObject other = element.getAsJsonObject();
            if (related.size() < 6 && !other.get("product_id").getAsString().equals(id)
                    && other.getAsJsonArray("category_ids").get(0).getAsString().equals(category)) {
                related.add(map("product_id", other.get("product_id").getAsString(), "name", other.get("name").getAsString(),
                        "price", other.get("price").getAsString(), "image", other.get("image").getAsString(),
                        "rating", other.get("rating").getAsInt(), "wishlist_status", listed(wishlist, other)));
            }
        }
        return success(map("name", product.get("name").getAsString(), "price", product.get("price").getAsString(),
                "rating_percent", product.get("rating").getAsInt(), "in_stock", product.get("in_stock").getAsInt(),
                "description", product.get("description").getAsString(), "product_url", product.get("product_url").getAsString(),
                "wishlist_status", listed(wishlist, product), "images", images, "video", videos, "related", related));
    }

    private static int listed(JsonArray wishlist, JsonObject product) {
        if (wishlist != null) {
            for (JsonElement id : wishlist) {
                if (id.getAsString().equals(product.get("product_id").getAsString())) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /** Adds qty of prod_id to cust_id's quote, made when the customer has none. */
    private static Object addToCart(ShopServer.Request request) {
        ShopState state = ShopServer.state;
        String customerId = request.param("cust_id");
        JsonObject product = state.product(request.param("prod_id"));
        if (state.customer(customerId) == null || product == null) {
            return error("404", "Unknown customer or product.");
        }
        JsonObject quote = state.keyed("quotes", customerId);
        String quoteId = request.param("quote_id");
        if (!quoteId.isEmpty() && !(quote.has("quote_id") && quote.get("quote_id").getAsString().equals(quoteId))) {
            return error("501", "Your cart has expired, please try again.");
        }
        if (!quote.has("quote_id")) {
            quote.addProperty("quote_id", state.nextId());
            quote.add("items", new JsonObject());
        }
        JsonObject items = quote.getAsJsonObject("items");
        String productId = product.get("product_id").getAsString();
        int qty = Integer.parseInt(request.param("qty"));
        items.addProperty(productId, (items.has(productId) ? items.get(productId).getAsInt() : 0) + qty);
        return map("response", map("msg", product.get("name").getAsString() + " was added to your cart.", "result", quote(quote)));
    }

    /** A quote as the cart replies give it under result: its items, subtotal and shipping. */
    static Map<String, Object> quote(JsonObject quote) {
        List<Object> items = new ArrayList<>();
        double subtotal = 0;
        for (Map.Entry<String, JsonElement> item : quote.getAsJsonObject("items").entrySet()) {
            JsonObject product = ShopServer.state.product(item.getKey());
            double price = product.get("price").getAsDouble();
            int qty = item.getValue().getAsInt();
            subtotal += price * qty;
            items.add(map("item_id", item.getKey(), "product_id", item.getKey(), "product_sku", product.get("sku").getAsString(),
                    "product_name", product.get("name").getAsString(), "product_image", product.get("image").getAsString(),
                    "product_qty", String.valueOf(qty), "product_price", product.get("price").getAsString(),
                    "totalPrice", String.format("%.2f", price * qty)));
        }
        String total = String.format("%.2f", subtotal);
        return map("quote_id", quote.get("quote_id").getAsString(), "quote_items", items, "quote_subtotal", total,
                "quote_grandtotal", total, "tax", "0.00", "discount", "0.00", "quote_shipping", "0.00", "coupon_applied", "");
    }
}
