/*
 * Builds the framework in onCreate, forwards the activity's lifecycle to the current screen and
 * the render view, and swaps screens in setScreen. All parts share one 480 by 800 bitmap: the
 * graphics canvas draws into it, the render view shows it and input scales touches to it.
 */
package com.cytezo.circleattack.framework.implementation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.cytezo.circleattack.framework.Audio;
import com.cytezo.circleattack.framework.FileIO;
import com.cytezo.circleattack.framework.Game;
import com.cytezo.circleattack.framework.Graphics;
import com.cytezo.circleattack.framework.Input;
import com.cytezo.circleattack.framework.Screen;
import com.cytezo.circleattack.framework.Vibration;

/**
 * The Game on Android: an Activity that draws a fixed-size portrait frame buffer through its render view.
 */
public abstract class AndroidGame extends Activity implements Game {
    public static final int FRAME_BUFFER_WIDTH = 480;
    public static final int FRAME_BUFFER_HEIGHT = 800;

    AndroidFastRenderView renderView;
    Graphics graphics;
    Input input;
    FileIO fileIO;
    Audio audio;
    Vibration vibration;
    Screen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap frameBuffer = Bitmap.createBitmap(FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT, Bitmap.Config.ARGB_8888);
        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(frameBuffer);
        input = new AndroidInput(renderView, FRAME_BUFFER_WIDTH, FRAME_BUFFER_HEIGHT);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        vibration = new AndroidVibration(this);
        // The screen is made after every service, since a screen's constructor may use them, as
        // GameScreen's uses graphics and audio.
        screen = getStartScreen();
        setContentView(renderView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen resumes before the render view restarts frames, so the first update meets a
        // resumed screen.
        screen.resume();
        renderView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frames stop before the screen pauses, so no update runs on a paused screen; dispose
        // comes only when the activity is finishing.
        renderView.pause();
        screen.pause();
        if (isFinishing()) {
            screen.dispose();
        }
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Vibration getVibration() {
        return vibration;
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }

    @Override
    public void setScreen(Screen newscreen) {
        // The outgoing screen is paused and disposed; the new one is resumed and updated once with
        // zero time before it becomes current and gets frames.
        screen.pause();
        screen.dispose();
        newscreen.resume();
        newscreen.update(0);
        screen = newscreen;
    }
}
