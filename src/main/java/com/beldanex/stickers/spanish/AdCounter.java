package com.beldanex.stickers.spanish;

/** Clicks counted across the app; an interstitial is due every "click_count" of them. */
public class AdCounter {
    public static int clickCount;
}
