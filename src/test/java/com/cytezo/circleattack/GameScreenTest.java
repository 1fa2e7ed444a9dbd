/*
 * Drives the real activity and its GameScreen under Robolectric. frame advances the main looper's
 * clock and draws the view, which runs one update and present with that time as deltaTime; touches
 * go through the view to AndroidInput. comingDot places dots just outside a threshold so that one
 * 250 ms frame, 15 px at DOT_SPEED, carries them across. lastHit and loseRound end rounds on
 * demand and answer the name dialog through Robolectric's shadows.
 */
package com.cytezo.circleattack;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cytezo.circleattack.GameScreen.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * With y pointing down, -pi/2 is straight up from the core and pi/2 straight down.
     */
    private static final double UP = -Math.PI / 2, DOWN = Math.PI / 2;

    private ActivityController<CircleAttack> controller;
    private CircleAttack game;
    private GameScreen screen;
    private View view;
    private Canvas canvas;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(CircleAttack.class).setup();
        game = controller.get();
        screen = (GameScreen) game.getCurrentScreen();
        view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
    }

    private void frame(long milliseconds) {
        ShadowLooper.idleMainLooper(milliseconds, MILLISECONDS);
        view.draw(canvas);
    }

    private void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap() {
        // Outside Running the screen only checks for a release, so the corner position does not
        // matter.
        touch(MotionEvent.ACTION_DOWN, 1, 1);
        touch(MotionEvent.ACTION_UP, 1, 1);
        frame(16);
    }

    /** A dot of the screen's own making, moved in to the given distance from the core. */
    private Dot comingDot(Dot.Type type, double angle, float distance) {
        Dot dot = screen.newDot(type, angle);
        dot.coords.x = screen.core.coords.x + distance * (float) Math.cos(angle);
        dot.coords.y = screen.core.coords.y + distance * (float) Math.sin(angle);
        screen.dots.add(dot);
        return dot;
    }

    /** An enemy takes the core's last health. */
    private void lastHit() {
        screen.core.health = GameScreen.DOT_ENERGY;
        // Starting 35 px out, already inside the shield radius, the dot cannot be caught by the
        // shield and ends 20 px out, within CORE_RADIUS.
        comingDot(Dot.Type.Enemy, DOWN, GameScreen.CORE_RADIUS + 5);
        frame(250);
    }

    private void loseRound(int seconds, String name) {
        // The losing frame adds 0.25 s, so 5 becomes 5.25 and saves as 5.
        screen.time = seconds;
        lastHit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the button's click, which calls saveScore; the tap then starts the next
        // round from GameOver.
        ShadowLooper.idleMainLooper();
        tap();
    }

    @Test
    public void aTapStartsTheRoundAndGoesOnAfterAPause() {
        frame(500);
        assertEquals(GameState.Ready, screen.state);
        assertEquals(0, screen.time, 0);
        tap();
        assertEquals(GameState.Running, screen.state);
        frame(500);
        assertTrue(screen.time >= 0.5f);
        // onPause pauses the running round, and onResume leaves it Paused until a tap.
        controller.pause().resume();
        assertEquals(GameState.Paused, screen.state);
        tap();
        assertEquals(GameState.Running, screen.state);
    }

    @Test
    public void theShieldTurnedByATouchStopsEnemiesAndLosesHealth() {
        tap();
        // The view's top centre lies straight above the pad, so the shield turns to -90 degrees.
        touch(MotionEvent.ACTION_DOWN, view.getWidth() / 2f, 0);
        frame(16);
        assertEquals(-90, screen.pad.angle, 0.01);
        assertEquals(-90, screen.core.angle, 0.01);
        Dot enemy = comingDot(Dot.Type.Enemy, UP, screen.core.shieldRadius + 5);
        Dot health = comingDot(Dot.Type.Health, UP, screen.core.shieldRadius + 5);
        frame(250);
        assertFalse(screen.dots.contains(enemy));
        assertFalse(screen.dots.contains(health));
        // Both dots are stopped, but only the enemy costs shield energy and neither changes
        // health.
        assertEquals(100 - GameScreen.DOT_ENERGY, screen.core.shieldEnergy, 0);
        assertEquals(100, screen.core.health, 0);
    }

    @Test
    public void dotsThatMissTheShieldReachTheCore() {
        tap();
        // The shield's starting angle does not cover DOWN, so the dot crosses the radius unchecked
        // and energy stays full.
        comingDot(Dot.Type.Enemy, DOWN, screen.core.shieldRadius + 5);
        frame(250);
        assertEquals(100, screen.core.shieldEnergy, 0);
        comingDot(Dot.Type.Enemy, DOWN, GameScreen.CORE_RADIUS + 5);
        frame(250);
        assertEquals(100 - GameScreen.DOT_ENERGY, screen.core.health, 0);
        assertEquals(100, shadowOf(game.getSystemService(Vibrator.class)).getMilliseconds());
        comingDot(Dot.Type.Health, DOWN, GameScreen.CORE_RADIUS + 5);
        frame(250);
        assertEquals(100, screen.core.health, 0);
    }

    @Test
    public void aSpentShieldLetsDotsPass() {
        tap();
        screen.core.shieldEnergy = 0;
        // From 105 px the dot ends at 90, past the shield radius of 100 but short of the core, so
        // it is still in the list.
        Dot enemy = comingDot(Dot.Type.Enemy, 0, screen.core.shieldRadius + 5);
        frame(250);
        assertTrue(screen.dots.contains(enemy));
        assertTrue(enemy.coords.x - screen.core.coords.x < screen.core.shieldRadius);
    }

    @Test
    public void healthAtZeroEndsTheRound() {
        tap();
        lastHit();
        assertEquals(GameState.GameOver, screen.state);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        float time = screen.time;
        frame(1000);
        assertEquals(time, screen.time, 0);
    }

    @Test
    public void theBestScoresAreKeptBestFirst() {
        tap();
        loseRound(5, "Ann");
        loseRound(7, "Bob");
        // An empty name saves nothing, so only Bob and Ann are on file.
        loseRound(9, "");
        List<String> saved = new ArrayList<>();
        for (ScoreObject score : screen.loadScores()) {
            saved.add(score.name + " " + score.score);
        }
        assertEquals(List.of("Bob 7", "Ann 5"), saved);
        int max = Integer.parseInt(game.getString(R.string.max_scores_saved));
        for (int i = 0; i < max; i++) {
            // Scores from 10 upward push the two earlier ones out, leaving exactly max entries
            // with the highest first and 10 last.
            loseRound(10 + i, "Player" + i);
        }
        List<ScoreObject> best = screen.loadScores();
        assertEquals(max, best.size());
        assertEquals("Player" + (max - 1), best.get(0).name);
        assertEquals(10, best.get(max - 1).score);
    }
}
