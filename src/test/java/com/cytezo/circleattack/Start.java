/*
 * Finds the launcher activity the manifest declares and starts it under Robolectric. Each frame
 * then advances the main looper 16 ms, dispatches the touches listed for that frame and draws the
 * view, which runs the game's update and present. A showing dialog is answered with the name
 * property when one is given, and the final bitmap is saved as a PNG.
 */
package com.cytezo.circleattack;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric as Android would and draws it frame by frame, 16 ms apart; not a test.
 * mvn test -Dtest=Start -Dframes=N -Dtouches=FRAME:down|drag|up:X:Y,... -Dname=NAME
 * The touches are at screen coordinates; NAME answers the dialog that asks for one. The last frame is
 * written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Reading the launcher from the package's launch intent makes the runner follow whichever
        // activity the manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowChoreographer.setPaused(true);
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // With no touches the split yields one empty entry, which fails the four-part check and is
        // skipped.
        String[] touches = System.getProperty("touches", "").split(",");
        String name = System.getProperty("name");
        // 60 frames of 16 ms cover about one second.
        int frames = Integer.getInteger("frames", 60);
        for (int frame = 0; frame < frames; frame++) {
            ShadowLooper.idleMainLooper(16, MILLISECONDS);
            for (String touch : touches) {
                String[] part = touch.split(":");
                // Touches go out after the clock moves and before the draw, so the update of the
                // frame they are listed for sees them.
                if (part.length == 4 && Integer.parseInt(part[0]) == frame) {
                    int action = part[1].equals("down") ? MotionEvent.ACTION_DOWN
                            : part[1].equals("drag") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, Float.parseFloat(part[2]), Float.parseFloat(part[3]), 0));
                }
            }
            view.draw(canvas);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Without a name the dialog stays open over the later frames.
            if (name != null && dialog != null && dialog.isShowing()) {
                ((EditText) shadowOf(dialog).getView()).setText(name);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
            }
        }
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
