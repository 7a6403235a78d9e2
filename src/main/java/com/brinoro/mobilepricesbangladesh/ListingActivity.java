/*
 * Shows the products of one brand, listing category or listing subcategory, fetched from a remote
 * API, and reloads them when the user picks a sort order. onCreate reads the item id and the
 * current Constant.VIEW_WHICH. LoadURL then builds a request URL from them and starts MyTask,
 * which fetches the JSON off the main thread, parses it into arrayOfItem and installs a fresh
 * ListingAdapterAds. The sort dialog clears the list, remembers the choice in which, and calls
 * LoadURL again with a different sort parameter. A toolbar search opens SearchActivity. The
 * navigation drawer opens other screens by item type, setting the global Constant.VIEW_WHICH first
 * for listing and sub-category targets.
 */
package com.brinoro.mobilepricesbangladesh;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.brinoro.example.adapter.LeftNavAdapter;
import com.brinoro.example.adapter.ListingAdapterAds;
import com.brinoro.example.item.ItemCategory;
import com.brinoro.example.item.ItemList;
import com.brinoro.example.util.ApplicationContextHolder;
import com.brinoro.example.util.Constant;
import com.brinoro.example.util.JsonUtils;

import java.util.ArrayList;


public class ListingActivity extends AppCompatActivity {

    /**
     * Application-wide holder, read here for the native-ad count and on/off flag that
     * SplashActivity stores from its ad settings response.
     */
    ApplicationContextHolder AppC;

    /**
     * Static, so it is shared by every ListingActivity instance; each onCreate overwrites it with
     * the stored native count.
     */
    public static int ITEMS_PER_AD = 0;

    // The Native Express ad height.
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 140;

    /**
     * Id taken from the launching intent's "_id" extra; LoadURL sends it as a brand id, listing
     * category id or subcategory id, depending on viewWhich.
     */
    String _id;

    /**
     * Constant.VIEW_WHICH as it stood when this screen was created; screens opened later change
     * the global.
     */
    String viewWhich;

    MyTask myTask;

    private com.facebook.ads.InterstitialAd interstitialAdfb;

    Button btn_sort_by;

    ProgressBar pbar;

    RecyclerView recyclerView;

    /**
     * The list the screen shows: JsonUtils.parseItems fills it from each response, and every sort
     * choice clears it before the reload.
     */
    ArrayList<ItemList> arrayOfItem;
    /**
     * A new adapter replaces this one after every successful load.
     */
    ListingAdapterAds adapter;

    // Admob
    com.google.android.gms.ads.InterstitialAd mInterstitial;

    /**
     * The last request URL built by LoadURL; it is kept between calls, so a view type LoadURL does
     * not recognise reuses it.
     */
    String URL;

    private boolean displayNativeAds;




    private ListView drawerLeft;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    Toolbar toolbar;

    /**
     * Index of the last sort choice (0 recent, 1 price low to high, 2 price high to low); it
     * preselects the dialog and starts at 0 to match the initial "&recent=yes" load.
     */
    int which = 0;
    /**
     * Drawer entry the user last tapped, looked up by position in Constant.leftDrawerList.
     */
    ItemCategory objAllBeanLeft;

