/*
 * Fills the details screen's sticker grid. Each cell is inflated at a fixed square size with even
 * padding. On binding, the sticker at that position is decoded from a stream the content provider
 * serves. A sticker that cannot be opened or decoded gets the error resource, so every bound cell
 * shows an image.
 */
package com.beldanex.stickers.spanish;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;

/** The details' grid: every sticker of the pack in a cell of the given size and padding. */
public class StickerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater layoutInflater;
    /**
     * The drawable resource id shown in place of a sticker that fails to load.
     */
    private final int errorResource;
    private final int cellSize;
    private final int cellPadding;
    private final StickerPack stickerPack;

    StickerGridAdapter(LayoutInflater layoutInflater, int errorResource, int cellSize, int cellPadding, StickerPack stickerPack) {
        this.layoutInflater = layoutInflater;
        this.errorResource = errorResource;
        this.cellSize = cellSize;
        this.cellPadding = cellPadding;
        this.stickerPack = stickerPack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = layoutInflater.inflate(R.layout.sticker_image_item, parent, false);
        // The new layout params replace the inflated ones, so every cell is cellSize pixels
        // square.
        cell.setLayoutParams(new ViewGroup.LayoutParams(cellSize, cellSize));
        cell.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract; onBindViewHolder
        // looks the image view up from itemView on each bind.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    /** Reads the sticker through its content URI; one that can't be read shows the error drawable. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.sticker_preview);
        String fileName = stickerPack.stickers.get(position).imageFileName;
        try (InputStream in = imageView.getContext().getContentResolver()
                .openInputStream(StickerFileUtils.getStickerAssetUri(stickerPack.identifier, fileName))) {
            // createFromStream returns null for data it cannot decode; that falls through to the
            // error drawable, just as an IOException or FileNotFoundException from opening does.
            Drawable drawable = Drawable.createFromStream(in, fileName);
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
                // Returning here skips the error drawable, and try-with-resources still closes the
                // stream.
                return;
            }
        } catch (IOException e) {
            // shows the error drawable below
        }
        imageView.setImageResource(errorResource);
    }

    @Override
    public int getItemCount() {
        return stickerPack.stickers.size();
    }
}
