/*
 * Shows a single message on its own screen. start() puts the text under the "msg" extra and
 * launches this class. onCreate inflates the layout, binds the text view and copies that extra
 * into it, and tapping the done view finishes the screen.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;

public class MessageDialog extends BaseDialog {

    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    public static void start(Activity activity, String msg) {
        Intent intent = new Intent(activity, MessageDialog.class);
        intent.putExtra("msg", msg);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        // Binding has to come after setContentView, because before that mTvMsg has no inflated
        // view to attach to.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            String msg = intent.getStringExtra("msg");
            mTvMsg.setText(msg);
        }
    }

    @OnClick(R.id.vgDone)
    public void onViewClicked() {
        finish();
    }
}
