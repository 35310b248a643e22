/*
 * Keeps one app-wide instance that holds a single banner view. showInterstitialOrSkip runs its
 * callback at once. showBanner creates the banner lazily with the first activity it sees and
 * always reports onAdFailed, never onAdOpened. detachBanner lets a screen take the same view from
 * its previous parent, and destroyBanner drops it so the next showBanner makes a new one.
 */
package com.jalvibex.monngon.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for an ad network, which this app does not link: the interstitial is always skipped and
 * the banner is an empty view that reports it has no ad.
 */
public class AdManager {
    private static AdManager instance;
    private View banner;

    public static synchronized AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void showInterstitialOrSkip(Runnable onDone) {
        onDone.run();
    }

    public void showBanner(Activity activity, AdLoadListener listener) {
        // The banner built here keeps the first activity as its context until destroyBanner is
        // called.
        if (banner == null) banner = new View(activity);
        listener.onAdFailed();
    }

    /** Takes the banner out of the screen that showed it last, for the caller to add to its own. */
    public View detachBanner() {
        if (banner != null && banner.getParent() != null)
            ((ViewGroup) banner.getParent()).removeView(banner);
        return banner;
    }

    public void destroyBanner() {
        banner = null;
    }

    public interface AdLoadListener {
        void onAdFailed();
        void onAdOpened();
    }
}
