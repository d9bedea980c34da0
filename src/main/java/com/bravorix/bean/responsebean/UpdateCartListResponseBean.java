package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Cart quantity update (and move to wish list) reply under response.
 */
public class UpdateCartListResponseBean {

    public UpadteCartChildResponseBean response;

    /**
     * Returns null when the JSON cannot be read, so callers must null-check.
     */
    public static UpdateCartListResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            // Lenient, so replies that are not strict JSON still parse.
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, UpdateCartListResponseBean.class);
        } catch (Exception e) {
            // A null json or an unreadable reply both give null.
            return null;
        }
    }
}
