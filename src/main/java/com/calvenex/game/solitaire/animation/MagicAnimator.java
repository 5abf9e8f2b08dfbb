/*
 * Plays a one-off magic effect over a target view. The effect view is inflated detached, added to
 * parent only when the returned animator starts, placed at the target's x and y, rotated about its
 * bottom-left corner while fading out, and removed when the animator ends.
 */
package com.calvenex.game.solitaire.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaren.calvenex.solitaire.R;

public class MagicAnimator {

    public static Animator createMagicAnimator(ViewGroup parent, View target) {

        // 初始化当前动画需要的 View，该步骤不应该显示，也不应该插入到指定的 View 上
        final View magicView = inflateMagicView(parent);

        // 等实例化的 View 被布局后，调整枢轴点
        magicView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // magic 的左下角为枢轴点
                v.setPivotX(0f);
                // bottom - top is the laid-out height; the size is unknown before layout, hence
                // the listener.
                v.setPivotY(bottom - top);
                // 移除自己，避免重复设置枢轴
                v.removeOnLayoutChangeListener(this);
            }
        });

        // magic 先逆时针小幅旋转蓄力，然后快速顺时针旋转
        ObjectAnimator animRotation = ObjectAnimator.ofFloat(magicView, "rotation", -30f, -40f, 30f);
        // Three values make keyframes at 0, 0.5 and 1: -30 to -40 in the first 250 ms, then -40 to
        // 30.
        animRotation.setDuration(500);

        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(magicView, "alpha", 1f, 0f);
        // Fades over 300 to 500 ms, so it finishes together with the rotation.
        animAlpha.setStartDelay(300);
        animAlpha.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animRotation, animAlpha);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                parent.addView(magicView);
                // 与 target 的位置对齐
                magicView.setX(target.getX());
                magicView.setY(target.getY());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after cancel, so the view is removed either way.
                parent.removeView(magicView);
            }
        });

        return animatorSet;
    }

    private static View inflateMagicView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.view_magic_big, parent, false);
    }
}
