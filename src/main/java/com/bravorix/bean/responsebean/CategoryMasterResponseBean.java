package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.List;

/**
 * Category (and region) list reply: a returnCode and the list under response.
 */
public class CategoryMasterResponseBean {

    public ReturnCode returnCode;
    /**
     * Unlike the other replies, response is a JSON array here.
     */
    public List<CategoryChildResponseBean> response;

    /**
     * result is 1 on success; resultText carries the server's message otherwise.
     */
    public class ReturnCode {
        /**
         * A reply without result leaves it at 0, which reads as failure.
         */
        public int result;
        public String resultText;
    }

    /**
     * Returns null when the JSON cannot be read, so callers must null-check.
     */
    public static CategoryMasterResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, CategoryMasterResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
