/*
 * Shared fixtures for the Robolectric tests: reset() clears static state between tests, useAds,
 * flags and writeAds write an ads JSON file and point the database property at it, and packs and
 * pack parse the app's assets fresh on each call. startList and startDetails build an activity
 * from an intent, run it through setup and then drain the main looper. whatsAppHas registers
 * WhatsAppCheck under the whitelist-check authority, and its static set decides which pack
 * identifiers the provider reports as added.
 */
package com.beldanex.stickers.spanish;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What the tests share: the ads database, the packs, WhatsApp's added check and the main looper. */
final class TestSupport {
    /**
     * Order and names of the networks; each one gives a "<network>_statut" flag key.
     */
    static final String[] NETWORKS = {"admob", "face", "is", "mopub", "applovin"};

    private TestSupport() {
    }

    /** Fresh state: the shipped database, no clicks, no logs, tasks run at once. */
    static void reset() {
        // System properties outlive a single test, so any file set by an earlier writeAds is
        // dropped here.
        System.clearProperty(DatabaseReference.FILE_PROPERTY);
        AdCounter.clickCount = 0;
        // These statics keep the host activity and loaded interstitials between activity
        // instances, so they are cleared or a test could see ads from an earlier one.
        StickerPackListActivity.hostActivity = null;
        StickerPackListActivity.admobInterstitial = null;
        StickerPackListActivity.facebookInterstitial = null;
        StickerPackListActivity.mopubInterstitial = null;
        StickerPackListActivity.appLovinInterstitial = null;
        ShadowLog.clear();
        // AsyncTasks run at once on the calling thread, so their work is done by the time the call
        // that started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Points the database at an ADS node with these networks on and the others off. */
    static void useAds(String extra, String... networksOn) {
        // The extra members come first, then the flags, each ending in ", ", then the IDs with no
        // trailing comma, so a non-empty extra must end with a comma itself. For example,
        // useAds("", "admob") starts with "admob_statut": "true" and sets the other four to
        // "false".
        StringBuilder ads = new StringBuilder(extra).append(flags(networksOn));
        ads.append("\"admob_banner_id\": \"b\", \"admob_inter_id\": \"i\", \"admob_reward_id\": \"r\", \"face_banner_id\": \"b\", ")
                .append("\"face_inter_id\": \"i\", \"is_APP_KEY\": \"k\", \"mopub_banner_id\": \"b\", \"mopub_rect_banner_id\": \"r\", ")
                .append("\"mopub_inter_id\": \"i\", \"applovin_banner_id\": \"b\", \"applovin_inter_id\": \"i\"");
        writeAds(ads.toString());
    }

    /** Each network's flag, true for these networks and false for the others, each followed by a comma. */
    static String flags(String... networksOn) {
        List<String> on = Arrays.asList(networksOn);
        StringBuilder flags = new StringBuilder();
        for (String network : NETWORKS) {
            // contains gives true or false, which is written inside quotes as a string rather than
            // as a JSON boolean.
            flags.append('"').append(network).append("_statut\": \"").append(on.contains(network)).append("\", ");
        }
        return flags.toString();
    }

    /** Points the database at an ADS node with these members. */
    static void writeAds(String ads) {
        try {
            File file = File.createTempFile("firebase", ".json");
            file.deleteOnExit();
            // The members are wrapped as {"ADS": {...}} before being written as UTF-8.
            Files.write(file.toPath(), ("{\"ADS\": {" + ads + "}}").getBytes(StandardCharsets.UTF_8));
            System.setProperty(DatabaseReference.FILE_PROPERTY, file.getPath());
        } catch (IOException e) {
            // A write failure fails the calling test rather than leaving the database property on
            // an old file.
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // Runs everything posted to the main looper, including the loaded callbacks that the ad
        // stubs post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ArrayList<StickerPack> packs() {
        try {
            // Assets are parsed again on each call, so a test that changes a pack does not change
            // the packs other callers get.
            return EntryActivity.loadStickerPacks(RuntimeEnvironment.getApplication().getAssets());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static StickerPack pack(String identifier) {
        for (StickerPack pack : packs()) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        // An unknown identifier fails the test, with that identifier as the message.
        throw new AssertionError(identifier);
    }

    static ActivityController<StickerPackListActivity> startList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerPackListActivity.class)
                .putParcelableArrayListExtra("sticker_pack_list", packs());
        // setup takes the activity through create, start and resume; the following idle lets
        // posted ad and check work finish before the test reads views.
        ActivityController<StickerPackListActivity> controller = Robolectric.buildActivity(StickerPackListActivity.class, intent).setup();
        idle();
        return controller;
    }

    static StickerPackDetailsActivity startDetails(StickerPack pack) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerPackDetailsActivity.class)
                .putExtra("sticker_pack", pack).putExtra("show_up_button", true);
        StickerPackDetailsActivity activity = Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Installs WhatsApp's added check, answering 1 for these packs and 0 for the others. */
    static void whatsAppHas(String... identifiers) {
        // Replaces the whole set, so packs added by an earlier call count as not added any more.
        WhatsAppCheck.added = new HashSet<>(Arrays.asList(identifiers));
        Robolectric.buildContentProvider(WhatsAppCheck.class).create(StickerImageUtils.WHITELIST_CHECK_AUTHORITY);
    }

    public static class WhatsAppCheck extends StickerContentProvider {
        /**
         * Static, because Robolectric makes the provider instance itself and it has to read the
         * set installed by whatsAppHas.
         */
        static Set<String> added = new HashSet<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            // Only a query naming this app's own provider authority can answer 1. For example,
            // with added = {fiesta}, identifier=fiesta under that authority gives 1, and any other
            // authority gives 0.
            boolean ours = StickerContentProvider.AUTHORITY.equals(uri.getQueryParameter("authority"));
            cursor.addRow(new Object[]{ours && added.contains(uri.getQueryParameter("identifier")) ? 1 : 0});
            return cursor;
        }
    }
}
