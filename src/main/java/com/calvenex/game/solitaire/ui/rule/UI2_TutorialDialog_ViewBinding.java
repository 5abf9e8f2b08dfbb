/*
 * Binds the tutorial dialog's views to its fields and sends clicks on the two arrows and the quit
 * and continue buttons to its clickHandler, then reverses all of it in unbind. The constructor
 * finds each view by id in the source view, casting it where the field needs a type. It also keeps
 * the four clickable views in its own fields so unbind can detach their listeners. The base
 * binding is built first and released last, after this class has cleared its own references.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UI2_TutorialDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set to null by unbind, which also serves as the marker that the bindings were already cleared.
   */
  private UI2_TutorialDialog target;

  /**
   * These four views are kept only so that unbind can remove their listeners.
   */
  private View viewArrowLeft;

  private View viewArrowRight;

  private View viewQuit;

  private View viewContinue;

  @UiThread
  public UI2_TutorialDialog_ViewBinding(UI2_TutorialDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails, citing the quoted field description, if the id is missing from
    // the layout or the view is not of the requested class.
    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'mClRoot'", ConstraintLayout.class);
    target.mViewSafeArea = Utils.findRequiredView(source,R.id.view_safe_area,"field 'mViewSafeArea'");
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
    target.mTvTutorialTitle = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_title, "field 'mTvTutorialTitle'", TextView.class);
    target.mTvTutorialContent = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_content, "field 'mTvTutorialContent'", TextView.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'mIndicatorView'", IndicatorView.class);
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
    // The left arrow is looked up once and used twice, as a cast field and as a click source, so
    // its description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_arrow_left, "field 'mIvArrowLeft' and method 'clickHandler'");
    target.mIvArrowLeft = Utils.castView(view, R.id.iv_arrow_left, "field 'mIvArrowLeft'", ImageView.class);
    viewArrowLeft = view;
    // The anonymous listener captures target; ButterKnife's debouncing listener drops a rapid
    // repeat click before passing it on. All four views share clickHandler, which must tell them
    // apart by the source view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.clickHandler(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_right, "field 'mIvArrowRight' and method 'clickHandler'");
    target.mIvArrowRight = Utils.castView(view, R.id.iv_arrow_right, "field 'mIvArrowRight'", ImageView.class);
    viewArrowRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.clickHandler(source);
      }
    });
    // The quit button has no field, only a click listener.
    view = Utils.findRequiredView(source,R.id.btn_quit, "method 'clickHandler'");
    viewQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.clickHandler(source);
      }
    });
    view = Utils.findRequiredView(source,R.id.btn_continue, "method 'clickHandler'");
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.clickHandler(source);
      }
    });
  }

  @Override
  public void unbind() {
    UI2_TutorialDialog target = this.target;
    // A second call to unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClRoot = null;
    target.mViewSafeArea=null;
    target.ivBackground=null;
    target.mViewPager = null;
    target.mTvTutorialTitle = null;
    target.mTvTutorialContent = null;
    target.mIndicatorView = null;
    target.mTvContinue = null;
    target.mIvArrowLeft = null;
    target.mIvArrowRight = null;

    // Each listener holds the captured dialog, so removing it stops these views from keeping the
    // dialog reachable.
    viewArrowLeft.setOnClickListener(null);
    viewArrowLeft = null;
    viewArrowRight.setOnClickListener(null);
    viewArrowRight = null;
    viewQuit.setOnClickListener(null);
    viewQuit = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;

    super.unbind();
  }
}
