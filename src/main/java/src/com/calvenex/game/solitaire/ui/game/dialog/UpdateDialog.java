/*
 * Shows an update prompt as an activity started for a result. show passes the title, content and
 * button labels as intent extras, and onCreate reads them back. Cancel, back and confirm each make
 * an updater call and return the update type and launch flag to the caller, with RESULT_CANCELED
 * or RESULT_OK. An update type of 3 is handled differently: back does nothing and cancel makes a
 * separate updater call.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import c.e.a.c_2;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.UpdateUtil;
import com.talsaren.calvenex.solitaire.R;

public class UpdateDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_cancel)
    TextView mTvNegative;
    @BindView(R.id.tv_confirm)
    TextView mTvPositive;
    /**
     * Read from the extras in onCreate; missing extras leave 0 and false.
     */
    private int updateType;
    private boolean launch;
    /**
     * Obtained in onCreate; the back and click handlers use it, so they depend on onCreate having
     * run.
     */
    private c_2 updater;

    public static void show(
        Activity context,
        int requestCode,
        int updateType,
        boolean launch,
        String title,
        String content,
        String positiveBtn,
        String negativeBtn
    ) {
        Intent intent = new Intent(context, UpdateDialog.class);
        intent.putExtra("update_type", updateType);
        intent.putExtra("launch", launch);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("positive_btn", positiveBtn);
        intent.putExtra("negative_btn", negativeBtn);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // With type 3, back is ignored and only the buttons can close the screen. Otherwise back
        // reports the same cancel result as the cancel button, and super then finishes the
        // activity.
        if (updateType != 3) {
            updater.a(launch);
            Intent cancelIntent = new Intent();
            cancelIntent.putExtra("update_type", updateType);
            cancelIntent.putExtra("launch", launch);
            setResult(Activity.RESULT_CANCELED, cancelIntent);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        if (getIntent() != null) {
            updateType = getIntent().getIntExtra("update_type", 0);
            launch = getIntent().getBooleanExtra("launch", false);
            mTvTitle.setText(getIntent().getStringExtra("title"));
            mTvContent.setText(getIntent().getStringExtra("content"));
            mTvNegative.setText(getIntent().getStringExtra("negative_btn"));
            mTvPositive.setText(getIntent().getStringExtra("positive_btn"));
        }
        updater = c_2.h();
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vg_cancel:
                // Type 3 calls updater.b where every other type calls updater.a, matching the
                // back-press path.
                if (updateType == 3) {
                    updater.b(launch);
                } else {
                    updater.a(launch);
                }
                Intent cancelIntent = new Intent();
                cancelIntent.putExtra("update_type", updateType);
                cancelIntent.putExtra("launch", launch);
                setResult(Activity.RESULT_CANCELED, cancelIntent);
                finish();
                break;
            case R.id.vg_confirm:
                // The update is started first, then the updater is called, then the result carries
                // the same extras as the cancel path.
                UpdateUtil.startUpdate(updater.c());
                updater.c(launch);
                Intent confirmIntent = new Intent();
                confirmIntent.putExtra("update_type", updateType);
                confirmIntent.putExtra("launch", launch);
                setResult(Activity.RESULT_OK, confirmIntent);
                finish();
                break;
            default:
        }
    }
}
