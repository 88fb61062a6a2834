/*
 * Runs the app as a scripted session. Controllers of open activities sit on a stack with the front
 * at its head. After each step a settle loop opens what the front started and pops the front once
 * it finishes, handing its result down. At the end the text views of the front and of any open
 * dialog are printed and drawn into one bitmap, and all preferences are copied back to the
 * properties file.
 */
package com.app.newiptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.newiptv.activity.SplashHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric hosts the app. Opens SplashHomeActivity, follows each activity it
 * starts and hands results back, takes the steps of -Dsteps ("id=text" types, "id" clicks, "back"), then prints
 * the screen and writes target/screen.png. The prefs "userinfo" are kept in target/ between starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
public class Launcher {
    /**
     * Never empty after the first open, since settle pops only while more than one controller
     * remains.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Resolved against the working directory; read at start and rewritten at the end of every run.
     */
    private final File saved = new File("target/userinfo.properties");

    @Test
    public void start() throws Exception {
        // Mode 0 equals MODE_PRIVATE, the mode LoginActivity uses for the same file.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0);
        Properties props = new Properties();
        if (saved.exists()) {
            try (FileReader in = new FileReader(saved)) {
                props.load(in);
            }
        }
        // Every key comes back as a String because the values were stored as text; for example a
        // saved sousuo=1 becomes the string "1".
        for (String key : props.stringPropertyNames()) {
            prefs.edit().putString(key, props.getProperty(key)).commit();
        }
        open(new Intent(RuntimeEnvironment.getApplication(), SplashHomeActivity.class));
        // Steps are comma-separated and applied in order, e.g.
        // -Dsteps=login_name=tv,login_password=123456,login_button types twice and then clicks.
        // The split is on the first = only, so typed text may contain = but never a comma.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (!step.trim().isEmpty()) {
                take(step.trim().split("=", 2));
            }
        }
        // The front after all steps, which is not the home when a step opened or closed screens.
        Activity front = stack.peek().get();
        System.out.println("front: " + front.getClass().getSimpleName());
        print(front.getWindow().getDecorView());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Read before drawing so that a dialog still showing can be painted over the screen image.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = front.getWindow().getDecorView();
        // Needs a laid-out decor of non-zero size; the @Config qualifier gives a 1280x720 dp
        // landscape screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas); //starts Glide's cross-fades, which the second draw shows done
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            System.out.println("dialog:");
            print(dialogDecor);
            // Centres the dialog on the screen image; for example a 600 px wide dialog on a 1280
            // px screen starts at x=340.
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Rebuilt from the live preferences so keys written during the run, such as those
        // LoginActivity saves, are kept; String.valueOf turns non-string values into text.
        props.clear();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            props.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
        }
        try (FileWriter out = new FileWriter(saved)) {
            props.store(out, null);
        }
    }

    /**
     * Pauses the current front, as a real launch would, then builds the activity named by the
     * intent's component through setup and settles so its own requests and launches are handled;
     * these nested settles open a chain of launches in order.
     */
    private void open(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            stack.peek().pause();
        }
        // Needs an explicit component; settle passes only intents that have one.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
        settle();
    }

    /**
     * step is ["id"] for a click or "back", or ["id","text"] to type the text into that view.
     */
    private void take(String[] step) throws Exception {
        Activity front = stack.peek().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes the input, since it sits above the activity.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView();
        // Ids resolve in the app's package first, then in android's; for example "text1" finds the
        // first row of a list using android.R.layout.simple_list_item_1.
        int id = front.getResources().getIdentifier(step[0], "id", front.getPackageName());
        View view = root.findViewById(id != 0 ? id : front.getResources().getIdentifier(step[0], "id", "android"));
        if (step[0].equals("back")) {
            front.onBackPressed();
        } else if (step.length == 2) {
            ((TextView) view).setText(step[1]);
        } else if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    //lets the requests land, opens what the front activity starts, and closes what finishes
    private void settle() throws Exception {
        // Always runs all 30 rounds, about 3 s of real and looper time even when nothing happens,
        // and each open inside adds its own 3 s.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Activity front = stack.peek().get();
            // getNextStartedActivity removes the intent it returns, so each launch is handled
            // once.
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            } else if (next != null) {
                System.out.println("started: " + next + " " + next.getData());
            } else if (front.isFinishing() && stack.size() > 1) {
                stack.pop().pause().stop().destroy();
                // The finished activity's own starting intent serves as the request, so its result
                // code and data reach the new front's onActivityResult, e.g. LoginActivity
                // finishing with 1001.
                shadowOf(stack.peek().get()).receiveResult(front.getIntent(), shadowOf(front).getResultCode(), shadowOf(front).getResultIntent());
                // Resumed after the result is delivered, matching the real order of
                // onActivityResult before onResume.
                stack.peek().resume();
            }
        }
    }

    /**
     * Depth-first in child order; prints only visible TextViews that have an id, as entry name and
     * text, e.g. "login_name: tv".
     */
    private void print(View view) {
        if (view instanceof TextView && view.getId() != View.NO_ID && view.isShown()) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
