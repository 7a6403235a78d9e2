/*
 * Shows a splash screen that fetches ad settings from a remote API, stores them in Constant fields
 * and ApplicationContextHolder, and then opens CategoryActivity. onResume starts MyTask, whose
 * onPostExecute parses the settings and either calls SHOWAD or opens CategoryActivity directly.
 * SHOWAD loads an Admob or Facebook interstitial, and that ad's load, close and failure callbacks
 * drive navigation. apprunning keeps a loaded ad from being shown while the screen is paused, and
 * adshown stops a fresh fetch on the resume after an ad. openCategoryActivity does nothing once
 * back has been pressed.
 */
package com.brinoro.mobilepricesbangladesh;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brinoro.example.util.ApplicationContextHolder;
import com.brinoro.example.util.Constant;
import com.brinoro.example.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private static final int SPLASH_DURATION = 0;
    /**
     * Set by onBackPressed; openCategoryActivity checks it so a late callback does not reopen the
     * app after the user has left.
     */
    private boolean mIsBackButtonPressed;

    private InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd interstitialAdfb;

    /**
     * True between onResume and onPause; a loaded interstitial is shown only while it is true.
     */
    boolean apprunning = true;

    /**
     * Set when the splash interstitial is shown; its close callback opens CategoryActivity, so the
     * resume that follows the ad fetches nothing again.
     */
    boolean adshown = false;

    private ApplicationContextHolder AppC;


    @Override
    public void onBackPressed() {
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
    }


    // Show Ad
    public void SHOWAD() {
        if (Constant.splash_ads_on_type.equals("Admob")) {




            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(Constant.admob_interstitial_id_splash);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (apprunning) {
                        adshown = true;
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    openCategoryActivity();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    openCategoryActivity();
                }

            });

        } else if (Constant.splash_ads_on_type.equals("Facebook")) {



            interstitialAdfb = new com.facebook.ads.InterstitialAd(this,
                    Constant.facebook_interstitial_id_splash);

            interstitialAdfb.loadAd();
            interstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    openCategoryActivity();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    if (apprunning) {
                        adshown = true;
                        interstitialAdfb.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    openCategoryActivity();
                }
            });



        } else if (AppC.getWhichInterstitial2().equals("Off")) {
            openCategoryActivity();
        } else {
            openCategoryActivity();
        }

    }

    /**
     * Opens CategoryActivity and finishes the splash so back does not return to it; after back
     * was pressed here, the user has left and nothing opens.
     */
    public void openCategoryActivity() {
        if (mIsBackButtonPressed)
            return;
        Intent i = new Intent(getApplicationContext(), CategoryActivity.class);
        startActivity(i);
        finish();

    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }



    @Override
    protected void onResume() {

        // AppC is fetched before anything else because MyTask and SHOWAD both use it.
        AppC = ApplicationContextHolder.getAppInstance();

        super.onResume();
        apprunning = true;
        // Once an ad has been shown, its close callback handles navigation, so the resume after
        // the ad does nothing more.
        if (adshown)
            return;

        // Runs on every resume until an ad is shown, not only on first creation, so returning here
        // fetches the settings again. Offline, ads are skipped.
        if (JsonUtils.isNetworkAvailable(SplashActivity.this)) {
            // This runs on every resume until an ad is shown, so coming back to the splash fetches
            // the settings again; offline, ads are skipped entirely.
            new MyTask().execute("http://api.example/mobile-app-pricing/api_ads.php?appid=3");
        } else {
            openCategoryActivity();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, a loaded interstitial is not shown.
        apprunning = false;

        // Admob
        interstitialAd = null;


    }

    /**
     * Fetches the ad settings on a background thread, then stores them and decides between SHOWAD
     * and opening CategoryActivity on the main thread.
     */
    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On an empty response a toast is shown and CategoryActivity opens without ads.
            if (result == null || result.length() == 0) {
                showToast("Server Connection Error");
                openCategoryActivity();

            } else {

                try {
                    JSONObject mainJson = new JSONObject(result);
                    // Every element of "product_price_app" writes the same fields, so with several
                    // elements the last one's values are the ones kept.
                    JSONArray jsonArray = mainJson.getJSONArray("product_price_app");

                    JSONObject objJson = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);


                        // Ads Related
                        // List Ads
                        AppC.saveWhichBanner(objJson.getString("banner_ads_type"));
                        AppC.saveIsBanner(objJson.getBoolean("banner_ads_on_off"));

                        Constant.listing_ads_on_off  = objJson.getBoolean("interstitial_ads_on_off");
                        Constant.listing_ads_on_type = objJson.getString("interstitial_ads_type");
                        // Click counts and the native item count arrive as strings and are
                        // converted with Integer.parseInt.
                        Constant.listing_ads_count = Integer.parseInt(objJson.getString("interstitial_ads_num_click"));

                        AppC.saveIsNative(objJson.getBoolean("native_ads_on_off"));
                        AppC.saveNativeCount(Integer.parseInt(objJson.getString("native_ads_number_item")));

                        // Category Ads
                        Constant.category_ads_on_off  = objJson.getBoolean("interstitial2_ads_on_off");
                        Constant.category_ads_on_type = objJson.getString("interstitial2_ads_type");

                        Constant.category_ads_count = Integer.parseInt(objJson.getString("interstitial2_ads_num_click"));

                        AppC.saveIsInterstitial2(objJson.getBoolean("interstitial3_ads_on_off"));
                        AppC.saveInterstitialCount2(Integer.parseInt(objJson.getString("interstitial3_ads_num_click")));
                        AppC.saveWhichInterstitial2(objJson.getString("interstitial3_ads_type"));

                        // Admob  and Facebook
                        Constant.admob_banner_id = objJson.getString("admob_banner_id");
                        Constant.admob_interstitial_id_catrgory = objJson.getString("admob_interstitial_id_catrgory");
                        Constant.admob_interstitial_id_listing = objJson.getString("admob_interstitial_id_listing");

                        Constant.facebook_banner_id = objJson.getString("facebook_banner_id");
                        Constant.facebook_interstitial_id_catrgory = objJson.getString("facebook_interstitial_id_catrgory");
                        Constant.facebook_interstitial_id_listing = objJson.getString("facebook_interstitial_id_listing");

                        Constant.splash_ads_on_off = objJson.getBoolean("splash_ads_on_off");
                        Constant.splash_ads_on_type = objJson.getString("splash_ads_on_type");
                        Constant.admob_interstitial_id_splash = objJson.getString("admob_interstitial_id_splash");
                        Constant.facebook_interstitial_id_splash = objJson.getString("facebook_interstitial_id_splash");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The splash decision uses whatever splash_ads_on_off now holds, including its
                // earlier value if parsing stopped before that key.
                if (Constant.splash_ads_on_off){
                    SHOWAD();
                } else {
                    openCategoryActivity();
                }

            }


        }
    }



}
