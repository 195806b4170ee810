/*
 * Binds each pack of the list screen to a row. A row shows the name, the publisher and the
 * formatted total size, and shows the added marker only when the pack state is true. Tapping a row
 * hands the pack to the listener. A row also shows up to previewColumnCount preview images loaded
 * by content URI. The preview count starts at 0, so rows show no previews until
 * setPreviewColumnCount sets a positive value.
 */
package com.beldanex.stickers.spanish;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The pack list's rows: name, publisher, total size, a row of preview stickers and the added state. */
public class StickerPackAdapter extends RecyclerView.Adapter<StickerPackViewHolder> {
    /**
     * Not final: setStickerPacks replaces it without notifying, so the caller has to trigger a
     * refresh for the rows to change.
     */
    private List<StickerPack> stickerPacks;
    private final StickerPackAdapterListener listener;
    private int previewColumnCount;

    StickerPackAdapter(List<StickerPack> stickerPacks, StickerPackAdapterListener listener) {
        this.stickerPacks = stickerPacks;
        this.listener = listener;
    }

    @Override
    public StickerPackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_pack_list_item, parent, false);
        return new StickerPackViewHolder(row);
    }

    @Override
    public void onBindViewHolder(StickerPackViewHolder holder, int position) {
        StickerPack pack = stickerPacks.get(position);
        holder.titleView.setText(pack.name);
        holder.publisherView.setText(pack.publisher);
        // formatShortFileSize turns the byte total into a short, locale-formatted size string.
        holder.filesizeView.setText(Formatter.formatShortFileSize(holder.itemView.getContext(), pack.getTotalSize()));
        holder.addedView.setVisibility(pack.getPackState() ? View.VISIBLE : View.GONE);
        // The click hands over the pack captured at bind time; a later bind of the same row sets a
        // new listener.
        holder.itemView.setOnClickListener(view -> listener.onStickerPackClicked(pack));

        // Rows are reused, so the previous pack's previews are cleared before the new ones are
        // added.
        holder.imageRowView.removeAllViews();
        int size = holder.itemView.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        // Adds min(previewColumnCount, sticker count) previews: 5 columns and a 3-sticker pack
        // give 3 images, and 0 columns give none.
        for (int i = 0; i < Math.min(previewColumnCount, pack.stickers.size()); i++) {
            ImageView preview = new ImageView(holder.itemView.getContext());
            // setImageURI opens the file through StickerContentProvider, using the pack identifier
            // and the sticker's file name.
            preview.setImageURI(StickerFileUtils.getStickerAssetUri(pack.identifier, pack.stickers.get(i).imageFileName));
            holder.imageRowView.addView(preview, new LinearLayout.LayoutParams(size, size));
        }
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    void setStickerPacks(List<StickerPack> stickerPacks) {
        this.stickerPacks = stickerPacks;
    }

    /** How many preview stickers a row shows; the rows are bound again when it changes. */
    void setPreviewColumnCount(int previewColumnCount) {
        // An unchanged value returns without rebinding; only a change calls notifyDataSetChanged.
        if (this.previewColumnCount != previewColumnCount) {
            this.previewColumnCount = previewColumnCount;
            notifyDataSetChanged();
        }
    }

    public interface StickerPackAdapterListener {
        void onStickerPackClicked(StickerPack stickerPack);
    }
}
