/*
 * Runs one round at a time through the Screen calls the render view makes every frame. update
 * drains the touches and, by state, starts, resumes or plays the round, and present draws the
 * state into the frame buffer. In play, updateRunning aims the shield, moves dots, settles those
 * that cross the shield or reach the core, and spawns new ones on schedule. A loss switches to
 * GameOver, loads the saved scores for display and opens a name dialog whose button calls
 * saveScore. newRound must set Dot.maxRadius before newDot places any dot.
 */
package com.cytezo.circleattack;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.widget.EditText;

import com.cytezo.circleattack.framework.Graphics;
import com.cytezo.circleattack.framework.Input.TouchEvent;
import com.cytezo.circleattack.framework.Screen;
import com.cytezo.circleattack.framework.Sound;
import com.cytezo.circleattack.framework.implementation.AndroidGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * A round: dots come at the core from the circle of maxRadius; the player turns the shield with the
 * control pad. The round is lost when the core's health reaches zero; the score is the whole seconds survived.
 */
public class GameScreen extends Screen {
    enum GameState {Ready, Running, Paused, GameOver}

    /**
     * Holds one "score name" line per entry, written by saveScore and parsed by loadScores.
     */
    static final String SCORES_FILE = "scores.txt";
    static final float CORE_RADIUS = 30;
    static final float DOT_RADIUS = 8;
    static final float DOT_SPEED = 60; //pixels a second; a Gunshot moves twice as fast
    static final float DOT_ENERGY = 10;
    static final float DOT_INTERVAL = 1; //seconds between two dots

    private final Activity activity;
    private final Sound hitSound;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Random random = new Random();
    /**
     * pause only moves Running to Paused, and a tap moves Ready, Paused or GameOver to Running.
     */
    GameState state = GameState.Ready;
    final ControlPad pad = new ControlPad();
    Core core;
    final List<Dot> dots = new ArrayList<>();
    List<ScoreObject> scores = new ArrayList<>();
    /**
     * Only updateRunning adds to time, so it counts seconds in play and freezes at game over;
     * dotTimer is the time gathered toward the next spawn.
     */
    float time, dotTimer;

    public GameScreen(AndroidGame game) {
        super(game);
        activity = game;
        hitSound = game.getAudio().newSound("hit.wav");
        Graphics g = game.getGraphics();
        pad.coords = new VectorF(g.getWidth() / 2f, g.getHeight() - 90);
        pad.ARC_RADIUS = 60;
        pad.SHIELD_RADIUS = 45;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(30);
        // The constructor uses the game's graphics and audio, so the game must build them before
        // asking for the start screen.
        newRound();
    }

    private void newRound() {
        Graphics g = game.getGraphics();
        core = new Core();
        core.coords = new VectorF(g.getWidth() / 2f, g.getHeight() / 2f);
        core.angle = pad.angle;
        core.shieldRadius = 100;
        core.maxRadius = 230;
        core.shieldEnergy = 100;
        core.health = 100;
        // newDot reads this static radius, so it has to be set before any dot is spawned.
        Dot.maxRadius = core.maxRadius;
        dots.clear();
        time = 0;
        dotTimer = 0;
    }

    @Override
    public void update(float deltaTime) {
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        boolean tapped = false;
        for (TouchEvent event : touchEvents) {
            // Any release in the frame's batch counts as a tap; AndroidInput also reports a
            // cancelled touch as a release.
            tapped |= event.type == TouchEvent.TOUCH_UP;
        }
        // Outside Running the drained touches are only checked for a tap, so the tap that starts
        // or resumes play never turns the shield.
        switch (state) {
            case Ready:
            case Paused:
                if (tapped) {
                    state = GameState.Running;
                }
                break;
            case Running:
                updateRunning(touchEvents, deltaTime);
                break;
            case GameOver:
                if (tapped) {
                    newRound();
                    state = GameState.Running;
                }
                break;
        }
    }

