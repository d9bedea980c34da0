/*
 * Part of the stand-in for the shop's server (see ShopServer): changing the password.
 */
package com.bravorix.stubs;

import static com.bravorix.stubs.ShopServer.error;
import static com.bravorix.stubs.ShopServer.map;

import com.google.gson.JsonObject;

import java.util.Map;

final class ProfileActions {

    private ProfileActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
        // The reply ChangePasswordActivity reads as a BasicResponse.
        actions.put("changeCustomerInfo", request -> {
            JsonObject customer = ShopServer.state.customer(request.param("cust_id"));
            if (customer == null || !customer.get("password").getAsString().equals(request.param("current_pass"))) {
                return error("401", "The current password is not correct.");
            }
            customer.addProperty("password", request.param("new_pass"));
            return map("response", map("successCode", "200", "successMessage", "Your password has been changed."));
        });
    }
}
