/*
 * Runs a card payment for an order inside a WebView. onCreate reads the order id, address id and
 * total from the launching intent, copies the matching saved address into fields, and sets the
 * merchant settings and the response URLs. RenderView then fetches a per-order RSA key off the
 * main thread and encrypts the amount and currency into encVal. Back on the main thread it posts
 * the form to the gateway's transaction page. When the WebView later loads the redirect or cancel
 * URL, the page HTML is scanned for a status word, which is passed to OrderConfirmationActivity.
 */
package com.bravorix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.AddressDeatilBean;
import com.bravorix.utility.RSAUtility;
import com.bravorix.utility.ServiceHandler;
import com.bravorix.utility.ServiceUtility;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EncodingUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends Activity{
    Intent mainIntent;
    /**
     * Sent as billing_country whenever billing fields are posted; nothing else changes it.
     */
    private String country = "India";
    private String accessCode;
    private String merchantId;
    private String currency;
    private String amount;
    private String orderId;
    private String rsaKeyUrl;
    /**
     * Set only by doInBackground when the key response is usable; if it stays null, onPostExecute
     * shows an error and posts nothing.
     */
    String encVal;

    private ProgressDialog dialog;
    private String redirectUrl;
    private String cancelUrl;
    private String firstName;
    private String lastName;
    private String company;
    private String city;
    private String region;
    private String postCode;
    private String telephoneNumber;
    /**
     * Non-null only after a saved address matched addressId; onPostExecute uses it to decide
     * whether to send billing fields, and only its first line is used.
     */
    private List<String> street;
    private String addressId;
    String billingName;
    private String orderID;
    private ArrayList<AddressDeatilBean> mAddressDetailBean;
    String html;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mainIntent = getIntent();
        orderID = mainIntent.getStringExtra("order_id");
        addressId = mainIntent.getStringExtra("address_id");
        amount = mainIntent.getStringExtra("tot_amount");
        Log.e("addidWebView",addressId+amount);
        // Without an address id, every billing field stays null and no billing parameters are
        // posted.
        if(addressId != null) {
            mAddressDetailBean = ((UtilityApplication) getApplicationContext()).getAddressList();
            // A null list counts as empty; the loop runs over every entry, so if several ids
            // match, the last match's values are kept.
            for( int i = 0 ; mAddressDetailBean != null && i < mAddressDetailBean.size();i++){
                if(mAddressDetailBean.get(i).addr_id.equalsIgnoreCase(addressId)){

                    firstName = mAddressDetailBean.get(i).firstname;
                    lastName = mAddressDetailBean.get(i).lastname;
                    company = mAddressDetailBean.get(i).company;
                    city = mAddressDetailBean.get(i).city;
                    region = mAddressDetailBean.get(i).region;
                    postCode = mAddressDetailBean.get(i).postcode;
                    telephoneNumber = mAddressDetailBean.get(i).telephone;
                    street = mAddressDetailBean.get(i).street;
                }
            }
            billingName = firstName+" "+lastName;
        }
       accessCode = "YOUR_ACCESS_CODE";
        merchantId = "YOUR_MERCHANT_ID";
        currency = "INR";
        // orderID holds the intent value and orderId is the copy used by the key request and the
        // form.
        orderId = orderID;
        rsaKeyUrl = "https://shop.example/ccavenue/GetRSA.php";
        redirectUrl = "https://shop.example/ccavenue/ccavResponseHandler.php";
        cancelUrl = "https://shop.example/ccavenue/ccavResponseHandler.php";

        // Everything after this (key fetch, encryption, page load) runs from the task's callbacks.
        new RenderView().execute();
    }

    // Class for assigning webview
    private class RenderView extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user can't dismiss it while the key request runs;
            // onPostExecute dismisses it on both success and failure.
            dialog = new ProgressDialog(WebViewActivity.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... aurl) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("order_id",orderId));
            // Sends the order id to the key URL; the raw response body is used directly as the
            // public key.
            String vResponse =  sh.makeServiceCall(rsaKeyUrl, 2, params);
            System.out.println(vResponse);
            // An empty response (after chkNull) or one containing "ERROR" skips encryption,
            // leaving encVal null.
            if(!ServiceUtility.chkNull(vResponse).equals("")
                    && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR")==-1){
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("amount",amount));
                vEncVal.append(ServiceUtility.addToPostParams("currency",currency));
                // The joined pairs lose their final character before encryption, the same trim
                // applied to the form fields below.
                encVal = RSAUtility.encrypt(vEncVal.substring(0,vEncVal.length()-1), vResponse);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed first so the spinner goes away even on the early return below.
            if(dialog.isShowing())
                dialog.dismiss();
            if(encVal == null) {
                Toast.makeText(getApplicationContext(), R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
                return;
            }
            final WebView webview = (WebView) findViewById(R.id.webview);
            // Needed for the evaluateJavascript call that reads the result page back.
            webview.getSettings().setJavaScriptEnabled(true);

            // Maps the page text to a status by the first match in the order Failure, Success,
            // Aborted, so a page containing both "Failure" and "Success" reports a decline; no
            // match gives "Status Not Known!".
            class MyJavaScriptInterface
            {
               public void processHTML(String html)
               {
                    String status = null;
                    if(html.indexOf("Failure")!=-1){
                        status = "Transaction Declined!";
                    }else if(html.indexOf("Success")!=-1){
                        status = "Transaction Successful!";
                    }else if(html.indexOf("Aborted")!=-1){
                        status = "Transaction Cancelled!";
                    }
                    else{
                        status = "Status Not Known!";
                    }

                    Intent intent = new Intent(getApplicationContext(),OrderConfirmationActivity.class);
                    intent.putExtra("from_where","WebView");
                    intent.putExtra("transStatus",status);
                    startActivity(intent);
                    // Finishing here keeps the back button from returning to the payment page.
                    WebViewActivity.this.finish();

               }

            }
           final MyJavaScriptInterface htmlOut = new MyJavaScriptInterface();


            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);
                    // Only the result page is read: any loaded URL that starts with the redirect
                    // or cancel URL, which are the same address here.
                    if (url != null && (url.startsWith(redirectUrl) || url.startsWith(cancelUrl))) {
                        // The script returns the html element's inner markup wrapped in head tags;
                        // evaluateJavascript delivers it as a JSON-encoded string, which
                        // processHTML only searches by substring.
                        webview.evaluateJavascript("'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>'", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // A null result becomes empty text, which ends as "Status Not
                                // Known!".
                                htmlOut.processHTML(value == null ? "" : value);
                            }
                        });
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Only shows the error text; the WebView is not reloaded or closed.
                    Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                }
            });

            StringBuffer params = new StringBuffer();
            params.append(ServiceUtility.addToPostParams("access_code",accessCode));
            params.append(ServiceUtility.addToPostParams("merchant_id",merchantId));
            params.append(ServiceUtility.addToPostParams("order_id",orderId));
            params.append(ServiceUtility.addToPostParams("redirect_url",redirectUrl));
            params.append(ServiceUtility.addToPostParams("cancel_url",cancelUrl));
            // encVal is URL-encoded so that it survives inside the form body.
            params.append(ServiceUtility.addToPostParams("enc_val", URLEncoder.encode(encVal)));

            // Billing fields are added only when a saved address matched; billing_address joins
            // the first street line with the city.
            if(street !=null) {
                params.append(ServiceUtility.addToPostParams("billing_name", URLEncoder.encode(billingName)));
                params.append(ServiceUtility.addToPostParams("billing_address", URLEncoder.encode(street.get(0) + " " + city)));
                params.append(ServiceUtility.addToPostParams("billing_city", URLEncoder.encode(city)));
                params.append(ServiceUtility.addToPostParams("billing_state", URLEncoder.encode(region)));
                params.append(ServiceUtility.addToPostParams("billing_zip", URLEncoder.encode(postCode)));
                params.append(ServiceUtility.addToPostParams("billing_country", URLEncoder.encode(country)));
                params.append(ServiceUtility.addToPostParams("billing_tel", URLEncoder.encode(telephoneNumber)));
                params.append(ServiceUtility.addToPostParams("billing_email", URLEncoder.encode(AppPreferences.INSTANCE.getCustomerEmail())));
            }

            // Drops the last character of the joined fields before posting.
            String vPostParams = params.substring(0,params.length()-1);


            try {
                // Posts the fields as a UTF-8 body; the WebView then follows the gateway's pages
                // until onPageFinished sees the result URL.
                webview.postUrl("https://secure.ccavenue.com/transaction/initTrans",EncodingUtils.getBytes(vPostParams, "UTF-8"));
            } catch (Exception e) {
                showToast("Exception occured while opening webview.");
            }
        }
    }

    public void showToast(String msg) {
        // Prefixes every message with "Toast: ".
        Toast.makeText(this, "Toast: "+msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the page directly; it asks for confirmation first.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_webview, null);
        dialogBuilder.setView(dialogView);

        TextView statusMsg = (TextView) dialogView.findViewById(R.id.tv_status_msg);
        Button saveButton = (Button) dialogView.findViewById(R.id.btn_save);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        dialogBuilder.setTitle(R.string.app_name);


        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity so the user
                // lands back on it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                WebViewActivity.this.finish();
            }
        });
        // Cancel only closes the dialog, leaving the payment page open.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {


            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
}
