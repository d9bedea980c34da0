/*
 * Builds a multipart POST that may attach a picture from external storage, sends it to the store
 * backend on a background thread and reports the result to an INetworkEvent listener. Each call
 * starts a fresh NetworkTask: onPreExecute signals the start and doInBackground scans the upload
 * folder. It attaches any file named 1.jpg, in any case, as the image part, then adds the login,
 * rating or profile-update fields chosen by from. onPostExecute hands the body or the error
 * message to the listener. The profile-update branch reads AppPreferences to decide whether mobile
 * is sent.
 */
package com.bravorix.network;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;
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

import static com.bravorix.network.parser.ParserKeys.cust_id;
import static com.bravorix.network.parser.ParserKeys.email;
import static com.bravorix.network.parser.ParserKeys.firstname;
import static com.bravorix.network.parser.ParserKeys.image;
import static com.bravorix.network.parser.ParserKeys.lastname;
import static com.bravorix.network.parser.ParserKeys.mobile;
import static com.bravorix.network.parser.ParserKeys.prod_id;
import static com.bravorix.network.parser.ParserKeys.ratings;
import static com.bravorix.network.parser.ParserKeys.social_login_id;
import static com.bravorix.network.parser.ParserKeys.social_type;

public class NetworkUgcUpload {
    /**
     * Target used only when from equals login, ignoring case.
     */
    private static final String LOGINURL = "https://shop-backend.example/storeapi/index/socialLogin";
    /**
     * Target for every from value other than login and rating.
     */
    private static final String LOGINURL_FOR_UPDATE = "https://shop-backend.example/storeapi/index/updateCustomerInfoPost";
    private static final String SSL = "TLS";

    private Context mContext;
    private INetworkEvent networkEvent;
    private String mMethod, service;
    private File sourceFile;
    private String TAG = "";
    private String mMediaType = "image/jpeg";
    private String mTitle, mDescription;
    /**
     * Chooses both the form fields and the URL by a case-insensitive match; a null value throws
     * inside doInBackground and reaches the listener as an error.
     */
    String from = "";

    /**
     * Only stores the arguments; the upload starts in call.
     */
    public NetworkUgcUpload(String service, String mMethod, INetworkEvent networkEvent, Context mContext, String from) {
        this.service = service;
        this.mMethod = mMethod;
        this.networkEvent = networkEvent;
        this.mContext = mContext;
        this.from = from;
    }

    /**
     * Each call creates its own task, so isError and message start fresh for every upload.
     */
    public void call(UpdateImageBean updateImageBean) {
        new NetworkTask().execute(updateImageBean);
    }


    /**
     * The fields below are set on the worker thread and read in onPostExecute, which AsyncTask
     * runs on the UI thread afterwards.
     */
    private class NetworkTask extends AsyncTask<UpdateImageBean, Void, String> {
        String message = "";
        boolean isError = false;

        @Override
        protected void onPreExecute() {

            // With no listener, the start, success and error callbacks are all skipped.
            if (networkEvent != null) {
                networkEvent.onNetworkCallInitiated(service);
            }
        }

