/*
 * Runs the start screen: it animates the play button, configures and starts the mobile ads SDK,
 * and sends clicks to the selection screen, the privacy dialog and the no-ads purchase. Billing,
 * sound and ad state come from MyApplication, and continueMusic links initSoundOnOff, onPause and
 * goSelection so music keeps playing into the next screen.
 */
package com.dalrelio.coloringglitterkawaii;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.infocombinat.coloringlib.Sound;
import com.dalrelio.coloringglitterkawaii.selection.SelectionActivity;
import com.dalrelio.coloringglitterkawaii.util.InterstitialManager;
import com.dalrelio.coloringglitterkawaii.util.MusicManager;
import com.dalrelio.coloringglitterkawaii.util.PPDialog;
import com.dalrelio.feature.billing.constant.SkuType;
import com.dalrelio.feature.billing.listener.BillingListener;
import com.dalrelio.feature.billing.listener.BillingListenerAdapter;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    private boolean continueMusic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        getLifecycle().addObserver(MyApplication.getInstance().getBilling());

        ImageButton playGame = findViewById(R.id.playGame);
        Animation playAnim = AnimationUtils.loadAnimation(this, R.anim.play);
        playGame.startAnimation(playAnim);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart() {
        // The listener is set on every start, so billing results reach this screen again after
        // another screen has set its own.
        MyApplication.getInstance().getBilling().setBillingListener(billingListener);
        super.onStart();
        initAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSoundOnOff();

    }
    @Override
    protected void onPause() {
        super.onPause();
        if(!continueMusic) MusicManager.pause();
    }
    
    public void onPPClick(View v){
        Sound.playSound(Sound.SoundType.CLICK);
       PPDialog.showDialog(this);
    }

    private void initAds() {
        // This class only ever hides the remove-ads button, never shows it again, so once ads are
        // off the button stays hidden for this activity.
        if (!MyApplication.getInstance().getShowAds()) {
            findViewById(R.id.removeAds).setVisibility(View.INVISIBLE);
        }

        // The child-directed tag is set before initialize so it is in place when the SDK starts;
        // initialize's callback then calls launch once setup has finished.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTagForChildDirectedTreatment(
                                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .build());
        MobileAds.initialize(this, initializationStatus -> launch());
    }
    private void launch() {
        // The returned manager is not kept; the call only makes sure it is obtained after the SDK
        // reports it is initialized.
        InterstitialManager.getInstance(this);
    }

    /**
     * Starting music marks continueMusic false so onPause pauses it; with sound off, music is
     * paused only if continueMusic is false.
     */
    private void initSoundOnOff() {
        if (MusicManager.isSoundEnable()){
            continueMusic = false;
            MusicManager.start(this, 0);
        } else {
            if(!continueMusic) MusicManager.pause();

        }
    }

    // Кнопки
    public void goSelection(View v) {
        Sound.playSound(Sound.SoundType.CLICK);
        Intent intent = new Intent(this, SelectionActivity.class);
        // Set before startActivity so the onPause that follows leaves music playing into the
        // selection screen.
        continueMusic = true;
        startActivity(intent);
    }

    public void onBirdClick(View v) {
        Sound.playSound(Sound.SoundType.TWEET);
    }

    public void onRemoveAdsClick(View v){
        Sound.playSound(Sound.SoundType.CLICK);
        MyApplication.getInstance().getBilling().launchBillingFlow(this, SkuType.INAPP, BuildConfig.PURCHASE_NO_AD);
    }

    private final BillingListener billingListener = new BillingListenerAdapter() {
        @Override
        public void onSubscribedSuccess(boolean isOk, String sku) {
            MyApplication.getInstance().setShowAds(false);
            runOnUiThread(() -> {
                initAds();
            });
        }

        @Override
        public void onPurchasesSuccess(boolean isOk, List<String> skuList) {
            // isOk decides whether ads turn off and whether a toast shows purchase_text; initAds
            // reruns on the UI thread in both cases.
            if (isOk) MyApplication.getInstance().setShowAds(false);
            runOnUiThread(() -> {
                if (!isOk) {
                    showToast(getString(R.string.purchase_text));
                }
                initAds();
            });
        }
    };

    private void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
