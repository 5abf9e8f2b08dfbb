/*
 * A loading dialog that can't be cancelled and that spins four suit rows with a looping
 * ValueAnimator. The value runs from 0 to 86, and each update maps it to rotations. Over 0–70 the
 * diamond and spade rows each turn a full circle in opposite directions, over 3–74 the heart and
 * club rows do the same, and after that all hold still until 86. The animator starts in onCreate
 * and is cancelled when the dialog leaves its window.
 */
package com.calvenex.game.solitaire.ui.common;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.talsaren.calvenex.solitaire.R;

public class LoadingAnimDialog extends Dialog {

    private ValueAnimator mValueAnimator;
    private LinearLayout mLlDiamond;
    private LinearLayout mLlClub;
    private LinearLayout mLlHeart;
    private LinearLayout mLlSpade;

    public LoadingAnimDialog(@NonNull Context context) {
        super(context, R.style.LoadingAnimDialogStyle);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_anim);
        mLlDiamond = findViewById(R.id.ll_diamond);
        mLlClub = findViewById(R.id.ll_club);
        mLlHeart = findViewById(R.id.ll_heart);
        mLlSpade = findViewById(R.id.ll_spade);
        // One unit is one frame at 60 per second: 86 units over (long)(86000 / 60f) = 1433 ms.
        mValueAnimator = ValueAnimator.ofFloat(0, 60 + 26);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (value <= 70) {
                    // At value 35 the diamond is at 48 + 0.5 × 360 = 228 degrees and the spade at
                    // -228; from 70 on they sit at 408 and -408, the same angles as at 0, so
                    // RESTART shows no jump.
                    mLlDiamond.setRotation(48 + (value / 70) * 360);
                    mLlSpade.setRotation(-48 - (value / 70) * 360);
                } else {
                    mLlDiamond.setRotation(48 + 360);
                    mLlSpade.setRotation(-48 - 360);
                }

                if (value <= 3) {
                    mLlHeart.setRotation(-16);
                    mLlClub.setRotation(16);
                } else if (value <= 74) {
                    // At value 38.5 the fraction is 35.5 / 71 = 0.5, giving -196 degrees for the
                    // heart and 196 for the club; at 74 and beyond they rest at -376 and 376,
                    // equal to their starting angles.
                    mLlHeart.setRotation(-16 - ((value - 3) / (74 - 3)) * 360);
                    mLlClub.setRotation(16 + ((value - 3) / (74 - 3)) * 360);
                } else {
                    mLlHeart.setRotation(-16 - 360);
                    mLlClub.setRotation(16 + 360);
                }
            }
        });
        mValueAnimator.setDuration((long) (86 * 1000 / 60f));
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach before onCreate has run, and nulling stops a second
        // detach from cancelling again.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }
}