    ItemList objAllBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listing);

        // The toolbar must be the action bar before setupDrawer runs, because the
        // ActionBarDrawerToggle is built with it.
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        AppC = ApplicationContextHolder.getAppInstance();
        // The native-ad settings are read once per screen, so settings saved later take effect
        // only on the next ListingActivity.
        ITEMS_PER_AD = AppC.getNativeCount();
        displayNativeAds = AppC.getIsNative();

        pbar = findViewById(R.id.progressBar1);
        recyclerView = findViewById(R.id.lsv_list);
        btn_sort_by = findViewById(R.id.btn_sort);

        arrayOfItem = new ArrayList<ItemList>();

        // LoadURL below reads both _id and viewWhich, so they must be set before it is called;
        // viewWhich would still be null without this order.
        _id = getIntent().getStringExtra("_id");
        viewWhich = Constant.VIEW_WHICH;
        setTitle(getIntent().getStringExtra("name"));

        // The first load uses the recent order, matching which = 0 and the dialog's first option.
        LoadURL("&recent=yes");
        // The layout manager can be set after the task starts because onPostExecute, which sets
        // the adapter, runs on the main thread only after onCreate has returned.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(false);

        btn_sort_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                makeSortDialog();
            }
        });


        //Navigation Drawer
        setupDrawer();

    }

    /**
     * temp_sort is appended as given, so it must start with "&". Only "brand", "listing" and
     * "sublisting" set URL; any other view type leaves the previous URL in place.
     */
    private void LoadURL(String temp_sort) {
        // Example: with viewWhich "brand", _id "7" and temp_sort "&recent=yes", the query ends in
        // appid=3&brand_id=7&recent=yes.
        if (viewWhich.equals("brand")) {
            URL = "http://api.example/mobile-app-pricing/mpa_api.php?appid=3&brand_id=" + _id + temp_sort;
        } else if (viewWhich.equals("listing")) {
            URL = "http://api.example/mobile-app-pricing/mpa_api.php?appid=3&listing_cat_id=" + _id + temp_sort;
        } else if (viewWhich.equals("sublisting")) {
            URL = "http://api.example/mobile-app-pricing/mpa_api.php?appid=3&listing_sub_cat_id=" + _id + temp_sort;
        }

        // Offline, no request is made and the list keeps whatever it currently holds, which is
        // empty after a sort choice has cleared it. A load still running for an earlier choice is
        // cancelled first, so it adds no products to the cleared list.
        if (myTask != null) myTask.cancel(true);
        if (JsonUtils.isNetworkAvailable(ListingActivity.this)) {
            myTask = new MyTask();
            myTask.execute(URL);
        } else {
            showToast(getString(R.string.conn_msg3));
        }
    }


    /**
     * Runs a single fetch: it shows the spinner and hides the list, downloads on a background
     * thread, then parses and displays the result back on the main thread.
     */
    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pbar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... params) {

            // params[0] is the URL built by LoadURL; a null or empty body is treated as "no data"
            // in onPostExecute.
            return JsonUtils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The spinner is hidden and the list is shown again on both outcomes, so a failed load
            // does not leave the screen stuck in the loading state.
            pbar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            if (result == null || result.length() == 0) {
                showToast(getString(R.string.nodata));

            } else {


                // Parsing fills the shared arrayOfItem, and a new adapter is then built over it.
                JsonUtils.parseItems(result, arrayOfItem);

                setAdapterToListview();

            }

        }
    }


    /**
     * Creates a new adapter on each call rather than updating the old one, so the RecyclerView
     * binds again from the first item.
     */
    public void setAdapterToListview() {

        adapter = new ListingAdapterAds(ListingActivity.this, arrayOfItem);

        recyclerView.setAdapter(adapter);
    }


    private void loadNativeExpressAd(final int index) {

        if (index >= arrayOfItem.size()) {
            return;
        }

        Object item = arrayOfItem.get(index);
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + ITEMS_PER_AD + 1);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");
                loadNativeExpressAd(index + ITEMS_PER_AD + 1);
            }
        });

        AdRequest adRequest= new AdRequest.Builder().addTestDevice("943BAA3A2422F9BDAE516AAACA34EF79").build();
        // Load the Native Express ad.
        adView.loadAd(adRequest);
    }


    public void showToast(String msg) {
        Toast.makeText(ListingActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a single-choice dialog with the three sort orders and preselects the current one.
     */
    private void makeSortDialog() {

        CharSequence[] arrayCategory = new CharSequence[]{"Recent", "Price - Low to High", "Price - High to Low "};
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListingActivity.this);
        alertDialog.setTitle("Sort By");


        // which2 equals which for 0 to 2 and falls back to 1 for any other value; which is only
        // set by this dialog's own clicks, so it stays in 0 to 2.
        int which2 = 1;
        if (which == 0) {
            which2 = 0;
        } else if (which == 1) {
            which2 = 1;
        } else if (which == 2) {
            which2 = 2;
        }

        // There is no confirm button: tapping a choice applies it at once through onclickdialog.
        alertDialog.setSingleChoiceItems(arrayCategory, which2, onclickdialog);

        alertDialog.create().show();

    }

    /**
     * Stores the tapped index first so the next dialog preselects it. Each branch then clears the
     * list, relabels the sort button, reloads with its sort parameter and closes the dialog. An
     * index other than 0 to 2 changes only which.
     */
    DialogInterface.OnClickListener onclickdialog = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            which = whichButton;

            if (whichButton == 0) {
                arrayOfItem.clear();
                btn_sort_by.setText("Sort \n Recent");
                LoadURL("&recent=yes");
                dialog.dismiss();
            } else if (whichButton == 1) {
                arrayOfItem.clear();
                btn_sort_by.setText("Sort \n Price - Low to High");
                LoadURL("&price_low=yes");
                dialog.dismiss();
            } else if (whichButton == 2) {
                arrayOfItem.clear();
                btn_sort_by.setText("Sort \n Price - High to Low");
                LoadURL("&price_high=yes");
                dialog.dismiss();
            }

        }
    };


    /**
     * Inflates the menu and wires the search action view so that a submitted query opens
     * SearchActivity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        //setting up SearchView
        final MenuItem myActionMenuItem = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView)MenuItemCompat.getActionView(myActionMenuItem);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the search field loses focus, it collapses and its text is cleared, so the
                // next open starts empty.
                if (!hasFocus) {
                    // Collapse the action view
                    MenuItemCompat.collapseActionView(myActionMenuItem);
                    // Empty the search text
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Collapses and resets the search view before opening SearchActivity with the query in
            // the "search" extra. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
            // SearchActivity in the task.
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Collapse the action view
                MenuItemCompat.collapseActionView(myActionMenuItem);
                searchView.setQuery("", false);
                searchView.setIconified(true);

                Intent intent = new Intent(getApplicationContext(),SearchActivity.class);
                intent.putExtra("search", query);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // Returning false lets SearchView carry out its own default submit handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle your other action bar items...
        switch (item.getItemId()) {
        // The toolbar's home item behaves like the back button.
        case android.R.id.home:
        onBackPressed();
        return true;
        default:
        return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Attaches the drawer toggle to the toolbar, fills the drawer from Constant.leftDrawerList,
     * and sends each tap to a screen or action chosen by the entry's type.
     */
    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLeft = findViewById(R.id.left_drawer);

        drawerLayout.setDrawerShadow(
                R.drawable.drawer_shadow,
                GravityCompat.START);

        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                // syncState keeps the toolbar's drawer indicator in step with the drawer's open or
                // closed state.
                syncState();
            }

            @Override
            public void onDrawerOpened(View view) {
                syncState();
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        // The drawer starts closed each time the screen opens.
        drawerLayout.closeDrawers(); // Set this line to close drawer by default when page opens

        LeftNavAdapter adapter = new LeftNavAdapter(ListingActivity.this, R.layout.left_nav_item, Constant.leftDrawerList);
        drawerLeft.setAdapter(adapter);
        drawerLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                drawerLayout.closeDrawers();

                // The click position indexes Constant.leftDrawerList directly, because the adapter
                // is built over that same list.
                objAllBeanLeft = Constant.leftDrawerList.get(position);

                // For sub_category and listing, the global VIEW_WHICH is set before the screen
                // starts. A new ListingActivity reads it in onCreate, while this instance keeps
                // its own captured viewWhich. Types that match no branch do nothing.
                if (objAllBeanLeft.getType().equals("sub_category")) {
                    Constant.VIEW_WHICH = "sub_category";

                    Intent intent = new Intent(ListingActivity.this,SubCategoryActivity.class);
                    intent.putExtra("_id", objAllBeanLeft.getId());
                    intent.putExtra("name", objAllBeanLeft.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (objAllBeanLeft.getType().equals("listing")) {
                    Constant.VIEW_WHICH = "listing";

                    Intent intent = new Intent(ListingActivity.this,ListingActivity.class);
                    intent.putExtra("_id", objAllBeanLeft.getId());
                    intent.putExtra("name", objAllBeanLeft.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }  else if (objAllBeanLeft.getType().equals("fav")) {
                    Intent intent = new Intent(ListingActivity.this, FavouriteActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (objAllBeanLeft.getType().equals("share")) {
                    ShareApp();
                } else if (objAllBeanLeft.getType().equals("rate")) {
                    RateApp();
                } else if (objAllBeanLeft.getType().equals("home")) {
                    Intent intent = new Intent(ListingActivity.this, CategoryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restore so the drawer indicator reflects the drawer's restored state.
        drawerToggle.syncState();
    }

    private void ShareApp() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the shareapp string followed directly by this app's package name.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareapp) +  getPackageName());
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    /**
     * Opens this app's store page through the market: scheme; if no app can handle that scheme,
     * the ActivityNotFoundException leads to the store's web page instead.
     */
    private void RateApp() {

        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + appPackageName)));

        }

    }


}
