/*
 * Shows a dialog that offers the player a new card theme. start launches it for a result and
 * records that it was shown. Each button tap goes through clickHandler, which records the choice
 * and then does one of three things: opens a preview, returns result code 100 with a card face
 * extra, or just closes. A back press is recorded as a close before default handling runs.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.talsaren.calvenex.solitaire.R;
import com.calvenex.game.solitaire.analytics.ThemeTracker;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.safedk.android.utils.Logger;

public class AskNewThemeDialog extends BaseDialog {

    public static void start(Activity context, int requestCode) {
        // The caller's onActivityResult receives requestCode once this dialog finishes.
        safedkStartActivityForResult(context, new Intent(context, AskNewThemeDialog.class), requestCode);
        ThemeTracker.trackAskNewThemeShown();
    }

    @OnClick
    void clickHandler(View v) {
        // Views other than the three buttons fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.preview_button:
                ThemeTracker.trackAskNewThemePreview();
                // Preview opens on top with request code 0, and this dialog stays open underneath
                // it.
                PreviewThemeDialog.start(this, 0);
                break;

            case R.id.apply_button:
                ThemeTracker.trackAskNewThemeApply();
                Intent intent = new Intent();
                // The caller reads this extra, under this key, together with result code 100 to
                // learn that apply was chosen.
                intent.putExtra("key_card_face_name", 9);
                setResult(100, intent);
                finish();
                break;

            case R.id.cancel_button:
                ThemeTracker.trackAskNewThemeClosed();
                // No setResult here, so the caller gets Activity.RESULT_CANCELED with no data.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Tracked before super so a back press counts as a close, the same as the cancel button.
        ThemeTracker.trackAskNewThemeClosed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must hold all three button ids, because the view binding requires each of
        // them.
        setContentView(R.layout.dialog_ask_new_theme);
    }

    // SafeDK instrumentation wrapper: logs the call and skips a null intent.
    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
