/*
 * Checks the framework on the real activity. A RecordingScreen, swapped in for GameScreen, logs
 * every call the game and render view make, in order, and paints the frame buffer red so a test
 * can see it reach the view. The other tests reach input, files, audio and vibration through the
 * game's getters.
 */
package com.cytezo.circleattack.framework.implementation;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.cytezo.circleattack.CircleAttack;
import com.cytezo.circleattack.framework.FileIO;
import com.cytezo.circleattack.framework.Game;
import com.cytezo.circleattack.framework.Input.TouchEvent;
import com.cytezo.circleattack.framework.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidGameTest {
    private ActivityController<CircleAttack> controller;
    private CircleAttack game;
    private AndroidFastRenderView view;
    private RecordingScreen screen;

    static class RecordingScreen extends Screen {
        final List<String> calls = new ArrayList<>();

        RecordingScreen(Game game) {
            super(game);
        }

        @Override
        public void update(float deltaTime) {
            // Recording the delta lets a test compare it with the time the looper was advanced.
            calls.add("update " + deltaTime);
        }

        @Override
        public void present(float deltaTime) {
            calls.add("present");
            game.getGraphics().getCanvas().drawColor(Color.RED);
        }

        @Override
        public void pause() {
            calls.add("pause");
        }

        @Override
        public void resume() {
            calls.add("resume");
        }

        @Override
        public void dispose() {
            calls.add("dispose");
        }
    }

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(CircleAttack.class).setup();
        game = controller.get();
        view = ((AndroidGame) game).renderView;
        screen = new RecordingScreen(game);
        // This setScreen disposes the GameScreen and gives the new screen its own resume and
        // update 0.0 calls.
        game.setScreen(screen);
    }

    @Test
    public void switchingScreensAndTheActivityLifecycleReachTheScreen() {
        RecordingScreen next = new RecordingScreen(game);
        game.setScreen(next);
        // The first two calls come from the setScreen in launch, and pause and dispose from the
        // swap above.
        assertEquals(List.of("resume", "update 0.0", "pause", "dispose"), screen.calls);
        assertSame(next, game.getCurrentScreen());
        next.calls.clear();
        // A plain pause and resume reach the screen without disposing it; only the pause of a
        // finishing activity does.
        controller.pause().resume();
        game.finish();
        controller.pause();
        assertEquals(List.of("pause", "resume", "pause", "dispose"), next.calls);
    }

    @Test
    public void aFrameUpdatesPresentsAndShowsTheFrameBuffer() {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        // The looper clock stands still until idled, so the first draw below starts its frame at
        // this same time.
        long lastFrame = SystemClock.uptimeMillis();
        view.draw(canvas);
        screen.calls.clear();
        ShadowLooper.idleMainLooper(16, MILLISECONDS);
        float deltaTime = (SystemClock.uptimeMillis() - lastFrame) / 1000f;
        view.draw(canvas);
        // The second draw's update gets the time the looper advanced, in seconds.
        assertEquals(List.of("update " + deltaTime, "present"), screen.calls);
        // The bottom-right pixel turns red only if the frame buffer is stretched over the whole
        // view.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() - 1, shown.getHeight() - 1));
    }

    @Test
    public void aTouchReachesInputInFrameBufferCoordinates() {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                view.getWidth() / 2f, view.getHeight() / 4f, 0));
        List<TouchEvent> events = game.getInput().getTouchEvents();
        assertEquals(1, events.size());
        assertEquals(TouchEvent.TOUCH_DOWN, events.get(0).type);
        assertEquals(AndroidGame.FRAME_BUFFER_WIDTH / 2, events.get(0).x);
        assertEquals(AndroidGame.FRAME_BUFFER_HEIGHT / 4, events.get(0).y);
        // The first call drained the queue.
        assertTrue(game.getInput().getTouchEvents().isEmpty());
    }

    @Test
    public void assetsAndFilesAreReadAndWritten() throws IOException {
        FileIO fileIO = game.getFileIO();
        assertEquals('R', fileIO.readAsset("hit.wav").read());
        try (OutputStream out = fileIO.writeFile("written")) {
            out.write(42);
        }
        assertEquals(42, fileIO.readFile("written").read());
        // A missing file must throw, the case loadScores treats as no saved scores.
        assertThrows(IOException.class, () -> fileIO.readFile("missing"));
    }

    @Test
    public void aSoundLoadsFromAnAssetAndPlays() {
        game.getAudio().newSound("hit.wav").play(0.5f);
        // The error names the missing asset.
        RuntimeException e = assertThrows(RuntimeException.class, () -> game.getAudio().newSound("missing.wav"));
        assertTrue(e.getMessage().contains("missing.wav"));
    }

    @Test
    public void aVibrationLastsWhatWasAsked() {
        game.getVibration().vibrate(250);
        // The shadow records the duration last asked for.
        assertEquals(250, shadowOf(game.getSystemService(Vibrator.class)).getMilliseconds());
    }
}
