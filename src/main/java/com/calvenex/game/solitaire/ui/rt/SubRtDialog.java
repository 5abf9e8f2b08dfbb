/*
 * Abstract base for a rating follow-up dialog that shows the dialog_sub_rate layout and gives the
 * title a custom font. clickHandler routes the positive button to a subclass hook without closing.
 * The close button calls the negative hook and then finishes. The container is wired too, but it
 * matches no case, so clicking it has no effect. Because back presses are ignored, the close
 * button is the only path in this class that finishes the dialog.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.FontUtils;
import com.calvenex.game.solitaire.view.ButtonViewGroup;
import com.talsaren.calvenex.solitaire.R;

public abstract class SubRtDialog extends BaseDialog {

  @BindView(R.id.vgClose)
  ButtonViewGroup vgClose;
  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.tvMessage)
  TextView tvMessage;
  @BindView(R.id.tvPositive)
  TextView tvPositive;

  @OnClick({R.id.vgPositive, R.id.vgClose, R.id.flContainer})
  void clickHandler(View view) {
    switch (view.getId()) {
      case R.id.vgPositive:
        onClickPositiveButton();
        break;
      case R.id.vgClose:
        onClickNegativeButton();
        // finish() runs after the negative hook, so the subclass acts while the dialog is still
        // open.
        finish();
        break;

    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_sub_rate);
    FontUtils.setTypeface(this.tvTitle, "font/erasbd.ttf");
  }

  @Override
  public void onBackPressed() {
    // Disable
  }

  protected abstract void onClickNegativeButton();

  protected abstract void onClickPositiveButton();

}
