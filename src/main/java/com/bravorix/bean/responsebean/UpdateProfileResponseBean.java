/*
 * Wraps a profile-update reply: success and error codes and messages plus the updated profile
 * fields. The static fromJson builds the whole object from JSON text through Gson.
 */
package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class UpdateProfileResponseBean {
    public Response response;

    public class Response {
        public String successMessage;
        public UpdateProfileSubChild result;
        public String successCode;
        public String errorCode;
        public String errorMessage;
    }

    /**
     * Uses a lenient reader; any exception returns null, so check for null before reading response
     * or result.
     */
    public static UpdateProfileResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, UpdateProfileResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }

}
