/*
 * Part of the stand-in for the shop's server (see ShopServer): the catalogue's categories and
 * the regions of a country.
 */
package com.bravorix.stubs;

import static com.bravorix.stubs.ShopServer.map;

import java.util.Map;

final class CatalogueActions {

    private CatalogueActions() {
    }

    static void register(Map<String, ShopServer.Action> actions) {
        actions.put("getCategories", request -> success(ShopServer.state.array("categories")));
        actions.put("getRegion", request -> {
            com.google.gson.JsonArray regions = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement region : ShopServer.state.array("regions")) {
                if (region.getAsJsonObject().get("country_id").getAsString().equalsIgnoreCase(request.param("iso2_code"))) {
                    regions.add(region);
                }
            }
            return success(regions);
        });
    }

    /** The returnCode envelope that CategoryMasterResponseBean and its kin read. */
    static Map<String, Object> success(Object response) {
        return map("returnCode", map("result", 1, "resultText", "success"), "response", response);
    }
}
