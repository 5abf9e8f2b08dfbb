/*
 * Image view that scales itself up by 5% while pressed and reports each pressed-state change,
 * together with the view itself, to a single listener.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RtImageView extends AppCompatImageView {

  private static final float SCALE_FACTOR = 1.05f;

  private OnPressedChangeListener listener;

  public RtImageView(Context context) {
    super(context);
  }

  public RtImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RtImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void dispatchSetPressed(boolean pressed) {
    if (pressed) {
      setScaleX(SCALE_FACTOR);
      setScaleY(SCALE_FACTOR);
    } else {
      setScaleX(1);
      setScaleY(1);
    }
    if (listener != null) {
      listener.onPressedChange(this, pressed);
    }
  }

  public void setOnPressedChangeListener(OnPressedChangeListener listener) {
    this.listener = listener;
  }

  public interface OnPressedChangeListener {

    void onPressedChange(RtImageView view, boolean pressed);

  }

}
