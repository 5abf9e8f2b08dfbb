/*
 * Shows a message with a title on its own screen. onCreate inflates the layout, binds both text
 * views and fills them from the "title" and "msg" intent extras, and tapping the done view
 * finishes the screen. There is no start helper, so whoever launches it must put both extras.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;

public class MessageDialog2 extends BaseDialog {
    @BindView(R.id.tv_msg)
    TextView mTvMsg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_2);
        // Binding has to follow setContentView so that both text fields point at inflated views.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String msg = intent.getStringExtra("msg");
            mTvTitle.setText(title);
            mTvMsg.setText(msg);
        }
    }

    @OnClick(R.id.vgDone)
    public void onViewClicked() {
        finish();
    }
}
