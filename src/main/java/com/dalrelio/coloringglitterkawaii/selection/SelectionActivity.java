/*
 * Runs the picture-selection screen: a ViewPager of PAGES_N pages with dot tabs and previous/next
 * arrows, a row of promoted apps read from a raw resource, a banner ad, and sound on/off buttons
 * that drive MusicManager. onCreate builds the parts that last the activity's life. onStart sets
 * the billing listener and rebuilds ads, arrows, pager and dots, in that order, since the pager's
 * listener uses the arrows and the dots need the pager. A purchase or subscription result turns
 * ads off through MyApplication and refreshes the ad area.
 */
package com.dalrelio.coloringglitterkawaii.selection;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.infocombinat.coloringlib.Sound;
import com.dalrelio.coloringglitterkawaii.ColoringActivity;
import com.dalrelio.coloringglitterkawaii.MyApplication;
import com.dalrelio.coloringglitterkawaii.R;
import com.dalrelio.coloringglitterkawaii.adapter.PromoAdapter;
import com.dalrelio.coloringglitterkawaii.util.MusicManager;
import com.dalrelio.coloringglitterkawaii.util.RateUsRequester;
import com.dalrelio.feature.billing.constant.SkuType;
import com.dalrelio.feature.billing.listener.BillingListener;
import com.dalrelio.feature.billing.listener.BillingListenerAdapter;
import com.example.promo.model.ItemModel;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class SelectionActivity extends FragmentActivity {
    /**
     * Bounds the next arrow and onNextPageClick, so the last page index is PAGES_N - 1 = 17.
     */
    public static final int PAGES_N = 18;
    private TabLayout tabLayout;
    static final int RATE_ME_LAUNCHES = 3;
    static final int RATE_ME_DAYS = 3;
    private ViewPager pager;
    /**
     * Last selected page, kept across onStart calls so a rebuilt pager reopens on it.
     */
    private int savedPosition = 0;
    private ImageButton leftArrow;
    private ImageButton rightArrow;
    private ImageView buttonSoundOff, buttonSoundOn;
    /**
     * True means onPause leaves the music playing. initSoundOnOff clears it while sound is on, and
     * onImageClick sets it just before opening the coloring screen.
     */
    private boolean continueMusic = true;

    /**
     * Both callbacks end in initAds, which touches views, so it is posted with runOnUiThread. The
     * ad flag is changed before posting so initAds reads the new value.
     */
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
                // A failed purchase shows a toast but still refreshes the ad area with the flag
                // unchanged.
                if (!success) showToast(getString(R.string.purchase_text));
                initAds();
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        getLifecycle().addObserver(MyApplication.getInstance().getBilling());
        buttonSoundOff = findViewById(R.id.buttonSoundOff);
        buttonSoundOn = findViewById(R.id.buttonSoundOn);
        RecyclerView promoList = findViewById(R.id.promoList);
        // The adapter gets this activity as its context so that its taps reach onPromoClick.
        promoList.setAdapter(new PromoAdapter(loadPromo(), getString(R.string.promo_url), this));

        // The rate-dialog thresholds (RATE_ME_DAYS after install, RATE_ME_LAUNCHES launches) are
        // set up before showRateMe checks whether they are met.
        initRateMe();
        showRateMe();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart() {
        MyApplication.getInstance().getBilling().setBillingListener(billingListener);
        super.onStart();
        initAds();
        // The arrows must be looked up before initPager, whose page listener sets their
        // visibility.
        initButtonArrow();
        initPager();
        // Needs the pager built by initPager and adds the dot listener back after initPager
        // cleared it.
        initTabDotLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the buttons and the music follow MusicManager's current sound
        // setting each time the screen comes back.
        initSoundOnOff();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!continueMusic) {
            MusicManager.pause();
        }
    }

    private void initAds() {
        // With ads on, the banner loads the request from MyApplication. With ads off, the banner
        // is hidden but keeps its space (INVISIBLE), and the subscribe button is removed from the
        // layout (GONE).
        if (MyApplication.getInstance().getShowAds()) {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.loadAd(MyApplication.getInstance().getAdRequest());
        } else {
            findViewById(R.id.adView).setVisibility(View.INVISIBLE);
            findViewById(R.id.buttonSubscribe).setVisibility(View.GONE);
        }
    }

    /** The promo apps, a line each in raw/promo: the app id and the icon's name. */
    private ArrayList<ItemModel> loadPromo() {
        ArrayList<ItemModel> items = new ArrayList<>();
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.promo));
        while (scanner.hasNext()) items.add(new ItemModel(scanner.next(), scanner.next()));
        scanner.close();
        return items;
    }

    private void initRateMe() {
        AppRate.with(this)
                .setInstallDays(RATE_ME_DAYS)
                .setLaunchTimes(RATE_ME_LAUNCHES)
                .monitor();
    }

    private void showRateMe() {
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void initPager() {
        pager = findViewById(R.id.pager);
        SelectionPagerAdapter pagerAdapter = new SelectionPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The page is restored before the listener below is added.
        pager.setCurrentItem(savedPosition);

        // Every start runs this, so the listeners of the last start go first. That drops the tab
        // dots' listener too, which initTabDotLayout adds again right after.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored so the next onStart reopens this page. With PAGES_N 18, the left arrow
                // hides at position 0 and the right arrow hides at 17.
                savedPosition = position;
                if (position == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                }

                if (position == PAGES_N - 1) {
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void initTabDotLayout() {
        tabLayout = findViewById(R.id.tabDots);
        // setupWithViewPager rebuilds the tabs from the pager, so setupTabView must run after it
        // to put the custom dot view on each tab.
        tabLayout.setupWithViewPager(pager, true);
        setupTabView();
    }

    public void setupTabView() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt returns null for an index out of range, so the check guards the loop.
            if (tab != null) {
                tab.setCustomView(R.layout.custom_tab);
            }
        }
    }

    private void showMarket(String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the redirect address with ACTION_VIEW, passing the promoted app's id as toID and
        // this package's name as fromID. Whatever app handles the link opens it.
        intent.setData(Uri.parse("https://promo.example/redirect.php?toID=" + appId + "&fromID=" + getPackageName()));
        startActivity(intent);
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
            // While sound is on, pausing this screen pauses the music unless onImageClick has set
            // continueMusic again.
            continueMusic = false;
            MusicManager.start(this, 0);
        } else {
            buttonSoundOn.setVisibility(View.VISIBLE);
            buttonSoundOff.setVisibility(View.INVISIBLE);
            // The music is paused here only after sound was on during this screen's life, which
            // cleared continueMusic. On a first showing with sound already off, it is left as it
            // is.
            if (!continueMusic) {
                MusicManager.pause();
            }
        }
    }

    private void initButtonArrow() {
        leftArrow = findViewById(R.id.page_prev);
        rightArrow = findViewById(R.id.page_next);
    }

    public void onPrevPageClick(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        int current = pager.getCurrentItem();
        // The bounds keep the pager from being asked for page -1. The animated move then fires
        // onPageSelected, which updates the arrows.
        if (current > 0) pager.setCurrentItem(current - 1, true);
    }

    public void onNextPageClick(View view) {
        Sound.playSound(Sound.SoundType.CLICK);
        int current = pager.getCurrentItem();
        // Same bound at the top: from page 17 of 18, nothing happens.
        if (current < PAGES_N - 1) pager.setCurrentItem(current + 1, true);
    }

    public void onImageClick(View v) {
        Intent intent = new Intent(this, ColoringActivity.class);
        // The clicked view's tag must be an Integer picture index. A missing tag fails on
        // unboxing, and a tag of another type fails the cast. Category 1 and folder "1/pic_b/" are
        // fixed for every picture.
        intent.putExtra("picI", (int) v.getTag());
        intent.putExtra("sCategoryNumber", "1/pic_b/");
        intent.putExtra("nCategoryNumber", 1);
        // Set just before leaving, so this screen's onPause keeps the music running into the
        // coloring screen.
        continueMusic = true;
        startActivity(intent);
    }

    public void onRateClick(View v) {
        Sound.playSound(Sound.SoundType.CLICK);
        RateUsRequester.ShowRateUsDialog(this);
    }

    public void onShareClick(View v) {
        Sound.playSound(Sound.SoundType.CLICK);

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        String sharingSubject = getString(R.string.share_subject);
        // The body is the share text, a space, the store URL prefix and this package's name.
        String sharingBody = getString(R.string.share_body)
                + " " + getString(R.string.market_url_details_prefix)
                + getPackageName();
        i.putExtra(Intent.EXTRA_SUBJECT, sharingSubject);
        i.putExtra(Intent.EXTRA_TEXT, sharingBody);

        startActivity(Intent.createChooser(i, getString(R.string.share_via)));
    }

    public void onPromoClick(View v) {
        // The tag holds the app id that PromoAdapter stored when binding the icon.
        String appId = v.getTag().toString();
        Sound.playSound(Sound.SoundType.CLICK);
        showMarket(appId);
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
