package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Order list, cancel and return reply under response.
 */
public class MyOrderResponseBean {

    public MyOrderChildResponseBean response;

    /**
     * Returns null when the JSON cannot be read, so callers must null-check.
     */
    public static MyOrderResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            // Only a document Gson cannot read gives null. Unknown fields are skipped and missing
            // ones keep Java defaults.
            return gson.fromJson(jsonReader, MyOrderResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