    private void updateRunning(List<TouchEvent> touchEvents, float deltaTime) {
        for (TouchEvent event : touchEvents) {
            // Downs and drags aim the shield and releases are skipped, so lifting a finger leaves
            // it in place; the last aiming touch of the frame wins.
            if (event.type != TouchEvent.TOUCH_UP) {
                // With y growing downward, a touch straight above the pad gives atan2(-d, 0), -90
                // degrees, the convention Canvas.drawArc also uses.
                pad.angle = (float) Math.toDegrees(Math.atan2(event.y - pad.coords.y, event.x - pad.coords.x));
                core.angle = pad.angle;
            }
        }
        time += deltaTime;
        Iterator<Dot> it = dots.iterator();
        while (it.hasNext()) {
            Dot dot = it.next();
            // Measuring before and after the move lets the shield catch a dot only on the frame it
            // crosses the shield radius; a dot already inside goes on to the core.
            float before = distanceToCore(dot);
            dot.coords.x += dot.speed.x * deltaTime;
            dot.coords.y += dot.speed.y * deltaTime;
            float after = distanceToCore(dot);
            // For example a dot 5 px outside radius 100 moving at 60 px a second ends 10 px inside
            // after a 250 ms frame, and is stopped if the shield has energy and faces it.
            if (before > core.shieldRadius && after <= core.shieldRadius && core.shieldEnergy > 0 && inShield(dot)) {
                it.remove();
                hitSound.play(1);
                // A health dot stopped by the shield is removed without costing energy or healing.
                if (dot.type != Dot.Type.Health) {
                    core.shieldEnergy -= dot.energy;
                }
            } else if (after <= CORE_RADIUS) {
                it.remove();
                if (dot.type == Dot.Type.Health) {
                    core.health += dot.energy;
                } else {
                    core.health -= dot.energy;
                    game.getVibration().vibrate(100);
                }
            }
        }
        dotTimer += deltaTime;
        if (dotTimer >= DOT_INTERVAL) {
            // Subtracting keeps the leftover, so spawns average one per interval; at most one dot
            // is added per frame and a long frame leaves the rest for later frames.
            dotTimer -= DOT_INTERVAL;
            float type = random.nextFloat();
            // One uniform draw picks the type: below 0.7 an enemy (70%), below 0.85 health (15%),
            // otherwise a gunshot (15%); the direction is uniform over the full circle.
            dots.add(newDot(type < 0.7f ? Dot.Type.Enemy : type < 0.85f ? Dot.Type.Health : Dot.Type.Gunshot,
                    random.nextDouble() * 2 * Math.PI));
        }
        // The check comes after the moves, so the hit that takes health to zero or below ends the
        // round in that same frame.
        if (core.health <= 0) {
            gameOver();
        }
    }

    /**
     * A dot on the circle of maxRadius at the given angle, headed straight at the core.
     */
    Dot newDot(Dot.Type type, double angle) {
        Dot dot = new Dot();
        dot.type = type;
        dot.angle_radians = angle;
        dot.energy = DOT_ENERGY;
        // Start point and speed share cos and sin, so the dot moves back along its spawn line: at
        // angle pi/2, with y down, it starts maxRadius below the core and moves straight up.
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        float speed = type == Dot.Type.Gunshot ? 2 * DOT_SPEED : DOT_SPEED;
        dot.coords = new VectorF(core.coords.x + Dot.maxRadius * cos, core.coords.y + Dot.maxRadius * sin);
        dot.speed = new VectorF(-speed * cos, -speed * sin);
        return dot;
    }

    private float distanceToCore(Dot dot) {
        return (float) Math.hypot(dot.coords.x - core.coords.x, dot.coords.y - core.coords.y);
    }

    private boolean inShield(Dot dot) {
        // Java's % keeps the sign, leaving a value in (-360, 360); adding 540 makes it positive
        // before wrapping into [-180, 180).
        double difference = (Math.toDegrees(dot.angle_radians) - core.angle) % 360;
        // For example a dot at 170 degrees and a shield at -170 give 340, then 880 % 360 = 160,
        // minus 180 is -20: the dot is 20 degrees from the shield's centre.
        difference = (difference + 540) % 360 - 180;
        // The shield reaches half its sweep to each side of its angle, with the gap opposite.
        return Math.abs(difference) <= (360 - Core.GAP_ANGLE) / 2;
    }

    private void gameOver() {
        // Switching state first stops updateRunning, so time stays at the moment of the loss.
        state = GameState.GameOver;
        // present lists this list under the result, and saveScore adds to it, so the saved entries
        // are carried into the next save.
        scores = loadScores();
        final EditText name = new EditText(activity);
        name.setSingleLine();
        name.setHint(R.string.username_hint);
        new AlertDialog.Builder(activity)
                .setView(name)
                .setPositiveButton(R.string.save_score, (dialog, which) -> saveScore(name.getText().toString()))
                .show();
    }

