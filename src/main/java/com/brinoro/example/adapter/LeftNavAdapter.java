/*
 * Shows each ItemCategory as its name in a list row. The base ArrayAdapter inflates or reuses the
 * row from the given resource, and getView then sets the row's text to the category's name.
 */
package com.brinoro.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinoro.example.item.ItemCategory;

import java.util.List;

/**
 * Shows the names of categories in a ListView, one TextView row each.
 */
public class LeftNavAdapter extends ArrayAdapter<ItemCategory> {

    public LeftNavAdapter(Context context, int resource, List<ItemCategory> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only when the resource's root view is a TextView. The base class fills
        // the row with the item's toString, and the next line overwrites that text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
