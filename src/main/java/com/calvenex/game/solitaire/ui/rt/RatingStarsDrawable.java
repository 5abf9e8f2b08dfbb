/*
 * Draws a row of five rating stars that light up in sequence, hold, play back in reverse and then
 * stop. start records the start time and calls run, which invalidates the drawable and schedules
 * itself again every 33 ms. Each draw turns the elapsed time into a progress value, and drawStar
 * maps each star's 0-100 progress to one of three bounds calculations. Once more than 1800 ms have
 * passed, draw calls stop, which unschedules the loop and notifies the optional listener.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

import com.calvenex.game.solitaire.util.DimenUtil;
import com.talsaren.calvenex.solitaire.R;

public class RatingStarsDrawable extends Drawable implements Animatable, Runnable {

    public interface OnRunningChangedListener {
        void onRunningChanged(boolean running);
    }

    private final int starWidth;
    private final int starHeight;
    private final int normalStarSize;
    /**
     * Horizontal offset between stars and also the width of each star's cell, so star i occupies x
     * from starSpacing*i to starSpacing*(i+1).
     */
    private final int starSpacing;
    private final int selectedStarSize;

    private final Drawable normalStar;
    private final Drawable selectedStar;
    private OnRunningChangedListener listener;
    private boolean running = false;
    /**
     * Animation-clock time recorded by start; draw subtracts it to get the elapsed milliseconds.
     */
    private long startTime = 0;

    public RatingStarsDrawable(Context context) {
        super();
        starWidth = DimenUtil.dimenToPixels(context, R.dimen.dp_25);
        starHeight = DimenUtil.dimenToPixels(context, R.dimen.dp_45);
        normalStarSize = DimenUtil.dimenToPixels(context, R.dimen.dp_40);
        starSpacing = DimenUtil.dimenToPixels(context, R.dimen.dp_45);
        selectedStarSize = DimenUtil.dimenToPixels(context, R.dimen.dp_50);
        normalStar = context.getResources().getDrawable(R.drawable.ic_rate_start);
        selectedStar = context.getResources().getDrawable(R.drawable.ic_rate_start_selected);
    }

    // Each of the five stars animates over its own slice of the overall progress, one after another.
    private void drawAnimation(Canvas canvas, int progress) {
        // Scaling by 0.84 maps 0-100 onto 0-84, which is where the last star's window (64-84)
        // ends, so every star reaches 100 exactly at full progress. Windows are 20 wide but start
        // 16 apart, so neighbouring stars overlap by 4. Example: progress 50 gives round 42, and
        // star 2 (window 32-52) gets (42-32)/0.2 = 50.
        int round = (int) (progress*0.84);
        for (int index = 0; index < 5; ++index) {
            long startProgress = 16 * index;
            long endProgress = startProgress + 20L;
            if (round<startProgress) {
                drawStar(canvas, starSpacing * index, 0);
            } else if (round>endProgress) {
                drawStar(canvas, starSpacing * index, 100);
            } else {
                int star = (int) ((round - startProgress) / 0.2F);
                drawStar(canvas, starSpacing * index, star);
            }
        }
    }

    // 0-1000 ms: stars light up, 1000-1500 ms: hold, 1500-1800 ms: reverse, then stop.
    @Override
    public void draw(Canvas canvas) {
        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis() - startTime;
        if (currentTimeMillis > 1800) {
            // No star is drawn on this frame, and the scheduled run callback is removed, so
            // nothing invalidates again.
            stop();
        } else if(currentTimeMillis < 1000) {
            drawAnimation(canvas, (int) (currentTimeMillis * 100 / 1000));
        } else if(currentTimeMillis >= 1500) {
            drawFadeOut(canvas, (int) ((currentTimeMillis - 1500) * 100 / 300));
        } else {
            drawAnimation(canvas, 100);
        }
    }

    private void drawFadeOut(Canvas canvas, int progress) {
        // Feeding 100-progress into drawStar replays the three size steps backwards, with all five
        // stars in step.
        int startScale = 100 - progress;
        for (int i = 0; i < 5; ++i) {
            drawStar(canvas, starSpacing * i, startScale);
        }
    }

    private void drawNormalStar(Canvas canvas, int x, int currentScale) {
        // The inset grows linearly with scale, so scale 0 fills the whole cell and scale 100
        // leaves a box as wide as normalStarSize.
        int halfSpacing = (starSpacing - normalStarSize) / 2;
        int space = halfSpacing * currentScale / 100;
        normalStar.setBounds(x + space, space, x + starSpacing - space,
                starHeight - space);
        normalStar.draw(canvas);
    }

    private void drawSelectedStarGrowing(Canvas canvas, int x, int currentScale) {
        // The inset comes from half the size difference; a negative value pushes the bounds
        // outside the cell instead of inside it.
        int space = ((selectedStarSize - starSpacing)/2) * currentScale / 100;
        selectedStar.setBounds(x + space, space, x + starSpacing - space,
                starHeight - space);
        selectedStar.draw(canvas);
    }
    private void drawSelectedStarShrinking(Canvas canvas, int x, int currentScale) {
        int space = ((normalStarSize-selectedStarSize)/2) * currentScale / 100;
        selectedStar.setBounds(x + space, space, x + starSpacing - space,
                starHeight - space);
        selectedStar.draw(canvas);
    }

    private void drawStar(Canvas canvas, int x, int progress) {
        // Splits 0-100 into thirds and rescales each third back to 0-100. Example: progress 50
        // selects the shrinking step with scale (50-33)/0.33 = 51.
        if(progress <= 33 ) {
            drawNormalStar(canvas, x, (int)(progress/0.33f));
        } else if(progress <= 66) {
            drawSelectedStarShrinking(canvas, x, (int)((progress-33)/0.33f));
        } else {
            drawSelectedStarGrowing(canvas, x, (int)((progress-66)/0.34f));
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return starHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return starWidth;
    }

    @Override
    public int getMinimumHeight() {
        return starHeight;
    }

    @Override
    public int getMinimumWidth() {
        return starWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
    public void run() {
        invalidateSelf();
        // Reposting itself about every 33 ms keeps frames coming until stop calls unscheduleSelf.
        scheduleSelf(this, AnimationUtils.currentAnimationTimeMillis() + 33);
    }
    public void setAlpha(int i) {
        throw new UnsupportedOperationException();
    }
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }
    @Override
    public void start() {
        // The guard keeps a second start from resetting the clock or notifying the listener twice.
        if(!isRunning()) {
            running = true;
            // Set before run so the first invalidated frame measures elapsed time from zero.
            startTime = AnimationUtils.currentAnimationTimeMillis();
            run();
            if(listener != null) {
                listener.onRunningChanged(true);
            }
        }
    }
    @Override
    public void stop() {
        // Only a running drawable unschedules and notifies, so the repeated stop calls from late
        // frames have no effect.
        if(isRunning()) {
            unscheduleSelf(this);
            running = false;
            if(listener != null) {
                listener.onRunningChanged(false);
            }
        }
    }

    public void setStateListener(OnRunningChangedListener listener) {
        this.listener = listener;
    }
}
