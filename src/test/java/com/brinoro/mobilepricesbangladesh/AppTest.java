/*
 * Runs the app's activities under Robolectric against a local ApiServer, reached by routing the
 * JVM's HTTP traffic through it as a proxy. setUp makes AsyncTask background work run on the
 * calling thread, so each screen's load is done when setup() returns. tearDown stops the server
 * and clears the proxy properties. The helpers start activities, set VIEW_WHICH before a listing,
 * cut the network, collect product names and take the next started intent. The tests check titles,
 * toasts, list contents, the shared drawer list and started intents across splash, listing, sort,
 * up, home, sub-categories, drawer, search and favourites.
 */
package com.brinoro.mobilepricesbangladesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.brinoro.example.item.ItemCategory;
import com.brinoro.example.item.ItemList;
import com.brinoro.example.util.ApplicationContextHolder;
import com.brinoro.example.util.Constant;

import apistub.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's screens run by Robolectric against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * A new server is made for each test, so edits to its data in one test do not reach the next.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Only the background part runs inline; onPostExecute is still posted to the main looper,
        // which activity setup or an explicit idle then drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new ApiServer();
        // Plain HTTP connections go through this proxy, so the app's requests reach the local
        // server whatever host name the app builds.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void tearDown() {
        // Clearing the properties keeps later code from routing through a port that is no longer
        // served.
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so onCreate's
        // load and its posted result have both run on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListingActivity listing(String viewWhich, String id) {
        // VIEW_WHICH tells the next screen which kind of id the _id extra holds, so it is set
        // before the start.
        Constant.VIEW_WHICH = viewWhich;
        return start(ListingActivity.class, new Intent().putExtra("_id", id).putExtra("name", "Phones"));
    }

    private static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes JsonUtils.isNetworkAvailable return false, so screens take
        // their offline branch.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static List<String> names(List<ItemList> items) {
        List<String> names = new ArrayList<>();
        for (ItemList item : items) {
            names.add(item.getProductName());
        }
        return names;
    }

    private static Intent next(Activity activity) {
        // Takes the next intent from the shadow's queue, so each call sees a later one and null
        // once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    // Start

    @Test
    public void startStoresSettingsThenOpensHomeWithOrWithoutSplashAd() throws Exception {
        // Three runs: no splash ad, then each ad type, with the server's ads object edited before
        // each splash starts.
        for (String type : new String[]{"", "Admob", "Facebook"}) {
            server.data.getJSONObject("ads").put("splash_ads_on_off", !type.isEmpty()).put("splash_ads_on_type", type);
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity splash = controller.get();
            assertEquals(CategoryActivity.class.getName(), next(splash).getComponent().getClassName());
            assertTrue(splash.isFinishing());
            if (!type.isEmpty()) {
                // The ad's own screen pauses the splash; coming back from it opens nothing more.
                controller.pause().resume();
                assertNull(next(splash));
            }
            assertEquals(type, Constant.splash_ads_on_type);
            // The fields not edited above keep the server's values on all three runs; only the
            // splash fields change.
            assertEquals(3, Constant.listing_ads_count);
            assertEquals(5, ApplicationContextHolder.getAppInstance().getNativeCount());
            assertEquals("Off", ApplicationContextHolder.getAppInstance().getWhichInterstitial2());
        }
    }

    @Test
    public void startWithoutAnswerOrOfflineOpensHome() {
        // With the server stopped, the request fails and the splash toasts but still opens home.
        // Offline, it opens home too, and no toast is checked.
        server.stop();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertEquals("Server Connection Error", ShadowToast.getTextOfLatestToast());
        assertEquals(CategoryActivity.class.getName(), next(splash).getComponent().getClassName());

        offline();
        splash = start(SplashActivity.class, new Intent());
        assertEquals(CategoryActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    // Product listing

    @Test
    public void listingShowsProductsOfEachKindNewestFirst() {
        ListingActivity activity = listing("brand", "3");
        assertEquals("Phones", activity.getTitle());
        assertEquals(Arrays.asList("Galaxy S24", "Galaxy A05"), names(activity.arrayOfItem));
        TextView attributes = activity.recyclerView.getChildAt(0).findViewById(R.id.txt_attributes);
        // The first row's four "name: value" lines, as the adapter joins them.
        assertEquals("Display: 6.2 inch\nRAM: 8 GB\nCamera: 50 MP\nBattery: 4000 mAh", attributes.getText().toString());

        // The same server with other kinds of id: listing 1 holds four products and sublisting 5
        // holds three.
        assertEquals(Arrays.asList("Redmi 13C", "Nokia 105", "Galaxy S24", "Galaxy A05"),
                names(listing("listing", "1").arrayOfItem));
        assertEquals(Arrays.asList("Redmi 13C", "Nokia 105", "Galaxy A05"), names(listing("sublisting", "5").arrayOfItem));
    }

    @Test
    public void listingWithoutAnswerOrNetworkToasts() {
        // A stopped server gives a null answer and the nodata text. No network gives the
        // connection message instead.
        server.stop();
        listing("brand", "3");
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());

        offline();
        listing("brand", "3");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    // Sort

    @Test
    public void sortReloadsInTheChosenOrder() {
        // Home is started first so that Constant.leftDrawerList holds the categories the listing's
        // drawer shows.
        start(CategoryActivity.class, new Intent());
        ListingActivity activity = listing("listing", "1");
        // A sub-category opened from the drawer, then left with back, changes VIEW_WHICH.
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        String[][] orders = {
                {"Sort \n Price - Low to High", "Nokia 105", "Galaxy A05", "Redmi 13C", "Galaxy S24"},
                {"Sort \n Price - High to Low", "Galaxy S24", "Redmi 13C", "Galaxy A05", "Nokia 105"},
                {"Sort \n Recent", "Redmi 13C", "Nokia 105", "Galaxy S24", "Galaxy A05"}};
        // Choices 1, 2 and 0 are tried in that order, so the last pick returns to the default
        // recent order.
        for (int choice : new int[]{1, 2, 0}) {
            activity.btn_sort_by.performClick();
            ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // The dialog must show the current choice, held in activity.which, as checked before
            // each new pick.
            assertEquals(activity.which, options.getCheckedItemPosition());
            options.performItemClick(null, choice, choice);
            // The reload's result is posted to the main looper, so idling it is needed before the
            // list is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Choice 0 reads row 2 and choice n > 0 reads row n-1. For example, choice 1 takes the
            // low-to-high row.
            String[] order = orders[choice == 0 ? 2 : choice - 1];
            assertEquals(order[0], activity.btn_sort_by.getText().toString());
            // subList(1, 5) drops the expected button text and leaves the four product names.
            assertEquals(Arrays.asList(order).subList(1, 5), names(activity.arrayOfItem));
        }
    }

    // Up

    @Test
    public void homeButtonGoesBack() {
        ListingActivity activity = listing("brand", "3");
        // android.R.id.home is the up button, and selecting it is expected to finish the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    // Home, sub-categories, drawer

    @Test
    public void homeListsCategoriesFillsDrawerAndOpensThem() {
        // Home is started twice. The second still shows two categories and the drawer still has
        // six entries, because setDrawerList clears the list before refilling it.
        start(CategoryActivity.class, new Intent());
        CategoryActivity home = start(CategoryActivity.class, new Intent());
        List<String> drawer = new ArrayList<>();
        for (ItemCategory item : Constant.leftDrawerList) {
            drawer.add(item.getName() + "/" + item.getType());
        }
        assertEquals(Arrays.asList("Home/home", "Smartphones/listing", "Brands/sub_category", "Favourites/fav",
                "Share/share", "Rate/rate"), drawer);
        assertEquals(2, home.listView.getAdapter().getCount());

        // Row 0 is Smartphones (type listing), so its id 1 and its type are checked. Row 1 is
        // Brands (type sub_category).
        home.listView.performItemClick(null, 0, 0);
        Intent intent = next(home);
        assertEquals(ListingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("_id"));
        assertEquals("listing", Constant.VIEW_WHICH);
        home.listView.performItemClick(null, 1, 1);
        assertEquals(SubCategoryActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void subCategoryTapOpensTheBrandsProducts() {
        Intent intent = new Intent().putExtra("_id", "2").putExtra("name", "Brands");
        SubCategoryActivity brands = start(SubCategoryActivity.class, intent);
        assertEquals("Brands", brands.getTitle());
        // Category 2 answers three entries, and row 0 is the Samsung brand.
        assertEquals(3, brands.listView.getAdapter().getCount());
        brands.listView.performItemClick(null, 0, 0);
        assertEquals("brand", Constant.VIEW_WHICH);
        // The listing starts from the very intent the tap produced, so its _id and name extras are
        // the ones used.
        ListingActivity samsung = start(ListingActivity.class, next(brands));
        assertEquals("Samsung", samsung.getTitle());
        assertEquals(Arrays.asList("Galaxy S24", "Galaxy A05"), names(samsung.arrayOfItem));
    }

    @Test
    public void drawerItemsDoTheirJobs() {
        start(CategoryActivity.class, new Intent());
        ListingActivity activity = listing("brand", "3");
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Drawer rows 0 to 3 are Home, Smartphones, Brands and Favourites. Tapping Brands last
        // leaves VIEW_WHICH at sub_category.
        String[] opened = {CategoryActivity.class.getName(), ListingActivity.class.getName(),
                SubCategoryActivity.class.getName(), FavouriteActivity.class.getName()};
        for (int i = 0; i < opened.length; i++) {
            drawer.performItemClick(null, i, i);
            assertEquals(opened[i], next(activity).getComponent().getClassName());
        }
        assertEquals("sub_category", Constant.VIEW_WHICH);

        drawer.performItemClick(null, 4, 4);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the app's package id, and Rate opens the market details page
        // for that id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.brinoro.mobilepricesbangladesh"));
        drawer.performItemClick(null, 5, 5);
        assertEquals("market://details?id=com.brinoro.mobilepricesbangladesh", next(activity).getDataString());
    }

    // Search

    @Test
    public void toolbarSearchOpensTheMatchingProducts() {
        ListingActivity activity = listing("brand", "3");
        Toolbar toolbar = activity.findViewById(R.id.toolbar_main);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_search));
        // The mixed-case query is submitted and passed on unchanged in the search extra. The
        // listed results show the match ignores case.
        searchView.setQuery("gALaxy", true);
        Intent intent = next(activity);
        assertEquals("gALaxy", intent.getStringExtra("search"));

        SearchActivity search = start(SearchActivity.class, intent);
        assertEquals("gALaxy", search.getTitle());
        assertEquals(Arrays.asList("Galaxy S24", "Galaxy A05"), names(search.arrayOfItem));

        // A query with no match leaves the list empty and toasts nodata; its space is encoded
        // before sending.
        start(SearchActivity.class, new Intent().putExtra("search", "iphone 15"));
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    // Favourites

    @Test
    public void longPressSavesAFavouriteThenTakesItOut() {
        ListingActivity activity = listing("brand", "3");
        // Child 1 is Galaxy A05, the second product of brand 3.
        activity.recyclerView.getChildAt(1).performLongClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Galaxy A05"), names(start(FavouriteActivity.class, new Intent()).arrayOfItem));

        // A new listing of the same brand, pressed on the same row, finds the stored product_id
        // and removes it.
        listing("brand", "3").recyclerView.getChildAt(1).performLongClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        // An empty favourites answer parses to no items, so showItems toasts nodata.
        assertEquals(0, start(FavouriteActivity.class, new Intent()).arrayOfItem.size());
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }
}