    /**
     * Keeps the score of the round just lost among the best, best first; an empty name saves nothing.
     */
    void saveScore(String name) {
        if (name.isEmpty()) {
            return;
        }
        // The score is whole seconds, truncated: 7.9 s saves as 7.
        scores.add(new ScoreObject(name, (int) time));
        // Collections.sort is stable, so a new score tying an older one lands below it, having
        // been added last.
        Collections.sort(scores, (a, b) -> b.score - a.score);
        int max = Integer.parseInt(activity.getString(R.string.max_scores_saved));
        if (scores.size() > max) {
            // Clearing the tail view trims the list itself, which present then shows.
            scores.subList(max, scores.size()).clear();
        }
        // The whole list is rewritten each time, best first, in the format loadScores parses.
        try (Writer out = new OutputStreamWriter(game.getFileIO().writeFile(SCORES_FILE))) {
            for (ScoreObject score : scores) {
                out.write(score.score + " " + score.name + "\n");
            }
        } catch (IOException e) {
            // A failed write is only logged; the list in memory still holds the new score.
            Log.e("GameScreen", "Couldn't save the scores", e);
        }
    }

    List<ScoreObject> loadScores() {
        List<ScoreObject> loaded = new ArrayList<>();
        // A missing file makes readFile throw, and the catch below turns that into an empty list.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(game.getFileIO().readFile(SCORES_FILE)))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Splitting at the first space keeps spaces inside a name: "12 Player One" reads
                // as score 12, name "Player One".
                int space = line.indexOf(' ');
                ScoreObject score = new ScoreObject();
                score.score = Integer.parseInt(line.substring(0, space));
                score.name = line.substring(space + 1);
                loaded.add(score);
            }
        } catch (IOException e) {
            //no score saved yet
        }
        return loaded;
    }

    @Override
    public void present(float deltaTime) {
        Canvas canvas = game.getGraphics().getCanvas();
        canvas.drawColor(Color.BLACK);
        // paint is shared, so style, colour and stroke width are set again before each kind of
        // shape.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(core.coords.x, core.coords.y, CORE_RADIUS, paint);
        for (Dot dot : dots) {
            paint.setColor(dot.type == Dot.Type.Health ? Color.GREEN : dot.type == Dot.Type.Gunshot ? Color.YELLOW : Color.RED);
            canvas.drawCircle(dot.coords.x, dot.coords.y, DOT_RADIUS, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        // The shield turns dark grey once its energy is spent, which is also when it stops
        // catching dots.
        paint.setColor(core.shieldEnergy > 0 ? Color.CYAN : Color.DKGRAY);
        drawShield(canvas, core.coords, core.shieldRadius, core.angle, Core.GAP_ANGLE, Core.SHIELD_WIDTH);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(ControlPad.SHIELD_WIDTH);
        canvas.drawCircle(pad.coords.x, pad.coords.y, pad.ARC_RADIUS, paint);
        paint.setColor(Color.CYAN);
        drawShield(canvas, pad.coords, pad.SHIELD_RADIUS, pad.angle, ControlPad.GAP_ANGLE, ControlPad.SHIELD_WIDTH);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        float x = canvas.getWidth() / 2f;
        switch (state) {
            case Ready:
                canvas.drawText(activity.getString(R.string.ready), x, 80, paint);
                break;
            case Running:
                canvas.drawText("Time " + (int) time + "   Health " + (int) core.health, x, 80, paint);
                break;
            case Paused:
                canvas.drawText(activity.getString(R.string.paused), x, 80, paint);
                break;
            case GameOver:
                canvas.drawText(activity.getString(R.string.game_over), x, 50, paint);
                canvas.drawText(activity.getString(R.string.your_time, (int) time), x, 90, paint);
                for (int i = 0; i < scores.size(); i++) {
                    ScoreObject score = scores.get(i);
                    // Rows start at y 140, 32 px apart, numbered from 1.
                    canvas.drawText((i + 1) + ". " + score.name + "  " + score.score, x, 140 + 32 * i, paint);
                }
                break;
        }
    }

    private void drawShield(Canvas canvas, VectorF centre, float radius, float angle, float gapAngle, float width) {
        // The arc is centred on angle: a gap of 60 degrees, for example, gives a 300-degree sweep
        // starting at angle - 150.
        float sweep = 360 - gapAngle;
        paint.setStrokeWidth(width);
        oval.set(centre.x - radius, centre.y - radius, centre.x + radius, centre.y + radius);
        canvas.drawArc(oval, angle - sweep / 2, sweep, false, paint);
    }

    @Override
    public void pause() {
        // Only a running round pauses; Ready and GameOver already wait for a tap.
        if (state == GameState.Running) {
            state = GameState.Paused;
        }
    }

    /**
     * Nothing to do: a paused round stays Paused until a tap.
     */
    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        hitSound.dispose();
    }
}
