package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Order tracking reply; successCode "200" marks success and result holds the order's steps.
 */
public class TrackOrderMasterResponseBean {

    public Response response;

    public class Response {
        /**
         * Kept as text, so compare it with the string "200", not with a number.
         */
        public String successCode;
        public String errorMessage;
        public TrackOrderChildResponseBean result;
    }

    /**
     * Returns null when the JSON cannot be read, so callers must null-check.
     */
    public static TrackOrderMasterResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            // Lenient, so replies that are not strict JSON still parse.
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, TrackOrderMasterResponseBean.class);
        } catch (Exception e) {
            // A null json or an unreadable reply both give null.
            return null;
        }
    }
}
