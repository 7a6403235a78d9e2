package com.brinoro.mobilepricesbangladesh;

import android.os.Bundle;

/**
 * Lists the sub-categories and brands of the category in the "_id" extra, titled with "name"; a
 * tap opens that sub-category's or brand's products.
 */
public class SubCategoryActivity extends CategoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
    }

    @Override
    String getURL() {
        return "http://api.example/mobile-app-pricing/mpa_api.php?appid=3&cat_id=" + getIntent().getStringExtra("_id");
    }

    /**
     * The drawer keeps the home screen's categories.
     */
    @Override
    void setDrawerList() {
    }
}
