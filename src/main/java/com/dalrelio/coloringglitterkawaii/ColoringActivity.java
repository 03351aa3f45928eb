/*
 * Runs the coloring screen on top of ColoringActivityLib. onCreate wires the layout's views into
 * the library, reads which picture to show from the intent and loads it, while the mark* and get*
 * overrides supply the drawables and settings the library asks for. Each onStart points billing
 * callbacks at this screen and redraws the ad area, and each onResume starts or pauses music from
 * the saved sound setting. The continueMusic flag is shared by initSoundOnOff, onPause and
 * stickerScreen and decides whether leaving the screen pauses music. Purchase and subscription
 * callbacks turn ads off app-wide and redraw the ad area on the UI thread.
 */
package com.dalrelio.coloringglitterkawaii;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.infocombinat.coloringlib.ColoringActivityLib;
import com.infocombinat.coloringlib.SelectionPalette;
import com.infocombinat.coloringlib.Sound;
import com.dalrelio.coloringglitterkawaii.stickers.StickerScreenActivity;
import com.dalrelio.coloringglitterkawaii.util.InterstitialManager;
import com.dalrelio.coloringglitterkawaii.util.MusicManager;
import com.dalrelio.feature.billing.constant.SkuType;
import com.dalrelio.feature.billing.listener.BillingListener;
import com.dalrelio.feature.billing.listener.BillingListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColoringActivity extends ColoringActivityLib {
    private static final String TAG = ColoringActivity.class.getSimpleName();
    //menu btns
    private ImageView zoomBtn;

    private ImageView buttonSoundOff;
    private ImageView buttonSoundOn;

    /**
     * Within this class these are read only by setGlitterOptions at the end of onCreate, so
     * changing them later has no effect on the current screen.
     */
    int MIN_STAR_SIZE = 50;
    int MAX_STAR_SIZE = 250;
    int GLIT_CHANCE = 10;
    int STAR_CHANCE = 100;
    /**
     * Starts true so a pause before this screen has started any music leaves the player alone;
     * initSoundOnOff sets it false when it starts music, and stickerScreen sets it back to true
     * just before leaving.
     */
    private boolean continueMusic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coloring);



        // The shared billing source is added as a lifecycle observer, so it receives this
        // activity's lifecycle events.
        getLifecycle().addObserver(MyApplication.getInstance().getBilling());

        // Lookups must follow setContentView, and the sound buttons must be found before onResume
        // calls initSoundOnOff, which changes their visibility.
        zoomBtn = findViewById(R.id.zoomBtn);
        buttonSoundOff = findViewById(R.id.buttonSoundOff);
        buttonSoundOn = findViewById(R.id.buttonSoundOn);

        showInterstitial();
        setSoundToLib();
        initPalette();
        initColoringView();
        initLayoutTouchImage();

        // Extras are read before loadImage so the caller's picture is the one loaded; with no
        // extras the inherited fields keep their values, and a missing key gives 0 from getInt and
        // null from getString.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            picI = extras.getInt("picI");
            sCategoryNumber = extras.getString("sCategoryNumber");
            nCategoryNumber = extras.getInt("nCategoryNumber");
        }

        loadImage();
        // Binding the volume keys to the music stream lets them change music volume while this
        // screen is in front.
        setGlitterOptions(MIN_STAR_SIZE,MAX_STAR_SIZE,GLIT_CHANCE,STAR_CHANCE); setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart() {
        // The listener is set again on every start, so after another screen has set its own,
        // billing results reach this screen when it returns.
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
        // Music is paused only if this screen started it and is not handing off to the sticker
        // screen; after stickerScreen sets continueMusic true, this pause is skipped and music
        // keeps playing.
        if(!continueMusic) MusicManager.pause();
    }


    private void showInterstitial() {
        if (MyApplication.getInstance().getShowAds()){
            InterstitialManager.getInstance(this).showInterstitial(this);
        }
    }
    private void setSoundToLib() {
        ArrayList<Sound.SoundType> sounds = new ArrayList<>();
        sounds.add(Sound.SoundType.CLICK);
        setSound(sounds);
    }
    private void initAds() {
        AdView adView = findViewById(R.id.adView);
        LinearLayout removeAds = findViewById(R.id.removeAdsLayout);
        // With ads on, the banner loads MyApplication's request and the remove-ads layout shows;
        // with ads off the banner turns INVISIBLE, keeping its layout space, while the remove-ads
        // layout turns GONE and frees its space.
        if (MyApplication.getInstance().getShowAds()){
            adView.loadAd(MyApplication.getInstance().getAdRequest());
            removeAds.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.INVISIBLE);
            removeAds.setVisibility(View.GONE);
        }
    }

    private void initColoringView() {
        setColoringView(findViewById(R.id.coloringView));
    }
    private void initLayoutTouchImage() {
        // The margins go in setLayoutTouchImage's argument order: top, bottom, left, right.
        // getDimension gives float pixels and the cast drops the fraction, e.g. 12.75 becomes 12.
        setLayoutTouchImage(
                (int)getResources().getDimension(R.dimen.coloring_view_margin_top),
                (int)getResources().getDimension(R.dimen.coloring_view_margin_bottom),
                (int)getResources().getDimension(R.dimen.coloring_view_margin_left),
                (int)getResources().getDimension(R.dimen.coloring_view_margin_right));
    }

    // *** Зона Palette
    private void initPalette() {
        // prevButton and nextButton are inherited fields and must be set before initPalettePager
        // receives them.
        prevButton = findViewById(R.id.pal_prev);
        nextButton = findViewById(R.id.pal_next);
        setResources(findViewById(R.id.pagerPalette), R.layout.selection_palette_fragment);
        initPalettePager(coloring, prevButton, nextButton);
    }

    /**
     * The library calls these pairs to swap a button's image between selected and normal; each
     * casts the view to ImageButton, so any other view type throws ClassCastException.
     */
    @Override
    protected void markColorDropperActive(View button) {
        ((ImageButton) button).setImageResource(R.drawable.color_dropper_selected);
    }
    @Override
    protected void markColorDropperInactive(View button) {
        ((ImageButton) button).setImageResource(R.drawable.color_dropper);
    }

    @Override
    protected void markGlitterActive(View button) {
        ((ImageButton) button).setImageResource(R.drawable.color_frame_glitter_selected);
    }

    @Override
    protected void markGlitterInactive(View button) {
        ((ImageButton) button).setImageResource(R.drawable.color_frame_glitter);
    }

    @Override
    protected void markColorButtonActive(View button) {
        ((ImageButton) button).setImageResource(R.drawable.color_frame_selected);
    }
    @Override
    protected void markColorButtonInactive(View button) {
        ((ImageButton) button).setImageResource(R.drawable.color_frame);
    }

    /**
     * parseColor fills in full alpha, so the library receives 0xFF333333.
     */
    @Override
    protected int getBlackColorBound() { return Color.parseColor("#333333"); }

    @Override
    protected int getPalettePagesCount() { return 13; }

    @Override
    protected int getColorHistNum() { return 8; }

    @Override
    protected SelectionPalette.TypeAdapterVP getViewPagerType() {
        return SelectionPalette.TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW;
    }

    // Кнопки
    public void zoomOut(View v) { coloringView.resetZoom(); UpdateView(); }
    /**
     * The zoom-out button is shown and clickable only while current zoom exceeds the minimum; once
     * zoom is back at the minimum it is hidden and made unclickable. Visibility is checked first
     * so views change only when the state flips.
     */
    @Override
    protected void UpdateView() {
        if (coloringView.getCurrentZoom() > coloringView.getMinZoom()) {
            if (zoomBtn.getVisibility() != View.VISIBLE) {
                zoomBtn.setVisibility(View.VISIBLE);
                zoomBtn.setClickable(true);
            }
        } else {
            if (zoomBtn.getVisibility() != View.INVISIBLE) {
                zoomBtn.setVisibility(View.INVISIBLE);
                zoomBtn.setClickable(false);
            }
        }
    }
    /**
     * These overrides have empty bodies, so the library's handlers for these buttons do nothing on
     * this screen.
     */
    @Override
    public void setColorDropperButton(View v) {
    }
    @Override
    public void setColorPickerButton(View v) {
    }
    @Override
    public void setGlitterButton(View v) {
    }

    // SOUND
    public void onSoundOffClick(View v){
        // Each click stores the new setting and reruns initSoundOnOff, which swaps the visible
        // button and starts or pauses music.
        MusicManager.setSoundEnable(false);
        initSoundOnOff();
    }
    public void onSoundOnClick(View v) {
        MusicManager.setSoundEnable(true);
        initSoundOnOff();
    }

    /**
     * The visible button is the one that switches to the other state: with sound on, the sound-off
     * button shows. Starting music marks continueMusic false so onPause will pause it; with sound
     * off, music is paused only if continueMusic is false.
     */
    private void initSoundOnOff() {
        if (MusicManager.isSoundEnable()){
            buttonSoundOff.setVisibility(View.VISIBLE);
            buttonSoundOn.setVisibility(View.INVISIBLE);
            continueMusic = false;
            MusicManager.start(this, 0);
        } else {
            buttonSoundOn.setVisibility(View.VISIBLE);
            buttonSoundOff.setVisibility(View.INVISIBLE);
            if(!continueMusic) MusicManager.pause();

        }
    }

    public void stickerScreen(View v) {
        Sound.playSound(Sound.SoundType.CLICK);
        // Only picI travels to the sticker screen; continueMusic is set before startActivity so
        // the onPause that follows leaves the music running.
        Intent intent = new Intent(this, StickerScreenActivity.class);
        intent.putExtra("picI", picI);
        continueMusic = true;
        startActivity(intent);
    }

    public void onSubscribeButtonClick(View v){
        Sound.playSound(Sound.SoundType.CLICK);
        // Launches the one-time no-ads product as INAPP rather than the monthly id; the result
        // comes back through billingListener.
        MyApplication.getInstance().getBilling().launchBillingFlow(this, SkuType.INAPP, BuildConfig.PURCHASE_NO_AD);
    }

    /**
     * Callbacks change showAds on the calling thread but run initAds through runOnUiThread,
     * because initAds changes views and a callback may arrive off the main thread.
     */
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
            // Ads turn off only when isOk is true; otherwise a toast shows purchase_text, and the
            // ad area is redrawn in both cases.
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
