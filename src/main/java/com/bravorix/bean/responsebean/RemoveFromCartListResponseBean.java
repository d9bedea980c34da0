package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Remove-from-cart (and wish list remove or move) reply under response.
 */
public class RemoveFromCartListResponseBean {

    /**
     * Cart removal, wish list removal and wish list moves all map their replies onto this one
     * field's type.
     */
    public RemoveFromCartListChildResponseBean response;

    /**
     * Returns null when the JSON cannot be read, so callers must null-check.
     */
    public static RemoveFromCartListResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, RemoveFromCartListResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
