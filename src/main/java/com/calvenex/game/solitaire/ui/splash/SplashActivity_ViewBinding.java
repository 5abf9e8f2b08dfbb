/*
 * Connects a SplashActivity's view fields to views found under a root view and sends clicks on the
 * skip button to its clickHandler. unbind reverses this by nulling the fields and detaching the
 * listener, and it may run only once per binding.
 */
package com.calvenex.game.solitaire.ui.splash;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.talsaren.calvenex.solitaire.R;

import h.b_2;
import h.c_2;

public class SplashActivity_ViewBinding implements Unbinder {
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View view) {
    this.target = target;

    target.mClRoot = c_2.c(view, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
    target.mGroupUI = c_2.c(view, R.id.group_ui, "field 'mGroupUI'", Group.class);
    target.mTvQuote = c_2.c(view, R.id.tv_quote, "field 'mTvQuote'", TextView.class);
    target.mTvAuthor = c_2.c(view, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    target.mProgressBar = c_2.c(view, com.ironsource.sdk.mediation.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // From here on, view holds the skip button rather than the root. If the layout has no
    // btn_skip, view is null, so no listener is attached and skipButtonView stays null, which
    // unbind checks before using it.
    view = view.findViewById(R.id.btn_skip);
    target.mBtnSkip = c_2.b(view, R.id.btn_skip, "field 'mBtnSkip'", TextView.class);
    if (view != null) {
      skipButtonView = view;
      view.setOnClickListener(new b_2() {
        @Override
        public void b(View view) {
          target.clickHandler(view);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared before the fields, so a repeated unbind hits the check above and throws instead of
    // running the cleanup again.
    this.target = null;

    target.mClRoot = null;
    target.mGroupUI = null;
    target.mTvQuote = null;
    target.mTvAuthor = null;
    target.mProgressBar = null;
    target.mBtnSkip = null;

    if (skipButtonView != null) {
      skipButtonView.setOnClickListener(null);
      skipButtonView = null;
    }
  }

  private SplashActivity target;

  private View skipButtonView;
}
