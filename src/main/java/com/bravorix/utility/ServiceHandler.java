package com.bravorix.utility;

import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravorix.R;
import com.bravorix.activities.UtilityApplication;

import cz.msebera.android.httpclient.NameValuePair;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Blocking HTTP call for the payment screen (run it off the main thread). Like the other network
 * classes it trusts only the certificates in the bundled keystore.
 */
public class ServiceHandler {

    public final static int GET = 1;
    public final static int POST = 2;
    private static final String SSL = "TLS";

    public ServiceHandler() {
    }

    /**
     * Calls url with the params, as a query string for GET or as a form body for POST.
     *
     * @return the reply body, or null when the call fails or the server answers with an error
     * status
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        String response = null;
        try {
            Request request;
            if (method == POST) {
                FormEncodingBuilder formBody = new FormEncodingBuilder();
                if (params != null) {
                    for (NameValuePair param : params) {
                        formBody.add(param.getName(), param.getValue());
                    }
                }
                request = new Request.Builder().url(url).post(formBody.build()).build();
            } else {
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                if (params != null) {
                    for (NameValuePair param : params) {
                        urlBuilder.addQueryParameter(param.getName(), param.getValue());
                    }
                }
                request = new Request.Builder().url(urlBuilder.build()).get().build();
            }

            OkHttpClient client = new OkHttpClient();
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setSslSocketFactory(getPinnedCertSslSocketFactory());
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

    //This method is used for configure ssl certificate
    private SSLSocketFactory getPinnedCertSslSocketFactory() throws Exception {
        KeyStore trusted = KeyStore.getInstance("BKS");
        InputStream in = UtilityApplication.getContext().getResources().openRawResource(R.raw.mykeystore);
        trusted.load(in, "KEYSTORE_PASSWORD".toCharArray());
        SSLContext sslCtx = SSLContext.getInstance(SSL);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        sslCtx.init(null, tmf.getTrustManagers(), null);
        return sslCtx.getSocketFactory();
    }
}
