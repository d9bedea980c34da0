package com.bravorix.network.model;

import com.google.gson.Gson;

/**
 * Base of the request beans; its JSON body is the bean's public fields.
 */
public class NetworkModel {

    public String getJsonBody() {
        // Gson serializes the runtime class, so a subclass's own fields form the body.
        return new Gson().toJson(this);
    }
}
