/*
 * Shows the promoted apps as a RecyclerView of icons. Each icon is loaded with Glide from the base
 * URL plus the item's icon name, and the item's app id is stored as the ImageView's tag. When the
 * context is SelectionActivity, a tap hands the ImageView to its onPromoClick, which reads the id
 * back from the tag. The layout of each row depends both on its view type and on how many items
 * the list holds.
 */
package com.dalrelio.coloringglitterkawaii.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.promo.model.ItemModel;
import com.dalrelio.coloringglitterkawaii.R;
import com.dalrelio.coloringglitterkawaii.selection.SelectionActivity;

import java.util.ArrayList;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.ViewHolder> {

    private String url;
    ArrayList<ItemModel> dataList;
    Context context;

    public PromoAdapter(ArrayList<ItemModel> dataList, String url, Context context) {
        this.url = url;
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Since getItemViewType returns the position, this picks a layout per position. With 5
        // items, position 2 gets promo_item3 and the other four get promo_item_many. With 3 items,
        // every row gets promo_item. Any other count uses promo_item_many for all rows.
        if (viewType == 2 && dataList.size() == 5)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_item3, parent, false);
        else if (dataList.size() == 3)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_item, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_item_many, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ImageView imageView = holder.imageViewHolder;
        // The tag carries the app id to SelectionActivity.onPromoClick, which turns it back into a
        // string.
        imageView.setTag(dataList.get(position).getApp());
        Glide.with(imageView).load(Uri.parse(url + dataList.get(position).getIcon())).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when the adapter was built with any other context.
                if (context instanceof SelectionActivity) {
                    ((SelectionActivity) context).onPromoClick(imageView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches return the position, so each row has its own view type (position 4 gives
        // type 4) and RecyclerView reuses a holder only for the same position.
        if (position == 2) return 2;
        return position;

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewHolder;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewHolder = itemView.findViewById(R.id.promo_item);
        }
    }
}
