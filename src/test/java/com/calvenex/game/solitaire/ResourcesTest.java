/*
 * Checks two things: that ids from library R classes resolve to the expected entries in the app's
 * resources, and that every activity in the app's manifest can be created and run through its
 * lifecycle under Robolectric.
 */
package com.calvenex.game.solitaire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;

import com.calvenex.game.solitaire.ui.theme.PurchaseImageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void libraryRClassesKeepTheirIds() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Each library id is looked up in the app's resource table; an id merged under a different
        // number would name another entry or throw Resources.NotFoundException.
        assertEquals("undo", res.getResourceEntryName(org.cydadex.library.R.string.undo));
        assertEquals("reward_btn", res.getResourceEntryName(com.ly.updatechecker.R.string.reward_btn));
        assertEquals("car_path", res.getResourceEntryName(com.dev.svganimation.R.raw.car_path));
    }

    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] screens = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo screen : screens) {
            // A manifest entry that is not an Activity throws ClassCastException here, outside the
            // try, so it fails without the screen name.
            Class<? extends Activity> type = Class.forName(screen.name).asSubclass(Activity.class);
            // The one screen that cannot open without its caller's extras: a bought theme.
            Intent intent = new Intent(app, type)
                    .putExtra(PurchaseImageDialog.EXTRA_TYPE, PurchaseImageDialog.TYPE_CARD_BACK)
                    .putExtra(PurchaseImageDialog.EXTRA_NAME, "cardback41");
            try {
                Robolectric.buildActivity(type, intent).setup();
                // Runs the work the screen posted during setup, so crashes from it surface inside
                // the try.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                // The error names the failing screen, and the first failure ends the loop, so
                // later screens go unchecked.
                throw new AssertionError(screen.name, e);
            }
        }
    }
}
