package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Forgot-password reply under response.
 */
public class ForgotPasswordREsponseBean {

    public ForgotPasswordChildResponseBean response;

    /**
     * Returns null when the JSON cannot be read, so callers must null-check.
     */
    public static ForgotPasswordREsponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            // Lenient mode lets slightly malformed JSON through. What still cannot be read lands
            // in the catch and gives null.
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, ForgotPasswordREsponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
