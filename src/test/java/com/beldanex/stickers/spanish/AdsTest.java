/*
 * Robolectric tests of ad behaviour across the screens. Each test switches ad networks on through
 * TestSupport and drives the list, the exit dialog, the details screen and the info screen. The
 * class of the view in each banner container, and the number of logs under each network's tag,
 * show which network was used. BANNERS and LOG_TAGS are indexed in step with TestSupport.NETWORKS,
 * so index n means the same network in all three. Interstitial timing goes through the static
 * AdCounter.clickCount.
 */
package com.beldanex.stickers.spanish;

import static com.beldanex.stickers.spanish.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final Class<?>[] BANNERS = {com.google.android.gms.ads.AdView.class, com.facebook.ads.AdView.class,
            IronSourceBannerLayout.class, MoPubView.class, MaxAdView.class};
    private static final String[] LOG_TAGS = {"AdMob", "AudienceNetwork", "IronSource", "MoPub", "AppLovin"};

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Each network on in turn serves every banner slot and the interstitial. */
    @Test
    public void eachNetworkServesTheBannersAndTheInterstitial() {
        for (int n = 0; n < BANNERS.length; n++) {
            // Resets again inside the loop, so the previous network's ad state and logs do not
            // leak into this network's counts.
            TestSupport.reset();
            TestSupport.useAds("", TestSupport.NETWORKS[n]);
            StickerPackListActivity list = TestSupport.startList().get();
            assertBanner(n, list, R.id.bannerContainer);

            // Back from the list opens a dialog with its own banner slot. The slot is checked,
            // then the dialog is dismissed with its No button.
            list.onBackPressed();
            idle();
            Dialog rating = ShadowDialog.getLatestDialog();
            assertBanner(n, rating.findViewById(R.id.bannerRate));
            rating.findViewById(R.id.button_exit_No).performClick();

            // With the counter at 1, the tap's increment makes it 2. That is where the default
            // schedule shows an interstitial, so exactly one log entry is expected under this
            // network's tag.
            AdCounter.clickCount = 1;
            PackListTest.row(list, 0).itemView.performClick();
            Activity details = start(shadowOf(list).getNextStartedActivity());
            // Passing the tag as the message names the failing network.
            assertEquals(LOG_TAGS[n], 1, ShadowLog.getLogsForTag(LOG_TAGS[n]).size());
            assertBanner(n, details, R.id.bannerContainer);

            // The info menu item starts the info screen, which must carry the same network's
            // banner.
            shadowOf(details).clickMenuItem(R.id.action_info);
            assertBanner(n, start(shadowOf(details).getNextStartedActivity()), R.id.bannerContainer);
        }
    }

    /** Banners try IronSource before MoPub, interstitials MoPub before IronSource. */
    @Test
    public void onlyTheFirstNetworkOnIsUsed() {
        // Two networks are on; index 2 in BANNERS is the IronSource banner class, while the
        // interstitial logs only under the MoPub tag.
        TestSupport.useAds("", "is", "mopub");
        StickerPackListActivity list = TestSupport.startList().get();
        assertBanner(2, list, R.id.bannerContainer);
        StickerPackListActivity.showInterstitialAd();
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("MoPub").size());
        assertEquals(0, ShadowLog.getLogsForTag("IronSource").size());
    }

    /** Flags that the ADS node lacks count as off, on every screen. */
    @Test
    public void missingNetworkFlagsCountAsOff() {
        // Only two flags are written, both false, so every other network flag is absent; the
        // assertions below expect no banner or interstitial anywhere.
        TestSupport.writeAds("\"admob_statut\": \"false\", \"face_statut\": \"false\"");
        StickerPackListActivity list = TestSupport.startList().get();
        list.onBackPressed();
        idle();
        assertEquals(0, ((FrameLayout) ShadowDialog.getLatestDialog().findViewById(R.id.bannerRate)).getChildCount());
        StickerPackListActivity.showInterstitialAd();
        idle();

        PackListTest.row(list, 0).itemView.performClick();
        Activity details = start(shadowOf(list).getNextStartedActivity());
        shadowOf(details).clickMenuItem(R.id.action_info);
        Activity info = start(shadowOf(details).getNextStartedActivity());
        for (Activity screen : new Activity[]{list, details, info}) {
            assertEquals(0, ((FrameLayout) screen.findViewById(R.id.bannerContainer)).getChildCount());
        }
    }

    /** A network that is on but has no interstitial id shows none. */
    @Test
    public void aNetworkWithoutAnInterstitialIdShowsNone() {
        // flags() writes only the switch for the network, with no ids, and click_count 1 makes
        // every call due, so no log under that network's tag means no interstitial was attempted.
        for (int n : new int[]{1, 3, 4}) {
            TestSupport.reset();
            TestSupport.writeAds(TestSupport.flags(TestSupport.NETWORKS[n]) + "\"click_count\": 1");
            TestSupport.startList();
            StickerPackListActivity.showInterstitialAd();
            idle();
            assertEquals(LOG_TAGS[n], 0, ShadowLog.getLogsForTag(LOG_TAGS[n]).size());
        }
    }

    @Test
    public void anInterstitialShowsEveryClickCountClicksOrEverySecondClick() {
        TestSupport.useAds("\"click_count\": 3, ", "mopub");
        TestSupport.startList();
        // With click_count 3, a count of 2 shows nothing and a count of 3 shows the first
        // interstitial.
        assertShownAt(2, 0);
        assertShownAt(3, 1);

        TestSupport.useAds("", "mopub");
        // After switching to the default schedule, a count of 3 adds nothing and a count of 4 adds
        // a second, so the default is every second click; the counts are cumulative because logs
        // are not cleared in between.
        assertShownAt(3, 1);
        assertShownAt(4, 2);
    }

    @Test
    public void startUpLogsTheInstanceId() {
        TestSupport.startList();
        // Checks only that the first message under the tag is non-empty; with no log under the
        // tag, get(0) throws and the test fails.
        assertFalse(ShadowLog.getLogsForTag("Instance ID").get(0).msg.isEmpty());
    }

    /**
     * shownSoFar is the running total of MoPub log entries, because logs are kept between calls.
     */
    private static void assertShownAt(int clickCount, int shownSoFar) {
        AdCounter.clickCount = clickCount;
        StickerPackListActivity.showInterstitialAd();
        idle();
        assertEquals(shownSoFar, ShadowLog.getLogsForTag("MoPub").size());
    }

    /**
     * Launches like StartApp's launch step, but a class that cannot be found fails the test with
     * an AssertionError instead of a checked exception.
     */
    private static Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void assertBanner(int network, Activity activity, int container) {
        assertBanner(network, activity.findViewById(container));
    }

    /**
     * Expects exactly one child, of the network's banner class; none, two, or a view of another
     * class fails.
     */
    private static void assertBanner(int network, View container) {
        FrameLayout banners = (FrameLayout) container;
        assertEquals(1, banners.getChildCount());
        assertEquals(BANNERS[network], banners.getChildAt(0).getClass());
    }
}
