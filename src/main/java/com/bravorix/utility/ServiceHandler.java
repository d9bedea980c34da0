package com.bravorix.utility;

import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravorix.activities.UtilityApplication;
import com.bravorix.network.NetworkService;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Blocking HTTP call for the payment screen (run it off the main thread). Like the other network
 * classes it trusts only the certificates in the bundled keystore.
 */
public class ServiceHandler {

    /**
     * Posts the params to url as a form; method is the payment screen's 2, a POST.
     *
     * @return the reply body, or null when the call fails or the server answers with an error
     * status
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        String response = null;
        try {
            // The builder form-url-encodes names and values, so params hold the raw text.
            FormEncodingBuilder formBody = new FormEncodingBuilder();
            // A null params list ends in the catch, and the method returns null.
            for (NameValuePair param : params) {
                formBody.add(param.getName(), param.getValue());
            }
            Request request = new Request.Builder().url(url).post(formBody.build()).build();

            OkHttpClient client = new OkHttpClient();
            client.setReadTimeout(60, TimeUnit.SECONDS);
            // Same keystore trust as NetworkService: a server certificate outside it fails the
            // handshake, and the method returns null.
            client.setSslSocketFactory(NetworkService.getPinnedCertSslSocketFactory(UtilityApplication.getContext()));
            Response httpResponse = client.newCall(request).execute();
            if (httpResponse.isSuccessful()) {
                response = httpResponse.body().string();
            } else {
                Log.e("ServiceHandler", "response error " + httpResponse.code() + " for " + url);
            }
        } catch (Exception e) {
            Log.e("ServiceHandler", "call failed for " + url, e);
        }
        return response;
    }
}
