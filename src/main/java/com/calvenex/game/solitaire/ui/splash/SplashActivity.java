/*
 * Shows a splash screen while the player's selected background image is preloaded into Glide at
 * full screen size, then leaves. The load-complete and load-failed callbacks both call skip, so
 * the splash ends once the load attempt settles, whatever its result. skip starts CalvenexActivity
 * only when the splash is the task root, and fades out as it exits. The settlement animation
 * dialog is preloaded in the same pass, and the back key is ignored.
 */
package com.calvenex.game.solitaire.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.image.glide.GlideApp;
import com.calvenex.game.solitaire.ui.common.BaseActivity;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.dialog.SettlementAnimDialog;
import com.safedk.android.utils.Logger;

import image.ImageResourceProvider;

public class SplashActivity extends BaseActivity {

  private static final int SPLASH_DISPLAY_LENGTH = 500;

  /**
   * Leaves the splash. As task root it first starts CalvenexActivity; otherwise other activities
   * lie below it in the task, so it only finishes.
   */
  private void skip() {
    if (isTaskRoot()) {
      safedkStartActivity(this, new Intent(this, CalvenexActivity.class));
      finish();
    } else {
      finish();
    }
    // Passes zero for the entering animation and a fade-out for the splash as it leaves.
    overridePendingTransition(0, com.talsaren.calvenex.solitaire.R.anim.fade_out);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImageResourceManager.Background bkUrl = ImageResourceProvider.getImageResourceManager(this)
        .getSelectedBackground();
    // Screen size in pixels sets the decode size, so the preloaded image matches a full-screen
    // centerCrop.
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);
    GlideApp.with(this)
        .load(bkUrl)
        .listener(new RequestListener<Drawable>() {
          @Override
          public boolean onResourceReady(Drawable resource, Object model,
              Target<Drawable> target,
              DataSource dataSource, boolean isFirstResource) {
            // Returning false leaves Glide's normal handling of the result in place; the callback
            // is used only as the signal to move on.
            skip();
            return false;
          }

          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model,
              Target<Drawable> target,
              boolean isFirstResource) {
            // A failed load still leaves the splash, so a background that cannot load does not
            // keep the user here.
            skip();
            return false;
          }
        })
        .centerCrop()
        .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
        .preload();

    SettlementAnimDialog.preload(this);
  }

  // Logs the call and starts the activity, skipping a null intent.
  public static void safedkStartActivity(Activity activity, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }

  /**
   * Left empty so that Back does nothing while the splash waits for the image.
   */
  @Override
  public void onBackPressed() {

  }
}
