/*
 * Runs the whole start-up path once under Robolectric. ServerRule starts the server, and
 * WelcomeActivity leads to GuideActivity and then MainActivity, each built from the Intent the
 * previous one recorded. startServices drains the service starts that Robolectric records and runs
 * them; it is called once after the welcome screen and again on every poll of the wait. Finally
 * collect gathers the visible texts, and the root is laid out at phone size and drawn to a PNG.
 */
package com.pelbevo.wbus.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbevo.wbus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.ServerRule;

/**
 * Runs the app with Robolectric as its host (the README's run command; no test): the stand-in server,
 * WelcomeActivity with the first-install guide, then MainActivity. Prints the texts the main screen shows
 * and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    /** Goes through the guide's pages to its start button and returns the intent it starts. */
    static Intent followToMain(Activity guide) {
        // Returns null if the click started nothing; StartTest reuses this step.
        guide.findViewById(R.id.guide_start).performClick();
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void run() throws Exception {
        ServerRule.start();
        // Granted before any activity is built, so start-up code already sees the location
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the services that WelcomeActivity requested while it was being created.
        startServices();
        welcome.findViewById(R.id.start).performClick();
        Activity guide = Robolectric.buildActivity(GuideActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, followToMain(guide)).setup().get();
        long shown = System.currentTimeMillis() + 3000;
        // Polls until three seconds after MainActivity was built, running any newly requested
        // services on each poll so their work can proceed.
        ServerRule.await(() -> {
            startServices();
            return System.currentTimeMillis() > shown;
        });
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Main screen shows:" + texts);
        // The view tree is measured and laid out at 1080x1920 before drawing, which gives it a
        // size to draw into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/main-screen.png");
    }

    /** Robolectric only records startService: run what the app started, as Android would. */
    @SuppressWarnings("unchecked")
    private static void startServices() {
        Intent intent;
        // Reads the queue again after each service, so services started from another service's
        // startCommand are run as well.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                // Creates the service, then delivers one start with flags 0 and start id 1.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // Skips invisible and gone views along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
