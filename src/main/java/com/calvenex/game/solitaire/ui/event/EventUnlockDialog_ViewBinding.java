/*
 * Wires an EventUnlockDialog's views and click handling from an inflated view tree, then undoes
 * it. The constructor first lets the base binding run, then looks up each required view by id and
 * stores it in the dialog's fields. It gives the four tappable views (confirm, later, start game,
 * close) debounced listeners that all forward to the dialog's single handleClick. Each listened
 * view is also kept in a private field so that unbind can detach its listener; unbind must come
 * after the constructor and may run only once.
 */
package com.calvenex.game.solitaire.ui.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EventUnlockDialog_ViewBinding extends BaseDialog_ViewBinding {
  private EventUnlockDialog target;

  /**
   * Held only so unbind can clear this view's listener; the dialog's own field is nulled
   * separately.
   */
  private View btnConfirmView;

  private View btnLaterView;

  private View btnStartGameView;

  private View ivCloseView;

  @UiThread
  public EventUnlockDialog_ViewBinding(EventUnlockDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // using the quoted text to name the field, so a layout missing any of these ids fails at bind
    // time.
    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
    target.mDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mDialog'", ConstraintLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'handleClick'");
    target.mBtnConfirm = view;
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_later, "field 'mBtnLater' and method 'handleClick'");
    target.mBtnLater = view;
    btnLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_game, "field 'mBtnStartGame' and method 'handleClick'");
    target.mBtnStartGame = view;
    btnStartGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // The close button is fetched as a plain View first so the same reference can carry the
    // listener, then cast to ImageView for the dialog's field.
    view = Utils.findRequiredView(source, R.id.iv_close,
        "field 'mIvClose' and method 'handleClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EventUnlockDialog target = this.target;
    // A null target means unbind already ran; clearing this.target right after the check makes a
    // second call throw here before it reaches the already-nulled view fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mClRoot = null;
    target.mDialog = null;
    target.mTvTitle = null;
    target.mTvProgress = null;
    target.mIvIcon = null;
    target.mTvMsg = null;
    target.mBtnConfirm = null;
    target.mTvConfirm = null;
    target.mBtnLater = null;
    target.mBtnStartGame = null;
    target.mIvClose = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnLaterView.setOnClickListener(null);
    btnLaterView = null;
    btnStartGameView.setOnClickListener(null);
    btnStartGameView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    // The base binding is released last, after this class's own views and listeners are cleared.
    super.unbind();
  }
}
