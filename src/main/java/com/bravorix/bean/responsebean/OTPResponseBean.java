/*
 * Wraps a one-time-code reply with a return value and success and error codes and messages. The
 * static fromJson builds it from JSON text through Gson.
 */
package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class OTPResponseBean {
    public Response response;

    public class Response {
        public String return_value;
        public String successCode;
        public String errorCode;
        public String errorMessage;
        public String successMessage;
    }
    /**
     * Uses a lenient reader; any exception during parsing returns null, never a partly filled
     * object.
     */
    public static OTPResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, OTPResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
