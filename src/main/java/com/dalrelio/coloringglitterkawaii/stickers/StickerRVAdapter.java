/*
 * Lists sticker images in a RecyclerView and adds a tapped one to a StickerView. Each entry in the
 * list is an asset path, loaded into the row's ImageView with Common.loadDrawableImageFromAsset. A
 * tap creates a new DrawableSticker from that drawable on the StickerView given to the
 * constructor.
 */
package com.dalrelio.coloringglitterkawaii.stickers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.coloringglitterkawaii.R;
import com.dalrelio.coloringglitterkawaii.util.Common;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.util.List;

public class StickerRVAdapter extends RecyclerView.Adapter<StickerRVAdapter.ViewHolder> {
    private List<String> mDataset;
    private Context context;
    private final StickerView stickerView;

    public StickerRVAdapter(List<String> myDataset, StickerView stickerView) {
        this.mDataset = myDataset;
        this.stickerView = stickerView;
    }

    @Override
    public StickerRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent here and used later by onBindViewHolder, which
        // RecyclerView calls only on a holder it has already created.
        context = parent.getContext();
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rv_sticker_item_list, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerRVAdapter.ViewHolder holder, int position) {
        holder.mImageView.setImageDrawable(Common.loadDrawableImageFromAsset(context, mDataset.get(position)));
        // Read after the image is set, so the click uses the drawable this row shows at bind time.
        // A later rebind of the holder replaces the listener with one for the new image.
        final Drawable drawable = holder.mImageView.getDrawable();

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap adds another sticker, so tapping the same row twice adds two stickers.
                stickerView.addSticker(new DrawableSticker(drawable));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        ViewHolder(View v) {
            super(v);
            mImageView = v.findViewById(R.id.topGameImage);
        }
    }
}
