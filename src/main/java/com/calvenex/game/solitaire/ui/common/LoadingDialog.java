/*
 * Non-cancelable loading dialog that spins four suit layouts using one endlessly repeating
 * ValueAnimator. The animator starts in onCreate and is cancelled and dropped when the dialog
 * leaves the window.
 */
package com.calvenex.game.solitaire.ui.common;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.talsaren.calvenex.solitaire.R;

public class LoadingDialog extends Dialog {

    private LinearLayout diamondLayout, clubLayout, heartLayout, spadeLayout;
    private ValueAnimator animator;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingAnimDialogStyle);

        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading_anim);

        diamondLayout = findViewById(R.id.ll_diamond);
        clubLayout = findViewById(R.id.ll_club);
        heartLayout = findViewById(R.id.ll_heart);
        spadeLayout = findViewById(R.id.ll_spade);

        // The value from 0 to 86 acts as a timeline over each 1433 ms cycle. Diamond and spade
        // make one full turn over 0 to 70, heart and club over 3 to 74, and all four hold their
        // end pose until the cycle restarts.
        animator = ValueAnimator.ofFloat(0, 86);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                if (value <= 70) {
                    // Example: at a value of 35 the diamond is at 48 + 180 = 228 degrees and the
                    // spade at -228.
                    diamondLayout.setRotation(48 + value / 70 * 360);
                    spadeLayout.setRotation(-48 - value / 70 * 360);
                } else {
                    // The end pose is exactly one full turn from the start pose, so restarting at
                    // 0 shows no visible jump.
                    diamondLayout.setRotation(48 + 360);
                    spadeLayout.setRotation(-48 - 360);
                }

                if (value <= 3) {
                    heartLayout.setRotation(-16);
                    clubLayout.setRotation(16);
                } else if (value <= 74) {
                    // Example: at a value of 38.5 the heart is at -16 - 180 = -196 degrees and the
                    // club at 196.
                    heartLayout.setRotation(-16 - (value - 3) / 71 * 360);
                    clubLayout.setRotation(16 + (value - 3) / 71 * 360);
                } else {
                    heartLayout.setRotation(-16 - 360);
                    clubLayout.setRotation(16 + 360);
                }
            }
        });

        animator.setDuration(1433);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The null check covers a detach before onCreate has run. Setting the field to null makes
        // any later detach skip the cancel.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
