/*
 * Wraps a store-credit reply in one response object that holds either a credit result or an error
 * code and message. The static fromJson builds the whole tree from JSON text with Gson.
 */
package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class ApplyCreditMasterResponseBean {
    public Response response;
    public class Response {
        public ApplyCreditChildResponseBean result;
        public String errorMessage;
        public String errorCode;
    }
    /**
     * Parses with a lenient reader so Gson accepts loosely formed JSON. Any exception yields null,
     * so callers must null-check the result before using response.
     */
    public static ApplyCreditMasterResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, ApplyCreditMasterResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
