package com.beldanex.stickers.spanish;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Asks WhatsApp whether it has a pack of this app already. */
public class StickerImageUtils {
    static final String WHITELIST_CHECK_AUTHORITY = "com.whatsapp.provider.sticker_whitelist_check";

    /** The pack's added state, as the list shows it. */
    public static boolean getPackState(Context context, String identifier) {
        return isStickerPackAdded(context, identifier);
    }

    /** True when WhatsApp's check answers 1; no answer, as without WhatsApp, means not added. */
    public static boolean isStickerPackAdded(Context context, String identifier) {
        Uri uri = new Uri.Builder().scheme("content").authority(WHITELIST_CHECK_AUTHORITY).appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
