/*
 * Tests the picture chooser SelectionActivity, opened fresh with Robolectric before each test. It
 * checks the 18-page ViewPager with its tab dots and arrows, that lifecycle restarts do not stack
 * page listeners, that tapping a picture starts ColoringActivity with that picture's extras, the
 * share, rate and promo actions, the purchase button and the sound buttons. click returns the
 * clicked view after running queued main-thread work, and started reads the last intent passed to
 * startActivity.
 */
package com.dalrelio.coloringglitterkawaii.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrelio.coloringglitterkawaii.AppTest;
import com.dalrelio.coloringglitterkawaii.ColoringActivity;
import com.dalrelio.coloringglitterkawaii.MyApplication;
import com.dalrelio.coloringglitterkawaii.R;
import com.dalrelio.coloringglitterkawaii.util.MusicManager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class SelectionActivityTest extends AppTest {
    private ActivityController<SelectionActivity> controller;
    private SelectionActivity activity;
    private ViewPager pager;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(SelectionActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.pager);
    }

    private View click(int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
        return view;
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eighteenPagesWithADotEach() {
        TabLayout dots = activity.findViewById(R.id.tabDots);
        // 18 pages, matching PAGES_N, with one dot tab each; at start only the first dot is
        // selected.
        assertEquals(18, pager.getAdapter().getCount());
        assertEquals(18, dots.getTabCount());
        assertTrue(dots.getTabAt(0).getCustomView().isSelected());
        assertFalse(dots.getTabAt(1).getCustomView().isSelected());
    }

    @Test
    public void arrowsMoveOnePageAndHideAtTheEnds() {
        View prev = activity.findViewById(R.id.page_prev), next = activity.findViewById(R.id.page_next);
        // On page 0 the prev arrow is hidden, and clicking it anyway leaves the page unchanged.
        assertEquals(View.INVISIBLE, prev.getVisibility());
        click(R.id.page_prev);
        assertEquals(0, pager.getCurrentItem());
        click(R.id.page_next);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, prev.getVisibility());
        // Sixteen more clicks from page 1 reach page 17, the last; next then hides, and one
        // further click stays on 17.
        for (int i = 1; i < 17; i++) click(R.id.page_next);
        assertEquals(17, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, next.getVisibility());
        click(R.id.page_next);
        assertEquals(17, pager.getCurrentItem());
    }

    @Test
    public void returningToTheScreenKeepsOnePageListener() throws Exception {
        // The ViewPager's private listener list is read by reflection, so any extra listeners
        // added show as growth.
        Field field = field(ViewPager.class, "mOnPageChangeListeners");
        int listeners = ((List<?>) field.get(pager)).size();
        // Three leave-and-return cycles through restart; a listener added on each return without
        // removal would leave listeners+3.
        for (int i = 0; i < 3; i++) controller.pause().stop().restart().start().resume();
        assertEquals(listeners, ((List<?>) field.get(pager)).size());
    }

    @Test
    public void pictureOpensColoring() {
        // Jumping without smooth scroll and then idling makes sure page 3's view exists before it
        // is searched.
        pager.setCurrentItem(3, false);
        idle();
        // Matches the Integer tag that SelectionPageFragment set on its picture.
        pager.findViewWithTag(3).performClick();
        Intent intent = started();
        assertEquals(ColoringActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("picI", -1));
        // The same category extras that ColoringActivityTest.open passes.
        assertEquals("1/pic_b/", intent.getStringExtra("sCategoryNumber"));
        assertEquals(1, intent.getIntExtra("nCategoryNumber", -1));
    }

    @Test
    public void shareOpensAChooser() {
        click(R.id.buttonShare);
        // The started intent is a chooser, and the share intent itself sits in its EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text must end, after a space, with the store page address built from the app's
        // package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                " https://play.google.com/store/apps/details?id=com.dalrelio.coloringglitterkawaii"));
    }

    @Test
    public void rateOpensTheRateDialog() {
        click(R.id.buttonRate);
        // Any dialog showing after the click counts as the rate dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void promoIconOpensTheRedirect() {
        RecyclerView promo = activity.findViewById(R.id.promoList);
        // Three promo items; the one at position 1 must open a redirect address built from its
        // target package and this app's package.
        assertEquals(3, promo.getAdapter().getItemCount());
        promo.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://promo.example/redirect.php?toID=com.example.kids.music"
                + "&fromID=com.dalrelio.coloringglitterkawaii", started().getDataString());
    }

    @Test
    public void unpaidPurchaseKeepsTheBanner() {
        click(R.id.buttonSubscribe);
        assertEquals(activity.getString(R.string.purchase_text), ShadowToast.getTextOfLatestToast());
        AdView adView = activity.findViewById(R.id.adView);
        // After the unpaid attempt the banner must have received a load request and still be
        // visible.
        assertNotNull(adView.getLoadedRequest());
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertTrue(MyApplication.getInstance().getShowAds());
    }

    @Test
    public void soundButtonsSwitchTheSettingAndSwapPlaces() {
        View off = activity.findViewById(R.id.buttonSoundOff), on = activity.findViewById(R.id.buttonSoundOn);
        // Sound off pauses the music and swaps the buttons: on becomes visible and off invisible.
        click(R.id.buttonSoundOff);
        assertFalse(MusicManager.isSoundEnable());
        assertFalse(music.isPlaying());
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.INVISIBLE, off.getVisibility());
        click(R.id.buttonSoundOn);
        assertTrue(MusicManager.isSoundEnable());
        // Sound on must start the same recorded player again, since MusicManager reuses its
        // player.
        assertTrue(music.isPlaying());
        assertEquals(View.VISIBLE, off.getVisibility());
    }
}
