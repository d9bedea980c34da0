/*
 * Part of the stand-in for the shop's server (see ShopServer): product lists, search, sort, filter and adding to the wishlist.
 */
package com.bravorix.stubs;

import static com.bravorix.stubs.CatalogueActions.success;
import static com.bravorix.stubs.ShopServer.error;
import static com.bravorix.stubs.ShopServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ListingActions {

    static final Comparator<JsonObject> NEWEST = Comparator.<JsonObject, String>comparing(product -> product.get("created").getAsString()).reversed();
    static final Comparator<JsonObject> BEST_SELLING = byNumber("sold").reversed();
    static final Comparator<JsonObject> MOST_VIEWED = byNumber("views").reversed();

    private ListingActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
        actions.put("getProductsByCategory", request -> page(request, null));
        actions.put("filterProducts", request -> page(request, null));
        actions.put("sortProducts", request -> page(request, null));
        actions.put("newProducts", request -> page(request, NEWEST));
        actions.put("bestsellerProducts", request -> page(request, BEST_SELLING));
        actions.put("mostviewedProducts", request -> page(request, MOST_VIEWED));
        actions.put("getSearch", request -> {
            String keyword = request.param("keyword").toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject product : select(request, null)) {
                if (product.get("name").getAsString().toLowerCase().contains(keyword)) {
                    found.add(product);
                }
            }
            return success(map("result", summaries(found, request)));
        });
        actions.put("addtowishlist", request -> {
            String customerId = request.param("customer_id");
            String productId = request.param("product_id");
            if (ShopServer.state.customer(customerId) == null) {
                return error("0", "Please sign in to use your wishlist.");
            }
            if (ShopServer.state.product(productId) == null) {
                return error("0", "This product is not available.");
            }
            JsonArray wishlist = ShopServer.state.list("wishlists", customerId);
            if (!contains(wishlist, productId)) {
                wishlist.add(productId);
            }
            return map("response", map("successCode", "1", "successMessage", "Product added to your wishlist."));
        });
    }

    private static Map<String, Object> page(ShopServer.Request request, Comparator<JsonObject> order) {
        return success(map("products", products(request, order)));
    }

    /** One page (page, limit) of the products the request's filters and sort select. */
    static List<Map<String, Object>> products(ShopServer.Request request, Comparator<JsonObject> order) {
        List<JsonObject> selected = select(request, order);
        int limit = Integer.parseInt(request.param("limit"));
        int from = Math.min(selected.size(), (Integer.parseInt(request.param("page")) - 1) * limit);
        return summaries(selected.subList(from, Math.min(selected.size(), from + limit)), request);
    }

    /**
     * The products of the category (categoryid or category_id: a top category or subcategory),
     * priced within min_priceRange..max_priceRange, in stock when in_stcok is 1, with at least the
     * stars the rating code asks for (7 for one star down to 3 for five; rating is 0-100), in the
     * list's own order, then by sortby: 1 name, 2/3 price up/down, 4/5 rating up/down.
     */
    private static List<JsonObject> select(ShopServer.Request request, Comparator<JsonObject> order) {
        String category = request.param("categoryid").isEmpty() ? request.param("category_id") : request.param("categoryid");
        String rating = request.param("rating");
        List<JsonObject> selected = new ArrayList<>();
        for (JsonElement element : ShopServer.state.array("products")) {
            JsonObject product = element.getAsJsonObject();
            double price = product.get("final_price").getAsDouble();
            if ((category.isEmpty() || contains(product.getAsJsonArray("category_ids"), category))
                    && (request.param("min_priceRange").isEmpty() || price >= Double.parseDouble(request.param("min_priceRange")))
                    && (request.param("max_priceRange").isEmpty() || price <= Double.parseDouble(request.param("max_priceRange")))
                    && (!request.param("in_stcok").equals("1") || product.get("in_stock").getAsInt() == 1)
                    && (rating.isEmpty() || product.get("rating").getAsInt() >= (8 - Integer.parseInt(rating)) * 20)) {
                selected.add(product);
            }
        }
        if (order != null) {
            selected.sort(order);
        }
        switch (request.param("sortby")) {
            case "1":
                selected.sort(Comparator.comparing(product -> product.get("name").getAsString().toLowerCase()));
                break;
            case "2":
                selected.sort(byNumber("final_price"));
                break;
            case "3":
                selected.sort(byNumber("final_price").reversed());
                break;
            case "4":
                selected.sort(byNumber("rating"));
                break;
            case "5":
                selected.sort(byNumber("rating").reversed());
                break;
            default:
                break;
        }
        return selected;
    }

    private static Comparator<JsonObject> byNumber(String field) {
        return Comparator.comparingDouble(product -> product.get(field).getAsDouble());
    }

    /** The fields ProductResponseBean reads, with the wishlist_status of the customer (cust_id). */
    private static List<Map<String, Object>> summaries(List<JsonObject> products, ShopServer.Request request) {
        JsonArray wishlist = ShopServer.state.data.getAsJsonObject("wishlists").getAsJsonArray(request.param("cust_id"));
        List<Map<String, Object>> summaries = new ArrayList<>();
        for (JsonObject product : products) {
            String id = product.get("product_id").getAsString();
            summaries.add(map("product_id", id, "name", product.get("name").getAsString(),
                    "type_id", product.get("type_id").getAsString(), "price", product.get("price").getAsString(),
                    "final_price", product.get("final_price").getAsString(), "image", product.get("image").getAsString(),
                    "rating", product.get("rating").getAsInt(), "created", product.get("created").getAsString(),
                    "in_stock", product.get("in_stock").getAsInt() == 1,
                    "wishlist_status", wishlist != null && contains(wishlist, id) ? 1 : 0));
        }
        return summaries;
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement element : ids) {
            if (element.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
