package com.beldanex.stickers.spanish;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/** The base of the screens that add packs to WhatsApp. */
public abstract class BaseActivity extends BaseStickerActivity {
    static final int ADD_PACK = 200;

    /** Asks WhatsApp to add the pack; WhatsApp answers through onActivityResult. */
    protected void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", stickerPackName);
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }
}
