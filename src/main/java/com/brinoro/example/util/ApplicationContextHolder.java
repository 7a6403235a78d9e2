/*
 * An Application subclass that publishes its instance through a static field and wraps the
 * SharedPreferences file named settings. The static instance and the preferences are set only in
 * onCreate, which the platform runs before any activity. Every getter and saver depends on that
 * call. The ad flags, counts and types are plain key-value reads and writes. The favourites are
 * one JSON string, whose product_price_app array saveFavourite toggles by product_id.
 */
package com.brinoro.example.util;

import android.app.Application;
import android.content.SharedPreferences;

import com.brinoro.example.item.ItemList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: gives the screens its instance, and keeps the ad settings and the favourites
 * in the device's preferences.
 */
public class ApplicationContextHolder extends Application {
    private static final String FAVOURITES = "favourites";

    /**
     * Stays null until the platform creates the application and onCreate runs.
     */
    private static ApplicationContextHolder appInstance;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
    }

    public static ApplicationContextHolder getAppInstance() {
        return appInstance;
    }

    /**
     * Each save uses apply(), which updates the in-memory values at once and writes to disk in the
     * background, so a get right after sees the new value.
     */
    public void saveWhichBanner(String type) { preferences.edit().putString("which_banner", type).apply(); }

    public void saveIsBanner(boolean on) { preferences.edit().putBoolean("is_banner", on).apply(); }

    public void saveIsNative(boolean on) { preferences.edit().putBoolean("is_native", on).apply(); }

    public boolean getIsNative() { return preferences.getBoolean("is_native", false); }

    public void saveNativeCount(int count) { preferences.edit().putInt("native_count", count).apply(); }

    public int getNativeCount() { return preferences.getInt("native_count", 0); }

    public void saveIsInterstitial2(boolean on) { preferences.edit().putBoolean("is_interstitial2", on).apply(); }

    public void saveInterstitialCount2(int count) { preferences.edit().putInt("interstitial_count2", count).apply(); }

    public void saveWhichInterstitial2(String type) { preferences.edit().putString("which_interstitial2", type).apply(); }

    public String getWhichInterstitial2() { return preferences.getString("which_interstitial2", ""); }

    /**
     * The saved favourites, in the server's listing form.
     */
    public String getFavourites() {
        // The default is an empty listing answer, so parseItems and saveFavourite can parse it
        // before anything has been saved.
        return preferences.getString(FAVOURITES, "{\"product_price_app\":[]}");
    }

    /**
     * Saves the product as a favourite, or takes it out when it is one already; true when added.
     */
    public boolean saveFavourite(ItemList item) {
        try {
            JSONObject favourites = new JSONObject(getFavourites());
            JSONArray items = favourites.getJSONArray("product_price_app");
            boolean added = true;
            // Walks backwards so that remove(i) does not shift entries still to be checked. Every
            // entry with the same product_id is removed, duplicates included: ids [1, 3, 1] with
            // item 1 leave [3] and return false.
            for (int i = items.length() - 1; i >= 0; i--) {
                if (items.getJSONObject(i).getString("product_id").equals(item.getProductId())) {
                    items.remove(i);
                    added = false;
                }
            }
            if (added) {
                // The item is appended only when nothing matched, so a second call for the same
                // product removes it again.
                items.put(item.getJson());
            }
            preferences.edit().putString(FAVOURITES, favourites.toString()).apply();
            return added;
        } catch (JSONException e) {
            // A stored string that fails to parse, or an entry without product_id, ends in an
            // unchecked exception rather than a returned false.
            throw new IllegalStateException(e);
        }
    }
}
