package com.calvenex.game.solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
 * closed with Back and its result handed back. A PNG of every screen goes to target/screens/.
 * Run by {@link StartApp}; surefire leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartRun {
    static final File SCREENS = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Activity shown = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int step = 0; step < 8; step++) {
            ShadowActivity.IntentForResult forResult = null;
            Intent next = null;
            for (int i = 0; i < 100 && next == null && forResult == null; i++) {
                idle(100);
                forResult = shadowOf(shown).getNextStartedActivityForResult();
                if (forResult == null) {
                    next = shadowOf(shown).getNextStartedActivity();
                }
            }
            if (forResult != null) {
                Activity dialog = launch(forResult.intent);
                dialog.onBackPressed();
                idle(500);
                shadowOf(shown).receiveResult(forResult.intent, shadowOf(dialog).getResultCode(),
                        shadowOf(dialog).getResultIntent());
                idle(1000);
                save(shown);
            } else if (next != null) {
                shown = launch(next);
            } else {
                break;
            }
        }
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
