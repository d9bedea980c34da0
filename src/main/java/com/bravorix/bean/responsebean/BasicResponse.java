/*
 * Generic reply carrying only success and error codes and messages inside one response object. It
 * suits calls that return no payload, and fromJson builds it from JSON text.
 */
package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class BasicResponse {

    public Response response;

    public class Response {
        public String errorCode;
        public String successMessage;
        public String successCode;
        public String errorMessage;
    }
    /**
     * Lenient Gson parse; any failure, including a parse error, comes back as null instead of
     * throwing.
     */
    public static BasicResponse fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, BasicResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
