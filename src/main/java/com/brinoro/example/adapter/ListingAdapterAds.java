/*
 * Lists ItemList products in a RecyclerView and toggles favourites on a long press.
 * onCreateViewHolder inflates row_listing and keeps its three TextViews in a ViewHolder.
 * onBindViewHolder fills those views from the item at the position and adds a long-press handler
 * for that item. The handler passes the item to the application's saveFavourite and picks the
 * toast from the returned boolean. getItemCount reads the size of the list the caller passed in.
 */
package com.brinoro.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoro.example.item.ItemList;
import com.brinoro.example.util.ApplicationContextHolder;
import com.brinoro.mobilepricesbangladesh.R;

import java.util.ArrayList;

/**
 * Product rows: name, price and the four attributes. A long press saves the product as a
 * favourite, or takes it out again.
 */
public class ListingAdapterAds extends RecyclerView.Adapter<ListingAdapterAds.ViewHolder> {
    private final Context context;
    /**
     * This is the same list object the activity fills; it is stored, not copied, so its size is
     * read again on each getItemCount.
     */
    private final ArrayList<ItemList> items;

    public ListingAdapterAds(Context context, ArrayList<ItemList> items) {
        this.context = context;
        this.items = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, price, attributes;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
            price = view.findViewById(R.id.txt_price);
            attributes = view.findViewById(R.id.txt_attributes);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_listing, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ItemList item = items.get(position);
        holder.name.setText(item.getProductName());
        holder.price.setText(item.getProductPrice());
        StringBuilder attributes = new StringBuilder();
        // Joins the four attribute slots into "name: value" lines, with a newline before every
        // line but the first. For example Display / 6.2 inch and RAM / 8 GB begin "Display: 6.2
        // inch\nRAM: 8 GB". A slot left null appears as the word null.
        for (int i = 0; i < 4; i++) {
            attributes.append(i == 0 ? "" : "\n").append(item.getCategoryAttribute(i)).append(": ")
                    .append(item.getCategoryAttributeValue(i));
        }
        holder.attributes.setText(attributes);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // item is captured when the row is bound, so the press acts on the product this
                // row showed at its last bind. Returning true consumes the press.
                boolean added = ApplicationContextHolder.getAppInstance().saveFavourite(item);
                Toast.makeText(context, added ? R.string.fav_added : R.string.fav_removed, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
