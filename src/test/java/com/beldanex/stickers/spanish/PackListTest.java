/*
 * Robolectric tests that run the launcher, the pack list, its menu and its back dialog through
 * real activity lifecycles, then check the intents those activities start and the views they show.
 * Each test first calls TestSupport.reset(), so static ads state, the click counter and logs don't
 * carry over from an earlier test. TestSupport builds the list from the packs in the app's assets
 * and installs a fake WhatsApp provider that answers the added check. Assertions come after
 * idle(), because ad callbacks and other work are posted to the main looper and have not run until
 * it is drained.
 */
package com.beldanex.stickers.spanish;

import static com.beldanex.stickers.spanish.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Parcel;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PackListTest {
    /**
     * Shared prefix of the store links checked by the share text, the rate dialog and the
     * more-apps button; the rate menu item uses a market: link instead.
     */
    private static final String STORE = "https://play.google.com/store/apps/";

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void launcherOpensTheListWithTheShippedPacks() throws Exception {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();

        // getNextStartedActivity takes the oldest intent not yet read off the shadow's queue and
        // returns null when nothing was started.
        Intent list = shadowOf(entry).getNextStartedActivity();
        assertEquals(StickerPackListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(entry.isFinishing());
        // The launcher passes the parsed packs under the same "sticker_pack_list" key that
        // TestSupport.startList uses.
        ArrayList<StickerPack> packs = list.getParcelableArrayListExtra("sticker_pack_list");
        assertEquals(3, packs.size());
        StickerPack saludos = packs.get(0);
        assertEquals("saludos", saludos.identifier);
        assertEquals("Saludos", saludos.name);
        assertEquals("tray.png", saludos.trayImageFile);
        assertEquals("contact@example.com", saludos.publisherEmail);
        // Sums each sticker's asset length from the pack's own folder, so getTotalSize is checked
        // against sizes measured here rather than a fixed figure; for example, files of 10, 20, 30
        // and 40 bytes would have to give 100.
        long total = 0;
        for (Sticker sticker : saludos.stickers) {
            total += entry.getAssets().openFd("saludos/" + sticker.imageFileName).getLength();
        }
        assertEquals(4, saludos.stickers.size());
        assertEquals(total, saludos.getTotalSize());
        // Pack fields are kept as the contents file gives them, even a website that is not a URL.
        assertEquals("oui", packs.get(1).publisherWebsite);
        assertEquals("", packs.get(2).privacyPolicyWebsite);
    }

    /** The launcher of an app whose assets lack the contents file. */
    public static class EntryWithoutPacks extends EntryActivity {
        @Override
        public AssetManager getAssets() {
            // This AssetManager is given no asset paths, so the contents file can't be opened and
            // loading takes the error path.
            return new AssetManager();
        }
    }

    @Test
    public void launcherShowsAnErrorForAPackFileThatCannotBeRead() {
        EntryActivity entry = Robolectric.buildActivity(EntryWithoutPacks.class).setup().get();

        // No list is started when loading fails; the error text becomes the first child of the
        // content view instead.
        assertEquals(null, shadowOf(entry).getNextStartedActivity());
        TextView error = (TextView) ((ViewGroup) entry.findViewById(android.R.id.content)).getChildAt(0);
        // Formatting the message with an empty argument gives its fixed prefix, so the check holds
        // whatever exception text follows it.
        assertTrue(error.getText().toString().startsWith(entry.getString(R.string.error_loading_packs, "")));
    }

    @Test
    public void packsSurviveTheirParcel() {
        StickerPack pack = TestSupport.pack("fiesta");
        // The state is set to true before writing so the check below shows the flag crosses the
        // parcel rather than falling back to its default.
        pack.setPackState(true);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(pack, 0);
        // Rewinds to the start; without it the read would begin after the written data.
        parcel.setDataPosition(0);
        StickerPack copy = parcel.readParcelable(StickerPack.class.getClassLoader());

        assertEquals(pack.identifier, copy.identifier);
        assertEquals(pack.privacyPolicyWebsite, copy.privacyPolicyWebsite);
        // Index 2 checks that a sticker past the first one also survives.
        assertEquals(pack.stickers.get(2).imageFileName, copy.stickers.get(2).imageFileName);
        assertEquals(pack.getTotalSize(), copy.getTotalSize());
        assertTrue(copy.getPackState());
    }

    @Test
    @Config(qualifiers = "w200dp")
    public void rowsShowEachPackWithThePreviewsThatFitAndItsAddedState() {
        TestSupport.whatsAppHas("fiesta");
        StickerPackListActivity list = TestSupport.startList().get();

        StickerPackViewHolder saludos = row(list, 0);
        assertEquals("Saludos", saludos.titleView.getText().toString());
        assertEquals("Beldanex", saludos.publisherView.getText().toString());
        assertEquals(Formatter.formatShortFileSize(list, TestSupport.pack("saludos").getTotalSize()), saludos.filesizeView.getText().toString());
        int previewSize = list.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        // Previews that fit = row width / preview size, rounded down; for example, 180px / 55px
        // gives 3, and the row must hold exactly that many.
        int fit = saludos.imageRowView.getMeasuredWidth() / previewSize;
        assertTrue(fit > 0 && fit < 4);
        assertEquals(fit, saludos.imageRowView.getChildCount());
        assertEquals(View.GONE, saludos.addedView.getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).addedView.getVisibility());
    }

    @Test
    public void addedStateIsRefreshedOnResume() {
        ActivityController<StickerPackListActivity> controller = TestSupport.startList();
        assertEquals(View.GONE, row(controller.get(), 0).addedView.getVisibility());

        // Marks saludos as added only after the list has shown it as not added, so only the resume
        // below can change the row.
        TestSupport.whatsAppHas("saludos");
        // Pausing and resuming triggers the added check again; idle then runs any update posted to
        // the main looper.
        controller.pause().resume();
        idle();

        assertEquals(View.VISIBLE, row(controller.get(), 0).addedView.getVisibility());
    }

    @Test
    public void tappingARowCountsAClickAndOpensItsDetails() {
        StickerPackListActivity list = TestSupport.startList().get();
        row(list, 1).itemView.performClick();

        // reset set the counter to 0, so 1 means the tap counted exactly one click.
        assertEquals(1, AdCounter.clickCount);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 1 is fiesta, so the details screen must receive that pack, together with the
        // up-button flag.
        assertEquals("fiesta", details.<StickerPack>getParcelableExtra("sticker_pack").identifier);
        assertTrue(details.getBooleanExtra("show_up_button", false));
    }

    @Test
    public void menuItemsStartTheirIntents() {
        StickerPackListActivity list = TestSupport.startList().get();

        shadowOf(list).clickMenuItem(R.id.share);
        // Share and contact go through a chooser, so the real intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + "details?id=com.beldanex.stickers.spanish"));

        shadowOf(list).clickMenuItem(R.id.menu_contact_us);
        Intent email = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());

        assertViews(list, R.id.menu_privacy, "https://example.com/privacy");
        assertViews(list, R.id.menu_more, STORE + "developer?id=Beldanex");
        assertViews(list, R.id.menu_rate, "market://details?id=com.beldanex.stickers.spanish");
    }

    @Test
    public void backShowsTheRatingDialogWithItsActionsAndItsAd() {
        StickerPackListActivity list = TestSupport.startList().get();
        list.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's banner slot must be filled by an AdMob AdView once posted work has run.
        assertTrue(((FrameLayout) dialog.findViewById(R.id.bannerRate)).getChildAt(0) instanceof AdView);

        ((RatingBar) dialog.findViewById(R.id.rating_add)).setRating(4);
        assertEquals(Uri.parse(STORE + "details?id=com.beldanex.stickers.spanish"), shadowOf(list).getNextStartedActivity().getData());
        dialog.findViewById(R.id.button_more_apps).performClick();
        assertEquals(Uri.parse(STORE + "developer?id=Beldanex"), shadowOf(list).getNextStartedActivity().getData());
        dialog.findViewById(R.id.button_exit_No).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(list.isFinishing());

        // Setting the counter to 1 lets the check below see it rise by one to 2 when the user
        // confirms the exit.
        AdCounter.clickCount = 1;
        list.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_exit_yes).performClick();
        idle();
        assertEquals(2, AdCounter.clickCount);
        assertTrue(list.isFinishing());
        // Exactly one AdMob log entry is expected over the whole test.
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
    }

    /**
     * Checks that a menu item opens the given address with ACTION_VIEW.
     */
    private static void assertViews(StickerPackListActivity list, int menuItem, String address) {
        shadowOf(list).clickMenuItem(menuItem);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(address), intent.getData());
    }

    /**
     * Returns null for a position the RecyclerView has not laid out, so callers must have let the
     * list settle first.
     */
    static StickerPackViewHolder row(StickerPackListActivity list, int position) {
        RecyclerView packList = list.findViewById(R.id.sticker_pack_list);
        return (StickerPackViewHolder) packList.findViewHolderForAdapterPosition(position);
    }
}
