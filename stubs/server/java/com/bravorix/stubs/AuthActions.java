/*
 * Part of the stand-in for the shop's server (see ShopServer): signing in and up, the password reset, the mobile number check and the profile form.
 */
package com.bravorix.stubs;

import java.util.Map;

final class AuthActions {

    private AuthActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
    }
}
