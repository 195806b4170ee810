/*
 * Shows a vertical list of sticker packs handed in by the launching intent, and places ads chosen
 * at run time from the "ADS" node of a Firebase Realtime Database. Each ad routine reads that node
 * once and builds an ad only for the first enabled network in a fixed order. That ad is a bottom
 * banner, a medium rectangle inside the exit rating dialog, or an interstitial kept in a static
 * field. The static showInterstitialAd later displays that interstitial when the shared
 * AdCounter.clickCount hits the configured period. On every resume a background task refreshes
 * each pack's state and pushes the list back into the adapter, and pressing back opens the rating
 * dialog instead of leaving.
 */
package com.beldanex.stickers.spanish;

import static com.facebook.ads.AdSize.BANNER_HEIGHT_50;
import static com.facebook.ads.AdSize.BANNER_HEIGHT_90;
import static com.ironsource.mediationsdk.IronSource.AD_UNIT.BANNER;
import static com.mopub.mobileads.MoPubView.MoPubAdSize.MATCH_VIEW;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.onesignal.OneSignal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lifecycle order matters here. onCreate builds the list and starts the first banner and
 * interstitial requests, and onStart repeats the interstitial request. onResume starts a
 * pack-state refresh that onPause cancels, and onBackPressed routes to the rating dialog.
 */
