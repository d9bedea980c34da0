/*
 * Sends one multipart form POST to the store backend on a background thread and reports the result
 * to an INetworkEvent listener. The constructor stores the service label, listener, context and
 * the from selector. Each call starts a fresh NetworkTask. Its onPreExecute signals the start, and
 * its doInBackground picks the form fields and URL from the from value and sends the request
 * through a socket factory built by getPinnedCertSslSocketFactory. Its onPostExecute then hands
 * the body or the error message back. Any from value not matched case-insensitively falls through
 * to the customer-update branch, which sends cust_id and mobile.
 */
package com.bravorix.network;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.bravorix.R;
import com.bravorix.bean.requestbean.UpdateImageBean;
import com.bravorix.interfaces.INetworkEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static com.bravorix.network.parser.ParserKeys.categoryid;
import static com.bravorix.network.parser.ParserKeys.cust_id;
import static com.bravorix.network.parser.ParserKeys.in_stcok;
import static com.bravorix.network.parser.ParserKeys.keyword;
import static com.bravorix.network.parser.ParserKeys.limit;
import static com.bravorix.network.parser.ParserKeys.max_priceRange;
import static com.bravorix.network.parser.ParserKeys.min_priceRange;
import static com.bravorix.network.parser.ParserKeys.mobile;
import static com.bravorix.network.parser.ParserKeys.nickname_field;
import static com.bravorix.network.parser.ParserKeys.page;
import static com.bravorix.network.parser.ParserKeys.prod_id;
import static com.bravorix.network.parser.ParserKeys.rating;
import static com.bravorix.network.parser.ParserKeys.ratings;
import static com.bravorix.network.parser.ParserKeys.review_field;
import static com.bravorix.network.parser.ParserKeys.sortby;
import static com.bravorix.network.parser.ParserKeys.summary_field;

public class NetworkServiceUpdateNumber {
    /**
     * Base path for the listing and search branches, which append the from value itself, so
     * from=newProducts posts to .../index/newProducts.
     */
    private static final String PRODUCTURL = "https://shop-backend.example/storeapi/index/";
    /**
     * Target of the fallback branch that sends only cust_id and mobile.
     */
    private static final String LOGINURL_FOR_UPDATE = "https://shop-backend.example/storeapi/index/updateCustomerInfoPost";
    /**
     * Protocol name passed to SSLContext.getInstance when the socket factory is built.
     */
    private static final String SSL = "TLS";

    private Context mContext;
    private INetworkEvent networkEvent;
    private String mMethod, service;
    private File sourceFile;
    private String TAG = "";
    private String mMediaType = "image/jpeg";
    private String mTitle, mDescription;
    /**
     * Compared case-insensitively in both the form-building and the URL-building chains, so the
     * two chains must stay in step for the fields to match the endpoint; a null value throws
     * inside doInBackground and reaches the listener as an error.
     */
    String from = "";

    /**
     * Only stores the arguments; no network work starts until call.
     */
    public NetworkServiceUpdateNumber(String service, String mMethod, INetworkEvent networkEvent, Context mContext, String from) {
        this.service = service;
        this.mMethod = mMethod;
        this.networkEvent = networkEvent;
        this.mContext = mContext;
        this.from = from;
    }

    /**
     * A new task per call keeps isError and message from leaking between calls, so one instance
     * can be called repeatedly.
     */
    public void call(UpdateImageBean updateImageBean) {
        new NetworkTask().execute(updateImageBean);
    }


    /**
     * message and isError are written in doInBackground and read in onPostExecute, which AsyncTask
     * runs on the UI thread after doInBackground returns.
     */
    private class NetworkTask extends AsyncTask<UpdateImageBean, Void, String> {
        String message = "";
        boolean isError = false;

        @Override
        protected void onPreExecute() {

            // The listener is optional; when it is null every callback is skipped.
            if (networkEvent != null) {
                networkEvent.onNetworkCallInitiated(service);
            }
        }

