/*
 * Keeps one static MediaPlayer and one static sound flag for the whole process. start creates the
 * player on first use and resumes it; pause keeps its position, so the next start continues from
 * there.
 */
package com.dalrelio.coloringglitterkawaii.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.dalrelio.coloringglitterkawaii.R;

/**
 * The background music: one looping track, and the sound setting that all screens share.
 */
public class MusicManager {
    /** The tracks by number; the app has one. */
    private static final int[] TRACKS = {R.raw.music};
    /**
     * Held only in memory here, so every new process starts with sound on.
     */
    private static boolean soundEnable = true;
    private static MediaPlayer player;

    public static void setSoundEnable(boolean enable) { soundEnable = enable; }
    public static boolean isSoundEnable() { return soundEnable; }

    /** Plays track number music while the sound is on, resuming it where it was paused. */
    public static void start(Context context, int music) {
        // With sound off, nothing is created or started; a player that is already playing keeps
        // playing until pause is called.
        if (!soundEnable) return;
        if (player == null) {
            // music must index TRACKS, so 0 is the only valid value; once made, the player is
            // reused whatever track later calls ask for.
            player = MediaPlayer.create(context.getApplicationContext(), TRACKS[music]);
            if (player == null) return; // the device cannot play it
            player.setLooping(true);
        }
        if (!player.isPlaying()) player.start();
    }

    public static void pause() {
        if (player != null && player.isPlaying()) player.pause();
    }
}
