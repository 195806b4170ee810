/*
 * Shows one sticker pack as a grid of stickers with its name, author, tray icon and total size,
 * and lets the user add it through addStickerPackToWhatsApp. Packs whose publisherWebsite is "oui"
 * are added only after a rewarded video, and only while the admob flag is on. onCreate reads the
 * pack from the launching intent and wires up the grid, whose column count is recomputed on each
 * global layout. It also starts two separate one-shot reads of the "ADS" node in Firebase Realtime
 * Database: one picks at most one banner network, the other preloads a rewarded ad. onResume
 * starts a PackAddedCheckTask whose result switches between the add button and the "already added"
 * text, and onPause cancels it; rewardedAd is shared by the loader, the reward flow and the click
 * handler.
 */
package com.beldanex.stickers.spanish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubView;

import java.lang.ref.WeakReference;

/**
 * Needs the parcelable extra "sticker_pack", which onCreate uses without a null check, and reads
 * the optional boolean extra "show_up_button", which defaults to false.
 */
public class StickerPackDetailsActivity extends BaseActivity {

    private GridLayoutManager layoutManager;
    private StickerPack stickerPack;
    private RecyclerView stickerList;
    private StickerGridAdapter adapter;
    private View divider;
    private PackAddedCheckTask loadTask;
    private View addToWhatsAppButton;
    private View alreadyAddedText;
    /**
     * Starts at 0, so the first layout pass that computes a nonzero count always updates the grid.
     */
    private int columnCount;
    /**
     * Reassigned by each of the four "ADS" reads, and only used to register the single-value
     * listener.
     */
    DatabaseReference adsReference;
    FrameLayout bannerContainer;
    /**
     * Null until a load succeeds, and set back to null when a load fails; showRewardedAd checks it
     * before showing.
     */
    private RewardedAd rewardedAd;
    private MoPubView mopubBannerView;

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Integer division floors the result: a 1080 px wide list with a 240 px image
            // dimension gives 4 columns. A list narrower than one image gives 0, which
            // setColumnCount ignores while the count is still 0.
            setColumnCount(stickerList.getWidth() / stickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size));
        }
    };

    /**
     * Reads "ADS" once and continues only when both admob_statut and face_statut exist. The flags
     * are checked in a fixed priority, admob, then face, then is, then mopub, then applovin, and
     * only the first true flag's branch runs. If that branch's id key is missing, no banner is
     * shown at all, even when a later flag is also true.
     */
    private void setupBannerAds() {
        // Looked up after setContentView, which onCreate runs before calling this method.
        bannerContainer = findViewById(R.id.bannerContainer);

            adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
            adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError error) {

                }

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.hasChild("admob_statut") && snapshot.hasChild("face_statut")) {
                        boolean adState = Boolean.parseBoolean(snapshot.child("admob_statut").getValue().toString());
                        boolean faceState = Boolean.parseBoolean(snapshot.child("face_statut").getValue().toString());
                        // String.valueOf tolerates a missing child: a null value becomes "null",
                        // which parseBoolean turns into false. The two flags above need getValue()
                        // to be non-null, which the hasChild check guarantees.
                        boolean isState = Boolean.parseBoolean(String.valueOf(snapshot.child("is_statut").getValue()));
                        boolean mopubState = Boolean.parseBoolean(String.valueOf(snapshot.child("mopub_statut").getValue()));
                        boolean applovinState = Boolean.parseBoolean(String.valueOf(snapshot.child("applovin_statut").getValue()));

                        if (adState) {
                            if (snapshot.hasChild("admob_banner_id")) {
                                String adKey = snapshot.child("admob_banner_id").getValue().toString();
                                final AdView adView = new AdView(StickerPackDetailsActivity.this);
                                adView.setAdSize(AdSize.SMART_BANNER);
                                adView.setAdUnitId(adKey);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                // The view joins bannerContainer only from onAdLoaded, so a failed
                                // load leaves the container empty.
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
                        } else if (faceState) {
                            if (snapshot.hasChild("face_banner_id")) {
                                String faceKey = snapshot.child("face_banner_id").getValue().toString();
                                // This view is added to the container before loadAd, so it takes
                                // its place whether or not the load succeeds.
                                AudienceNetworkAds.initialize(StickerPackDetailsActivity.this);
                                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(StickerPackDetailsActivity.this, faceKey, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                                bannerContainer.addView(adView);
                                adView.loadAd();
                            }
                        } else if (isState) {
                            if (snapshot.hasChild("is_APP_KEY")) {
                                String appKey = snapshot.child("is_APP_KEY").getValue().toString();
                                IronSource.init(StickerPackDetailsActivity.this, appKey, IronSource.AD_UNIT.BANNER);
                                // The banner is created after IronSource.init with the same
                                // activity, so it uses the key read above.
                                IronSourceBannerLayout bannerLayout = IronSource.createBanner(StickerPackDetailsActivity.this, ISBannerSize.SMART);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                                bannerLayout.setBannerListener(new BannerListener() {
                                    @Override
                                    public void onBannerAdLoaded() {
                                        // Inserted at index 0 with full width and wrap-content
                                        // height, so it sits ahead of any other child of the
                                        // container.
                                        bannerContainer.addView(bannerLayout, 0, layoutParams);
                                        IronSource.init(StickerPackDetailsActivity.this, appKey, IronSource.AD_UNIT.BANNER);
                                    }

                                    @Override
                                    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                        IronSource.init(StickerPackDetailsActivity.this, appKey, IronSource.AD_UNIT.BANNER);

                                        // runOnUiThread posts the removal to the main thread when
                                        // the callback comes from another thread, and runs it at
                                        // once when already on it.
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

                                // Loading starts only after the listener is attached, so the
                                // loaded and failed callbacks reach it.
                                IronSource.loadBanner(bannerLayout);
                            }

                        } else if (mopubState) {
                            if (snapshot.hasChild("mopub_banner_id")) {
                                String mopubKey = snapshot.child("mopub_banner_id").getValue().toString();
                                SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(mopubKey);
                                // Only the SDK is started here; the banner is built in
                                // createMoPubInitListener once initialization finishes.
                                MoPub.initializeSdk(StickerPackDetailsActivity.this, configBuilder.build(), createMoPubInitListener());
                            }
                        } else if (applovinState) {
                            if (snapshot.hasChild("applovin_banner_id")) {
                                String appLovinAdUnitId = snapshot.child("applovin_banner_id").getValue().toString();

                                // The mediation provider is set before initializeSdk, and the
                                // banner below is created and loaded without waiting for the empty
                                // init callback.
                                AppLovinSdk.getInstance(StickerPackDetailsActivity.this).setMediationProvider("max");
                                AppLovinSdk.initializeSdk(StickerPackDetailsActivity.this, new AppLovinSdk.SdkInitializationListener() {
                                    @Override
                                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                                    }
                                });

                                final MaxAdView maxAdView = new MaxAdView(appLovinAdUnitId, StickerPackDetailsActivity.this);
                                int width = FrameLayout.LayoutParams.MATCH_PARENT;
                                // The height comes from R.dimen.banner_height and the width
                                // matches the container.
                                int heightPx = getResources().getDimensionPixelOffset(R.dimen.banner_height);
                                maxAdView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

                                maxAdView.setListener(new MaxAdViewAdListener() {
                                    @Override
                                    public void onAdExpanded(MaxAd ad) {

                                    }

                                    @Override
                                    public void onAdCollapsed(MaxAd ad) {

                                    }

                                    @Override
                                    public void onAdLoaded(MaxAd ad) {
                                        // Attached only on a successful load, as with the AdMob
                                        // banner.
                                        bannerContainer.addView(maxAdView);
                                    }

                                    @Override
                                    public void onAdDisplayed(MaxAd ad) {

                                    }

                                    @Override
                                    public void onAdHidden(MaxAd ad) {

                                    }

                                    @Override
                                    public void onAdClicked(MaxAd ad) {

                                    }

                                    @Override
                                    public void onAdLoadFailed(String adUnitId, MaxError error) {

                                    }

                                    @Override
                                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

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
     * Returns a listener that, once the SDK is ready, reads "ADS" again to get mopub_banner_id
     * instead of receiving the id from setupBannerAds. It then builds a MATCH_VIEW banner in
     * bannerContainer.
     */
    private SdkInitializationListener createMoPubInitListener(){
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {

                adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
                adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        String bannerId = snapshot.child("mopub_banner_id").getValue().toString();
                        mopubBannerView = new MoPubView(StickerPackDetailsActivity.this);
                        mopubBannerView.setAdUnitId(bannerId);
                        mopubBannerView.setAdSize(MoPubView.MoPubAdSize.MATCH_VIEW);
                        mopubBannerView.loadAd(MoPubView.MoPubAdSize.MATCH_VIEW);
                        // The view is added right after loading starts, so its space is taken
                        // before any ad arrives.
                        bannerContainer.addView(mopubBannerView);
                        mopubBannerView.loadAd();
                    }
                });

            }
        };

    }

    /**
     * Reads "ADS" on every tap, so the decision follows the flag's current value. For example,
     * admob_statut "true" with a pack flag of "oui" opens the premium dialog, while admob_statut
     * "false" adds any pack directly, premium or not.
     */
    private void onAddToWhatsAppClick(View view) {

        adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
        adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean adState = Boolean.parseBoolean(snapshot.child("admob_statut").getValue().toString());
                // a pack whose website field is "oui" is premium and needs a rewarded video
                if (adState && stickerPack.publisherWebsite.equals("oui")) {
                    // The positive button, labelled with title_cancel, only dismisses; the neutral
                    // button starts the video path.
                    AlertDialog premiumDialog = new AlertDialog.Builder(StickerPackDetailsActivity.this)
                            .setPositiveButton(getResources().getString(R.string.title_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNeutralButton(getResources().getString(R.string.watch_video), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                                    // The ad is shown only when an active network reports
                                    // connected; otherwise a toast appears and the dialog closes
                                    // without adding the pack.
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        showRewardedAd();
                                        return;
                                    }
                                    Toast.makeText(StickerPackDetailsActivity.this, getResources().getString(R.string.not_internet), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .create();

                    premiumDialog.setTitle(getResources().getString(R.string.premium_sticker));
                    premiumDialog.setMessage(getResources().getString(R.string.you_have_to_watch_a_rewarded_video));
                    premiumDialog.show();
                } else {
                    addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
                }
            }
        });


    }

    /**
     * Shows the divider once the list is scrolled away from the top, and hides it again at offset
     * 0.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private void updateHeaderVisibility(RecyclerView recyclerView) {
            boolean showDivider = recyclerView.computeVerticalScrollOffset() > 0;
            if (divider != null) {
                // INVISIBLE rather than GONE keeps the divider's space, so the layout does not
                // shift while scrolling.
                divider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateHeaderVisibility(recyclerView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateHeaderVisibility(recyclerView);
        }
    };

    /**
     * The pack id comes from the stickerPack field, while the other extras come from the
     * arguments; the receiving activity reads these extra keys.
     */
    private void openInfoActivity(String publisherWebsite, String publisherEmail, String privacyPolicyWebsite, String trayIconUriString) {
        Intent intent = new Intent(this, StickerPackInfoActivity.class);
        intent.putExtra("sticker_pack_id", stickerPack.identifier);
        intent.putExtra("sticker_pack_website", publisherWebsite);
        intent.putExtra("sticker_pack_email", publisherEmail);
        intent.putExtra("sticker_pack_privacy_policy", privacyPolicyWebsite);
        intent.putExtra("sticker_pack_tray_icon", trayIconUriString);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StickerPackListActivity.showInterstitialAd();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_pack_details);
        // Both ad loaders are asynchronous and return at once; their callbacks touch
        // bannerContainer and rewardedAd later.
        setupBannerAds();
        loadRewardedAd();

        final boolean showUpButton = getIntent().getBooleanExtra("show_up_button", false);
        // Must be set before the adapter and the header views below, which all read from it.
        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        TextView stickerPackName = findViewById(R.id.pack_name);
        TextView stickerPackAuthor = findViewById(R.id.author);
        ImageView stickerPackTrayIcon = findViewById(R.id.tray_image);
        TextView stickerPackSize = findViewById(R.id.pack_size);
        addToWhatsAppButton = findViewById(R.id.add_to_whatsapp_button);
        alreadyAddedText = findViewById(R.id.already_added_text);
        // Begins with one column until globalLayoutListener measures the list and calls
        // setColumnCount.
        layoutManager = new GridLayoutManager(this, 1);
        stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(layoutManager);
        // The listener stays registered, so every later layout pass, such as after a rotation or
        // resize, recomputes the column count.
        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        stickerList.addOnScrollListener(scrollListener);
        divider = findViewById(R.id.divider);
        if (adapter == null) {
            adapter = new StickerGridAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), stickerPack);
            stickerList.setAdapter(adapter);
        }
        // With the pack flag at "oui", a name such as "Cats" is shown as "Cats ❖ <premium string>
        // ❖"; any other value shows the plain name.
        String premium = stickerPack.publisherWebsite.equals("oui") ? stickerPack.name + " ❖ " + getString(R.string.premium) + " ❖" : stickerPack.name;

        stickerPackName.setText(premium);
        stickerPackAuthor.setText(stickerPack.publisher);

        stickerPackTrayIcon.setImageURI(StickerFileUtils.getStickerAssetUri(stickerPack.identifier, stickerPack.trayImageFile));
        stickerPackSize.setText(Formatter.formatShortFileSize(this, stickerPack.getTotalSize()));
        // Routes the tap through onAddToWhatsAppClick so the premium check happens before any add.
        addToWhatsAppButton.setOnClickListener((v) -> {
            onAddToWhatsAppClick(v);
        });
        // The action bar may be absent, and the up button and title both follow the show_up_button
        // extra.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
            getSupportActionBar().setTitle(showUpButton ? R.string.title_activity_sticker_pack_details_multiple_pack : R.string.title_activity_sticker_pack_details_single_pack);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The null guard keeps the info action from failing if the pack extra was missing.
        if (item.getItemId() == R.id.action_info && stickerPack != null) {
            openInfoActivity(stickerPack.publisherWebsite, stickerPack.publisherEmail, stickerPack.privacyPolicyWebsite, StickerFileUtils.getStickerAssetUri(stickerPack.identifier, stickerPack.trayImageFile).toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel(true) makes the task call onCancelled instead of onPostExecute, so no visibility
        // change reaches a paused screen.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An AsyncTask can run only once, so each resume creates a fresh task to recheck whether
        // the pack was added while the screen was away.
        loadTask = new PackAddedCheckTask(this);
        loadTask.execute(stickerPack);
    }

    /**
     * Acts only when the count changes. Global layout fires often and notifyDataSetChanged causes
     * another layout, so without this check each pass would rebind the grid again.
     */
    private void setColumnCount(int columnCount) {
        if (this.columnCount != columnCount) {
            layoutManager.setSpanCount(columnCount);
            this.columnCount = columnCount;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Static and holding only a WeakReference, so a running check does not keep a finished
     * activity from being collected.
     */
    static class PackAddedCheckTask extends AsyncTask<StickerPack, Void, Boolean> {
        private final WeakReference<StickerPackDetailsActivity> activityRef;

        PackAddedCheckTask(StickerPackDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final Boolean doInBackground(StickerPack... params) {
            StickerPack stickerPack = params[0];
            StickerPackDetailsActivity activity = activityRef.get();
            if (activity == null) {
                // If the activity is already gone, it returns false, and onPostExecute then skips
                // the update because the reference is still empty.
                return false;
            }
            return StickerImageUtils.isStickerPackAdded(activity, stickerPack.identifier);
        }

        @Override
        protected void onPostExecute(Boolean params) {
            StickerPackDetailsActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateAddedState(params);
            }
        }
    }

    private void updateAddedState(Boolean isAdded) {
        // The "already added" text replaces the button only below Android R and only when the pack
        // is added; on R and above the button stays visible whatever the result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && isAdded) {
            this.addToWhatsAppButton.setVisibility(View.GONE);
            this.alreadyAddedText.setVisibility(View.VISIBLE);
        } else {
            this.addToWhatsAppButton.setVisibility(View.VISIBLE);
            this.alreadyAddedText.setVisibility(View.GONE);
        }
    }

    /**
     * Preloads a rewarded ad only when admob_statut is true, using admob_reward_id. It runs from
     * onCreate, again after each dismissed ad, and from showRewardedAd when no ad is ready.
     */
    private void loadRewardedAd() {

        adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
        adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean adState = Boolean.parseBoolean(snapshot.child("admob_statut").getValue().toString());
                if (adState) {
                    String rewardedAdUnitId = snapshot.child("admob_reward_id").getValue().toString();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    RewardedAd.load(StickerPackDetailsActivity.this, rewardedAdUnitId, adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the field sends the next showRewardedAd call to its
                            // toast-and-reload path.
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd pRewardedAd) {
                            rewardedAd = pRewardedAd;
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // A shown rewarded ad cannot be shown again, so a new one is
                                    // requested as soon as this one is closed.
                                    loadRewardedAd();
                                    super.onAdDismissedFullScreenContent();
                                }
                            });

                        }
                    });
                }
            }
        });

    }

    /**
     * The pack is added only inside the reward callback, so closing the video before the reward
     * leaves it unadded. With no ad ready, the user sees a toast, a new load starts, and the user
     * must tap again.
     */
    public void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem pRewardItem) {
                    pRewardItem.getAmount();
                    pRewardItem.getType();
                    // Runs only after the reward is earned, and then both adds the pack and
                    // confirms with a toast.
                    addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
                    Toast.makeText(StickerPackDetailsActivity.this, getResources().getString(R.string.congratulations_you_can_add_to_whats), Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            Toast.makeText(StickerPackDetailsActivity.this, getResources().getString(R.string.rewarded_not_loaded), Toast.LENGTH_SHORT).show();
            loadRewardedAd();

        }

    }

}
