/*
 * Robolectric tests of the pack details and info screens. Packs from the assets, or built in
 * place, are opened through TestSupport.startDetails, and the tests check the views and the grid.
 * They then click buttons and menu items and check the intents, dialogs and toasts that follow.
 * assertAddIntent compares the intent passed to startActivityForResult with the extras that
 * BaseActivity.addStickerPackToWhatsApp sets. The tests expect a premium pack to go through a
 * dialog whose neutral button leads to a rewarded video before the add intent is sent. A free
 * pack, or a premium one with ads off, sends the intent straight away.
 */
package com.beldanex.stickers.spanish;

import static com.beldanex.stickers.spanish.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PackDetailsTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void detailsShowThePackWithAGridOfAsManyColumnsAsFit() {
        StickerPack fiesta = TestSupport.pack("fiesta");
        StickerPackDetailsActivity details = TestSupport.startDetails(fiesta);

        // The premium pack's name carries a decorated suffix; the free pack checked at the end
        // keeps its plain name.
        assertEquals("Fiesta ❖ Premium ❖", text(details, R.id.pack_name));
        assertEquals("Beldanex", text(details, R.id.author));
        assertEquals(Formatter.formatShortFileSize(details, fiesta.getTotalSize()), text(details, R.id.pack_size));
        assertNotNull(((ImageView) details.findViewById(R.id.tray_image)).getDrawable());
        assertEquals("Sticker pack", details.getSupportActionBar().getTitle().toString());
        RecyclerView grid = details.findViewById(R.id.sticker_list);
        int cell = details.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        // The span count is the grid width divided by the cell size, rounded down: 720 pixels with
        // 160-pixel cells gives 4 columns.
        assertEquals(grid.getWidth() / cell, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView sticker = grid.getChildAt(i).findViewById(R.id.sticker_preview);
            // -1 means the drawable was not created from a resource, so every visible cell holds a
            // decoded sticker rather than the error drawable.
            assertEquals(-1, shadowOf(sticker.getDrawable()).getCreatedFromResId());
        }
        assertTrue(((FrameLayout) details.findViewById(R.id.bannerContainer)).getChildAt(0) instanceof AdView);
        assertEquals("Saludos", text(TestSupport.startDetails(TestSupport.pack("saludos")), R.id.pack_name));
    }

    @Test
    public void aStickerThatCannotBeReadShowsTheErrorDrawable() {
        // Uses a real pack folder but a file that folder does not hold, so the provider's openFd
        // fails for it.
        StickerPack broken = new StickerPack("saludos", "Broken", "Beldanex", "tray.png", "", "", "",
                Collections.singletonList(new Sticker("missing.webp", 0)));
        StickerPackDetailsActivity details = TestSupport.startDetails(broken);

        RecyclerView grid = details.findViewById(R.id.sticker_list);
        ImageView sticker = grid.getChildAt(0).findViewById(R.id.sticker_preview);
        // The cell falls back to the error resource, and opening the same URI directly must throw
        // FileNotFoundException from the provider.
        assertEquals(R.drawable.sticker_error, shadowOf(sticker.getDrawable()).getCreatedFromResId());
        try {
            details.getContentResolver().openInputStream(StickerFileUtils.getStickerAssetUri("saludos", "missing.webp"));
            throw new AssertionError("opened a missing sticker");
        } catch (FileNotFoundException expected) {
            // the provider serves only files that the pack folders hold
        }
    }

    @Test
    public void theDividerShowsWhileTheGridIsScrolled() {
        ArrayList<Sticker> stickers = new ArrayList<>();
        // Forty stickers make the grid taller than the screen so it can scroll. The divider is
        // expected hidden at the top and visible only while the grid is scrolled down.
        for (int i = 0; i < 40; i++) {
            stickers.add(new Sticker("1.webp", 948));
        }
        StickerPackDetailsActivity details = TestSupport.startDetails(
                new StickerPack("saludos", "Many", "Beldanex", "tray.png", "", "", "", stickers));
        RecyclerView grid = details.findViewById(R.id.sticker_list);
        View divider = details.findViewById(R.id.divider);
        assertEquals(View.INVISIBLE, divider.getVisibility());

        grid.scrollBy(0, 300);
        assertEquals(View.VISIBLE, divider.getVisibility());
        grid.scrollBy(0, -300);
        assertEquals(View.INVISIBLE, divider.getVisibility());
    }

    @Test
    public void upGoesBack() {
        StickerPackDetailsActivity details = TestSupport.startDetails(TestSupport.pack("saludos"));
        // Up reaches BaseStickerActivity, which calls onBackPressed, so the screen finishes.
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void addSendsWhatsAppTheIntentForAFreePackOrAPremiumPackWithAdsOff() {
        // A free pack sends the add intent on the first tap, with no dialog.
        StickerPackDetailsActivity details = TestSupport.startDetails(TestSupport.pack("saludos"));
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        idle();
        assertAddIntent(details, "saludos", "Saludos");

        // With no network on, the premium pack skips the dialog and sends the intent straight
        // away.
        TestSupport.useAds("");
        details = TestSupport.startDetails(TestSupport.pack("fiesta"));
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertAddIntent(details, "fiesta", "Fiesta");
    }

    @Test
    public void aPremiumPackIsAddedAfterTheRewardedVideo() {
        StickerPackDetailsActivity details = openPremiumDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(details.getString(R.string.premium_sticker), shadowOf(dialog).getTitle().toString());

        // After idling, the neutral button leads to the add intent and to the congratulations
        // toast.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertAddIntent(details, "fiesta", "Fiesta");
        assertEquals(details.getString(R.string.congratulations_you_can_add_to_whats), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRewardedVideoNeedsTheInternet() {
        StickerPackDetailsActivity details = openPremiumDialog();
        ConnectivityManager connectivity = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection: the tap must only show the no-internet toast
        // and start nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(details.getString(R.string.not_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void withoutALoadedVideoTheUserIsToldAndAVideoIsLoaded() {
        // AdMob was off when the screen opened, so no video was loaded; it is on by the tap.
        AdCounter.clickCount = 1;
        TestSupport.useAds("", "face");
        StickerPackDetailsActivity details = TestSupport.startDetails(TestSupport.pack("fiesta"));
        TestSupport.useAds("", "admob");
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // The tap finds no loaded video, so a toast tells the user and nothing starts; a later
        // call to showRewardedAd then leads to the add intent.
        assertEquals(details.getString(R.string.rewarded_not_loaded), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
        details.showRewardedAd();
        idle();
        assertAddIntent(details, "fiesta", "Fiesta");
    }

    @Test
    public void addTellsTheUserWhenWhatsAppIsMissing() {
        // checkActivities makes starting an activity that nothing resolves throw
        // ActivityNotFoundException, as when WhatsApp is absent, so the catch in
        // addStickerPackToWhatsApp shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StickerPackDetailsActivity details = TestSupport.startDetails(TestSupport.pack("saludos"));
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        idle();
        assertEquals(details.getString(R.string.add_pack_fail_prompt_update_whatsapp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoShowsTheTrayIconAndTheActionsThatThePackHas() {
        StickerPackDetailsActivity details = TestSupport.startDetails(TestSupport.pack("saludos"));
        shadowOf(details).clickMenuItem(R.id.action_info);
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(StickerPackInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The info intent carries the pack's email as an extra, which the send_email button uses.
        assertEquals("contact@example.com", intent.getStringExtra("sticker_pack_email"));
        StickerPackInfoActivity info = Robolectric.buildActivity(StickerPackInfoActivity.class, intent).setup().get();
        idle();

        assertNotNull(((TextView) info.findViewById(R.id.tray_icon)).getCompoundDrawables()[0]);
        assertTrue(((FrameLayout) info.findViewById(R.id.bannerContainer)).getChildAt(0) instanceof AdView);
        info.findViewById(R.id.send_email).performClick();
        // The email button starts an intent that wraps another in EXTRA_INTENT; the wrapped
        // intent's data has the address as its scheme-specific part.
        Intent email = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@example.com", email.getData().getSchemeSpecificPart());
        info.findViewById(R.id.privacy_policy).performClick();
        assertEquals("https://example.com/privacy", shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.button_more_info).performClick();
        // The more-info button opens the store's developer page as a view URI.
        assertEquals("https://play.google.com/store/apps/developer?id=Beldanex", shadowOf(info).getNextStartedActivity().getDataString());

        // A pack without an email and a privacy policy must hide both of those buttons on the info
        // screen.
        details = TestSupport.startDetails(TestSupport.pack("frases"));
        shadowOf(details).clickMenuItem(R.id.action_info);
        info = Robolectric.buildActivity(StickerPackInfoActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, info.findViewById(R.id.send_email).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.privacy_policy).getVisibility());
    }

    /**
     * A tap on add for the premium pack starts nothing at once and leaves the premium dialog as
     * the latest alert dialog for the caller.
     */
    private static StickerPackDetailsActivity openPremiumDialog() {
        StickerPackDetailsActivity details = TestSupport.startDetails(TestSupport.pack("fiesta"));
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        idle();
        assertNull(shadowOf(details).getNextStartedActivity());
        return details;
    }

    private static void assertAddIntent(StickerPackDetailsActivity details, String identifier, String name) {
        // Reading the next started-for-result entry consumes it, so each call checks a newer
        // start.
        Intent intent = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.getAction());
        assertEquals(identifier, intent.getStringExtra("sticker_pack_id"));
        assertEquals(StickerContentProvider.AUTHORITY, intent.getStringExtra("sticker_pack_authority"));
        assertEquals(name, intent.getStringExtra("sticker_pack_name"));
    }

    private static String text(StickerPackDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
