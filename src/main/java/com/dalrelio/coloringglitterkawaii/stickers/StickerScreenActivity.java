/*
 * Runs the sticker screen. It loads a saved picture chosen by the picI extra as a zoomable
 * background and lists STICKERS_COUNT stickers below it, which the user can add onto a
 * StickerView. The result is shown in a dialog with home and rate buttons. Like the selection
 * screen, it sets the shared billing listener in onStart, hides ads once MyApplication reports
 * them off, and keeps the sound buttons and MusicManager in step through initSoundOnOff and
 * continueMusic.
 */
package com.dalrelio.coloringglitterkawaii.stickers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.infocombinat.coloringlib.ImageSaver;
import com.infocombinat.coloringlib.Sound;
import com.infocombinat.coloringlib.TouchImageView;
import com.dalrelio.coloringglitterkawaii.MyApplication;
import com.dalrelio.coloringglitterkawaii.R;
import com.dalrelio.coloringglitterkawaii.selection.SelectionActivity;
import com.dalrelio.coloringglitterkawaii.util.MusicManager;
import com.dalrelio.coloringglitterkawaii.util.RateUsRequester;
import com.dalrelio.feature.billing.constant.SkuType;
import com.dalrelio.feature.billing.listener.BillingListener;
import com.dalrelio.feature.billing.listener.BillingListenerAdapter;
import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

public class StickerScreenActivity extends AppCompatActivity {
    /**
     * Stickers are numbered 1 to 71 inside STICKERS_FOLDER, giving the paths "stickers/1" to
     * "stickers/71".
     */
    private static final int STICKERS_COUNT = 71;
    private static final String STICKERS_FOLDER = "stickers/";
    /**
     * Picture index from the intent; it stays 0 when the intent has no extras.
     */
    private int picI;
    /**
     * Snapshot of the sticker view, replaced each time showDialog runs.
     */
    private Bitmap bitmap;
    private StickerView stickerView;
    private ImageView buttonSoundOff, buttonSoundOn;
    /**
     * True means onPause leaves the music playing. initSoundOnOff clears it whenever sound is on.
     */
    private boolean continueMusic = true;

    private final BillingListener billingListener = new BillingListenerAdapter() {
        @Override
        public void onSubscribedSuccess(boolean isSkuDetailsRequested, String sku) {
            MyApplication.getInstance().setShowAds(false);
            runOnUiThread(() -> initAds());
        }

        @Override
        public void onPurchasesSuccess(boolean success, List<String> purchases) {
            if (success) MyApplication.getInstance().setShowAds(false);
            runOnUiThread(() -> {
                if (!success) showToast(getString(R.string.purchase_text));
                initAds();
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_screen);

        getLifecycle().addObserver(MyApplication.getInstance().getBilling());
        buttonSoundOff = findViewById(R.id.buttonSoundOff);
        buttonSoundOn = findViewById(R.id.buttonSoundOn);
        TouchImageView backPhotoTouch = findViewById(R.id.backPhotoView);
        // stickerView must be found before initRV, which hands it to the adapter.
        stickerView = findViewById(R.id.sticker_view);

        backPhotoTouch.setMinZoom(1.01f);
        backPhotoTouch.setZoom(1.01f);
        initRV();
        // picI must be read before loadBitmap builds the file name from it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            picI = extras.getInt("picI");
        }
        backPhotoTouch.setImageBitmap(loadBitmap());
        initStickers();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart() {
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
        if (!continueMusic) {
            MusicManager.pause();
        }
    }

    public void onSoundOffClick(View view) {
        MusicManager.setSoundEnable(false);
        initSoundOnOff();
    }

    public void onSoundOnClick(View view) {
        MusicManager.setSoundEnable(true);
        initSoundOnOff();
    }

    private void initSoundOnOff() {
        if (MusicManager.isSoundEnable()) {
            buttonSoundOff.setVisibility(View.VISIBLE);
            buttonSoundOn.setVisibility(View.INVISIBLE);
            // While sound is on, pausing this screen pauses the music.
            continueMusic = false;
            MusicManager.start(this, 0);
        } else {
            buttonSoundOn.setVisibility(View.VISIBLE);
            buttonSoundOff.setVisibility(View.INVISIBLE);
            // The music is paused only after sound was on during this screen's life. On a first
            // showing with sound already off, it is left as it is.
            if (!continueMusic) {
                MusicManager.pause();
            }
        }
    }

    private ArrayList<String> addStickers() {
        ArrayList<String> stickerNames = new ArrayList<>();

        // The loop starts at 1 and includes STICKERS_COUNT, so the list holds exactly 71 paths.
        for (int i = 1; i <= STICKERS_COUNT; i++) {
            stickerNames.add(STICKERS_FOLDER + i);
        }
        return stickerNames;
    }

    private void initStickers() {
        stickerView.configDefaultIcons();
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    private void initRV() {
        RecyclerView rvHorizontalList = findViewById(R.id.rvHorizontalList);
        rvHorizontalList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        rvHorizontalList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Relies on stickerView already being set, since the adapter keeps the reference it is
        // given.
        StickerRVAdapter adapter = new StickerRVAdapter(addStickers(), stickerView);
        rvHorizontalList.setAdapter(adapter);
    }

    public void backToStack(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        finish();
    }

    private Bitmap loadBitmap() {
        ImageSaver imageSaver = new ImageSaver(this);
        // For picI 7 this loads "1_pic_7.png" from the "bitmaps" directory through ImageSaver.
        String fileName = "1_pic_" + Integer.toString(picI) + ".png";
        Bitmap b = imageSaver.setFileName(fileName).setDirectoryName("bitmaps").load();
        // copy with true returns a mutable ARGB_8888 bitmap. A failed load passes null on to
        // setImageBitmap.
        return b != null ? b.copy(Bitmap.Config.ARGB_8888, true) : b;
    }

    private void initAds() {
        if (MyApplication.getInstance().getShowAds()) {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.loadAd(MyApplication.getInstance().getAdRequest());
        } else {
            // With ads off, both the ad button and the banner are hidden but keep their space.
            findViewById(R.id.buttonAds).setVisibility(View.INVISIBLE);
            findViewById(R.id.adView).setVisibility(View.INVISIBLE);
        }
    }

    public void showDialog(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_share_save_test);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView homeButton = dialog.findViewById(R.id.homeButton);
        ImageView rateButton = dialog.findViewById(R.id.rateButton);
        ImageView imageView = dialog.findViewById(R.id.imageView);

        // The snapshot is taken when the dialog opens, so edits made later do not appear in it.
        bitmap = stickerView.createBitmap();

        imageView.setImageBitmap(bitmap);

        homeButton.setOnClickListener(clicked -> {
            Sound.playSound(Sound.SoundType.CLICK);
            dialog.dismiss();
            Intent intent = new Intent(this, SelectionActivity.class);
            // CLEAR_TOP with SINGLE_TOP goes back to an existing SelectionActivity in this task.
            // It finishes the activities above that one and hands the intent to it instead of
            // creating a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });

        rateButton.setOnClickListener(clicked -> {
            Sound.playSound(Sound.SoundType.CLICK);
            // The rate dialog is requested before this dialog is dismissed.
            RateUsRequester.ShowRateUsDialog(this);
            dialog.dismiss();
        });
        dialog.show();
    }

    public void onSubscribeButtonClick(View v) {
        Sound.playSound(Sound.SoundType.CLICK);
        // Starts the one-time purchase "purchase_no_ad". The result comes back through
        // billingListener, which onStart set.
        MyApplication.getInstance().getBilling().launchBillingFlow(this, SkuType.INAPP, "purchase_no_ad");
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
