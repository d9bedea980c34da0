/*
 * Runs each request on a new AsyncTask and reports the outcome to an INetworkEvent listener. call
 * starts a NetworkTask; onPreExecute announces the call, doInBackground runs the GET with OkHttp
 * over a socket factory built from the bundled keystore, and onPostExecute passes either the body
 * or the error message to the listener. The task's isError and message fields carry the outcome
 * from the background step to onPostExecute.
 */
package com.bravorix.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.bravorix.R;
import com.bravorix.activities.UtilityApplication;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.model.NetworkModel;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Requests the url (its query carries the parameters) and hands the reply to the listener under
 * the same url string, by which callers tell their replies apart.
 */
public class NetworkService {
    private static final String SSL = "TLS";

    /**
     * May be null, in which case no callback is made.
     */
    private INetworkEvent networkEvent;
    private String mMethod, service;

    public NetworkService(String service, String mMethod, INetworkEvent networkEvent) {
        this.service = service;
        this.mMethod = mMethod;
        this.networkEvent = networkEvent;
    }

    public void call(NetworkModel networkModel) {
        // A fresh task is created for every call because an AsyncTask can be executed only once.
        new NetworkTask().execute(networkModel);
    }


    private class NetworkTask extends AsyncTask<NetworkModel, Void, String> {
        /**
         * These are set in doInBackground and read in onPostExecute, which AsyncTask runs strictly
         * after it.
         */
        String message = "";
        boolean isError = false;

        @Override
        protected void onPreExecute() {
            if (networkEvent != null) {
                networkEvent.onNetworkCallInitiated(service);
            }
        }

        @Override
        protected String doInBackground(NetworkModel... networkModels) {
            String responseStringData = null;
            try {
                // The JSON body is only logged and never sent: the request is a plain GET on the
                // service url.
                Log.e("JSON ", "Request==>  " + service + networkModels[0].getJsonBody());
                Request request = new Request.Builder().url(service).get().build();

                OkHttpClient client = new OkHttpClient();
                // A reply that stalls for more than 60 seconds throws, which lands in the catch
                // block and is reported as an error.
                client.setReadTimeout(60, TimeUnit.SECONDS);
                // The client and socket factory are rebuilt for every request. If the keystore
                // fails to load, that is reported like any network failure.
                client.setSslSocketFactory(getPinnedCertSslSocketFactory(UtilityApplication.getContext()));
                Response response = client.newCall(request).execute();

                // isSuccessful covers statuses 200 to 299. Any other status, e.g. 404, returns
                // "404 response error", while the listener receives only "response error".
                if (response.isSuccessful()) {
                    responseStringData = response.body().string();
                } else {
                    isError = true;
                    message = "response error";
                    responseStringData = response.code() + " " + message;
                }
            } catch (Exception e) {
                isError = true;
                message = e.getMessage();
                e.printStackTrace();
                // The -1 prefix marks a failure that has no HTTP status. The listener gets only
                // message, which is null if the exception carries none.
                responseStringData = "-1 " + message;
            }
            return responseStringData;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.e("response in ASYNTASK", response);
            if (networkEvent != null) {
                if (isError)
                    networkEvent.onNetworkCallError(service, message);
                else
                    networkEvent.onNetworkCallCompleted(service, response);
            }
        }
    }

    /**
     * Trusts only the certificates of the bundled keystore resource, as the other network classes
     * do.
     */
    public static SSLSocketFactory getPinnedCertSslSocketFactory(Context context) throws Exception {
        // BKS is the Bouncy Castle keystore type that Android loads natively.
        KeyStore trusted = KeyStore.getInstance("BKS");
        InputStream in = context.getResources().openRawResource(R.raw.mykeystore);
        trusted.load(in, "KEYSTORE_PASSWORD".toCharArray());
        SSLContext sslCtx = SSLContext.getInstance(SSL);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        // Null key managers mean no client certificate is offered, and a null random source
        // selects the default one.
        sslCtx.init(null, tmf.getTrustManagers(), null);
        return sslCtx.getSocketFactory();
    }
}
