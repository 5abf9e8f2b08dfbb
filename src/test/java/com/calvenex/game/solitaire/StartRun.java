package com.calvenex.game.solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a start, under Robolectric: Android creates App, launches the manifest's
 * launcher, then each activity that the shown one starts; a dialog started for a result is shown,
 * closed with Back and its result handed back. Then the manifest activity that the system property
 * {@link #SCREEN} names, by its full or simple class name, is started from the game screen with a
 * plain intent, as {@code am start -n} would. A PNG of every screen goes to target/screens/.
 * Run by {@link StartApp}; surefire leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartRun {
    static final File SCREENS = new File("target/screens");
    static final String SCREEN = "start.screen";
    private int shots;

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity game = launch(awaitStarted(splash).intent);
        // The first launch opens dialogs for a result; each is shown, closed and answered.
        ShadowActivity.IntentForResult dialogIntent;
        while ((dialogIntent = awaitStarted(game)) != null) {
            if (dialogIntent.intent.getComponent() == null) {
                continue; // the system's own screens (a permission request): not the app's
            }
            Activity dialog = launch(dialogIntent.intent);
            dialog.onBackPressed();
            idle(500);
            shadowOf(game).receiveResult(dialogIntent.intent, shadowOf(dialog).getResultCode(),
                    shadowOf(dialog).getResultIntent());
            idle(2000);
            save(game);
        }
        String screen = System.getProperty(SCREEN);
        if (screen != null) {
            ActivityInfo named = null;
            for (ActivityInfo activity : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (activity.name.equals(screen) || activity.name.endsWith("." + screen)) {
                    named = activity;
                }
            }
            if (named == null) {
                throw new AssertionError("The manifest has no activity " + screen);
            }
            game.startActivity(new Intent().setClassName(app, named.name));
            launch(shadowOf(game).getNextStartedActivity());
        }
    }

    /** The next activity that {@code from} starts, waiting up to ten seconds of main-looper time. */
    private static ShadowActivity.IntentForResult awaitStarted(Activity from) {
        for (int i = 0; i < 100; i++) {
            idle(100);
            ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
            if (started != null) {
                System.out.println("started " + started.intent + " for " + started.requestCode);
                return started;
            }
        }
        return null;
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1000);
        save(activity);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
