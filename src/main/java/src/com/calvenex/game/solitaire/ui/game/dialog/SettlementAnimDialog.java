/*
 * Plays a one-shot Lottie animation in its own activity and closes when it ends. preload parses
 * the animation on a background thread into a shared static reference, and onCreate uses whatever
 * that reference holds. If nothing is loaded yet, or the platform is older than Jelly Bean,
 * onCreate finishes at once, so preload must have completed for the animation to appear. Back
 * presses are ignored, and neither override below supplies an animator.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;

import java.util.concurrent.atomic.AtomicReference;

public class SettlementAnimDialog extends BaseDialog {
    @BindView(R.id.animView)
    LottieAnimationView animView;

    /**
     * Shared by all instances and kept after loading, so one preload serves every later showing.
     */
    private static final AtomicReference<LottieComposition> compositionRef = new AtomicReference<>();

    public static void preload(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                LottieComposition.Factory.fromAssetFileName(context, "anim/settlement/data.json", compositionRef::set);
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LottieComposition composition = compositionRef.get();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || null == composition) {
            finish();
            return;
        }

        setContentView(R.layout.dialog_settlement_anim);
        animView.g();
        animView.setComposition(composition);
        animView.setImageAssetsFolder("anim/settlement/images");
        // The listener closes the screen when playback ends; that is the only way out, since back
        // is ignored.
        animView.a(
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finish();
                }
            }
        );
        animView.e();
    }

    @Override
    protected Animator hideSystemUi() {
        // Returns no animator, unlike NoHintDialog's slide-in.
        return null;
    }

    @Override
    protected Animator createExitAnimator() {
        return null;
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }
}
