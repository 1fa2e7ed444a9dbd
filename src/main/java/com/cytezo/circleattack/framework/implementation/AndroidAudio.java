/*
 * Loads short sound assets into one SoundPool shared by every Sound it returns; each Sound keeps
 * the pool and its sample id for playing and unloading.
 */
package com.cytezo.circleattack.framework.implementation;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.cytezo.circleattack.framework.Audio;
import com.cytezo.circleattack.framework.Sound;

import java.io.IOException;

public class AndroidAudio implements Audio {
    private final AssetManager assets;
    private final SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        // The volume keys then adjust the music stream while the activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // Up to 20 sounds can play at once.
        this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    @Override
    public Sound newSound(String filename) {
        try (AssetFileDescriptor descriptor = assets.openFd(filename)) {
            return new AndroidSound(soundPool, soundPool.load(descriptor, 1));
        } catch (IOException e) {
            // A missing or unreadable asset fails here, with the file name in the message.
            throw new RuntimeException("Couldn't load sound '" + filename + "'", e);
        }
    }
}
