/*
 * Animates a row of five star images over 1800 ms and then stops itself. start() records the start
 * time and calls run(), which invalidates the drawable and reschedules itself about every 33 ms
 * through the drawable's callback. On each frame, draw() turns the elapsed time into a progress
 * value. For the first 1000 ms the stars pop in one after another, from 1000 to 1500 ms they hold
 * at full, and from 1500 to 1800 ms they all play back to the start. Past 1800 ms draw() calls
 * stop(), which unschedules run() and reports false to the listener.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvenex.game.solitaire.util.DimensionUtils;
import com.talsaren.calvenex.solitaire.R;

public class RtDrawable extends Drawable
    implements Animatable, Runnable {

  private static final int MAX_RATING = 5;

  /**
   * Delay between frames. run() passes it to scheduleSelf on every tick, so frames keep coming
   * until stop() unschedules the runnable.
   */
  private static final long FRAME_PERIOD = 33;  // ~30FPS

  private static final long ANIMATION_DURATION = 1800;

  private final int width;
  private final int height;

  /**
   * Star sizes in pixels. normalSize is also the horizontal spacing between stars, and each phase
   * insets or outsets the star's bounds by a fraction of the difference between two of these
   * sizes.
   */
  private final int minSize;
  private final int normalSize;
  private final int maxSize;

  private final Drawable normalStart;
  private final Drawable selectedStart;

  /**
   * {@code true} if the animation is currently running.
   */
  private boolean isRunning = false;

  private OnAnimationListener listener;
  private long animStartTime = 0;

  public RtDrawable(Context context) {
    width = DimensionUtils.dipToPix(context, R.dimen.dp_25);
    height = DimensionUtils.dipToPix(context, R.dimen.dp_45);

    minSize = DimensionUtils.dipToPix(context, R.dimen.dp_40);
    normalSize = DimensionUtils.dipToPix(context, R.dimen.dp_45);
    maxSize = DimensionUtils.dipToPix(context, R.dimen.dp_50);

    normalStart = context.getResources().getDrawable(R.drawable.ic_rate_start);
    selectedStart = context.getResources().getDrawable(R.drawable.ic_rate_start_selected);
  }

  /**
   * Phase one draws the plain star, inset on every side by up to half of (normalSize - minSize),
   * so it shrinks from normal toward minSize as percent goes from 0 to 100.
   */
  private void drawFirstPeriod(Canvas canvas, int leftPos, int percent) {
    int offset = (normalSize - minSize) / 2;
    offset = offset * percent / 100;
    normalStart.setBounds(leftPos + offset, offset, leftPos + normalSize - offset, height - offset);
    normalStart.draw(canvas);
  }

  private void drawInAnimation(Canvas canvas, int percent) {
    // Maps 0..100 onto 0..84. Star i animates while this unit is between 16*i and 16*i+20, so the
    // stars overlap and the last one finishes at 64+20 = 84. Example: percent 50 gives 42, so
    // stars 0 and 1 are complete, star 2 is at (42-32)/0.2 = 50, and stars 3 and 4 are at 0.
    int subIntervalUnit = (int) (percent * 0.84);
    for (int i = 0; i < 5; i++) {
      if (subIntervalUnit < (16 * i)) {
        drawStar(canvas, normalSize * i, 0);
      } else if (subIntervalUnit > (16 * i + 20)) {
        drawStar(canvas, normalSize * i, 100);
      } else {
        drawStar(canvas, normalSize * i, (int) ((subIntervalUnit - (16 * i)) / 0.2f));
      }
    }
  }

  private void drawOutAnimation(Canvas canvas, int percent) {
    // Reverses progress so that all five stars run their phases backward together, from 100 down
    // to 0.
    percent = 100 - percent;
    for (int i = 0; i < 5; i++) {
      drawStar(canvas, normalSize * i, percent);
    }
  }

  private void drawSecondPeriod(Canvas canvas, int leftPos, int percent) {
    // minSize < maxSize, so this offset is negative and the selected star's bounds grow outward
    // past normalSize as percent rises.
    int offset = (minSize - maxSize) / 2;
    offset = offset * percent / 100;
    selectedStart.setBounds(leftPos + offset, offset, leftPos + normalSize - offset, height - offset);
    selectedStart.draw(canvas);
  }

  /**
   * Splits a star's 0..100 progress into three phases and rescales each phase to its own 0..100.
   * Example: percent 50 becomes (50-33)/0.33 = 51 in phase two, and percent 100 becomes
   * (100-66)/0.34 = 100 in phase three.
   */
  private void drawStar(Canvas canvas, int leftPos, int percent) {
    if (percent <= 33) {
      int value = (int) (percent / 0.33f);
      drawFirstPeriod(canvas, leftPos, value);
    } else if (percent <= 66) {
      percent -= 33;
      int value = (int) (percent / 0.33f);
      drawSecondPeriod(canvas, leftPos, value);
    } else {
      percent -= 66;
      int value = (int) (percent / 0.34f);
      drawThirdPeriod(canvas, leftPos, value);
    }
  }

  private void drawThirdPeriod(Canvas canvas, int leftPos, int percent) {
    // A positive offset insets the selected star, so it shrinks inward from the normal bounds as
    // percent rises.
    int offset = ( maxSize - normalSize) / 2;
    offset = offset * percent / 100;
    selectedStart.setBounds(leftPos + offset, offset, leftPos + normalSize - offset, height - offset);
    selectedStart.draw(canvas);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    // If start() was never called, animStartTime is 0, so this difference is large. draw() then
    // returns without drawing, and stop() does nothing because the drawable is not running.
    long animTime = AnimationUtils.currentAnimationTimeMillis() - animStartTime;
    if (animTime > ANIMATION_DURATION) {
      stop();
      return;
    }

      if (animTime < 1000) {
        drawInAnimation(canvas, (int) (animTime * 100 / 1000));
      } else if (animTime >= 1500) {
        // (animTime - 1500) * 100 / 300 goes from 0 at 1500 ms to 100 at 1800 ms.
        drawOutAnimation(canvas, (int) ((animTime - 1500) *100 / 300) );
      } else {
        drawInAnimation(canvas, 100);
      }
  }

  @Override
  public boolean isRunning() {
    return isRunning;
  }

  @Override
  public void run() {
    invalidateSelf();
    scheduleSelf(this, AnimationUtils.currentAnimationTimeMillis() + FRAME_PERIOD);
  }

  @Override
  public void setAlpha(int alpha) {
    // Alpha and colour filters are not supported, and calling either method throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    throw new UnsupportedOperationException();
  }

  public void setListener(OnAnimationListener listener) {
    this.listener = listener;
  }

  @Override
  public void start() {
    // Calling start() again while the drawable is running does nothing, so the start time is not
    // reset and no second runnable is scheduled.
    if (!isRunning()) {
      isRunning = true;
      // The start time must be set before run() triggers the first invalidate, because draw()
      // measures elapsed time from it.
      animStartTime = AnimationUtils.currentAnimationTimeMillis();
      run();
      if (listener != null) {
        listener.onChange(true);
      }
    }
  }

  @Override
  public void stop() {
    if (isRunning()) {
      unscheduleSelf(this);
      isRunning = false;
      if (listener != null) {
        listener.onChange(false);
      }
    }
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  public interface OnAnimationListener {

    void onChange(boolean isStart);

  }

}