public class StickerPackListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StickerPackAdapter adapter;
    /**
     * Built once when the activity object is created and handed to the adapter made in
     * setupRecyclerView, so item clicks are reported through this single instance.
     */
    private final StickerPackAdapter.StickerPackAdapterListener itemListener = new StickerPackItemListener(this);
    /**
     * The latest pack-state task. It is replaced on each onResume and cancelled in onPause, so at
     * most one refresh belongs to the visible activity.
     */
    private PackLoaderTask loadTask;
    /**
     * Filled from the "sticker_pack_list" intent extra in onCreate. The launching intent must
     * carry that extra, because onResume calls size() and toArray() on this list.
     */
    private ArrayList<StickerPack> stickerPacks ;


    /**
     * Recreated on every back press by showRatingDialog. The button handlers dismiss whichever
     * instance is current.
     */
    Dialog ratingDialog;

    /**
     * Looked up in loadBannerAd before its database read, so the ad callbacks and the MoPub init
     * listener can add their views into it later.
     */
    FrameLayout bannerContainer;
    /**
     * Static so the static show methods have an activity to show over. It is set in onCreate, so
     * the newest instance overwrites it.
     */
    static Activity hostActivity;
    /**
     * Points at the ad slot of the dialog built last. It is reassigned each time showRatingDialog
     * runs, before its ad read starts.
     */
    FrameLayout rectBannerContainer;
    /**
     * Set by the load callback in loadInterstitialAd and reset to null when a load fails.
     * showAdmobInterstitial checks it before showing.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * Shared by the bottom banner and the dialog rectangle, so it holds whichever MoPub banner was
     * built most recently. onDestroy destroys the one it holds.
     */
    private MoPubView mopubView;

    /**
     * Each of these interstitials is created only when its network is the one chosen in
     * loadInterstitialAd, so the others stay null. The show methods check for that.
     */
    public static MoPubInterstitial mopubInterstitial;
    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static MaxInterstitialAd appLovinInterstitial;

    /**
     * The request built here is used only by the AdMob branch of loadInterstitialAd; the other
     * networks ignore it. It is called from onCreate, from onStart and again after an AdMob
     * interstitial is shown, so a replacement is fetched each time.
     */
    private void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        this.loadInterstitialAd(adRequest);
    }

    /**
     * Builds a fresh dialog on each call and starts an asynchronous ad lookup for its rectangle
     * slot. It then wires the buttons and rating bar and shows the dialog, so the ad may appear
     * after the dialog is already visible.
     */
    private void showRatingDialog() {
        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.layout_rating);
        // With cancelable off, the back key and outside touches do not close the dialog. One of
        // its buttons has to be used.
        ratingDialog.setCancelable(false);

        // The slot is captured before the read is started, so each callback below adds its view
        // into this dialog's container.
        rectBannerContainer = ratingDialog.findViewById(R.id.bannerRate);
        adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
        // A single-value listener reads the node once and is then removed, so later database edits
        // do not change an ad already placed. On a cancelled read no ad is placed.
        adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Both admob_statut and face_statut must exist or no rectangle is loaded. The
                // other three flags may be missing: for example, an absent is_statut gives
                // getValue() null, String.valueOf turns it into "null", and parseBoolean reads
                // that as false.
                if (dataSnapshot.hasChild("admob_statut") && dataSnapshot.hasChild("face_statut")) {
                    boolean admobState = Boolean.parseBoolean(dataSnapshot.child("admob_statut").getValue().toString());
                    boolean facebookState = Boolean.parseBoolean(dataSnapshot.child("face_statut").getValue().toString());
                    boolean ironSourceState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("is_statut").getValue()));
                    boolean moPubState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("mopub_statut").getValue()));
                    boolean appLovinState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("applovin_statut").getValue()));

                    // Only the first true flag wins, in the order AdMob, Facebook, IronSource,
                    // MoPub, AppLovin. For example, with admob false, is true and mopub true, only
                    // an IronSource rectangle is built. If the winning network lacks its id key,
                    // nothing is shown and later networks are not tried.
                    if (admobState) {
                        if (dataSnapshot.hasChild("admob_banner_id")) {
                            String banner_id = dataSnapshot.child("admob_banner_id").getValue().toString();
                            AdView adView = new AdView(StickerPackListActivity.this);
                            // Medium rectangle fits the dialog slot; the bottom banner in
                            // loadBannerAd uses SMART_BANNER instead.
                            AdSize adSize = AdSize.MEDIUM_RECTANGLE;
                            adView.setAdSize(adSize);
                            adView.setAdUnitId(banner_id);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);

                            // The view joins the container only from onAdLoaded, so a failed load
                            // leaves the slot empty rather than holding a blank view.
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    rectBannerContainer.addView(adView);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                }
                            });

                        }
                    } else if (facebookState) {
                        if (dataSnapshot.hasChild("face_banner_id")) {
                            String banner_id = dataSnapshot.child("face_banner_id").getValue().toString();
                            // The Audience Network SDK is initialised right before the view is
                            // built. The view is added to the slot before loadAd, so it occupies
                            // the slot while loading, and it uses the 90-high size where the
                            // bottom banner uses 50.
                            AudienceNetworkAds.initialize(StickerPackListActivity.this);
                            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(StickerPackListActivity.this, banner_id, BANNER_HEIGHT_90);
                            rectBannerContainer.addView(adView);
                            adView.loadAd();
                        }
                    } else if (ironSourceState) {
                        if (dataSnapshot.hasChild("is_APP_KEY")) {
                            String appKey = dataSnapshot.child("is_APP_KEY").getValue().toString();
                            // IronSource is initialised for the banner unit with the app key from
                            // the database before a rectangle-sized banner layout is created from
                            // it.
                            IronSource.init(StickerPackListActivity.this, appKey, BANNER);
                            IronSourceBannerLayout bannerLayout = IronSource.createBanner(StickerPackListActivity.this, ISBannerSize.RECTANGLE);
                            // Full width, height wrapping the banner; used when the loaded banner
                            // is inserted.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                            bannerLayout.setBannerListener(new BannerListener() {
                                @Override
                                public void onBannerAdLoaded() {
                                    // Index 0 places the banner before any child already in the
                                    // slot.
                                    rectBannerContainer.addView(bannerLayout, 0, params);
                                    IronSource.init(StickerPackListActivity.this, appKey, BANNER);
                                }

                                @Override
                                public void onBannerAdLoadFailed(IronSourceError error) {
                                    IronSource.init(StickerPackListActivity.this, appKey, BANNER);
                                    // The removal is posted with runOnUiThread so the view change
                                    // runs on the main thread whichever thread delivers the
                                    // failure.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rectBannerContainer.removeAllViews();
                                        }
                                    });
                                }

                                @Override
                                public void onBannerAdClicked() {

                                }

                                @Override
                                public void onBannerAdScreenPresented() {

                                }

                                @Override
                                public void onBannerAdScreenDismissed() {

                                }

                                @Override
                                public void onBannerAdLeftApplication() {

                                }
                            });
                            IronSource.loadBanner(bannerLayout);
                        }
                    } else if (moPubState) {
                        // The dialog uses its own key, mopub_rect_banner_id, which also seeds the
                        // SDK configuration. The view itself is created in
                        // createMoPubRectBannerInitListener once SDK initialisation finishes.
                        if (dataSnapshot.hasChild("mopub_rect_banner_id")) {
                            String banner_id = dataSnapshot.child("mopub_rect_banner_id").getValue().toString();

                            SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(banner_id);
                            MoPub.initializeSdk(StickerPackListActivity.this, configBuilder.build(), createMoPubRectBannerInitListener());
                        }
                    } else if (appLovinState) {
                        if (dataSnapshot.hasChild("applovin_banner_id")) {
                            String banner_id = dataSnapshot.child("applovin_banner_id").getValue().toString();

                            // AppLovin is set to MAX mediation and initialised. The banner view
                            // below is created right away, without waiting for onSdkInitialized,
                            // whose body is empty.
                            AppLovinSdk.getInstance(StickerPackListActivity.this).setMediationProvider("max");
                            AppLovinSdk.initializeSdk(StickerPackListActivity.this, new AppLovinSdk.SdkInitializationListener() {
                                @Override
                                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                                }
                            });
                            final MaxAdView maxAdView = new MaxAdView(banner_id, StickerPackListActivity.this);
                            Resources resources = StickerPackListActivity.this.getResources();
                            // Height comes from the banner_height dimension while the width
                            // matches the parent.
                            int heightPx = resources.getDimensionPixelOffset(R.dimen.banner_height);
                            maxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
                            maxAdView.setListener(new MaxAdViewAdListener() {
                                @Override
                                public void onAdCollapsed(MaxAd ad) {
                                }

                                @Override
                                public void onAdLoaded(MaxAd ad) {
                                    // As with AdMob, the MAX view is added only after a successful
                                    // load.
                                    rectBannerContainer.addView(maxAdView);
                                }

                                @Override
                                public void onAdLoadFailed(String adUnitId, MaxError error) {
                                }

                                @Override
                                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                                }

                                @Override
                                public void onAdClicked(MaxAd ad) {
                                }

                                @Override
                                public void onAdExpanded(MaxAd ad) {
                                }

                                @Override
                                public void onAdDisplayed(MaxAd ad) {
                                }

                                @Override
                                public void onAdHidden(MaxAd ad) {
                                }
                            });
                            maxAdView.loadAd();
                        }
                    }
                }
            }
        });

        // The initial one-star value is set before the change listener is attached below, so this
        // setRating call does not open the store page.
        final RatingBar ratingBar = ratingDialog.findViewById(R.id.rating_add);
        ratingBar.setRating(1.f);

        TextView textMessage = ratingDialog.findViewById(R.id.tv_rate_dialog);
        // Yes leads to onRateConfirmed, which closes the screen; No only dismisses the dialog; the
        // third button opens the developer page.
        ratingDialog.findViewById(R.id.button_exit_yes).setOnClickListener(view -> onRateConfirmed(view));
        ratingDialog
                .findViewById(R.id.button_exit_No)
                .setOnClickListener(view -> onRateCancelled(view));
        ratingDialog
                .findViewById(R.id.button_more_apps)
                .setOnClickListener(view -> openDeveloperPage(view));
        // Any change to the rating opens the store page. openPlayStoreRating ignores the bar, the
        // value and the fromUser flag.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> openPlayStoreRating(ratingBar1, rating, fromUser));

        ratingDialog.show();
        // After showing, the dialog window is stretched to full width, with its height wrapping
        // the layout.
        ratingDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Runs on every global layout pass. It measures the image row of the first visible pack and
     * divides by the preview image size, clamped to between 1 and 5 columns. For example, a 1080px
     * row with 200px images gives 5, a 2000px row gives 10 clamped to 5, and a 150px row gives 0
     * raised to 1.
     */
    private void updateSpanCount() {
        int defaultItemSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);

        // Try to fit as many items that can reasonably fit within the RV.
        StickerPackViewHolder firstVisibleItem = (StickerPackViewHolder) recyclerView.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition());
        // No holder exists before the first layout or when the list is empty; the column count is
        // then left unchanged.
        if (firstVisibleItem != null) {
            int rvWidth = firstVisibleItem.imageRowView.getMeasuredWidth();

            // Integer division floors the count, so a partial column never counts; max keeps at
            // least one.
            int numberOfColumns = Math.max(rvWidth / defaultItemSize, 1);
            adapter.setPreviewColumnCount(Math.min(5, numberOfColumns));
        }
    }

    /**
     * The adapter starts with the intent's list before any pack state is refreshed; PackLoaderTask
     * updates it after onResume. The layout is a vertical linear list with dividers, plus a layout
     * listener that resizes preview rows.
     */
    private void setupRecyclerView(List<StickerPack> stickerPackList) {
        adapter = new StickerPackAdapter(stickerPackList, itemListener);
        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The divider takes its orientation from the layout manager, so the orientation is set on
        // the manager first.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        // This listener is never removed, so the preview column count is recomputed after each
        // layout, including rotations and data changes.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateSpanCount());
    }

    /**
     * The request is passed to loadBannerAd and used only by its AdMob branch.
     */
    private void requestBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        this.loadBannerAd(adRequest);
    }

    // Shows an interstitial of the enabled network every "click_count" clicks (every 2nd click by default).
    public static void showInterstitialAd() {
        // Each call reads the ADS node afresh and does not change AdCounter.clickCount itself;
        // callers increment it first, as onRateConfirmed does. For example, with click_count 3,
        // counts 3, 6 and 9 show an ad and 4 returns. click_count must hold an integer text: a
        // non-numeric value makes parseInt throw, and 0 makes the modulo throw
        // ArithmeticException.
        FirebaseDatabase.getInstance()
                .getReference()
                .child("ADS")
                .addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                            }

                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // The two nested checks mirror the single combined check in the
                                // other readers: both flags must exist before anything is shown.
                                if (dataSnapshot.hasChild("admob_statut")) {
                                    if (dataSnapshot.hasChild("face_statut")) {
                                        boolean admobState = Boolean.parseBoolean(dataSnapshot.child("admob_statut").getValue().toString());
                                        boolean facebookAdState = Boolean.parseBoolean(dataSnapshot.child("face_statut").getValue().toString());
                                        boolean moPubState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("mopub_statut").getValue()));
                                        boolean ironSourceState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("is_statut").getValue()));
                                        boolean appLovinState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("applovin_statut").getValue()));
                                        if (dataSnapshot.hasChild("click_count")) {

                                            int count = Integer.parseInt(dataSnapshot.child("click_count").getValue().toString());

                                            // The order here is AdMob, Facebook, MoPub,
                                            // IronSource, AppLovin, the same as in
                                            // loadInterstitialAd, so the network asked to show is
                                            // the one that was preloaded. The banner readers place
                                            // IronSource before MoPub.
                                            if (admobState) {
                                                int check = AdCounter.clickCount % count;
                                                if (check != 0) {
                                                    return;
                                                }
                                                showAdmobInterstitial();
                                            } else if (facebookAdState) {
                                                int check = AdCounter.clickCount % count;
                                                if (check != 0) {
                                                    return;
                                                }
                                                showFacebookInterstitial();
                                            } else if (moPubState) {
                                                int check = AdCounter.clickCount % count;
                                                if (check != 0) {
                                                    return;
                                                }
                                                showMoPubInterstitial();
                                            } else if (ironSourceState) {
                                                int check = AdCounter.clickCount % count;
                                                if (check != 0) {
                                                    return;
                                                }
                                                showIronSourceInterstitial();
                                            } else if (appLovinState) {
                                                int check = AdCounter.clickCount % count;
                                                if (check != 0) {
                                                    return;
                                                }
                                                showAppLovinInterstitial();
                                            }
                                        } else {
                                            // Without click_count the period is 2, so for example
                                            // count 1 returns and count 2 shows.
                                            if (admobState) {
                                                int check = AdCounter.clickCount % 2;
                                                if (check != 0) {
                                                    return;
                                                }
                                                showAdmobInterstitial();
                                            } else if (facebookAdState) {
                                                int check = AdCounter.clickCount % 2;
                                                if (check != 0) {
                                                    return;
                                                }
                                                showFacebookInterstitial();
                                            } else if (moPubState) {
                                                int check = AdCounter.clickCount % 2;
                                                if (check != 0) {
                                                    return;
                                                }
                                                showMoPubInterstitial();
                                            } else if (ironSourceState) {
                                                int check = AdCounter.clickCount % 2;
                                                if (check != 0) {
                                                    return;
                                                }
                                                showIronSourceInterstitial();
                                            } else if (appLovinState) {
                                                int check = AdCounter.clickCount % 2;
                                                if (check != 0) {
                                                    return;
                                                }
                                                showAppLovinInterstitial();
                                            }
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * The cached ad is not cleared here; its show callback in loadInterstitialAd requests a
     * replacement, which overwrites this field once it loads.
     */
    public static void showAdmobInterstitial() {
        if (admobInterstitial != null) {
            // The ad is shown over the static hostActivity. A failed load leaves it null and nothing
            // is shown.
            admobInterstitial.show(hostActivity);
        }
    }

    public static void showAppLovinInterstitial() {
        // When the ad is not ready, a load is started instead, so a later qualifying click can
        // show it. Without an id key no ad was made, and nothing is shown.
        if (appLovinInterstitial == null) {
            return;
        }
        if (appLovinInterstitial.isReady()) {
            appLovinInterstitial.showAd();
        } else {
            appLovinInterstitial.loadAd();
        }
    }

    /**
     * The field is null when Facebook was not the chosen network or face_inter_id was missing.
     * When the ad is not loaded yet, a load is started so a later qualifying click can show it.
     */
    public static void showFacebookInterstitial() {
        if (facebookInterstitial == null) {
            return;
        }
        if (facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        } else {
            facebookInterstitial.loadAd();
        }

    }

    /**
     * No field is checked: IronSource keeps its interstitial inside the SDK, so readiness is asked
     * of the SDK. When it is not ready, a load is started for a later click, and the placement
     * name is passed as written.
     */
    public static void showIronSourceInterstitial() {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial("DefaultInterstisial");
        } else {
            IronSource.loadInterstitial();
        }

    }

    /**
     * The field is null unless MoPub was chosen with a mopub_inter_id key. When it is not ready, a
     * load is started rather than waiting.
     */
    public static void showMoPubInterstitial() {
        if (mopubInterstitial == null) {
            return;
        }
        if (mopubInterstitial.isReady()) {
            mopubInterstitial.show();
        } else {
            mopubInterstitial.load();
        }

    }

    /**
     * Bottom-banner counterpart of the rectangle logic in showRatingDialog: same flag checks and
     * network order, but with smaller sizes, bannerContainer as the target, and mopub_banner_id
     * for MoPub. The container is looked up again on each call.
     */
    private void loadBannerAd(AdRequest adRequest) {

        bannerContainer = findViewById(R.id.bannerContainer);
        adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
        adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild("admob_statut") && dataSnapshot.hasChild("face_statut")) {
                    boolean admobState = Boolean.parseBoolean(dataSnapshot.child("admob_statut").getValue().toString());
                    boolean facebookState = Boolean.parseBoolean(dataSnapshot.child("face_statut").getValue().toString());
                    boolean ironSourceState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("is_statut").getValue()));
                    boolean moPubState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("mopub_statut").getValue()));
                    boolean appLovinState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("applovin_statut").getValue()));

                    if (admobState) {
                        if (dataSnapshot.hasChild("admob_banner_id")) {
                            String banner_id = dataSnapshot.child("admob_banner_id").getValue().toString();
                            AdView adView = new AdView(StickerPackListActivity.this);
                            // SMART_BANNER adapts its size to the screen width for the bottom
                            // strip.
                            AdSize adSize = AdSize.SMART_BANNER;
                            adView.setAdSize(adSize);
                            adView.setAdUnitId(banner_id);
                            // The request comes from requestBannerAd rather than being built here.
                            adView.loadAd(adRequest);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    bannerContainer.addView(adView);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                }
                            });
                        }
                    } else if (facebookState) {
                        if (dataSnapshot.hasChild("face_banner_id")) {
                            String banner_id = dataSnapshot.child("face_banner_id").getValue().toString();
                            AudienceNetworkAds.initialize(StickerPackListActivity.this);
                            // The 50-high Audience Network banner suits the bottom strip, where
                            // the dialog uses 90.
                            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(StickerPackListActivity.this, banner_id, BANNER_HEIGHT_50);
                            bannerContainer.addView(adView);
                            adView.loadAd();
                        }
                    } else if (ironSourceState) {
                        if (dataSnapshot.hasChild("is_APP_KEY")) {
                            String appKey = dataSnapshot.child("is_APP_KEY").getValue().toString();
                            IronSource.init(StickerPackListActivity.this, appKey, BANNER);
                            // SMART size lets IronSource pick the banner height for the screen,
                            // unlike the RECTANGLE used in the dialog.
                            IronSourceBannerLayout bannerLayout = IronSource.createBanner(StickerPackListActivity.this, ISBannerSize.SMART);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            bannerLayout.setBannerListener(new BannerListener() {
                                @Override
                                public void onBannerAdLoaded() {
                                    // Inserted at index 0 with full-width params; a failed load
                                    // clears the whole container on the main thread instead.
                                    bannerContainer.addView(bannerLayout, 0, params);
                                    IronSource.init(StickerPackListActivity.this, appKey, BANNER);
                                }

                                @Override
                                public void onBannerAdLoadFailed(IronSourceError error) {
                                    IronSource.init(StickerPackListActivity.this, appKey, BANNER);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            bannerContainer.removeAllViews();
                                        }
                                    });
                                }

                                @Override
                                public void onBannerAdClicked() {

                                }

                                @Override
                                public void onBannerAdScreenPresented() {

                                }

                                @Override
                                public void onBannerAdScreenDismissed() {

                                }

                                @Override
                                public void onBannerAdLeftApplication() {

                                }
                            });
                            IronSource.loadBanner(bannerLayout);

                        }
                    } else if (moPubState) {
                        if (dataSnapshot.hasChild("mopub_banner_id")) {
                            String banner_id = dataSnapshot.child("mopub_banner_id").getValue().toString();

                            SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(banner_id);
                            // The view is built later by createMoPubBannerInitListener, once the
                            // SDK reports that initialisation has finished.
                            MoPub.initializeSdk(StickerPackListActivity.this, configBuilder.build(), createMoPubBannerInitListener());

                        }
                    } else if (appLovinState) {
                        if (dataSnapshot.hasChild("applovin_banner_id")) {
                            String banner_id = dataSnapshot.child("applovin_banner_id").getValue().toString();
                            AppLovinSdk.getInstance(StickerPackListActivity.this).setMediationProvider("max");
                            AppLovinSdk.initializeSdk(StickerPackListActivity.this, new AppLovinSdk.SdkInitializationListener() {
                                @Override
                                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                                }
                            });
                            // Same MAX setup as the dialog, but the loaded view lands in
                            // bannerContainer.
                            final MaxAdView maxAdView = new MaxAdView(banner_id, StickerPackListActivity.this);
                            Resources resources = StickerPackListActivity.this.getResources();
                            int heightPx = resources.getDimensionPixelOffset(R.dimen.banner_height);
                            maxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
                            maxAdView.setListener(new MaxAdViewAdListener() {
                                @Override
                                public void onAdCollapsed(MaxAd ad) {
                                }

                                @Override
                                public void onAdLoaded(MaxAd ad) {
                                    bannerContainer.addView(maxAdView);
                                }

                                @Override
                                public void onAdLoadFailed(String adUnitId, MaxError error) {
                                }

                                @Override
                                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                                }

                                @Override
                                public void onAdClicked(MaxAd ad) {
                                }

                                @Override
                                public void onAdExpanded(MaxAd ad) {
                                }

                                @Override
                                public void onAdDisplayed(MaxAd ad) {
                                }

                                @Override
                                public void onAdHidden(MaxAd ad) {
                                }
                            });
                            maxAdView.loadAd();
                        }
                    }
                }
            }
        });
    }

    /**
     * After MoPub initialisation finishes, this reads the ADS node a second time to fetch
     * mopub_banner_id, then builds the bottom MoPub banner. loadBannerAd started initialisation
     * only after finding that key, and this read relies on it still being present.
     */
    private SdkInitializationListener createMoPubBannerInitListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
                adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }

                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        String banner_id = dataSnapshot.child("mopub_banner_id").getValue().toString();
                        // The new view replaces whatever mopubView held, including a dialog
                        // rectangle, so onDestroy later sees only this one.
                        mopubView = new MoPubView(StickerPackListActivity.this);
                        mopubView.setAdUnitId(banner_id);
                        mopubView.setAdSize(MATCH_VIEW);
                        mopubView.loadAd(MATCH_VIEW);
                        // The view is added to the container before the final loadAd call.
                        bannerContainer.addView(mopubView);
                        mopubView.loadAd();
                    }
                });
            }
        };
    }

    /**
     * Same as createMoPubBannerInitListener, but it reads mopub_rect_banner_id and adds into
     * rectBannerContainer, the slot of the dialog built last.
     */
    private SdkInitializationListener createMoPubRectBannerInitListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
                adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }

                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        String banner_id = dataSnapshot.child("mopub_rect_banner_id").getValue().toString();
                        mopubView = new MoPubView(StickerPackListActivity.this);
                        mopubView.setAdUnitId(banner_id);
                        mopubView.setAdSize(MATCH_VIEW);
                        mopubView.loadAd(MATCH_VIEW);
                        rectBannerContainer.addView(mopubView);
                        mopubView.loadAd();
                    }
                });
            }
        };
    }

    /**
     * Each reader reassigns this to the same ADS child right before reading; it carries no other
     * state between calls.
     */
    DatabaseReference adsReference;

    /**
     * Opens the web store page for the package name in the Package_Name string resource. None of
     * the rating-bar parameters affect the result.
     */
    private void openPlayStoreRating(RatingBar ratingBar, float rating, boolean fromUser) {
        String app_package_name = getString(R.string.Package_Name);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name));
        startActivity(intent);
    }

    /**
     * The counter is incremented before showInterstitialAd so its modulo sees the new count. For
     * example, with the default period 2, a count of 1 becomes 2 and an ad is requested. The
     * dialog is dismissed and the activity finished before that request.
     */
    private void onRateConfirmed(View view) {
        ++AdCounter.clickCount;
        ratingDialog.dismiss();
        finish();
        StickerPackListActivity.showInterstitialAd();
    }

    /**
     * Only closes the dialog; the list stays open and the click counter is not changed.
     */
    private void onRateCancelled(View view) {
        ratingDialog.dismiss();
    }

    /**
     * Builds the developer page address from the Devloper_ID string resource and opens it in a
     * view intent.
     */
    private void openDeveloperPage(View view) {
        String developerId = getString(R.string.Devloper_ID);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId));
        startActivity(intent);
    }

    /**
     * Preloads one interstitial for the first enabled network, in the same order
     * showInterstitialAd uses. Because it runs from onCreate and again from each onStart, the
     * Facebook, MoPub and AppLovin branches create a new object each time and replace the static
     * field.
     */
    private void loadInterstitialAd(AdRequest adRequest) {
        adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
        adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild("admob_statut") && dataSnapshot.hasChild("face_statut")) {
                    boolean admobState = Boolean.parseBoolean(dataSnapshot.child("admob_statut").getValue().toString());
                    boolean facebookState = Boolean.parseBoolean(dataSnapshot.child("face_statut").getValue().toString());
                    boolean moPubState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("mopub_statut").getValue()));
                    boolean ironSourceState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("is_statut").getValue()));
                    boolean appLovinState = Boolean.parseBoolean(String.valueOf(dataSnapshot.child("applovin_statut").getValue()));

                    if (admobState) {
                        if (dataSnapshot.hasChild("admob_inter_id")) {
                            String admobInterstitialId = dataSnapshot.child("admob_inter_id").getValue().toString();
                            // The load is asynchronous; the field is filled only when onAdLoaded
                            // arrives, so an early qualifying click finds it null and shows
                            // nothing.
                            InterstitialAd.load(StickerPackListActivity.this, admobInterstitialId, adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    super.onAdLoaded(interstitialAd);
                                    admobInterstitial = interstitialAd;
                                    // The callback is attached before the ad can be shown. Once it
                                    // is on screen, requestInterstitialAd starts fetching a
                                    // replacement for the next qualifying click.
                                    admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            requestInterstitialAd();
                                        }
                                    });
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    // Cleared so showAdmobInterstitial skips a failed ad instead
                                    // of showing a stale one.
                                    admobInterstitial = null;
                                }
                            });
                        }

                    } else if (facebookState) {
                        if (dataSnapshot.hasChild("face_inter_id")) {
                            String facebookInterstitialId = dataSnapshot.child("face_inter_id").getValue().toString();
                            // The new instance replaces any earlier one in the static field. Its
                            // listener reloads after a dismissal and after a click, so an ad is
                            // fetched again after each use.
                            facebookInterstitial = new com.facebook.ads.InterstitialAd(StickerPackListActivity.this, facebookInterstitialId);
                            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    facebookInterstitial.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    facebookInterstitial.loadAd();
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            };
                            // The listener is attached through the load config of this first load.
                            facebookInterstitial.loadAd(facebookInterstitial
                                    .buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
                                    .build());
                        }

                    } else if (moPubState) {
                        if (dataSnapshot.hasChild("mopub_inter_id")) {
                            String moPubInterstitialId = dataSnapshot.child("mopub_inter_id").getValue().toString();
                            // The listener reloads after a failure and after a dismissal. Each
                            // failure triggers another load at once, so loading repeats until one
                            // succeeds.
                            mopubInterstitial = new MoPubInterstitial(StickerPackListActivity.this, moPubInterstitialId);
                            mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                                @Override
                                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                                }

                                @Override
                                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                                    mopubInterstitial.load();
                                }

                                @Override
                                public void onInterstitialShown(MoPubInterstitial interstitial) {
                                }

                                @Override
                                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                                }

                                @Override
                                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                                    mopubInterstitial.load();
                                }
                            });

                            mopubInterstitial.load();
                        }

                    } else if (ironSourceState) {
                        if (dataSnapshot.hasChild("is_APP_KEY")) {
                            String appKey = dataSnapshot.child("is_APP_KEY").getValue().toString();


                            // IronSource is initialised for the interstitial unit, and its static
                            // listener reloads after a failed load and after the ad closes.
                            IronSource.init(StickerPackListActivity.this, appKey, IronSource.AD_UNIT.INTERSTITIAL);
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void onInterstitialAdReady() {

                                }

                                @Override
                                public void onInterstitialAdLoadFailed(IronSourceError error) {
                                    IronSource.loadInterstitial();
                                }

                                @Override
                                public void onInterstitialAdOpened() {

                                }

                                @Override
                                public void onInterstitialAdClosed() {
                                    IronSource.loadInterstitial();
                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {

                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError error) {

                                }

                                @Override
                                public void onInterstitialAdClicked() {

                                }
                            });

                            IronSource.loadInterstitial();
                        }

                    } else if (appLovinState) {
                        if (dataSnapshot.hasChild("applovin_inter_id")) {
                            String appLovinInterstitialId = dataSnapshot.child("applovin_inter_id").getValue().toString();
                            // The MAX interstitial reloads after a failed load, a failed display,
                            // or being hidden, so a fresh ad is requested after every use or
                            // failure.
                            appLovinInterstitial = new MaxInterstitialAd(appLovinInterstitialId, StickerPackListActivity.this);
                            appLovinInterstitial.setListener(new MaxAdViewAdListener() {
                                @Override
                                public void onAdCollapsed(MaxAd ad) {
                                }

                                @Override
                                public void onAdLoaded(MaxAd ad) {
                                }

                                @Override
                                public void onAdLoadFailed(String adUnitId, MaxError error) {
                                    appLovinInterstitial.loadAd();
                                }

                                @Override
                                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                                    appLovinInterstitial.loadAd();
                                }

                                @Override
                                public void onAdClicked(MaxAd ad) {
                                }

                                @Override
                                public void onAdExpanded(MaxAd ad) {
                                }

                                @Override
                                public void onAdDisplayed(MaxAd ad) {
                                }

                                @Override
                                public void onAdHidden(MaxAd ad) {
                                    appLovinInterstitial.loadAd();
                                }
                            });

                            appLovinInterstitial.loadAd();
                        }

                    }

                }
            }
        });
    }

    /**
     * Refreshes pack state off the main thread: doInBackground sets each pack's state from
     * StickerImageUtils.getPackState, and onPostExecute hands the list to the adapter. The weak
     * reference keeps a finished activity from being held alive by a running task.
     */
    static class PackLoaderTask extends AsyncTask<StickerPack, Void, List<StickerPack>> {
        private final WeakReference<StickerPackListActivity> activityRef;

        PackLoaderTask(StickerPackListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final List<StickerPack> doInBackground(StickerPack... stickerPacks) {
            StickerPackListActivity activity = activityRef.get();
            // If the activity is gone, the packs come back unchanged and the background state
            // lookup is skipped.
            if (activity == null) {
                return Arrays.asList(stickerPacks);
            }
            // The array passed by onResume holds the same StickerPack objects as the activity's
            // list, so state set here is visible through that list as well.
            for (StickerPack stickerPack : stickerPacks) {
                stickerPack.setPackState(StickerImageUtils.getPackState(activity, stickerPack.identifier));
            }
            return Arrays.asList(stickerPacks);
        }

        @Override
        protected void onPostExecute(List<StickerPack> stickerPacks) {
            StickerPackListActivity activity = activityRef.get();
            // A task cancelled in onPause gets onCancelled rather than this method, and a
            // collected activity is skipped, so only a live, uncancelled run updates the adapter.
            if (activity != null) {
                activity.adapter.setStickerPacks(stickerPacks);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /*
     MENU
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar items that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.main_toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The MoPub cleanup waits for an asynchronous read, so the destroy calls run when the read
        // returns, after super.onDestroy below has already run.
        adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
        adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Here mopub_statut must exist, and nothing is destroyed when MoPub is disabled at
                // the time of the read.
                if (dataSnapshot.hasChild("mopub_statut")) {
                    boolean moPubState = Boolean.parseBoolean(dataSnapshot.child("mopub_statut").getValue().toString());
                    if (moPubState) {
                        if (mopubView != null) {
                            mopubView.destroy();
                        }
                        if (mopubInterstitial != null) {
                            mopubInterstitial.destroy();
                        }
                    }

                }
            }
        });

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays null for items that build no intent, which sends them to the superclass at the
        // end.
        Intent intent = null;

        // Share is started inside this block, with a subject of the app name and a body of the
        // share message, a newline, the store link and another newline. Any exception is
        // swallowed.
        if (item.getItemId() == R.id.share) {
            try {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String shareMessage = getString(R.string.share_download) + "\n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getString(R.string.Package_Name) + "\n";
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(intent, getString(R.string.share_app)));
            } catch (Exception e) {
            }
        }
        switch (item.getItemId()) {
            case R.id.menu_contact_us:
                // Contact builds an email chooser intent here and leaves it to the shared start at
                // the end of the method.
                String email = "username@email.com";
                intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", email, null));
                intent = Intent.createChooser(intent, "Choose an Email client :");
                break;
            case R.id.menu_privacy:
                try {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));

                    startActivity(browse);
                } catch (ActivityNotFoundException e) {
                }
                // Privacy and more-apps start their own intents and return directly, bypassing the
                // shared start below.
                return true;
            case R.id.menu_more:
                try {
                    String developerId = getString(R.string.Devloper_ID);
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?"
                            + "id=" + developerId));

                    startActivity(browse);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            // Rate uses the market scheme, while the dialog's rating bar opens the web store
            // address.
            case R.id.menu_rate:
                String app_package_name = getString(R.string.Package_Name);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name));
                break;
            default:
                break;
        }
        // Share is excluded because it was already started above; for share this falls through to
        // the superclass result.
        if (intent != null && item.getItemId() != R.id.share) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The task is cancelled with interruption allowed. A cancelled AsyncTask does not deliver
        // onPostExecute, so a paused screen's adapter is not updated.
        super.onPause();
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task starts on every resume, so returning to the screen refreshes pack state, for
        // example after a pack was added elsewhere.
        loadTask = new PackLoaderTask(this);
        loadTask.execute(stickerPacks.toArray(new StickerPack[stickerPacks.size()]));
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back never closes the screen by itself. Only the
        // dialog's yes button finishes the activity.
        showRatingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sticker_pack_list);
        // Set before any interstitial can be requested, so showAdmobInterstitial has an activity
        // to show over.
        hostActivity = this;

        // The completion callback is empty; the ad requests below start without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        requestBannerAd();
        requestInterstitialAd();

        // Logs the Firebase instance id under the "Instance ID" tag.
        String deviceToken = FirebaseInstanceId.getInstance().getId();
        Log.d("Instance ID", deviceToken);
        // OneSignal shows pushes that arrive while the app is in front as notifications, and
        // unsubscribes the device when notifications are turned off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        recyclerView = findViewById(R.id.sticker_pack_list);

        stickerPacks = getIntent().getParcelableArrayListExtra("sticker_pack_list");

        // The recycler view must be found before setup, which sets its adapter and layout manager.
        setupRecyclerView(stickerPacks);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On first launch onCreate and onStart both run, so two database reads and two
        // interstitial loads are started. Later starts, such as returning from another app,
        // request a new one.
        requestInterstitialAd();
    }
}
