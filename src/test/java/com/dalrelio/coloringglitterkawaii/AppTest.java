/*
 * Base of the Robolectric tests: before each test it makes the fake media player accept any
 * source, records in music the last player created, and resets MusicManager's static state.
 * Subclasses use its helpers to answer the billing listener, run queued main-thread work, check
 * the colouring library's SoundPool, and reach private fields by reflection.
 */
package com.dalrelio.coloringglitterkawaii;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.dalrelio.coloringglitterkawaii.util.MusicManager;
import com.dalrelio.feature.billing.listener.BillingListener;
import com.infocombinat.coloringlib.Sound;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Collections;

/** What the tests share: the device's media player, a fresh music state, and the store's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The music player that the app made last. */
    protected MediaPlayer music;

    @Before
    public void freshDevice() throws Exception {
        // Every source reports a 3000 ms duration with no preparation delay, so MediaPlayer.create
        // succeeds under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Each new player overwrites music, so a test always sees the latest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
        // The static player outlives a single test, so it is dropped here; the next start then
        // makes a new one, which the listener above records.
        field(MusicManager.class, "player").set(null, null);
        MusicManager.setSoundEnable(true);
    }

    /** The store answers the purchase paid, as only a test may make it. */
    protected static void answerPaid() throws Exception {
        // The listener is read from a private field declared by the billing object's runtime
        // class.
        BillingListener listener = (BillingListener) field(MyApplication.getInstance().getBilling().getClass(),
                "billingListener").get(MyApplication.getInstance().getBilling());
        // Reports a successful purchase of the no-ads product, as the store's callback would.
        listener.onPurchasesSuccess(true, Collections.singletonList(BuildConfig.PURCHASE_NO_AD));
    }

    /** Runs what the main thread has queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean played(int rawId) throws Exception {
        // Reads the static soundPool of the library's Sound class and asks Robolectric whether
        // that raw resource was played on it.
        return shadowOf((SoundPool) field(Sound.class, "soundPool").get(null)).wasResourcePlayed(rawId);
    }

    /** A private field of the app or a library, opened for reading. */
    protected static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared by this exact class, not inherited ones;
        // setAccessible lets get and set pass the private modifier.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
