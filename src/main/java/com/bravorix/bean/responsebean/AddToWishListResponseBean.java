package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Add-to-wish-list reply; a null response.errorCode means success.
 */
public class AddToWishListResponseBean {

    public AddToWishListChildResponseBaen response;

    /**
     * Returns null when the JSON cannot be read, so callers must null-check.
     */
    public static AddToWishListResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            // Lenient parsing lets replies with small JSON slips, such as unquoted names, still
            // map. Any other failure, or a null json, returns null.
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, AddToWishListResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
