/*
 * Part of the stand-in for the shop's server (see ShopServer): orders, tracking, returns, reviews and store credit.
 */
package com.bravorix.stubs;

import static com.bravorix.stubs.ShopServer.map;
import static com.bravorix.stubs.ShopServer.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OrderActions {

    private OrderActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
        actions.put("orderList", request -> {
            List<Object> orders = new ArrayList<>();
            for (JsonElement element : ShopServer.state.array("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("customer_id").getAsString().equals(request.param("cust_id"))) {
                    orders.add(listed(order));
                }
            }
            // Newest first; the dates sort as text.
            orders.sort((a, b) -> ((String) ((Map<?, ?>) b).get("created_at")).compareTo((String) ((Map<?, ?>) a).get("created_at")));
            return reply("successCode", "200", "successMessage", "success", "result", map("order", orders));
        });
        actions.put("cancleOrder", request -> {
            JsonObject order = ShopServer.state.find("orders", "incremented_id", request.param("incr_order_id"));
            if (order == null || !order.get("status_code").getAsString().equals("1012")) {
                return reply("errorCode", "400", "errorMessage", "This order can't be cancelled");
            }
            setStatus(order, "1001", "canceled", "Order cancelled");
            return reply("successCode", "200", "successMessage", "Your order has been cancelled");
        });
        actions.put("initiateReturn", request -> {
            JsonObject order = customerOrder(request);
            if (order == null || !order.get("status_code").getAsString().equals("1016")) {
                return reply("errorCode", "400", "errorMessage", "A return can't be started for this order");
            }
            setStatus(order, "1014", "Refund Verified", "Return requested");
            return reply("successCode", "200", "successMessage", "Your return request has been received");
        });
        actions.put("track", request -> {
            JsonObject order = customerOrder(request);
            if (order == null) {
                return reply("errorCode", "404", "errorMessage", "Order not found");
            }
            // Latest step first; the app adds the order's confirmation below them.
            List<Object> steps = new ArrayList<>();
            for (JsonElement step : order.getAsJsonArray("tracking")) {
                steps.add(0, map("status", step.getAsJsonObject().get("status").getAsString(),
                        "status_date", step.getAsJsonObject().get("date").getAsString()));
            }
            return reply("successCode", "200", "result", map(
                    "order_amount", order.get("order_total").getAsString(),
                    "payment_method", order.getAsJsonObject("payment_method").get("code").getAsString(),
                    "order_date", order.get("created_at").getAsString(),
                    "tracking_details", steps));
        });
        actions.put("addProductReview", request -> {
            // ratings is the app's option payload {"2":6} .. {"2":10} for 1 .. 5 stars.
            String ratings = request.param("ratings");
            if (ShopServer.state.product(request.param("prod_id")) == null || !ratings.matches("\\{\"2\":(6|7|8|9|10)}")) {
                return reply("errorCode", "400", "errorMessage", "Please rate the product");
            }
            JsonObject reviews = ShopServer.state.data.getAsJsonObject("reviews");
            if (!reviews.has(request.param("prod_id"))) {
                reviews.add(request.param("prod_id"), new JsonArray());
            }
            JsonObject review = new JsonObject();
            review.addProperty("customer_id", request.param("cust_id"));
            review.addProperty("nickname", request.param("nickname_field"));
            review.addProperty("summary", request.param("summary_field"));
            review.addProperty("detail", request.param("review_field"));
            review.addProperty("rating", Integer.parseInt(ratings.replaceAll("\\D", "").substring(1)) - 5);
            review.addProperty("created_at", now());
            reviews.getAsJsonArray(request.param("prod_id")).add(review);
            return reply("successCode", "200", "successMessage", "Thank you for your review");
        });
        actions.put("getMyCredit", request -> {
            JsonObject credit = ShopServer.state.data.getAsJsonObject("credits").getAsJsonObject(request.param("cust_id"));
            List<Object> history = new ArrayList<>();
            if (credit == null) {
                return reply("successCode", "200", "credit_balance", "0.00", "history", history);
            }
            for (JsonElement element : credit.getAsJsonArray("history")) {
                JsonObject entry = element.getAsJsonObject();
                String date = entry.get("date").getAsString();
                history.add(map("detail", entry.get("detail").getAsString(),
                        "transaction_type", entry.get("type").getAsString(),
                        "date", date.substring(0, 10), "time", date.substring(11),
                        "credit_amount", entry.get("amount").getAsString(),
                        "end_balance", entry.get("balance").getAsString()));
            }
            return reply("successCode", "200", "credit_balance", credit.get("balance").getAsString(), "history", history);
        });
    }

    /** The order fields that MyOrderListBean reads. */
    private static Map<String, Object> listed(JsonObject order) {
        Map<String, Object> listed = map("payment_method", map(
                "code", order.getAsJsonObject("payment_method").get("code").getAsString(),
                "title", order.getAsJsonObject("payment_method").get("title").getAsString()));
        for (String field : new String[] {"order_id", "incremented_id", "status_code", "status", "created_at", "subtotal",
                "shipment_price", "cod_price", "order_tax", "order_discount", "order_total"}) {
            listed.put(field, order.has(field) ? order.get(field).getAsString() : "0.00");
        }
        List<Object> products = new ArrayList<>();
        for (JsonElement element : order.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            products.add(map("product_id", product.get("product_id").getAsString(), "name", product.get("name").getAsString(),
                    "price", product.get("price").getAsString(), "image", product.get("image").getAsString()));
        }
        listed.put("products", products);
        return listed;
    }

    /** The order of the request's order_id, when it belongs to the request's cust_id. */
    private static JsonObject customerOrder(ShopServer.Request request) {
        JsonObject order = ShopServer.state.find("orders", "order_id", request.param("order_id"));
        return order != null && order.get("customer_id").getAsString().equals(request.param("cust_id")) ? order : null;
    }

    private static void setStatus(JsonObject order, String code, String status, String step) {
        order.addProperty("status_code", code);
        order.addProperty("status", status);
        JsonObject tracking = new JsonObject();
        tracking.addProperty("status", step);
        tracking.addProperty("date", now());
        order.getAsJsonArray("tracking").add(tracking);
    }

    private static Map<String, Object> reply(Object... namesAndValues) {
        return map("response", map(namesAndValues));
    }
}
