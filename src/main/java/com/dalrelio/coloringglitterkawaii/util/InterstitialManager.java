/*
 * Keeps a lazily made singleton that starts loading an interstitial ad as soon as it is created,
 * holds the ad until showInterstitial shows it, and then starts loading the next one. The loaded
 * ad lives in one field that the load callback fills and showInterstitial empties, so it is null
 * before the first load finishes and again right after each show.
 */
package com.dalrelio.coloringglitterkawaii.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dalrelio.coloringglitterkawaii.MyApplication;
import com.dalrelio.coloringglitterkawaii.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** The one interstitial ad of the app: loaded ahead, shown on request, then the next is loaded. */
public class InterstitialManager {
    private static InterstitialManager instance;
    private final Context context;
    private InterstitialAd interstitialAd;

    private InterstitialManager(Context context) {
        // The application context is kept so that the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        load();
    }

    public static InterstitialManager getInstance(Context context) {
        // Only the first caller's context is used; every later call returns the same instance.
        if (instance == null) instance = new InterstitialManager(context);
        return instance;
    }

    private void load() {
        InterstitialAd.load(context, context.getString(R.string.interstitial_ad_unit_id),
                MyApplication.getInstance().getAdRequest(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // Only success is handled, so after a failed load the field stays null and
                        // nothing here starts another load.
                        interstitialAd = ad;
                    }
                });
    }

    public void showInterstitial(Activity activity) {
        if (interstitialAd == null) return; // none loaded yet
        interstitialAd.show(activity);
        // Clearing before load means a second call right after this one shows nothing until the
        // new ad arrives.
        interstitialAd = null;
        load();
    }
}
