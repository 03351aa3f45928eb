/* Stand-in for the Google Mobile Ads SDK, which no registry serves: no network and no real ads,
 * just what lets the app's code run. */
package com.google.ads.mediation.admob;

/** Only a key for AdRequest's network extras. */
public class AdMobAdapter {
}
