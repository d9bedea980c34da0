/*
 * Wraps an order-placement reply: the new order id, or error details, plus status messages. The
 * static fromJson builds it from JSON text through Gson.
 */
package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class PlaceOrderResponseBean {

    public Response response;
    public class Response {
        public String successCode;
        public String orderid;
        public String errorCode;
        public String errorMessage;
        public String successMessage;
    }
    /**
     * Uses a lenient reader and turns any exception into a null return, so callers must null-check
     * before reading orderid.
     */
    public static PlaceOrderResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, PlaceOrderResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
