/*
 * Activity-based dialog that shows a message passed in by the caller and reports the user's choice
 * back through the activity result. launch puts the text in the "msg" extra and starts the dialog
 * for a result, and onCreate reads that extra into mTvMsg. The close button returns
 * RESULT_CANCELED. The positive button returns RESULT_OK, opens a feedback email through
 * FeedbackUtils and records the send with EventTracker before finishing.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaren.calvenex.solitaire.R;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.safedk.android.utils.Logger;

import java.util.Locale;


import com.calvenex.game.solitaire.util.FeedbackUtils;
import tracking.EventTracker;

/**
 * Feedback Dialog
 */
public class UI2_FeedbackDialog extends BaseDialog {

  @BindView(R.id.tv_msg)
  TextView mTvMsg;

  public static void launch(Activity activity, int requestCode, String msg) {
    Intent intent = new Intent(activity, UI2_FeedbackDialog.class);
    // The "msg" key must match the one read in onCreate.
    intent.putExtra("msg", msg);
    safedkStartActivityForResult(activity, intent, requestCode);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(com.talsaren.calvenex.solitaire.R.layout.ui2_dialog_feedback);

    Intent intent = getIntent();
    // If the extra is missing, getStringExtra returns null and that null is passed to setText.
    if (intent != null) {
      String msg = intent.getStringExtra("msg");
      mTvMsg.setText(msg);
    }
  }

  @OnClick({R.id.iv_close, R.id.vgPositive})
  public void clickHandler(View view) {
    int id = view.getId();
    if (id == R.id.iv_close) {
      // The result set before finish is what the caller's onActivityResult receives, together with
      // the requestCode given to launch.
      setResult(Activity.RESULT_CANCELED);
      finish();
    } else if (id == com.talsaren.calvenex.solitaire.R.id.vgPositive) {
      // The result is set first, and finish below delivers it after the email call and the
      // tracking call.
      setResult(Activity.RESULT_OK);
      // The body is formatted with brand, model, OS release, locale country, locale language and
      // the app's version name, in that order. The string resource's placeholders must follow
      // this order.
      FeedbackUtils.sendFeedbackEmail(
          this,
          getString(com.talsaren.calvenex.solitaire.R.string.common_feedback_email),
          new String[]{getString(com.talsaren.calvenex.solitaire.R.string.common_feedback_cc),},
          getString(com.talsaren.calvenex.solitaire.R.string.common_feedback_email_title),
          getString(com.talsaren.calvenex.solitaire.R.string.common_feedback_email_text,
              Build.BRAND, Build.MODEL, Build.VERSION.RELEASE,
              Locale.getDefault().getCountry(), Locale.getDefault().getLanguage(), com.talsaren.calvenex.solitaire.BuildConfig.VERSION_NAME));
      EventTracker.getInstance(this).onFeedbackSent();
      finish();
    }
  }

  // Logs the call, then starts the activity unless the intent is null
  public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
    if (intent == null) {
      return;
    }
    activity.startActivityForResult(intent, requestCode);
  }

}
