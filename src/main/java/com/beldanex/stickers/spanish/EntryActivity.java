/*
 * Reads the sticker catalogue from the assets' contents file and builds StickerPack objects,
 * taking each sticker's byte size from its asset descriptor. The list goes to the pack list screen
 * as a parcelable extra, and this screen then finishes. If reading or parsing fails, the screen
 * stays open and shows the error text instead.
 */
package com.beldanex.stickers.spanish;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** The app's start: reads the packs shipped in the assets and opens the pack list with them. */
public class EntryActivity extends AppCompatActivity {
    static final String CONTENTS_FILE = "contents.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any IOException or JSONException from loading is thrown before the list screen is
        // started, so the error view replaces the navigation.
        try {
            Intent intent = new Intent(this, StickerPackListActivity.class);
            intent.putParcelableArrayListExtra("sticker_pack_list", loadStickerPacks(getAssets()));
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from the list does not
            // return here.
            finish();
        } catch (IOException | JSONException e) {
            TextView errorMessage = new TextView(this);
            errorMessage.setText(getString(R.string.error_loading_packs, e.getMessage()));
            setContentView(errorMessage);
        }
    }

    /** The packs of the contents file; each sticker's size is the size of its file in the pack's folder. */
    static ArrayList<StickerPack> loadStickerPacks(AssetManager assets) throws IOException, JSONException {
        // The contents file must be a JSON object holding a sticker_packs array; if either is
        // missing, a JSONException is thrown.
        JSONArray packs = new JSONObject(readText(assets.open(CONTENTS_FILE))).getJSONArray("sticker_packs");
        ArrayList<StickerPack> stickerPacks = new ArrayList<>();
        for (int i = 0; i < packs.length(); i++) {
            JSONObject pack = packs.getJSONObject(i);
            String identifier = pack.getString("identifier");
            JSONArray stickerFiles = pack.getJSONArray("stickers");
            ArrayList<Sticker> stickers = new ArrayList<>();
            for (int j = 0; j < stickerFiles.length(); j++) {
                String imageFile = stickerFiles.getJSONObject(j).getString("image_file");
                // The asset path is identifier/imageFile, for example p/1.webp. openFd only works
                // on assets stored uncompressed. The descriptor's length becomes the size that
                // getTotalSize sums, and the descriptor is closed after use.
                try (AssetFileDescriptor file = assets.openFd(identifier + "/" + imageFile)) {
                    stickers.add(new Sticker(imageFile, file.getLength()));
                }
            }
            // name, publisher and tray_image_file are required and throw when absent, while the
            // three optional fields become empty strings through optString.
            stickerPacks.add(new StickerPack(identifier, pack.getString("name"), pack.getString("publisher"),
                    pack.getString("tray_image_file"), pack.optString("publisher_email"), pack.optString("publisher_website"),
                    pack.optString("privacy_policy_website"), stickers));
        }
        return stickerPacks;
    }

    private static String readText(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            for (int read; (read = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            // Decodes the bytes as UTF-8. The try-with-resources closes the stream it was given,
            // so callers hand the stream over.
            return out.toString("UTF-8");
        }
    }
}