        @Override
        protected String doInBackground(UpdateImageBean... networkModels) {
            // Stays -1 on every path, so each error string starts with it, e.g. a non-2xx response
            // yields "-1 response error".
            int responseCode = -1;
            String responseStringData = null;
            try {

                MultipartBuilder requestBody = new MultipartBuilder().type(MultipartBuilder.FORM);

                // Only the first bean is read; call always passes exactly one.
                UpdateImageBean callServices = networkModels[0];

                // The JSON form is only logged; the request carries the multipart fields built
                // below, not this text.
                String jsonReq = callServices.getJsonBody();
                Log.e("JSON ", "Request==>  " + service + jsonReq);


                // Build the form fields for the requested service.

                RequestBody formBody = null;
                //if call from rating screen
                if (from.equalsIgnoreCase("rating")) {

                    // The order of addFormDataPart calls sets the order of the parts in the body.
                    formBody = requestBody
                            .addFormDataPart(cust_id.toString(), callServices.cust_id)
                            .addFormDataPart(prod_id.toString(), callServices.prod_id)
                            .addFormDataPart(ratings.toString(), callServices.ratings)
                            .build();


                } else if (from.equalsIgnoreCase("writeReview")) {

                    // The review adds three text fields on top of the same three rating fields.
                    formBody = requestBody
                            .addFormDataPart(cust_id.toString(), callServices.cust_id)
                            .addFormDataPart(prod_id.toString(), callServices.prod_id)
                            .addFormDataPart(ratings.toString(), callServices.ratings)
                            .addFormDataPart(review_field.toString(), callServices.review_field)
                            .addFormDataPart(summary_field.toString(), callServices.summary_field)
                            .addFormDataPart(nickname_field.toString(), callServices.nickname_field)
                            .build();
                } else if (from.equalsIgnoreCase("getProductsByCategory") || from.equalsIgnoreCase("newProducts") || from.equalsIgnoreCase("bestsellerProducts") || from.equalsIgnoreCase("mostviewedProducts")) {
                    // Four listing values share these nine fields; which listing is fetched is
                    // chosen only by the URL, which appends from.
                    Log.e("in", "getProductsByCategory");
                    formBody = requestBody
                            .addFormDataPart(categoryid.toString(), callServices.category_id)
                            .addFormDataPart(page.toString(), callServices.page)
                            .addFormDataPart(limit.toString(), callServices.limit)
                            .addFormDataPart(cust_id.toString(), callServices.cust_id)
                            .addFormDataPart(max_priceRange.toString(), callServices.max_priceRange)
                            .addFormDataPart(min_priceRange.toString(), callServices.min_priceRange)
                            .addFormDataPart(in_stcok.toString(), callServices.in_stcok)
                            .addFormDataPart(rating.toString(), callServices.rating)
                            .addFormDataPart(sortby.toString(), callServices.sortby)
                            .build();
                } else if (from.equalsIgnoreCase("getSearch")) {
                    // Search sends keyword in place of page and limit, with the same filter and
                    // sort fields as the listings.
                    Log.e("in", "getSearch");
                    formBody = requestBody
                            .addFormDataPart(categoryid.toString(), callServices.category_id)
                            .addFormDataPart(cust_id.toString(), callServices.cust_id)
                            .addFormDataPart(keyword.toString(), callServices.keyword)
                            .addFormDataPart(max_priceRange.toString(), callServices.max_priceRange)
                            .addFormDataPart(min_priceRange.toString(), callServices.min_priceRange)
                            .addFormDataPart(in_stcok.toString(), callServices.in_stcok)
                            .addFormDataPart(rating.toString(), callServices.rating)
                            .addFormDataPart(sortby.toString(), callServices.sortby)
                            .build();
                } else {
                    // Fallback for every other from value, including an empty string.
                    formBody = requestBody
                            .addFormDataPart(cust_id.toString(), callServices.cust_id)
                            .addFormDataPart(mobile.toString(), callServices.mobile)
                            .build();
                }


                // Build the request for the requested service.
                Request request = null;

                //If Rating request then hit URL for rating

                if (from.equalsIgnoreCase("rating")) {
                    // Rating posts to a fixed URL rather than to PRODUCTURL plus from.
                    request = new Request.Builder()
                            .url("https://shop-backend.example/storeapi/index/addProductRating?")
                            .post(formBody)
                            .build();


                } else if (from.equalsIgnoreCase("writeReview")) {
                    request = new Request.Builder()
                            .url("https://shop-backend.example/storeapi/index/addProductReview")
                            .post(formBody)
                            .build();
                } else if (from.equalsIgnoreCase("getProductsByCategory") || from.equalsIgnoreCase("newProducts") || from.equalsIgnoreCase("bestsellerProducts") || from.equalsIgnoreCase("mostviewedProducts")) {
                    Log.e("in", "in");
                    // from is appended exactly as passed, so from "NewProducts" matches this
                    // case-insensitive test but posts to .../index/NewProducts.
                    request = new Request.Builder()
                            .url(PRODUCTURL + from)
                            .post(formBody)
                            .build();
                } else if (from.equalsIgnoreCase("getSearch")) {
                    Log.e("in", "in");
                    // Uses the same URL rule as the listing branch; it is a separate branch
                    // because its form fields differ.
                    request = new Request.Builder()
                            .url(PRODUCTURL + from)
                            .post(formBody)
                            .build();
                } else {
                    request = new Request.Builder()
                            .url(LOGINURL_FOR_UPDATE)
                            .post(formBody)
                            .build();
                }


                //Execute request with the pinned SSL certificate for server authentication.
                OkHttpClient client = new OkHttpClient();

                //Timeout added for stop network operation.
                client.setReadTimeout(60, TimeUnit.SECONDS);

                // The factory trusts only certificates in the bundled keystore, so the handshake
                // fails for a server chain those certificates cannot validate; if building it
                // failed, null is passed here.
                client.setSslSocketFactory(getPinnedCertSslSocketFactory(mContext));
                // Blocks this background thread until headers arrive or an IOException is thrown;
                // the 60 second read timeout bounds each wait for data.
                Response response = client.newCall(request).execute();


                Log.e("response in NWU", response.networkResponse().toString());

                //Check if response is successful.
                if (response.isSuccessful()) {
                    isError = false;
                    // Any 2xx status counts as success; string() reads the whole body into memory,
                    // and this text goes to onNetworkCallCompleted.
                    responseStringData = response.body().string();
                } else {
                    // On a non-2xx status the body is not read, and the listener gets only
                    // message.
                    isError = true;
                    message = "response error";
                    responseStringData = responseCode + " " + message;
                }
            } catch (UnsupportedEncodingException e) {
                // Each catch saves the exception message for onNetworkCallError; getMessage can be
                // null, giving "-1 null".
                isError = true;
                message = e.getMessage();
                e.printStackTrace();
                responseStringData = responseCode + " " + message;
            } catch (IOException e) {
                isError = true;
                message = e.getMessage();
                e.printStackTrace();
                responseStringData = responseCode + " " + message;
            } catch (ParseException e) {
                // android.net.ParseException is a RuntimeException, so it needs its own catch to
                // be handled before the generic branch below.
                isError = true;
                message = e.getMessage();
                e.printStackTrace();
                responseStringData = responseCode + " " + message;
            } catch (Exception e) {
                // Catches everything else, such as a NullPointerException from a null from value,
                // so every failure ends in the error callback instead of crashing the worker
                // thread.
                Log.e("MYAPP", "exception: " + e.getMessage());
                Log.e("MYAPP", "exception: " + e.toString());
                isError = true;
                message = e.getMessage();
                e.printStackTrace();
                responseStringData = responseCode + " " + message;
            }
            // On error this string is only logged; the listener receives message instead.
            return responseStringData;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.e("response in ASYNTASK", response);
            if (networkEvent != null) {
                // isError picks the callback, and both receive service so one listener can tell
                // its calls apart.
                if (isError)
                    networkEvent.onNetworkCallError(service, message);
                else
                    networkEvent.onNetworkCallCompleted(service, response);
            }
        }
    }