        @Override
        protected String doInBackground(UpdateImageBean... networkModels) {
            // Stays -1, so error strings look like "-1 response error".
            int responseCode = -1;
            String responseStringData = null;
            try {

                // List the files in the upload folder on external storage.
                File sdCard = Environment.getExternalStorageDirectory();
                String folderPath;

                // Both branches build the same path, so every from value reads <external
                // storage>/upload.
                if (from.equalsIgnoreCase("login")) {
                    folderPath = sdCard.getAbsolutePath() + "/upload";
                } else {
                    folderPath = sdCard.getAbsolutePath() + "/upload";
                }
                Log.e("folder path==========>", folderPath + "");
                // Read the file
                File mfile = new File(folderPath);
                // A form sent without a picture may find no folder yet.
                mfile.mkdirs();
                // mkdirs lets listFiles return an array rather than null; if the folder still
                // cannot be read, listFiles returns null, file.length throws, and the catch-all
                // reports an error.
                File[] file = mfile.listFiles();
                Log.e("file lenth==========>", file.length + "");


                // Only the first bean is read; call passes exactly one.
                UpdateImageBean callServices = networkModels[0];

                String jsonReq = callServices.getJsonBody();
                // The JSON form is only logged; the multipart fields below are what is sent.
                Log.e("JSON ", "Request==>  " + service + jsonReq);

                // The same builder later gets the text fields, so any image part comes first in
                // the body.
                MultipartBuilder requestBody = new MultipartBuilder().type(MultipartBuilder.FORM);


                int length = file.length;
                Log.e("size", file.length + "");
                // Every entry is checked, and each name equal to 1.jpg ignoring case is attached,
                // so 1.jpg and 1.JPG together give two image parts under one field name.
                for (int i = 0; i < length; i++) {

                    sourceFile = file[i];
                    Log.e("!!! file name !!", "" + sourceFile.getName() + "");

                    if (from.equalsIgnoreCase("login")) {
                        // exists covers a file removed after listing; the part is read from disk
                        // and labelled image/jpeg whatever its content.
                        if (sourceFile.exists() && sourceFile.getName().equalsIgnoreCase("1.jpg")) {
                            mMediaType = "image/jpeg";
                            MediaType MEDIA_TYPE = MediaType.parse(mMediaType);
                            requestBody.addFormDataPart(image.toString(), sourceFile.getName(), RequestBody.create(MEDIA_TYPE, sourceFile));
                        }
                    } else {
                        // Same test as the login branch, so the picture is attached for every from
                        // value.
                        if (sourceFile.exists() && sourceFile.getName().equalsIgnoreCase("1.jpg")) {
                            mMediaType = "image/jpeg";
                            MediaType MEDIA_TYPE = MediaType.parse(mMediaType);
                            requestBody.addFormDataPart(image.toString(), sourceFile.getName(), RequestBody.create(MEDIA_TYPE, sourceFile));
                        }
                    }
                }


                // Check whether the service call is for login, rating or a profile update.

                RequestBody formBody = null;

                if (from.equalsIgnoreCase("login")) {
                    // With no 1.jpg present, the login request carries only these five text parts.
                    formBody = requestBody
                            .addFormDataPart(social_type.toString(), callServices.social_type)
                            .addFormDataPart(social_login_id.toString(), callServices.social_login_id)
                            .addFormDataPart(firstname.toString(), callServices.firstname)
                            .addFormDataPart(lastname.toString(), callServices.lastname)
                            .addFormDataPart(email.toString(), callServices.email)
                            .build();
                } else if (from.equalsIgnoreCase("rating")) {

                    // Rating sends cust_id, prod_id and ratings after any image part.
                    formBody = requestBody
                            .addFormDataPart(cust_id.toString(), callServices.cust_id)
                            .addFormDataPart(prod_id.toString(), callServices.prod_id)
                            .addFormDataPart(ratings.toString(), callServices.ratings)
                            .build();
                } else {
                    // If the stored customer is verified or has a mobile number longer than one
                    // character, mobile is left out; e.g. isVerified false with a stored number of
                    // "" takes the else branch and sends mobile.
                    if (AppPreferences.INSTANCE.isVerified() || AppPreferences.INSTANCE.getCustomerMobileNumber().length() > 1) {
                        formBody = requestBody
                                .addFormDataPart(cust_id.toString(), callServices.cust_id)
                                .addFormDataPart(email.toString(), callServices.email)
                                .addFormDataPart(firstname.toString(), callServices.firstname)
                                .addFormDataPart(lastname.toString(), callServices.lastname)
                                .build();
                    } else {
                        // This branch sends mobile from the bean along with the profile fields.
                        formBody = requestBody
                                .addFormDataPart(cust_id.toString(), callServices.cust_id)
                                .addFormDataPart(mobile.toString(), callServices.mobile)
                                .addFormDataPart(email.toString(), callServices.email)
                                .addFormDataPart(firstname.toString(), callServices.firstname)
                                .addFormDataPart(lastname.toString(), callServices.lastname)
                                .build();
                    }

                }


                // Build the request for the requested service.
                Request request = null;
                if (from.equalsIgnoreCase("login")) {
                    // Each from value posts to its own fixed endpoint.
                    request = new Request.Builder()
                            .url(LOGINURL)
                            .post(formBody)
                            .build();
                } else if (from.equalsIgnoreCase("rating")) {
                    request = new Request.Builder()
                            .url("https://shop-backend.example/storeapi/index/addProductRating?")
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

                // The factory trusts only the bundled keystore's certificates; if building it
                // failed, null is passed.
                client.setSslSocketFactory(getPinnedCertSslSocketFactory(mContext));
                // Blocks the worker thread with a 60 second read timeout; on a slow link a large
                // image upload also takes place inside this call.
                Response response = client.newCall(request).execute();


                Log.e("response in NWU", response.networkResponse().toString());

                //Check if response is successful.
                if (response.isSuccessful()) {
                    isError = false;
                    // Any 2xx status counts as success, and the full body text goes to
                    // onNetworkCallCompleted.
                    responseStringData = response.body().string();
                } else {
                    // On a non-2xx status the body is not read and only message reaches the
                    // listener.
                    isError = true;
                    message = "response error";
                    responseStringData = responseCode + " " + message;
                }
            } catch (UnsupportedEncodingException e) {
                // The exception message can be null, which gives "-1 null".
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
                // android.net.ParseException is unchecked, so it is caught here before the generic
                // branch.
                isError = true;
                message = e.getMessage();
                e.printStackTrace();
                responseStringData = responseCode + " " + message;
            } catch (Exception e) {
                // Catches everything else, for example a null from value, so every failure still
                // ends in onNetworkCallError.
                Log.e("MYAPP", "exception: " + e.getMessage());
                Log.e("MYAPP", "exception: " + e.toString());
                isError = true;
                message = e.getMessage();
                e.printStackTrace();
                responseStringData = responseCode + " " + message;
            }
            return responseStringData;
        }

        @Override
        protected void onPostExecute(String response) {
            // Logs either the body or the error text returned by doInBackground.
            Log.e("response in ASYNTASK", response);
            if (networkEvent != null) {
                // isError picks the callback, and both pass service so the listener can tell its
                // calls apart.
                if (isError)
                    networkEvent.onNetworkCallError(service, message);
                else
                    networkEvent.onNetworkCallCompleted(service, response);
            }
        }
    }

    /**
     * "1.jpg" gives "jpg"; a name with no dot is returned whole, since lastIndexOf gives -1 and
     * substring then starts at 0.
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
        // Returned as null when any step throws.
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
            SSLContext sslCtx = SSLContext.getInstance(SSL);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust managers built from this keystore accept only chains ending in its
            // certificates.
            tmf.init(trusted);
            sslCtx.init(null, tmf.getTrustManagers(), null);
            ssfFactory = sslCtx.getSocketFactory();
        } catch (Exception e) {
            // Logs the failure with its stack trace; the method then returns null.
            Log.e("MyApp", e.getMessage(), e);
        }
        return ssfFactory;
    }
}
