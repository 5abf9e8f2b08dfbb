/*
 * Connects TestDialog to its layout: it fills the info and input fields and gives each of ten
 * clickable views a listener that passes the click to TestDialog.onClick. Each of those views is
 * kept in its own field so that unbind() can later remove its listener. unbind() clears the fields
 * and listeners and then calls the parent's unbind(), and it may run only once per binding.
 */
package com.calvenex.game.solitaire.ui.test;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class TestDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private TestDialog target;

  /**
   * Kept only so unbind() can reach this view again to clear its listener; the other view fields
   * below follow the same pattern.
   */
  private View flContainerView;

  private View vgCloseView;

  private View btnWinView;

  private View btnSetWinCountView;

  private View btnMagicView;

  private View btnAnrView;

  private View btnCrashView;

  private View btnNextBoardView;

  private View btnSetLevelView;

  private View btnSetIndexView;

  @UiThread
  public TestDialog_ViewBinding(TestDialog target) {
    // Uses the window's decor view as the root to search, so the content view has to be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestDialog_ViewBinding(final TestDialog target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing from the layout or the view is not of the stated type; the
    // description string is used in that error message.
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    View view;
    // Every one of the ten clickable views goes to the same onClick, which tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'onClick'");
    flContainerView = view;
    // The debouncing listener ignores a second click that arrives before it re-enables clicks, so
    // a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'onClick'");
    vgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_win, "method 'onClick'");
    btnWinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_win_count, "method 'onClick'");
    btnSetWinCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_magic, "method 'onClick'");
    btnMagicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_anr, "method 'onClick'");
    btnAnrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_crash, "method 'onClick'");
    btnCrashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_board, "method 'onClick'");
    btnNextBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_level, "method 'onClick'");
    btnSetLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_index, "method 'onClick'");
    btnSetIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TestDialog target = this.target;
    // Calling unbind() a second time throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo = null;
    target.mEtInput = null;

    // Removing each listener drops its reference to the target, so a view that outlives the screen
    // does not keep TestDialog reachable.
    flContainerView.setOnClickListener(null);
    flContainerView = null;
    vgCloseView.setOnClickListener(null);
    vgCloseView = null;
    btnWinView.setOnClickListener(null);
    btnWinView = null;
    btnSetWinCountView.setOnClickListener(null);
    btnSetWinCountView = null;
    btnMagicView.setOnClickListener(null);
    btnMagicView = null;
    btnAnrView.setOnClickListener(null);
    btnAnrView = null;
    btnCrashView.setOnClickListener(null);
    btnCrashView = null;
    btnNextBoardView.setOnClickListener(null);
    btnNextBoardView = null;
    btnSetLevelView.setOnClickListener(null);
    btnSetLevelView = null;
    btnSetIndexView.setOnClickListener(null);
    btnSetIndexView = null;

    // The parent's bindings are cleared last, after this class's own fields have been released.
    super.unbind();
  }
}
