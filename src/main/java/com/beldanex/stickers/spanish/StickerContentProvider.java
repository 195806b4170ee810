/*
 * Exposes asset files through a content provider. openAssetFile maps a two-segment path to the
 * asset identifier/fileName and returns its descriptor, while query, getType, insert, delete and
 * update only return null or 0.
 */
package com.beldanex.stickers.spanish;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Serves the packs' asset files at content://AUTHORITY/identifier/fileName, for the app's own screens and
 * for WhatsApp. It only serves files.
 */
public class StickerContentProvider extends ContentProvider {
    static final String AUTHORITY = "com.beldanex.stickers.spanish.stickercontentprovider";

    @Override
    public boolean onCreate() {
        // Nothing is set up here, because assets are opened per request.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 2) {
            throw new FileNotFoundException("not a sticker asset: " + uri);
        }
        // A failed openFd, including a file the pack folder does not hold, becomes a
        // FileNotFoundException, which ContentResolver.openInputStream hands on to its caller.
        try {
            return getContext().getAssets().openFd(segments.get(0) + "/" + segments.get(1));
        } catch (IOException e) {
            throw new FileNotFoundException("no sticker asset at " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
