package com.brinoro.example.util;

import com.brinoro.example.item.ItemCategory;

import java.util.ArrayList;

/**
 * App-wide values: the kind of list the listing screen shows, the drawer's items, and the ad
 * settings the splash screen reads from the server.
 */
public class Constant {
    /** "brand", "listing", "sublisting" or "sub_category": which id the next screen loads. */
    public static String VIEW_WHICH = "";

    /** Filled by CategoryActivity, shown in ListingActivity's drawer. */
    public static ArrayList<ItemCategory> leftDrawerList = new ArrayList<ItemCategory>();

    public static boolean listing_ads_on_off, category_ads_on_off, splash_ads_on_off;
    public static String listing_ads_on_type = "", category_ads_on_type = "", splash_ads_on_type = "";
    public static int listing_ads_count, category_ads_count;

    public static String admob_banner_id = "", admob_interstitial_id_catrgory = "",
            admob_interstitial_id_listing = "", admob_interstitial_id_splash = "";
    public static String facebook_banner_id = "", facebook_interstitial_id_catrgory = "",
            facebook_interstitial_id_listing = "", facebook_interstitial_id_splash = "";
}
