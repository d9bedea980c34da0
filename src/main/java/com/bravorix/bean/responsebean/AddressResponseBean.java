package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Address list, add, update, delete and default-address reply under response.
 */
public class AddressResponseBean {

    public AddressChildResponseBean response;

    /**
     * Returns null when the JSON cannot be read, so callers must null-check.
     */
    public static AddressResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, AddressResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
