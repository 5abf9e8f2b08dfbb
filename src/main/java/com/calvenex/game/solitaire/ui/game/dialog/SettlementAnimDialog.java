/*
 * Plays a one-shot Lottie settlement animation and closes itself when it ends. preload must be
 * called first: it parses the animation on a background thread and stores it in a static
 * AtomicReference that every instance shares. onCreate only reads that reference, so if loading
 * has not finished, or the API level is below Jelly Bean, the dialog finishes at once without
 * showing anything. Back presses and the base dialog's enter and exit animators are switched off.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;

import java.util.concurrent.atomic.AtomicReference;

public class SettlementAnimDialog extends BaseDialog {

    /**
     * AtomicReference makes the composition set on the loading thread visible to the UI thread,
     * and each later preload replaces it.
     */
    private static final AtomicReference<LottieComposition> REF_COMP = new AtomicReference<>();
    private static final String ANIMATION = "anim/settlement/data.json";
    private static final String IMAGE_ASSETS_FOLDER = "anim/settlement/images";

    @BindView(R.id.animView)
    LottieAnimationView animView;

    public static void preload(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The factory passes the parsed composition to the listener, which stores it for
                // later onCreate calls.
                LottieComposition.Factory.fromAssetFileName(context, ANIMATION, REF_COMP::set);
            }
        }).start();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LottieComposition comp = REF_COMP.get();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || comp == null) {
            // Returning right after finish skips setContentView, so animView is never touched when
            // nothing was loaded.
            finish();
            return;
        }

        setContentView(R.layout.dialog_settlement_anim);

        animView.useHardwareAcceleration();
        animView.setComposition(comp);
        // Image assets are resolved from this folder at draw time, alongside the JSON loaded in
        // preload.
        animView.setImageAssetsFolder(IMAGE_ASSETS_FOLDER);
        animView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dialog closes itself once playback ends; playAnimation starts playback.
                finish();
            }
        });
        animView.playAnimation();

    }

    @Override
    public void onBackPressed() {

    }

    @Nullable
    @Override
    protected Animator getEnterAnimator() {
        return null;
    }

    @Nullable
    @Override
    protected Animator getExitAnimator() {
        return null;
    }
}
