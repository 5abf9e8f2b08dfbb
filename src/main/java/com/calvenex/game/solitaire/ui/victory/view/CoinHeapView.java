/*
 * Shows a coin heap whose light image spins endlessly, one linear turn every 10 seconds. The spin
 * starts during construction, is cancelled when the view leaves the window, and is restarted on
 * the next attach if it is not already running.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talsaren.calvenex.solitaire.R;

public class CoinHeapView extends FrameLayout {

    private ImageView ivLight;

    private ObjectAnimator mLightAnim;

    public CoinHeapView(@NonNull Context context) {
        super(context);

        init();
    }

    public CoinHeapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CoinHeapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_coin_heap, this, true);

        ivLight = findViewById(R.id.ivLight);

        LinearInterpolator linearInterpolator = new LinearInterpolator();

        // Rotates the light from 0 to 360 degrees and repeats without pause; the linear
        // interpolator keeps the speed even across each repeat.
        mLightAnim = ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 360f);
        mLightAnim.setRepeatCount(Animation.INFINITE);
        mLightAnim.setInterpolator(linearInterpolator);
        mLightAnim.setDuration(10 * DateUtils.SECOND_IN_MILLIS);
        mLightAnim.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Right after construction the animator is already started, so this guard avoids a second
        // start; after a detach has cancelled it, the spin restarts from 0 degrees.
        if (mLightAnim != null && !mLightAnim.isStarted()) {
            mLightAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 视图移除时取消动画
        if(mLightAnim != null){
            mLightAnim.cancel();
        }
    }
}
