/*
 * Part of the stand-in for the shop's server (see ShopServer): the state it keeps, loaded afresh
 * from shop-data.json on each reset. Top-level keys:
 * - arrays: categories, browse_category, banners, regions, products, customers (id, firstname,
 *   lastname, email, password, mobile, is_verified, profile_image), orders (each with its
 *   customer_id), pincodes;
 * - objects by customer id: addresses (a list each), credits ({balance, history}), wishlists
 *   (a list of product ids each), quotes ({quote_id, items: {product id: qty}});
 * - otps by mobile number (the last code sent), reviews by product id (a list each).
 */
package com.bravorix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class ShopState {
    public final JsonObject data;
    private int lastId = 10000;

    private ShopState(JsonObject data) {
        this.data = data;
    }

    static ShopState load() throws IOException {
        try (InputStream in = ShopState.class.getResourceAsStream("/shop-data.json")) {
            return new ShopState(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    public JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    /** The object under a top-level key of objects, such as quotes, made empty when missing. */
    public JsonObject keyed(String name, String key) {
        JsonObject all = data.getAsJsonObject(name);
        if (!all.has(key)) {
            all.add(key, new JsonObject());
        }
        return all.getAsJsonObject(key);
    }

    /** The array under a top-level key of objects, such as wishlists, made empty when missing. */
    public JsonArray list(String name, String key) {
        JsonObject all = data.getAsJsonObject(name);
        if (!all.has(key)) {
            all.add(key, new JsonArray());
        }
        return all.getAsJsonArray(key);
    }

    /** The first element of a top-level array whose field has the value, or null. */
    public JsonObject find(String arrayName, String field, String value) {
        for (JsonElement element : array(arrayName)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equalsIgnoreCase(value)) {
                return object;
            }
        }
        return null;
    }

    public JsonObject product(String id) {
        return find("products", "product_id", id);
    }

    public JsonObject customer(String id) {
        return find("customers", "id", id);
    }

    /** A new id, unique within this state. */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }
}
