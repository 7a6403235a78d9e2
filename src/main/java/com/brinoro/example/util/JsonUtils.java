/*
 * Provides the network helpers for the app's screens: checking for a connection, fetching a URL's
 * body as text, and turning a product answer into ItemList entries. getJSONString returns null on
 * any I/O failure, and parseItems expects a non-null string, so callers check the fetched result
 * before parsing it. parseItems appends to a list the caller owns and does not clear it first.
 */
package com.brinoro.example.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinoro.example.item.ItemList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, so the null check
        // comes before isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * An HTTP GET of url; returns the body, or null when the request fails.
     */
    public static String getJSONString(String url) {
        // Try-with-resources closes the stream on every path. MalformedURLException is an
        // IOException, so a bad URL also yields null.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream. For example, a 10000-byte body is written in
            // pieces of 4096, 4096 and 1808 bytes.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding only once, after all bytes are in, keeps a multi-byte UTF-8 character whole
            // even when it spans two buffer reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Adds the products of a non-null server answer (or of the saved favourites) to arrayOfItem.
     */
    public static void parseItems(String result, ArrayList<ItemList> arrayOfItem) {
        try {
            JSONObject mainJson = new JSONObject(result);
            JSONArray jsonArray = mainJson
                    .getJSONArray("product_price_app");

            JSONObject objJson;

            // The catch sits outside the loop, so one object lacking any key stops parsing there.
            // Items already added stay in the list, and later items are skipped.
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);

                ItemList objItem = new ItemList();
                // The raw object is stored alongside the copied fields.
                objItem.setJson(objJson);
                objItem.setProductName(objJson.getString("product_name"));
                objItem.setProductId(objJson.getString("product_id"));
                objItem.setProductPrice(objJson.getString("product_price"));
                objItem.setProductFeaturedImage(objJson.getString("product_featured_image"));

                objItem.setCategoryAttributes1(objJson.getString("category_attributes1"));
                objItem.setCategoryAttributes1Icon(objJson.getString("category_attributes1_icon"));
                objItem.setCategoryAttributes1Value(objJson.getString("category_attributes1_value"));

                objItem.setCategoryAttributes2(objJson.getString("category_attributes2"));
                objItem.setCategoryAttributes2Icon(objJson.getString("category_attributes2_icon"));
                objItem.setCategoryAttributes2Value(objJson.getString("category_attributes2_value"));

                objItem.setCategoryAttributes3(objJson.getString("category_attributes3"));
                objItem.setCategoryAttributes3Icon(objJson.getString("category_attributes3_icon"));
                objItem.setCategoryAttributes3Value(objJson.getString("category_attributes3_value"));

                objItem.setCategoryAttributes4(objJson.getString("category_attributes4"));
                objItem.setCategoryAttributes4Icon(objJson.getString("category_attributes4_icon"));
                objItem.setCategoryAttributes4Value(objJson.getString("category_attributes4_value"));

                objItem.setProductRate(objJson.getString("product_rate_avg"));
                objItem.setProductText(objJson.getString("product_text"));

                objItem.setStoreCount(objJson.getString("total_stores"));



                // The list is appended to, so any entries the caller had before are kept.
                arrayOfItem.add(objItem);

            }

        } catch (JSONException e) {
            // The error is only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }
}
