/*
 * Plays and unloads one sample held by the shared SoundPool.
 */
package com.cytezo.circleattack.framework.implementation;

import android.media.SoundPool;

import com.cytezo.circleattack.framework.Sound;

public class AndroidSound implements Sound {
    private final SoundPool soundPool;
    private final int soundId;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    @Override
    public void play(float volume) {
        // The same volume on both channels, lowest priority, no loop, normal rate.
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    @Override
    public void dispose() {
        soundPool.unload(soundId);
    }
}
