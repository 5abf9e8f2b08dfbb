/*
 * Connects StatisticsDialog's statistics text fields and four clickable views to the inflated
 * layout, and later disconnects them. The constructor looks up twenty TextViews, ten ending in 1
 * and ten ending in 3, and stores each in a field of the dialog. It then finds four views, keeps
 * each in a field here, and routes their clicks to the dialog's clickHandler. unbind reverses
 * this: it nulls the dialog's fields, removes the click listeners, drops its own references and
 * finally lets the base binding release its part. It can run only once, after the constructor.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class StatisticsDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Dialog whose fields this binding fills; it is set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private StatisticsDialog target;

  /**
   * The four views below are kept only so that unbind can reach them to remove their click
   * listeners.
   */
  private View flContainerView;

  private View dialogView;

  private View vgResetView;

  private View vgCloseView;

  @UiThread
  public StatisticsDialog_ViewBinding(StatisticsDialog target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // dialog window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsDialog_ViewBinding(final StatisticsDialog target, View source) {
    // The base binding runs first, before this class fills the subclass's own fields.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is absent or the view is not a TextView, so
    // the layout must contain all twenty ids. Several ids differ from their field names, for
    // example tvShortWinTime1 fills tvMinWinTime1, so a rename has to be matched on the correct
    // side.
    target.tvWin1 = Utils.findRequiredViewAsType(source, R.id.tvWin1, "field 'tvWin1'", TextView.class);
    target.tvLose1 = Utils.findRequiredViewAsType(source, R.id.tvLose1, "field 'tvLose1'", TextView.class);
    target.tvMinWinTime1 = Utils.findRequiredViewAsType(source, R.id.tvShortWinTime1, "field 'tvMinWinTime1'", TextView.class);
    target.tvMaxWinTime1 = Utils.findRequiredViewAsType(source, R.id.tvLongWinTime1, "field 'tvMaxWinTime1'", TextView.class);
    target.tvAvgWinTime1 = Utils.findRequiredViewAsType(source, R.id.tvAverageWinTime1, "field 'tvAvgWinTime1'", TextView.class);
    target.tvMinMove1 = Utils.findRequiredViewAsType(source, R.id.tvShortMove1, "field 'tvMinMove1'", TextView.class);
    target.tvMaxMove1 = Utils.findRequiredViewAsType(source, R.id.tvMostMove1, "field 'tvMaxMove1'", TextView.class);
    target.tvWinWithoutUndo1 = Utils.findRequiredViewAsType(source, R.id.tvWinWithoutUndo1, "field 'tvWinWithoutUndo1'", TextView.class);
    target.tvHighestScore1 = Utils.findRequiredViewAsType(source, R.id.tvHighestScore1, "field 'tvHighestScore1'", TextView.class);
    target.tvHighestVegasScore1 = Utils.findRequiredViewAsType(source, R.id.tvHighestVegasScore1, "field 'tvHighestVegasScore1'", TextView.class);
    target.tvWin3 = Utils.findRequiredViewAsType(source, R.id.tvWin3, "field 'tvWin3'", TextView.class);
    target.tvLose3 = Utils.findRequiredViewAsType(source, R.id.tvLose3, "field 'tvLose3'", TextView.class);
    target.tvMinWinTime3 = Utils.findRequiredViewAsType(source, R.id.tvShortWinTime3, "field 'tvMinWinTime3'", TextView.class);
    target.tvMaxWinTime3 = Utils.findRequiredViewAsType(source, R.id.tvLongWinTime3, "field 'tvMaxWinTime3'", TextView.class);
    target.tvAvgWinTime3 = Utils.findRequiredViewAsType(source, R.id.tvAverageWinTime3, "field 'tvAvgWinTime3'", TextView.class);
    target.tvMinMove3 = Utils.findRequiredViewAsType(source, R.id.tvShortMove3, "field 'tvMinMove3'", TextView.class);
    target.tvMaxMove3 = Utils.findRequiredViewAsType(source, R.id.tvMostMove3, "field 'tvMaxMove3'", TextView.class);
    target.tvWinWithoutUndo3 = Utils.findRequiredViewAsType(source, R.id.tvWinWithoutUndo3, "field 'tvWinWithoutUndo3'", TextView.class);
    target.tvHighestScore3 = Utils.findRequiredViewAsType(source, R.id.tvHighestScore3, "field 'tvHighestScore3'", TextView.class);
    target.tvHighestVegasScore3 = Utils.findRequiredViewAsType(source, R.id.tvHighestVegasScore3, "field 'tvHighestVegasScore3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
    flContainerView = view;
    // The listener is debounced, so a second click that arrives before the first has been
    // dispatched is dropped. All four views hand the clicked view to the same clickHandler, which
    // has to tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgReset, "method 'clickHandler'");
    vgResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
    vgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StatisticsDialog target = this.target;
    // A second call finds target already null and throws, so unbinding is one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's references stops the dialog object from holding the bound views after
    // unbinding.
    target.tvWin1 = null;
    target.tvLose1 = null;
    target.tvMinWinTime1 = null;
    target.tvMaxWinTime1 = null;
    target.tvAvgWinTime1 = null;
    target.tvMinMove1 = null;
    target.tvMaxMove1 = null;
    target.tvWinWithoutUndo1 = null;
    target.tvHighestScore1 = null;
    target.tvHighestVegasScore1 = null;
    target.tvWin3 = null;
    target.tvLose3 = null;
    target.tvMinWinTime3 = null;
    target.tvMaxWinTime3 = null;
    target.tvAvgWinTime3 = null;
    target.tvMinMove3 = null;
    target.tvMaxMove3 = null;
    target.tvWinWithoutUndo3 = null;
    target.tvHighestScore3 = null;
    target.tvHighestVegasScore3 = null;

    // Each listener is removed before its field is nulled, because once the field is cleared there
    // is no way left to reach the view.
    flContainerView.setOnClickListener(null);
    flContainerView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    vgResetView.setOnClickListener(null);
    vgResetView = null;
    vgCloseView.setOnClickListener(null);
    vgCloseView = null;

    // The base class releases its own bindings last, which reverses the order used in the
    // constructor.
    super.unbind();
  }
}
