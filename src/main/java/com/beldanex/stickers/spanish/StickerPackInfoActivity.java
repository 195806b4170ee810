/*
 * Shows a sticker pack's info screen and fills a banner slot with an ad. onCreate sets the layout,
 * starts initBannerAds, then reads the tray icon URI, contact email and privacy policy URL from
 * the launching intent. It draws the icon beside a label and hides the email or policy entry when
 * its extra is empty. initBannerAds reads the "ADS" node of Firebase Realtime Database once, and
 * its flags pick at most one ad network. Every network's banner view ends up in the shared
 * bannerContainer field, and the MoPub path defers view creation to createSdkInitListener, which
 * reads the node a second time.
 */
package com.beldanex.stickers.spanish;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sticker pack details screen whose layout holds the bannerContainer slot, the tray icon label and
 * the more-info, email and privacy policy entries.
 */
public class StickerPackInfoActivity extends BaseStickerActivity {

    /**
     * Points at the "ADS" node; initBannerAds assigns it, and the MoPub init listener assigns it
     * again.
     */
    DatabaseReference adsReference;
    /**
     * Assigned at the start of initBannerAds and read later by asynchronous ad callbacks, so it
     * must be set before the database read is registered.
     */
    FrameLayout bannerContainer;
    /**
     * Assigned only on the MoPub path, once the MoPub SDK reports that initialization has
     * finished.
     */
    private MoPubView mopubView;

