package com.brinoro.mobilepricesbangladesh;

import com.brinoro.example.util.ApplicationContextHolder;

/**
 * Lists the favourites saved on the device, in the search screen's rows.
 */
public class FavouriteActivity extends SearchActivity {

    @Override
    void loadItems() {
        showItems(ApplicationContextHolder.getAppInstance().getFavourites());
    }
}
