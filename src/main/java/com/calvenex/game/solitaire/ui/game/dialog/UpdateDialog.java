/*
 * Shows an update prompt whose title, text and button labels come from the launching intent. It
 * reports the user's choice to the UpdateChecker singleton and returns it to the caller through
 * setResult with the same update type and launch flag. Update type 3 is the forced case: back is
 * ignored, and cancel records an exit instead of a cancel. The confirm button opens the store page
 * for UpdateChecker's package and returns RESULT_OK.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.ActivityUtil;
import com.talsaren.calvenex.solitaire.R;
import com.ly.updatechecker.UpdateChecker;

/**
 * @Description: update dialog
 */
public class UpdateDialog extends BaseDialog {

    /**
     * These keys are read by onCreate, and KEY_UPDATE_TYPE and KEY_LAUNCH are also echoed in the
     * result intent so the caller can tell which prompt answered.
     */
    public static final String KEY_UPDATE_TYPE = "update_type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_POSITIVE_BTN = "positive_btn";
    public static final String KEY_NEGATIVE_BTN = "negative_btn";
    public static final String KEY_LAUNCH = "launch";

    /**
     * Passed to every UpdateChecker call and returned to the caller unchanged.
     */
    private boolean mLaunch;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_cancel)
    TextView mTvNegative;
    @BindView(R.id.tv_confirm)
    TextView mTvPositive;

    /**
     * Defaults to 0 when the intent has no value; only the value 3 changes behaviour.
     */
    private int mUpdateType;
    private UpdateChecker mUpdateChecker;

    /**
     * Uses startActivityForResult, so the caller's onActivityResult receives requestCode together
     * with RESULT_OK or RESULT_CANCELED.
     */
    public static void start(Activity context, int requestCode, int updateType, boolean launch, String title, String content, String positive, String negative) {
        Intent intent = new Intent(context, UpdateDialog.class);
        intent.putExtra(KEY_UPDATE_TYPE, updateType);
        intent.putExtra(KEY_LAUNCH, launch);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_POSITIVE_BTN, positive);
        intent.putExtra(KEY_NEGATIVE_BTN, negative);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // update type 3 cannot be dismissed with back
        if (mUpdateType != 3) {
            // Dismissing with back counts as a cancel, the same as the cancel button for
            // non-forced types.
            mUpdateChecker.setUpdatePushCancel(mLaunch);
            Intent resultIntent = new Intent();
            resultIntent.putExtra(KEY_UPDATE_TYPE, mUpdateType);
            resultIntent.putExtra(KEY_LAUNCH, mLaunch);
            setResult(Activity.RESULT_CANCELED, resultIntent);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        if (getIntent() != null) {
            // Missing extras fall back to type 0 and launch false; missing strings leave the text
            // views blank.
            mUpdateType = getIntent().getIntExtra(KEY_UPDATE_TYPE, 0);
            mLaunch = getIntent().getBooleanExtra(KEY_LAUNCH, false);
            mTvTitle.setText(getIntent().getStringExtra(KEY_TITLE));
            mTvContent.setText(getIntent().getStringExtra(KEY_CONTENT));
            mTvNegative.setText(getIntent().getStringExtra(KEY_NEGATIVE_BTN));
            mTvPositive.setText(getIntent().getStringExtra(KEY_POSITIVE_BTN));
        }
        // Assigned after the views are set up; the back and click handlers rely on it being
        // non-null.
        mUpdateChecker = UpdateChecker.getInstance();
    }


    @OnClick({R.id.vg_cancel, R.id.vg_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vg_cancel:
                // On a forced update, cancel records an exit rather than a cancel, and the same
                // RESULT_CANCELED result is returned.
                if (mUpdateType == 3) {
                    mUpdateChecker.setUpdatePushExit(mLaunch);
                } else {
                    mUpdateChecker.setUpdatePushCancel(mLaunch);
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra(KEY_UPDATE_TYPE, mUpdateType);
                resultIntent.putExtra(KEY_LAUNCH, mLaunch);
                setResult(Activity.RESULT_CANCELED, resultIntent);
                finish();
                break;
            case R.id.vg_confirm:
                // The store is opened before the acceptance is recorded and the dialog closes.
                ActivityUtil.toPlayStore(mUpdateChecker.getUpdatePackageName());
                mUpdateChecker.setUpdatePushOk(mLaunch);
                Intent resultOkIntent = new Intent();
                resultOkIntent.putExtra(KEY_UPDATE_TYPE, mUpdateType);
                resultOkIntent.putExtra(KEY_LAUNCH, mLaunch);
                setResult(Activity.RESULT_OK, resultOkIntent);
                finish();
                break;
            default:
                break;
        }
    }
}
