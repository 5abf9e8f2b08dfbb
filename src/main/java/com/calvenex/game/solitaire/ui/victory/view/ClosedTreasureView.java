/*
 * Inflates a closed treasure graphic, spins its small light image endlessly and shows a fixed
 * bonus label. The spin starts during construction, is cancelled on detach and restarted on
 * reattach.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talsaren.calvenex.solitaire.R;

import java.util.Locale;

public class ClosedTreasureView extends ConstraintLayout {

    private ImageView lightSmall;

    private ObjectAnimator lightSmallRotation;

    private TextView extraBonusText;

    public ClosedTreasureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_closed_treasure, this, true);
        lightSmall = (ImageView)findViewById(R.id.ivTreasureLightSmall);
        extraBonusText = (TextView)findViewById(R.id.tvExtraBonus);

        Interpolator interpolator = new LinearInterpolator();

        // One linear turn per 10000 ms, so the speed is even and each repeat joins at 360 degrees
        // without a jump.
        lightSmallRotation = ObjectAnimator.ofFloat(lightSmall, "rotation", 0f, 360f);
        lightSmallRotation.setRepeatCount(ObjectAnimator.INFINITE);
        lightSmallRotation.setInterpolator(interpolator);
        lightSmallRotation.setDuration(10000);

        lightSmallRotation.start();

        // Width 2 is only a minimum and precision 0 drops decimals, so 1000 renders as +1000%
        // using the default locale's digits.
        extraBonusText.setText(String.format(Locale.getDefault(), "+%2.0f%%", 1000f));

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled animator reports not started, so reattaching restarts the spin from 0
        // degrees, while a run already begun in initView is left alone.
        if (lightSmallRotation != null && !lightSmallRotation.isStarted()) {
            lightSmallRotation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (lightSmallRotation != null) {
            lightSmallRotation.cancel();
        }
        super.onDetachedFromWindow();
    }

}
