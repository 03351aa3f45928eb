/*
 * Holds app-wide state for the activities: a static instance set in onCreate, the billing source,
 * the showAds flag and per-index rewarded flags. At startup it creates billing, loads sounds and
 * starts the ads SDK, and activities reach all of this through getInstance.
 */
package com.dalrelio.coloringglitterkawaii;

import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.infocombinat.coloringlib.Sound;
import com.dalrelio.feature.billing.BillingDataSource;

import java.util.Arrays;
import java.util.Collections;

import kotlinx.coroutines.GlobalScope;

/**
 * Класс Application.
 */

public class MyApplication extends MultiDexApplication {
    private static MyApplication instance;
    private boolean showAds = true;
    private boolean npa = false;
    /**
     * Boxed Booleans start as null; onCreate fills them with false so getRewarded can unbox them.
     * Valid indexes are 0 to 17, and others throw ArrayIndexOutOfBoundsException.
     */
    private Boolean rewarded[] = new Boolean[18];

    // BILLING
    private BillingDataSource billingDataSource;

    @Override
    public void onCreate() {
        super.onCreate();

        // BILLING
        initBilling();

        // getInstance returns null until this assignment has run.
        instance = this;
        initSound();
        initAds();
        Arrays.fill(rewarded, false);
    }
    private void initBilling() {
        // The no-ads product id and the monthly no-ads id are passed as two single-item lists,
        // with GlobalScope as the coroutine scope.
        billingDataSource = BillingDataSource.getInstance(this, GlobalScope.INSTANCE,
            Collections.singletonList(BuildConfig.PURCHASE_NO_AD),
                Collections.singletonList(BuildConfig.SUBSCRIBE_NO_AD_1_MONTH_ID));
    }

    public static MyApplication getInstance(){
        return instance;
    }

    public void initAds(){
        MobileAds.initialize(this);
    }

    public AdRequest getAdRequest(){
        // A fresh request is built on each call; the extras, attached through the AdMob adapter,
        // ask for G-rated content and non-personalized ads.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        extras.putString("npa", "1"); // важно!

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return adRequestBuilder.build();
    }

    private void initSound(){
        Sound.enableSoundPool();
        // Sounds are registered only when getMap returns a map; on null, CLICK and TWEET stay
        // unloaded.
        if (Sound.getMap()!=null){
            Sound.getMap().put(Sound.SoundType.CLICK, Sound.loadSound(R.raw.click, this));
            Sound.getMap().put(Sound.SoundType.TWEET, Sound.loadSound(R.raw.tweet, this));
        }
    }

    public boolean getShowAds(){ return showAds; }
    /**
     * Kept only in memory, so a new process starts with ads shown again until a billing callback
     * clears it.
     */
    public void setShowAds(boolean showAds){ this.showAds = showAds; }

    public boolean getRewarded(int i){ return rewarded[i]; }
    public void setRewarded(int i){ this.rewarded[i] = true;  }

    public void setNPA(boolean npa){
        this.npa = npa;
    }
    public boolean isNPA(){
        return this.npa;
    }

    // BILLING
    public BillingDataSource getBilling(){ return billingDataSource; }
}
