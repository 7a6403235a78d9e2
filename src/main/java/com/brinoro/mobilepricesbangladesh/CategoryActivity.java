/*
 * Fetches the category list on a background task, shows it in a ListView and copies it into the
 * shared drawer list. onCreate sets the tap handler and starts MyTask when a network is reported.
 * onPostExecute parses category_id, category_name and category_type into arrayOfCategory, then
 * sets the adapter and calls setDrawerList. A tap records the category's type in
 * Constant.VIEW_WHICH, then opens either the sub-category screen or the listing screen with the id
 * and name as extras. getURL and setDrawerList are package-visible methods, so a subclass can
 * change the source address and the drawer handling.
 */
package com.brinoro.mobilepricesbangladesh;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brinoro.example.adapter.LeftNavAdapter;
import com.brinoro.example.item.ItemCategory;
import com.brinoro.example.util.Constant;
import com.brinoro.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: lists the categories from the server and fills the drawer list that
 * ListingActivity shows. A tap opens the category as that drawer does.
 */
public class CategoryActivity extends AppCompatActivity {

    ListView listView;

    /**
     * The adapter is given this same list, so tap positions index it directly. It belongs to this
     * instance, so each screen starts empty.
     */
    ArrayList<ItemCategory> arrayOfCategory = new ArrayList<ItemCategory>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);
        setSupportActionBar(findViewById(R.id.toolbar_main));

        listView = findViewById(R.id.lsv_cat);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after onPostExecute sets the adapter, so position always falls
                // within the parsed categories.
                ItemCategory category = arrayOfCategory.get(position);
                // "listing" opens its products, "sub_category" its sub-categories; a
                // sub-category's "sublisting" or "brand" tells ListingActivity which id it has.
                Constant.VIEW_WHICH = category.getType();

                // Only the type sub_category opens SubCategoryActivity; every other type opens
                // ListingActivity.
                Intent intent = new Intent(CategoryActivity.this, category.getType().equals("sub_category")
                        ? SubCategoryActivity.class : ListingActivity.class);
                intent.putExtra("_id", category.getId());
                intent.putExtra("name", category.getName());
                startActivity(intent);
            }
        });

        if (JsonUtils.isNetworkAvailable(this)) {
            // When offline, only the toast shows: the list stays empty and Constant.leftDrawerList
            // is left as it was.
            new MyTask().execute(getURL());
        } else {
            Toast.makeText(this, R.string.conn_msg3, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The address of the categories this screen lists.
     */
    String getURL() {
        return "http://api.example/mobile-app-pricing/mpa_api.php?appid=3&cat_list=yes";
    }

    /**
     * Rebuilds the drawer list: Home, the categories, Favourites, Share, Rate.
     */
    void setDrawerList() {
        // Cleared first so that loading the home screen again does not stack entries. With two
        // categories the list holds six entries: Home, both categories, Favourites, Share and
        // Rate. The four fixed entries have empty ids and are told apart by their type.
        Constant.leftDrawerList.clear();
        Constant.leftDrawerList.add(new ItemCategory("", getString(R.string.home), "home"));
        Constant.leftDrawerList.addAll(arrayOfCategory);
        Constant.leftDrawerList.add(new ItemCategory("", getString(R.string.favourites), "fav"));
        Constant.leftDrawerList.add(new ItemCategory("", getString(R.string.share), "share"));
        Constant.leftDrawerList.add(new ItemCategory("", getString(R.string.rate), "rate"));
    }

    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // getJSONString returns null on any I/O failure. A null or empty answer toasts nodata
            // and touches neither the adapter nor the drawer list.
            if (result == null || result.length() == 0) {
                Toast.makeText(CategoryActivity.this, R.string.nodata, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // A JSONException stops parsing at the bad element. The categories added before it
                // are still shown and put in the drawer, because the adapter and setDrawerList run
                // after the catch.
                JSONArray jsonArray = new JSONObject(result).getJSONArray("product_price_app");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);
                    arrayOfCategory.add(new ItemCategory(objJson.getString("category_id"),
                            objJson.getString("category_name"), objJson.getString("category_type")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // onPostExecute runs on the main thread, so the views can be changed here.
            listView.setAdapter(new LeftNavAdapter(CategoryActivity.this, R.layout.left_nav_item, arrayOfCategory));
            setDrawerList();
        }
    }
}
