/*
 * Part of the stand-in for the shop's server (see ShopServer): signing in and up, the password reset, the mobile number check and the profile form.
 */
package com.bravorix.stubs;

import static com.bravorix.stubs.ShopServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AuthActions {

    private AuthActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
        actions.put("login", request -> {
            JsonObject customer = ShopServer.state.find("customers", "email", request.param("email"));
            if (customer == null || request.param("password").isEmpty()
                    || !customer.get("password").getAsString().equals(request.param("password"))) {
                return failure("401", "Invalid login or password.");
            }
            return CatalogueActions.success(map("customer_info", info(customer)));
        });
        actions.put("regiser", request -> {
            String email = request.param("email");
            if (email.isEmpty() || request.param("password").isEmpty() || request.param("firstname").isEmpty()) {
                return failure("400", "Please fill all required fields.");
            }
            if (ShopServer.state.find("customers", "email", email) != null) {
                return failure("409", "There is already an account with this email address.");
            }
            JsonObject customer = newCustomer(request.param("firstname"), request.param("lastname"), email);
            customer.addProperty("password", request.param("password"));
            customer.addProperty("mobile", request.param("mobile"));
            return CatalogueActions.success(map("customer_info", info(customer)));
        });
        actions.put("resetPassword", request -> {
            if (ShopServer.state.find("customers", "email", request.param("email")) == null) {
                return reply("404", "No account is registered with this email address.");
            }
            // No mail goes out here. The reply only says that a link was sent, whereas the shop's
            // server mails the reset link to that address.
            return reply(null, "A link to reset your password has been sent to " + request.param("email") + ".");
        });
        actions.put("sendOTP", request -> {
            String mobile = request.param("mobile");
            if (mobile.isEmpty() || request.param("random_number").isEmpty()) {
                return reply("400", "Mobile number is missing.");
            }
            // No text message is sent. The code kept under the mobile number is the random_number
            // the app chose itself, whereas the shop's server texts the OTP to the phone.
            ShopServer.state.data.getAsJsonObject("otps").addProperty(mobile, request.param("random_number"));
            return reply(null, "OTP sent to " + mobile + ".");
        });
        actions.put("updateMobileVerifyStatus", request -> {
            JsonObject customer = ShopServer.state.customer(request.param("cust_id"));
            if (customer == null) {
                return reply("404", "Customer not found.");
            }
            customer.addProperty("is_verified", true);
            return reply(null, "Mobile number verified.");
        });
        actions.put("updateCustomerInfoPost", request -> {
            JsonObject customer = ShopServer.state.customer(request.param("cust_id"));
            if (customer == null) {
                return reply("404", "Customer not found.");
            }
            JsonObject holder = ShopServer.state.find("customers", "mobile", request.param("mobile"));
            if (!request.param("mobile").isEmpty() && holder != null && holder != customer) {
                return reply("501", "This mobile number is already registered.");
            }
            for (String field : new String[]{"firstname", "lastname", "email", "mobile"}) {
                if (request.params.containsKey(field)) {
                    customer.addProperty(field, request.param(field));
                }
            }
            storeImage(customer, request);
            return map("response", map("successCode", "200", "successMessage", "Profile updated.",
                    "result", map("firstname", text(customer, "firstname"), "mobile", text(customer, "mobile"),
                            "lastname", text(customer, "lastname"), "email", text(customer, "email"),
                            "profile_image", text(customer, "profile_image"))));
        });
        actions.put("socialLogin", request -> {
            String email = request.param("email");
            if (email.isEmpty() || request.param("social_login_id").isEmpty()) {
                return failure("400", "The " + request.param("social_type") + " account gave no e-mail address.");
            }
            JsonObject customer = ShopServer.state.find("customers", "email", email);
            if (customer == null) {
                customer = newCustomer(request.param("firstname"), request.param("lastname"), email);
            }
            if (text(customer, "profile_image").isEmpty()) {
                storeImage(customer, request);
            }
            return CatalogueActions.success(map("customer_info", info(customer)));
        });
    }

    private static JsonObject newCustomer(String firstname, String lastname, String email) {
        JsonObject customer = new JsonObject();
        customer.addProperty("id", ShopServer.state.nextId());
        customer.addProperty("firstname", firstname);
        customer.addProperty("lastname", lastname);
        customer.addProperty("email", email);
        customer.addProperty("password", "");
        customer.addProperty("mobile", "");
        customer.addProperty("is_verified", false);
        customer.addProperty("profile_image", "");
        ShopServer.state.array("customers").add(customer);
        return customer;
    }

    /** An uploaded picture (the multipart part "image") becomes the customer's profile image. */
    private static void storeImage(JsonObject customer, ShopServer.Request request) {
        // The picture's bytes are dropped, and only a URL built from the customer id is stored.
        // That URL is on the reserved .example domain, so it loads nothing, whereas the shop's
        // server keeps the upload and serves it at the profile_image address.
        if (request.files.containsKey("image") && request.files.get("image").length > 0) {
            customer.addProperty("profile_image",
                    "https://shop.example/media/customer/" + customer.get("id").getAsString() + ".jpg");
        }
    }

    /** customer_info as CustomerInfoBean reads it. */
    private static Map<String, Object> info(JsonObject customer) {
        return map("id", text(customer, "id"), "email", text(customer, "email"),
                "name", text(customer, "firstname") + " " + text(customer, "lastname"),
                "mobile", text(customer, "mobile"), "firstname", text(customer, "firstname"),
                "lastname", text(customer, "lastname"), "is_verified", customer.get("is_verified").getAsBoolean(),
                "profile_image", text(customer, "profile_image"));
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The login replies' failure: returnCode.result 0 and the message under response. */
    private static Map<String, Object> failure(String code, String message) {
        return map("returnCode", map("result", 0, "resultText", message),
                "response", map("errorCode", code, "errorMessage", message));
    }

    /** The response of the OTP, reset and update actions: successCode 200, or the error. */
    private static Map<String, Object> reply(String errorCode, String message) {
        return map("response", errorCode == null
                ? map("successCode", "200", "successMessage", message)
                : map("errorCode", errorCode, "errorMessage", message));
    }
}
