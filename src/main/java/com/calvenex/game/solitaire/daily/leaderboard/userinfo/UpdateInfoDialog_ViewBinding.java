/*
 * Connects UpdateInfoDialog to its layout. The constructor assigns the dialog container, the name
 * field and the country list to the activity's fields, and routes clicks on the close and confirm
 * views to clickHandler through debouncing listeners, which ignore rapid repeat taps. unbind
 * clears the fields, detaches both listeners and then releases the parent's bindings, and it
 * throws if called a second time.
 */
package com.calvenex.game.solitaire.daily.leaderboard.userinfo;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateInfoDialog_ViewBinding extends BaseDialog_ViewBinding {
  private UpdateInfoDialog target;

  private View closeView;

  private View confirmView;

  @UiThread
  public UpdateInfoDialog_ViewBinding(final UpdateInfoDialog target, View source) {
    super(target, source);

    this.target = target;

    // mClDialog must be bound before updateDialogHeight runs, because that method changes its
    // layout params.
    target.mClDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mClDialog'", ConstraintLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mRvCountry = Utils.findRequiredViewAsType(source, R.id.rv_country, "field 'mRvCountry'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
    // Confirm shares clickHandler with close, and the handler tells the two apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'clickHandler'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHandler(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateInfoDialog target = this.target;
    // Nulling target first means any later unbind call fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClDialog = null;
    target.mEtName = null;
    target.mRvCountry = null;

    this.closeView.setOnClickListener(null);
    this.closeView = null;
    this.confirmView.setOnClickListener(null);
    this.confirmView = null;

    super.unbind();
  }
}
