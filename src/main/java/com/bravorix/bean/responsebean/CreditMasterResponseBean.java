/*
 * Holds a store-credit account reply: balance, status fields and a list of history entries. The
 * static fromJson builds the object from JSON text through Gson.
 */
package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.List;

public class CreditMasterResponseBean {
    public Response response;

    /**
     * Uses a lenient reader; any exception returns null, so callers must check for null before
     * reading response.
     */
    public static CreditMasterResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, CreditMasterResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }


    public class Response {
        public String credit_balance;
        public String successMessage;
        public String errorCode;
        /**
         * Written all in lower case, unlike errorMessage in the other beans; Gson matches names
         * exactly, so only the key errormessage fills this field.
         */
        public String errormessage;
        public String successCode;
        public List<HistoryBean> history;
    }
}
