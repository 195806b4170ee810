package com.beldanex.stickers.spanish;

import android.content.Intent;

/** Opens a tapped pack of the list in its details screen, counting the click for the interstitials. */
public class StickerPackItemListener implements StickerPackAdapter.StickerPackAdapterListener {
    private final StickerPackListActivity activity;

    StickerPackItemListener(StickerPackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerPackClicked(StickerPack stickerPack) {
        ++AdCounter.clickCount;
        Intent intent = new Intent(activity, StickerPackDetailsActivity.class);
        intent.putExtra("sticker_pack", stickerPack);
        intent.putExtra("show_up_button", true);
        activity.startActivity(intent);
    }
}