    /** Load ads :D */
    private void initBannerAds() {
        // Needs the layout already inflated, which onCreate does before calling this method.
        bannerContainer = findViewById(R.id.bannerContainer);

        adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
        // A single-value listener fires once and ignores later changes, so the network is chosen
        // only once per activity creation.
        adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Both the admob and face flags must exist; if either key is absent, no banner is
                // shown even when another network's flag is true.
                if(snapshot.hasChild("admob_statut") && snapshot.hasChild("face_statut")) {

                    // Boolean.parseBoolean is true only for "true" in any case, so "TRUE" gives
                    // true while "yes" or "1" gives false.
                    boolean  admobstatut = Boolean.parseBoolean(snapshot.child("admob_statut").getValue().toString());
                    boolean  facestatut = Boolean.parseBoolean(snapshot.child("face_statut").getValue().toString());
                    // String.valueOf turns a missing child's null value into "null", which parses
                    // to false instead of throwing.
                    boolean  isstatut = Boolean.parseBoolean(String.valueOf(snapshot.child("is_statut").getValue()));
                    boolean  mopubstatut = Boolean.parseBoolean(String.valueOf(snapshot.child("mopub_statut").getValue()));
                    boolean  applovinstatut = Boolean.parseBoolean(String.valueOf(snapshot.child("applovin_statut").getValue()));

                    // The else-if chain fixes the priority as admob, face, is, mopub, then
                    // applovin. The first true flag wins even when its id key is missing:
                    // admob_statut true with no admob_banner_id shows no banner and tries no later
                    // network.
                    if(admobstatut) {


                        if (snapshot.hasChild("admob_banner_id")) {
                            String admobbannerId = snapshot.child("admob_banner_id").getValue().toString();

                            final AdView adView = new AdView(StickerPackInfoActivity.this);
                            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                            adView.setAdUnitId(admobbannerId);
                            adView.loadAd(new AdRequest.Builder().build());
                            // The view joins the container only in onAdLoaded, so a failed AdMob
                            // load leaves the slot empty.
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    bannerContainer.addView(adView);

                                }
                            });

                        }
                    }


                    else    if(facestatut)
                    {

                        if (snapshot.hasChild("face_banner_id")) {
                            String facebannerid = snapshot.child("face_banner_id").getValue().toString();



                            // Audience Network is initialized right before its view is built.
                            AudienceNetworkAds.initialize(StickerPackInfoActivity.this);

                            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(StickerPackInfoActivity.this, facebannerid, com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                            // Added before loading, so this view occupies the container whether or
                            // not an ad arrives.
                            bannerContainer.addView(adView);
                            adView.loadAd();

                        }
                    }

                    else    if(isstatut)
                    {

                        if (snapshot.hasChild("is_APP_KEY")) {
                            String appkey = snapshot.child("is_APP_KEY").getValue().toString();

                            IronSource.init(StickerPackInfoActivity.this, appkey, IronSource.AD_UNIT.BANNER);
                            final IronSourceBannerLayout bannerLayout = IronSource.createBanner(StickerPackInfoActivity.this, ISBannerSize.RECTANGLE);
                            // Full width with wrapped height, used when the loaded banner is
                            // inserted.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            bannerLayout.setBannerListener(new BannerListener() {
                                @Override
                                public void onBannerAdLoaded() {

                                    // Index 0 places the banner ahead of any views already in the
                                    // container.
                                    bannerContainer.addView(bannerLayout, 0, layoutParams);
                                    IronSource.init(StickerPackInfoActivity.this, appkey, IronSource.AD_UNIT.BANNER);
                                }

                                @Override
                                public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                    IronSource.init(StickerPackInfoActivity.this, appkey, IronSource.AD_UNIT.BANNER);
                                    // The removal is posted through runOnUiThread so the view
                                    // hierarchy is changed on the UI thread.
                                    StickerPackInfoActivity.this.runOnUiThread(new Runnable() {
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

                            // The listener is attached before the load request so the load result
                            // reaches it.
                            IronSource.loadBanner(bannerLayout);


                        }
                    }

                    else    if(mopubstatut)
                    {

                        if (snapshot.hasChild("mopub_rect_banner_id")) {
                            String mopubrectbannerid = snapshot.child("mopub_rect_banner_id").getValue().toString();

                            // MoPub is configured with the banner unit id; the banner view itself
                            // is created in createSdkInitListener once initialization finishes.
                            final SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(mopubrectbannerid);
                            MoPub.initializeSdk(StickerPackInfoActivity.this, configBuilder.build(), createSdkInitListener());

                        }
                    }

                    else    if(applovinstatut)
                    {

                        if (snapshot.hasChild("applovin_banner_id")) {
                            String appApplovinbannerid = snapshot.child("applovin_banner_id").getValue().toString();

                            // The mediation provider is set before initializeSdk is called.
                            AppLovinSdk.getInstance(StickerPackInfoActivity.this)
                                    .setMediationProvider("max");

                            AppLovinSdk.initializeSdk(StickerPackInfoActivity.this, new AppLovinSdk.SdkInitializationListener() {
                                @Override
                                public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
                                {
                                    // AppLovin SDK is initialized
                                }
                            });

                            // The MaxAdView is built and loaded without waiting for
                            // onSdkInitialized.
                            MaxAdView adView = new MaxAdView(appApplovinbannerid, StickerPackInfoActivity.this );
                            // The height comes from the banner_height dimension, and the width
                            // matches the parent.
                            final int heightPx = getResources().getDimensionPixelOffset( R.dimen.banner_height );
                            adView.setLayoutParams( new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, heightPx ) );
                            adView.setListener(new MaxAdViewAdListener() {
                                @Override
                                public void onAdLoaded(MaxAd ad) {
                                    // Added only on a successful load; onAdLoadFailed leaves the
                                    // container untouched.
                                    bannerContainer.addView(adView);
                                }

                                @Override
                                public void onAdLoadFailed(String s, MaxError maxError) {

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
                                public void onAdExpanded(MaxAd ad) {

                                }

                                @Override
                                public void onAdCollapsed(MaxAd ad) {

                                }

                                @Override
                                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {

                                }
                            });

                            adView.loadAd();

                        }
                    }

                }


            }

            // A cancelled or refused read leaves the banner slot empty.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * On API 21 and above this uses the theme-aware Context.getDrawable; older releases fall back
     * to Resources.getDrawable.
     */
    private Drawable getDrawableCompat(int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getDrawable(res);
        } else {
            return getResources().getDrawable(res);
        }
    }

    /**
     * Builds the callback for MoPub initialization. When it fires, the callback rereads the "ADS"
     * node for the rectangle unit id, builds a MATCH_VIEW MoPubView, stores it in mopubView and
     * adds it to bannerContainer.
     */
    private SdkInitializationListener createSdkInitListener() {

        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {


                adsReference = FirebaseDatabase.getInstance().getReference().child("ADS");
                adsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {


                        // The id is read again rather than passed in; initBannerAds checked that
                        // this key exists before starting MoPub.
                        String mopubrectbannerid = snapshot.child("mopub_rect_banner_id").getValue().toString();

                        mopubView = new MoPubView(StickerPackInfoActivity.this);
                        mopubView.setAdUnitId( mopubrectbannerid );
                        mopubView.setAdSize(MoPubView.MoPubAdSize.MATCH_VIEW);
                        mopubView.loadAd(MoPubView.MoPubAdSize.MATCH_VIEW);

                        // Added to the container right away, before any load result.
                        bannerContainer.addView(mopubView);
                        mopubView.loadAd();

                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });



            }


        };

    }

    /**
     * Opens the store's developer listing, with the id from the Devloper_ID string resource
     * appended as the query value.
     */
    private void openDeveloperPage(View unusedView) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.Devloper_ID)));
        startActivity(intent);
    }

    private void onSendEmailClick(String emailAddress, View unusedView) {
        sendEmail(emailAddress);
    }

    private void onPrivacyPolicyClick(String privacyPolicyUrl, View unusedView) {
        openUrl(privacyPolicyUrl);
    }

    private void sendEmail(String emailAddress){
        // ACTION_SENDTO with a mailto URI limits handlers to email apps.
        Intent explicitIntentWithMailToURI = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", emailAddress, null));
        // The address is also put in EXTRA_EMAIL, and the chooser shows the
        // info_send_email_to_prompt string as its title.
        explicitIntentWithMailToURI.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        startActivity(Intent.createChooser(explicitIntentWithMailToURI,
                getResources().getString(R.string.info_send_email_to_prompt)));
    }

    /**
     * Opens the URL with ACTION_VIEW in whichever app handles its scheme.
     */
    private void openUrl(String privacyPolicyUrl) {
        Uri uri = Uri.parse(privacyPolicyUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because initBannerAds looks up bannerContainer in it.
        setContentView(R.layout.activity_sticker_pack_info);



        // The ad lookup runs asynchronously, so the rest of the screen is filled without waiting
        // for it.
        initBannerAds();

        // The three values come from intent extras under these exact keys.
        String trayIconUriString = getIntent().getStringExtra("sticker_pack_tray_icon");
        String emailAddressString = getIntent().getStringExtra("sticker_pack_email");
        String privacyPolicyString = getIntent().getStringExtra("sticker_pack_privacy_policy");
        TextView trayIconTextView = findViewById(R.id.tray_icon);

        // try-with-resources closes the stream on every path, including when decoding fails.
        try (InputStream inputStream = getContentResolver().openInputStream(Uri.parse(trayIconUriString))) {
            BitmapDrawable myDrawable = new BitmapDrawable(getResources(), inputStream);

            Drawable imgLogo = getDrawableCompat(R.drawable.check);
            // The bitmap is bounded to the check drawable's intrinsic size, so the tray icon shows
            // at that size whatever its pixel dimensions. setCompoundDrawables keeps these bounds
            // rather than the bitmap's own size.
            myDrawable.setBounds(new Rect(0,0, imgLogo.getIntrinsicWidth(), imgLogo.getIntrinsicHeight()));
            trayIconTextView.setCompoundDrawables(myDrawable,null,null, null);
        } catch (FileNotFoundException e) {
            // Only a missing file is logged; any other IO error leaves the label without an icon
            // and writes no log.
            Log.e("StickerPackInfoActivity", "could not find the uri for the tray image:" + trayIconUriString);
        } catch (IOException e) {
        }
        TextView moreInfoTextView = findViewById(R.id.button_more_info);
        moreInfoTextView.setOnClickListener(view -> openDeveloperPage(view));
        TextView emailTextView = findViewById(R.id.send_email);
        // TextUtils.isEmpty is true for both null and "", so an absent extra hides the email
        // entry.
        if (TextUtils.isEmpty(emailAddressString)) {
            emailTextView.setVisibility(View.GONE);
        } else {
            // The lambda captures the address string, so the click always uses the value read at
            // creation.
            emailTextView.setOnClickListener(view -> onSendEmailClick(emailAddressString, view));
        }
        TextView privacyPolicyTextView = findViewById(R.id.privacy_policy);
        // Same rule for the privacy policy: a null or empty extra hides its entry, otherwise a
        // click opens the URL.
        if (TextUtils.isEmpty(privacyPolicyString)) {
            privacyPolicyTextView.setVisibility(View.GONE);
        } else {
            privacyPolicyTextView.setOnClickListener(view -> onPrivacyPolicyClick(privacyPolicyString, view));
        }
    }
}
