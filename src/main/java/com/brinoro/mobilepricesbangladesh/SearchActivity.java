/*
 * Fetches the products that match the search extra on a background task and lists them in
 * ListingAdapterAds rows. onCreate sets up the RecyclerView and then calls loadItems, which a
 * subclass can override to supply an answer another way. Results reach the screen only through
 * showItems. showItems parses into arrayOfItem, toasts when nothing was found and sets a new
 * adapter.
 */
package com.brinoro.mobilepricesbangladesh;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoro.example.adapter.ListingAdapterAds;
import com.brinoro.example.item.ItemList;
import com.brinoro.example.util.JsonUtils;

import java.util.ArrayList;

/**
 * Lists the products whose name holds the "search" extra, in ListingActivity's rows.
 */
public class SearchActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    ArrayList<ItemList> arrayOfItem = new ArrayList<ItemList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        setSupportActionBar(findViewById(R.id.toolbar_main));

        recyclerView = findViewById(R.id.lsv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadItems();
    }

    void loadItems() {
        String search = getIntent().getStringExtra("search");
        setTitle(search);

        if (JsonUtils.isNetworkAvailable(this)) {
            // Uri.encode escapes spaces and other reserved characters, so the query iphone 15 is
            // sent as iphone%2015.
            new MyTask().execute("http://api.example/mobile-app-pricing/mpa_api.php?appid=3&search=" + Uri.encode(search));
        } else {
            Toast.makeText(this, R.string.conn_msg3, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists the products of a listing answer; toasts nodata when it holds none.
     */
    void showItems(String result) {
        // A null answer (failed request) or an empty one skips parsing. The nodata toast then
        // depends only on whether the list is empty, and that also covers parsing that stopped at
        // the first element.
        if (result != null && result.length() > 0) {
            JsonUtils.parseItems(result, arrayOfItem);
        }
        if (arrayOfItem.isEmpty()) {
            Toast.makeText(this, R.string.nodata, Toast.LENGTH_SHORT).show();
        }
        // An adapter is set even for an empty list, so the screen shows no rows.
        recyclerView.setAdapter(new ListingAdapterAds(this, arrayOfItem));
    }

    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            showItems(result);
        }
    }
}
