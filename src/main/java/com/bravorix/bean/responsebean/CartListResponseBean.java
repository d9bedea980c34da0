package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Cart list and add-to-cart reply; the quote is under response.result.
 */
public class CartListResponseBean {

    public CartListChildResponceBean response;

    /**
     * Returns null when the JSON cannot be read, so callers must null-check.
     */
    public static CartListResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            // Gson fills only the fields that are present. A missing response stays null even when
            // parsing succeeds, so check both levels.
            return gson.fromJson(jsonReader, CartListResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
