/*
 * Part of the stand-in for the shop's server (see ShopServer): addresses, placing the order, store credit at checkout and the card gateway's key.
 * The card gateway itself (its form and the ccavResponseHandler.php page it posts back to) is an outside service and not rebuilt.
 * applyCredit takes the credit off the balance and keeps it on the customer's quote (as "credit"), which placeOrder takes off
 * the order's total; without an amount it only answers the balance.
 */
package com.bravorix.stubs;

import static com.bravorix.stubs.ShopServer.error;
import static com.bravorix.stubs.ShopServer.map;
import static com.bravorix.stubs.ShopServer.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

public final class CheckoutActions {

    private static final String[] ADDRESS_FIELDS = {"firstname", "lastname", "company", "city", "region", "region_id", "postcode", "telephone", "country_id"};
    /** The key pair GetRSA.php hands out the public half of; kept for the server's life. */
    private static KeyPair gatewayKeys;

    private CheckoutActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
        actions.put("getCustomerAddrList", request -> {
            List<Object> addresses = new ArrayList<>();
            for (JsonElement address : addresses(request.param("cust_id"))) {
                JsonObject reply = address.getAsJsonObject().deepCopy();
                reply.remove("default_shipping");
                reply.remove("default_billing");
                addresses.add(reply);
            }
            return map("response", map("addresses", addresses));
        });
        actions.put("addCustAddress", request -> {
            if (ShopServer.state.customer(request.param("parent_id")) == null) {
                return error("404", "Customer not found.");
            }
            JsonObject address = new JsonObject();
            address.addProperty("addr_id", ShopServer.state.nextId());
            address.addProperty("default_shipping", false);
            address.addProperty("default_billing", false);
            JsonArray addresses = addresses(request.param("parent_id"));
            addresses.add(address);
            fill(address, addresses, request);
            return map("response", map("successMessage", "The address was saved."));
        });
        actions.put("updateCustAddrData", request -> {
            JsonArray addresses = addresses(request.param("parent_id"));
            JsonObject address = find(addresses, request.param("addr_id"));
            if (address == null) {
                return error("404", "Address not found.");
            }
            fill(address, addresses, request);
            return map("response", map("successCode", "200", "successMessage", "The address was updated."));
        });
        actions.put("deleteCustomerAddr", request -> {
            JsonArray addresses = addresses(request.param("cust_id"));
            JsonObject address = find(addresses, request.param("addr_id"));
            if (address == null) {
                return error("404", "Address not found.");
            }
            addresses.remove(address);
            return map("response", map("successMessage", "The address was deleted."));
        });
        actions.put("applyCredit", request -> {
            JsonObject credit = ShopServer.state.data.getAsJsonObject("credits").getAsJsonObject(request.param("cust_id"));
            double balance = credit == null ? 0 : credit.get("balance").getAsDouble();
            double amount = request.param("credit_amount").isEmpty() ? 0 : Double.parseDouble(request.param("credit_amount"));
            if (amount > balance) {
                return error("400", "Your store credit is not enough.");
            }
            if (amount > 0) {
                balance -= amount;
                credit.addProperty("balance", money(balance));
                JsonObject entry = new JsonObject();
                entry.addProperty("detail", "Applied at checkout");
                entry.addProperty("type", "debit");
                entry.addProperty("amount", money(amount));
                entry.addProperty("balance", money(balance));
                entry.addProperty("date", now());
                credit.getAsJsonArray("history").add(entry);
                JsonObject quote = ShopServer.state.keyed("quotes", request.param("cust_id"));
                quote.addProperty("credit", money(amount + (quote.has("credit") ? quote.get("credit").getAsDouble() : 0)));
            }
            return map("response", map("result", map("current_balance", money(balance))));
        });
        actions.put("placeOrder", CheckoutActions::placeOrder);
        actions.put("GetRSA.php", request -> {
            JsonObject order = ShopServer.state.find("orders", "incremented_id", request.param("order_id"));
            if (order == null || !order.get("status_code").getAsString().equals("1009")) {
                return "ERROR: no order awaiting payment";
            }
            // The key pair is made in this process on first use and kept for the server's life.
            // Each restart therefore hands out a new public key, and decrypt can only read what
            // was encrypted with the key from the current run.
            return Base64.getEncoder().encodeToString(keys().getPublic().getEncoded());
        });
    }

    /** Reads back what the app encrypted with the key GetRSA.php gave it (the gateway's part). */
    public static String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys().getPrivate());
        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    /** Creates the customer's order from the quote, less the credit applied to it, and empties the quote. */
    private static Object placeOrder(ShopServer.Request request) {
        String customer = request.param("cust_id");
        JsonObject quote = ShopServer.state.data.getAsJsonObject("quotes").getAsJsonObject(customer);
        if (quote == null || !quote.has("items") || quote.getAsJsonObject("items").size() == 0) {
            return error("404", "Your cart is empty.");
        }
        String method = request.param("payment_method");
        double subtotal = 0;
        JsonArray products = new JsonArray();
        for (Map.Entry<String, JsonElement> item : quote.getAsJsonObject("items").entrySet()) {
            JsonObject product = ShopServer.state.product(item.getKey());
            subtotal += product.get("final_price").getAsDouble() * item.getValue().getAsInt();
            JsonObject line = new JsonObject();
            line.addProperty("product_id", item.getKey());
            line.add("name", product.get("name"));
            line.add("price", product.get("final_price"));
            line.add("image", product.get("image"));
            line.addProperty("qty", item.getValue().getAsString());
            products.add(line);
        }
        double shipping = subtotal < 500 ? 50 : 0;
        double cod = method.equals("msp_cashondelivery") && subtotal <= 500 ? 30 : 0;
        double credit = quote.has("credit") ? quote.get("credit").getAsDouble() : 0;
        double total = subtotal + shipping + cod - credit;
        String[] payment;
        if (method.equals("msp_cashondelivery")) {
            payment = new String[] {"msp_cashondelivery", "Cash On Delivery", "1012", "processing"};
        } else if (method.equals("ccavenuepay")) {
            payment = new String[] {"ccavenuepay", "CCAvenue", "1009", "pending"};
        } else if (method.equals("free") && total <= 0) {
            payment = new String[] {"free", "Store Credit", "1012", "processing"};
        } else {
            return error("400", "This payment method is not available.");
        }
        int last = 0;
        for (JsonElement order : ShopServer.state.array("orders")) {
            last = Math.max(last, order.getAsJsonObject().get("order_id").getAsInt());
        }
        String orderId = String.valueOf(last + 1);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("incremented_id", String.valueOf(100000000 + last + 1));
        order.addProperty("customer_id", customer);
        order.addProperty("status_code", payment[2]);
        order.addProperty("status", payment[3]);
        order.addProperty("created_at", now());
        order.addProperty("subtotal", money(subtotal));
        order.addProperty("shipment_price", money(shipping));
        order.addProperty("cod_price", money(cod));
        order.addProperty("order_tax", money(0));
        order.addProperty("order_discount", money(credit));
        order.addProperty("order_total", money(Math.max(total, 0)));
        JsonObject paymentMethod = new JsonObject();
        paymentMethod.addProperty("code", payment[0]);
        paymentMethod.addProperty("title", payment[1]);
        order.add("payment_method", paymentMethod);
        order.add("products", products);
        JsonObject placed = new JsonObject();
        placed.addProperty("status", "Order placed");
        placed.addProperty("date", order.get("created_at").getAsString());
        JsonArray tracking = new JsonArray();
        tracking.add(placed);
        order.add("tracking", tracking);
        ShopServer.state.array("orders").add(order);
        ShopServer.state.data.getAsJsonObject("quotes").remove(customer);
        return map("response", map("successMessage", "200", "orderid", order.get("incremented_id").getAsString()));
    }

    /** Sets the fields the request sent (the others stay) and moves the default flags it sets to this address. */
    private static void fill(JsonObject address, JsonArray addresses, ShopServer.Request request) {
        for (String field : ADDRESS_FIELDS) {
            if (request.params.containsKey(field)) {
                address.addProperty(field, request.param(field));
            }
        }
        if (request.params.containsKey("street")) {
            JsonArray street = new JsonArray();
            street.add(request.param("street"));
            address.add("street", street);
        }
        for (String flag : new String[] {"shipping", "billing"}) {
            if (request.params.containsKey("is_default_" + flag)) {
                boolean on = request.param("is_default_" + flag).equals("1");
                if (on) {
                    for (JsonElement other : addresses) {
                        other.getAsJsonObject().addProperty("default_" + flag, false);
                    }
                }
                address.addProperty("default_" + flag, on);
            }
        }
    }

    /** The customer's addresses, made empty when missing. */
    private static JsonArray addresses(String customer) {
        return ShopServer.state.list("addresses", customer);
    }

    private static JsonObject find(JsonArray addresses, String id) {
        for (JsonElement address : addresses) {
            if (address.getAsJsonObject().get("addr_id").getAsString().equals(id)) {
                return address.getAsJsonObject();
            }
        }
        return null;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static synchronized KeyPair keys() throws Exception {
        if (gatewayKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            gatewayKeys = generator.generateKeyPair();
        }
        return gatewayKeys;
    }
}
