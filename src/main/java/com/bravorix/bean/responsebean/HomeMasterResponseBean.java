package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Home and product listing reply: a returnCode and the product lists under response.
 */
public class HomeMasterResponseBean {

    public ReturnCode returnCode;
    /**
     * ProductAutoCompleteAdapter reads response.result from this. A missing response stays null
     * after a successful parse.
     */
    public HomeChildResponseBean response;

    /**
     * result is 1 on success; resultText carries the server's message otherwise.
     */
    public class ReturnCode {
        /**
         * If the reply has no result, it keeps the default 0, not 1.
         */
        public int result;
        public String resultText;
    }

    /**
     * Returns null when the JSON cannot be read, so callers must null-check.
     */
    public static HomeMasterResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, HomeMasterResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
