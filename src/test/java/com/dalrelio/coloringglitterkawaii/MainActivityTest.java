/*
 * Opens MainActivity with Robolectric before each test and checks the start screen: the animated
 * play button and the music, the sound setting, the privacy policy dialog, the bird sound, the way
 * into SelectionActivity, and the purchase that removes ads. click performs a click and then runs
 * queued main-thread work, so posted reactions have happened before the assertions.
 */
package com.dalrelio.coloringglitterkawaii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dalrelio.coloringglitterkawaii.selection.SelectionActivity;
import com.dalrelio.coloringglitterkawaii.util.MusicManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void open() {
        // setup takes the activity to resumed, where the music must already be playing.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void startsWithAnimatedPlayButtonAndMusic() {
        assertNotNull(activity.findViewById(R.id.playGame).getAnimation());
        // music is the last player recorded by the create listener in AppTest.
        assertTrue(music.isPlaying());
    }

    @Test
    public void soundSettingOffStopsTheMusic() {
        // The flag is changed directly, then pause and resume let the activity apply it again; the
        // player made at start must stop.
        MusicManager.setSoundEnable(false);
        controller.pause().resume();
        assertFalse(music.isPlaying());
    }

    @Test
    public void privacyPolicyOpensAndCloses() {
        click(R.id.privacyPolicy);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.privacy_policy),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Clicking OK and then idling lets the dialog dismiss itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void birdTweets() throws Exception {
        click(R.id.bird);
        assertTrue(played(R.raw.tweet));
    }

    @Test
    public void playOpensSelection() {
        click(R.id.playGame);
        // getNextStartedActivity gives the intent passed to startActivity without launching it.
        assertEquals(SelectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidPurchaseKeepsTheAds() {
        // With no answerPaid call the store reports no purchase, so the purchase_text toast
        // appears and the ad flag stays on.
        click(R.id.removeAds);
        assertEquals(activity.getString(R.string.purchase_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.removeAds).getVisibility());
        assertTrue(MyApplication.getInstance().getShowAds());
    }

    @Test
    public void paidPurchaseRemovesTheAds() throws Exception {
        // answerPaid calls the billing listener directly; idle then runs any main-thread work it
        // queued before the button and flag are checked.
        answerPaid();
        idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.removeAds).getVisibility());
        assertFalse(MyApplication.getInstance().getShowAds());
    }
}
