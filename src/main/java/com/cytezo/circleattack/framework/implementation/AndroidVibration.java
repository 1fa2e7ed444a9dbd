/*
 * Runs the device vibrator for a requested number of milliseconds, fetching the system service
 * once; GameScreen asks for 100 ms when a dot hits the core.
 */
package com.cytezo.circleattack.framework.implementation;

import android.content.Context;
import android.os.Vibrator;

import com.cytezo.circleattack.framework.Vibration;

public class AndroidVibration implements Vibration {
    private final Vibrator vibrator;

    public AndroidVibration(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void vibrate(int milliseconds) {
        vibrator.vibrate(milliseconds);
    }
}
