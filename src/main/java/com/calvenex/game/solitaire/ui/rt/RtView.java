/*
 * Inflates a row of star image views and keeps a rating from 0 to the number of stars. init() tags
 * each star with its position, then wires its click to set the rating and its press to press the
 * stars before it. setRate() selects the first rate stars and passes the value to the listener.
 * The stars can be cast to RtImageView only if every child of llStart in the inflated layout is
 * one.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talsaren.calvenex.solitaire.R;

public class RtView extends FrameLayout {

  private OnStarChangeListener listener;

  private LinearLayout llStart;

  private int rate;

  public RtView(Context context) {
    super(context);
    init();
  }

  /**
   * Presses or releases every star before the one that changed. Each setPressed fires that star's
   * own listener, which enters this method again for an even smaller range. The recursion ends at
   * index 0. Example: pressing star 2 sets stars 0 and 1, and setting star 1 sets star 0 again.
   */
  private void dispatchPressedChange(RtImageView view, boolean pressed) {
    int pos = getIndex(view);
    for (int i = 0; i < pos; i++) {
      RtImageView imageView = (RtImageView) llStart.getChildAt(i);
      imageView.setPressed(pressed);
    }
  }

  public int getRate() {
    return rate;
  }

  private int getIndex(View view) {
    // Reads the position stored by setIndex. The unboxing cast throws if the view was never
    // tagged.
    return (int) view.getTag(R.id.index);
  }

  /**
   * Called from every constructor, so the star views and their listeners exist before setRate or
   * getRate can be used.
   */
  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_rate, this, true);
    llStart = findViewById(R.id.llStart);

    final int count = llStart.getChildCount();
    for (int i = 0; i < count; i++) {
      RtImageView view = (RtImageView) llStart.getChildAt(i);
      setIndex(view, i);
      view.setOnClickListener(this::onClickStart);
      view.setOnPressedChangeListener(this::dispatchPressedChange);
    }
  }

  private void onClickStart(View view) {
    setRate(getIndex(view) + 1);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Whatever mode the parent sends is replaced by AT_MOST with the same size. An exact size
    // therefore becomes only an upper bound, and the frame can wrap its content.
    int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
    int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(specSizeWidth, MeasureSpec.AT_MOST),
        MeasureSpec.makeMeasureSpec(specSizeHeight, MeasureSpec.AT_MOST)
    );
  }

  public void setOnStarChangeListener(OnStarChangeListener listener) {
    this.listener = listener;
  }

  public void setRate(int rate) {
    // Valid range is 0 to the number of stars, inclusive, and 0 clears every star. Example: with 5
    // stars, rate 3 selects indices 0, 1 and 2.
    if (rate < 0 || rate > llStart.getChildCount()) {
      throw new RuntimeException("Illegal rate: " + rate);
    }
    this.rate = rate;
    for (int i = 0; i < llStart.getChildCount(); i++) {
      RtImageView view = (RtImageView) llStart.getChildAt(i);
      view.setSelected(i < rate);
    }

    // The listener is called on every valid call, even when the rate is unchanged.
    if (listener != null) {
      listener.onStarChange(rate);
    }
  }

  private void setIndex(View view, int idx) {
    view.setTag(R.id.index, idx);
  }

  public RtView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public RtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(VERSION_CODES.LOLLIPOP)
  public RtView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  public interface OnStarChangeListener {

    void onStarChange(int value);

  }

}
