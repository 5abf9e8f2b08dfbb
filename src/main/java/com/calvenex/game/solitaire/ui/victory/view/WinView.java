/*
 * Draws the victory burst: two light images spin in opposite directions, one turn per 10 seconds,
 * while a self-reposting task on the main thread emits a particle from the small light's centre
 * every 40 ms. The emitter is scheduled on attach and removed on detach, and the spins are
 * cancelled on detach and restarted on attach. onMeasure gives the view a fixed size taken from
 * two dimension resources. setCustomDensity rewrites display densities that are held in static
 * fields shared by all instances.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvenex.game.solitaire.view.ParticleView;
import com.talsaren.calvenex.solitaire.R;

import java.util.Random;

public class WinView extends FrameLayout {
    /**
     * Seeded once per process from the clock and shared by every instance for particle angles.
     */
    private static final Random RANDOM = new Random(System.currentTimeMillis());

    private static final int DESIGN_SIZE = 360;

    private static final int DEFAULT_PARTICLE_DURATION = 2000;

    // 粒子发射时间间隔
    private static final int LAUNCH_PARTICLE_INTERVAL = 40;

    /**
     * Static, so the density worked out by the first setCustomDensity call is reused by every
     * later call and instance.
     */
    private static float targetDensity;

    private static int targetDensityDpi;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 发射粒子轮询任务
    private final Runnable launchParticle = new Runnable() {
        @Override
        public void run() {
            // Bounds are relative to this view's parent layout, so they are all zero until the
            // small light has been laid out.
            int startX = ivLightSmall.getLeft();
            int endX = ivLightSmall.getRight();
            int startY = ivLightSmall.getTop();
            int endY = ivLightSmall.getBottom();

            int centerX = (startX + endX) / 2;
            int centerY = (startY + endY) / 2;
            int height = (startX - endX) / 3;

            // Random launch angle in the range -90..89.
            int angle = RANDOM.nextInt(180) - 90;

            // When the bounds are still zero, nothing is emitted and no repost is made, so
            // emission stays stopped until the next attach schedules it again.
            if (centerX != 0 && centerY != 0 && height != 0) {
                // 发射粒子
                mParticleViewUtils.move(flParticle, centerX, centerY, height, angle, true, DEFAULT_PARTICLE_DURATION);

                // 下一次轮询
                mainHandler.postDelayed(this, LAUNCH_PARTICLE_INTERVAL);
            }
        }
    };

    private ImageView ivLightSmall;
    private ImageView ivLightBig;
    private FrameLayout flParticle;

    private ObjectAnimator mLightSmallAnim;

    private ObjectAnimator mLightBigAnim;

    private ParticleView.Utils mParticleViewUtils = new ParticleView.Utils();

    public WinView(Context context) {
        super(context);

        init();
    }

    public WinView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public WinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Draws this view and its children through an off-screen hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        LayoutInflater.from(getContext()).inflate(R.layout.view_win, this, true);

        ivLightSmall = findViewById(R.id.ivLightSmall);
        ivLightBig = findViewById(R.id.ivLightBig);
        flParticle = findViewById(R.id.flParticle);

        LinearInterpolator linearInterpolator = new LinearInterpolator();

        mLightSmallAnim = ObjectAnimator.ofFloat(ivLightSmall, "rotation", 0f, 360f);
        mLightSmallAnim.setRepeatCount(Animation.INFINITE);
        mLightSmallAnim.setInterpolator(linearInterpolator);
        mLightSmallAnim.setDuration(10 * DateUtils.SECOND_IN_MILLIS);

        // Runs 360 to 0, so the big light turns the opposite way from the small one at the same
        // speed.
        mLightBigAnim = ObjectAnimator.ofFloat(ivLightBig, "rotation", 360f, 0f);
        mLightBigAnim.setRepeatCount(Animation.INFINITE);
        mLightBigAnim.setInterpolator(linearInterpolator);
        mLightBigAnim.setDuration(10 * DateUtils.SECOND_IN_MILLIS);

        mLightSmallAnim.start();
        mLightBigAnim.start();
    }

    /**
     * Scales density so that the shorter screen side equals sizeInDp; e.g. 1080 px / 360 gives a
     * density of 3.0 and a densityDpi of 480.
     */
    private void setCustomDensity(int sizeInDp) {
        // 目标密度只计算一次
        DisplayMetrics appDisplayMetrics = getContext().getApplicationContext().getResources().getDisplayMetrics();
        // A zero in either field means nothing has been computed yet, so the values are derived
        // once and then kept.
        if (targetDensity == 0.0f || targetDensityDpi == 0) {
            targetDensity = (float) Math.min(appDisplayMetrics.widthPixels, appDisplayMetrics.heightPixels) / sizeInDp;
            targetDensityDpi = (int) (targetDensity * 160);
        }

        // 这里重新给 appDisplayMetrics 赋值是为了改变Application的density等属性
        appDisplayMetrics.density = appDisplayMetrics.scaledDensity = targetDensity;
        // The application's and this view's DisplayMetrics objects are changed in place, so later
        // conversions through either resource set use the new density.
        appDisplayMetrics.densityDpi = targetDensityDpi;

        // 同步修改当前视图资源的密度
        DisplayMetrics activityMetrics = this.getResources().getDisplayMetrics();
        activityMetrics.density = activityMetrics.scaledDensity = targetDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The first emission waits one 40 ms interval, giving layout a chance to set the small
        // light's bounds.
        mainHandler.postDelayed(launchParticle, LAUNCH_PARTICLE_INTERVAL);

        if (mLightSmallAnim != null && !mLightSmallAnim.isStarted()) {
            mLightSmallAnim.start();
        }
        if (mLightBigAnim != null && !mLightBigAnim.isStarted()) {
            mLightBigAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing the pending callback ends the repost loop, so no emission runs while detached.
        mainHandler.removeCallbacks(launchParticle);

        if(mLightSmallAnim != null){
            mLightSmallAnim.cancel();
            // Both animators are created in init and restarted on attach; cancelling an idle
            // animator is a no-op.
        }
        if(mLightBigAnim != null){
            mLightBigAnim.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // super has already measured the children against the parent's specs; this view then
        // replaces its own size with the dimension values, which getDimension returns in pixels,
        // ignoring the parent's constraints.
        Resources resources = getContext().getApplicationContext().getResources();
        int sizeInDp = (int) resources.getDimension(R.dimen.win_view_width);
        int height = (int) resources.getDimension(R.dimen.win_view_height);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(sizeInDp, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