    /**
     * Returns the text after the last dot: "photo.jpg" gives "jpg"; a name with no dot gives the
     * whole name, because lastIndexOf returns -1 and substring then starts at 0.
     */
    private String getFileExtension(File file) {
        String name = file.getName();
        String ext = "";
        try {
            ext = name.substring(name.lastIndexOf(".") + 1);
        } catch (Exception e) {
            ext = "";
        }
        return ext;
    }

    //This method is used for configure ssl certificate
    private SSLSocketFactory getPinnedCertSslSocketFactory(Context context) {
        // Stays null when any step throws, because the catch only logs.
        SSLSocketFactory ssfFactory = null;
        try {
            Log.e("MyApp", "ssl");
            // Get an instance of the Bouncy Castle KeyStore format
            KeyStore trusted = KeyStore.getInstance("BKS");
            // Get the raw resource, which contains the keystore with
            // the trusted certificates (root and any intermediate certs)

            InputStream in = context.getResources().openRawResource(R.raw.mykeystore);
            // Initialize the keystore with the provided trusted certificates
            // Provide the password of the keystore
            trusted.load(in, "KEYSTORE_PASSWORD".toCharArray());
            // The context is initialised with trust managers built only from the bundled keystore.
            SSLContext sslCtx = SSLContext.getInstance(SSL);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising from this keystore makes the trust managers accept only chains that end
            // in its certificates.
            tmf.init(trusted);
            sslCtx.init(null, tmf.getTrustManagers(), null);
            ssfFactory = sslCtx.getSocketFactory();
        } catch (Exception e) {
            // e.getMessage() can be null; Log.e still records the throwable.
            Log.e("MyApp", e.getMessage(), e);
        }
        return ssfFactory;
    }
}
