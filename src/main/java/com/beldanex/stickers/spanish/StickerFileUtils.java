package com.beldanex.stickers.spanish;

import android.net.Uri;

public class StickerFileUtils {
    /** The content:// URI under which StickerContentProvider serves a file of a pack's asset folder. */
    public static Uri getStickerAssetUri(String identifier, String fileName) {
        return new Uri.Builder().scheme("content").authority(StickerContentProvider.AUTHORITY)
                .appendPath(identifier).appendPath(fileName).build();
    }
}
