package com.bravorix.bean.responsebean;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Product detail reply: a returnCode and the product under response.
 */
public class ProductDetailResponseBean {

    public ReturnCode returnCode;
    /**
     * Check this after the null test on the bean itself: a readable reply may still lack response.
     */
    public ProductDetailChildResponseBean response;

    /**
     * result is 1 on success; resultText carries the server's message otherwise.
     */
    public class ReturnCode {
        /**
         * A missing result keeps the default 0, which is not success.
         */
        public int result;
        public String resultText;
    }

    /**
     * Returns null when the JSON cannot be read, so callers must null-check.
     */
    public static ProductDetailResponseBean fromJson(String json) {
        try {
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, ProductDetailResponseBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
