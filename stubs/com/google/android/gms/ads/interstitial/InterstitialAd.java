/* Stand-in for the Google Mobile Ads SDK, which no registry serves: no network and no real ads,
 * just what lets the app's code run. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Loads at once; shows as a plain dialog that says "Ad". */
public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        // Never fails and answers at once; the real load is asynchronous.
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("Ad").show();
    }
}
