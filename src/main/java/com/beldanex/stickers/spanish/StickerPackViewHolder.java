/*
 * Looks up a pack-list row's child views once, when the row is created, so StickerPackAdapter can
 * set them on every bind without further lookups.
 */
package com.beldanex.stickers.spanish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the pack list. */
public class StickerPackViewHolder extends RecyclerView.ViewHolder {
    final TextView titleView;
    final TextView publisherView;
    final TextView filesizeView;
    final ImageView addedView;
    final LinearLayout imageRowView;

    StickerPackViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        publisherView = itemView.findViewById(R.id.sticker_pack_publisher);
        filesizeView = itemView.findViewById(R.id.sticker_pack_filesize);
        addedView = itemView.findViewById(R.id.sticker_pack_added);
        // The container whose preview images the adapter clears and refills on each bind.
        imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
    }
}
