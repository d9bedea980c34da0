/*
 * Backs a search box's drop-down list. The filter sends the typed text to the search service on
 * the filter's worker thread, gets back a product list, and swaps it into resultList on the UI
 * thread. getView then shows each product's name. A request that fails or gets an unreadable reply
 * leaves the earlier suggestions in place rather than clearing them.
 */
package com.bravorix.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.HomeMasterResponseBean;
import com.bravorix.bean.responsebean.ProductResponseBean;
import com.bravorix.network.NetworkService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.bravorix.network.parser.ParserKeys.categoryid;
import static com.bravorix.network.parser.ParserKeys.cust_id;
import static com.bravorix.network.parser.ParserKeys.in_stcok;
import static com.bravorix.network.parser.ParserKeys.keyword;
import static com.bravorix.network.parser.ParserKeys.max_priceRange;
import static com.bravorix.network.parser.ParserKeys.min_priceRange;
import static com.bravorix.network.parser.ParserKeys.rating;
import static com.bravorix.network.parser.ParserKeys.sortby;

/**
 * Suggestions of the product search box: the products the shop's getSearch action finds for the
 * typed keyword. When the search finds nothing, a single "No product found" row with product_id
 * "0" is shown, which the screens treat as nothing to open.
 */
public class ProductAutoCompleteAdapter extends BaseAdapter implements Filterable {
    private static final String SEARCH_URL = "https://shop-backend.example/storeapi/index/getSearch";
    private Context mContext;
    /**
     * Only publishResults replaces this list, and it swaps in a whole new list. It starts empty,
     * so the drop-down has no rows until the first search succeeds.
     */
    private List<ProductResponseBean> resultList = new ArrayList<ProductResponseBean>();

    public ProductAutoCompleteAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public ProductResponseBean getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public long getItemId(int position) {
        // There is no stable product id here, so the row index serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its name text is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_autocomplete_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_autocomplete_product_name)).setText(getItem(position).name);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            /**
             * Runs on the filter's background thread, so the search request is made right here.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint skips the request and leaves count at 0, so publishResults
                // keeps the current list.
                if (constraint != null) {
                    List<ProductResponseBean> products = findProducts(constraint.toString());
                    filterResults.values = products;
                    filterResults.count = products.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A count of 0 comes from a null constraint, a failed request or an unreadable
                // reply. In those cases the old list stays and the view is only invalidated. The
                // "No product found" row counts as 1, so it does get published.
                if (results != null && results.count > 0) {
                    // publishResults runs on the UI thread, so the list is replaced on the same
                    // thread that getCount and getView read it from.
                    resultList = (List<ProductResponseBean>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            /**
             * The box shows the product's name, not the bean's object text, while a row is picked.
             */
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((ProductResponseBean) resultValue).name;
            }
        };
    }

    /**
     * Posts the keyword to getSearch with the same form fields as NetworkServiceUpdateNumber's
     * "getSearch" call (no category, price 0 to 5000, no stock, rating or sort choice: the
     * defaults of the product list screen) and reads the products from response.result. A failed
     * request gives an empty list.
     */
    private List<ProductResponseBean> findProducts(String productName) {
        List<ProductResponseBean> products = new ArrayList<ProductResponseBean>();
        try {
            // Empty values mean no filter for that field. The price range 0–5000 and in_stcok "0"
            // are sent as fixed values.
            RequestBody formBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart(categoryid.toString(), "")
                    .addFormDataPart(cust_id.toString(), AppPreferences.INSTANCE.getCustomerId())
                    .addFormDataPart(keyword.toString(), productName)
                    .addFormDataPart(max_priceRange.toString(), "5000")
                    .addFormDataPart(min_priceRange.toString(), "0")
                    .addFormDataPart(in_stcok.toString(), "0")
                    .addFormDataPart(rating.toString(), "")
                    .addFormDataPart(sortby.toString(), "")
                    .build();
            Request request = new Request.Builder()
                    .url(SEARCH_URL)
                    .post(formBody)
                    .build();
            Log.e("JSON ", "Request==>  " + SEARCH_URL + " keyword=" + productName);

            OkHttpClient client = new OkHttpClient();
            // The read timeout is 60 seconds. A slow server holds the filter thread for up to that
            // long before the exception handler returns an empty list.
            client.setReadTimeout(60, TimeUnit.SECONDS);
            client.setSslSocketFactory(NetworkService.getPinnedCertSslSocketFactory(mContext));
            // execute blocks until the reply arrives. That is allowed here only because this runs
            // on the filter's worker thread.
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                String responseStringData = response.body().string();
                Log.e("success ", "response " + responseStringData);
                // fromJson returns null for unreadable JSON. If the result or its response is
                // null, both branches are skipped and the list stays empty.
                HomeMasterResponseBean productResponseBean = HomeMasterResponseBean.fromJson(responseStringData);
                if (productResponseBean != null && productResponseBean.response != null) {
                    if (productResponseBean.response.result != null && productResponseBean.response.result.size() > 0) {
                        products.addAll(productResponseBean.response.result);
                    } else {
                        // When the search finds nothing, this single row with id "0" is added so
                        // the drop-down can still show a message.
                        ProductResponseBean noProduct = new ProductResponseBean("0");
                        noProduct.name = "No product found";
                        products.add(noProduct);
                    }
                }
            } else {
                // Any non-2xx status gives an empty list, so the current suggestions stay on
                // screen.
                Log.e("Search", "response error " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Search", "ERROR " + e.getMessage());
        }
        return products;
    }
}
