// Stand-in for the colouring library's sound helper, written from its callers.
package com.infocombinat.coloringlib;

import android.content.Context;
import android.media.SoundPool;

import java.util.EnumMap;
import java.util.Map;

public class Sound {
    public enum SoundType { CLICK, TWEET }

    private static SoundPool soundPool;
    private static Map<SoundType, Integer> map;

    public static void enableSoundPool() {
        soundPool = new SoundPool.Builder().build();
        map = new EnumMap<>(SoundType.class);
    }

    public static Map<SoundType, Integer> getMap() { return map; }

    public static int loadSound(int rawId, Context context) { return soundPool.load(context, rawId, 1); }

    public static void playSound(SoundType type) {
        Integer id = map.get(type);
        if (id != null) soundPool.play(id, 1, 1, 1, 0, 1);
    }
}
