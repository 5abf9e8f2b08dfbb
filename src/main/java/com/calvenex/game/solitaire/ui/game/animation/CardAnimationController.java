/*
 * Plays a randomly chosen celebration animation over a set of card views using an SVG animation
 * library. The constructor loads the SVG asset resource and connects both animator factories to
 * the render view and to the shared cards list. playCardAnimation refills that list, draws a kind
 * from 0 to 14 and builds an AnimatorSet. Its listener hides the real cards while the set runs,
 * and when it ends it releases the factories and shows the cards again. isInitialized must be true
 * first; otherwise playCardAnimation throws.
 */
package com.calvenex.game.solitaire.ui.game.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import lib.svg.fx.SvgAnimatorFactory;
import lib.svg.fx.effect.EffectAnimatorFactory;
import lib.svg.fx.item.SceneItem;
import lib.svg.fx.motion.MotionPath;
import lib.svg.fx.path.PathConfig;
import app.svg.scene.SceneConfig;
import lib.svg.fx.util.RandomSource;

import com.dev.svganimation.toolkit.RenderView;
import com.dev.svganimation.toolkit.SvgToolkit;
import com.calvenex.game.solitaire.view.CardImageView;
import com.talsaren.calvenex.solitaire.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CardAnimationController {

    /**
     * Shared with both factories and rebuilt from the target views at the start of every
     * playCardAnimation.
     */
    private List<SceneItem> cards = new ArrayList<>();

    private MotionPath pathAnimator = new MotionPath();
    private SceneConfig carConfig = new SceneConfig();
    private PathConfig dollarConfig = new PathConfig();
    private SvgAnimatorFactory svgAnimatorFactory = new SvgAnimatorFactory();
    private EffectAnimatorFactory effectAnimatorFactory = new EffectAnimatorFactory();

    private final RenderView renderView;
    private boolean initialized;

    /**
     * svgAnimator is a raw resource id for the SVG asset file. If reading it throws IOException,
     * the trace is printed and initialized stays false, but the factories are still set up.
     */
    public CardAnimationController(Context context, RenderView renderView, int svgAnimator) {
        SvgToolkit.init(context);
        try {
            SvgToolkit.assets.load(context.getResources().openRawResource(svgAnimator));
            SvgToolkit.assets.resolveResources(context.getResources(), context.getPackageName());
            initialized = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.renderView = renderView;

        svgAnimatorFactory.setRenderView(renderView);
        effectAnimatorFactory.setRenderView(renderView);
        // Both factories receive this same list object, which playCardAnimation fills later.
        svgAnimatorFactory.setItems(cards);
        effectAnimatorFactory.setItems(cards);

        carConfig.kind = R.raw.car_path;
        carConfig.durationMs = 1500L;
        carConfig.delayMs = 500L;
        carConfig.effect = SceneConfig.Effect.RestoreToOrigin;

        // These starting values match what kind 10 sets; kinds 8 to 10 overwrite all three fields
        // before each use.
        dollarConfig.type = PathConfig.PathType.Doller;
        dollarConfig.pathRes = R.raw.doller_path;
        dollarConfig.duration = 800L;
    }

    /**
     * Runs at animation end: frees factory resources, detaches what the render view was drawing
     * and invalidates it so the view redraws.
     */
    private void reset() {
        svgAnimatorFactory.release();
        effectAnimatorFactory.release();
        renderView.setViewComponent(null);
        renderView.invalidate();
    }

    private Bitmap[] collectBitmaps() {
        // One slot per card id from 1 to 52, at index id minus one. Slots with no matching card
        // stay null, and a repeated id keeps the last bitmap.
        Bitmap[] bitmaps = new Bitmap[52];
        for (int i = 0; i < cards.size(); i++) {
            SceneItem c = cards.get(i);
            bitmaps[c.getId() - 1] = c.getBitmap();
        }
        return bitmaps;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean randomChance(int thresh) {
        // True for draws from thresh through thresh+14, which is 15 of thresh+15 values: thresh 5
        // gives 15 in 20, or 75 percent, and thresh 0 is always true.
        return RandomSource.random.nextInt(thresh + 15) >= thresh;
    }

    public AnimatorSet playCardAnimation(Context context, Collection<CardImageView> targets) {
        if (!initialized) {
            throw new RuntimeException("init first");
        }

        cards.clear();
        for (CardImageView v : targets) {
            AnimatedCardView acv = new AnimatedCardView(v);
            cards.add(acv);
        }

        // Fifteen possible kinds, 0 to 14, dispatched by createAnimation.
        int kind = RandomSource.random.nextInt(15);

        AnimatorSet set = createAnimation(context, kind);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hides the real card views so only the rendered animation is visible.
                setCardsVisible(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Releases first so the overlay is cleared before the real views return.
                reset();
                setCardsVisible(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return set;
    }

    private AnimatorSet createAnimation(Context context, int kind) {
        // Kinds 0 to 6 use the motion path at that index in the loaded assets, so the assets must
        // hold at least seven paths.
        if (0 <= kind && kind <= 6) {
            pathAnimator.setPath(SvgToolkit.assets.paths.get(kind));
            return svgAnimatorFactory.createMotionAnimator(context, pathAnimator);
        }

        if (kind == 7) {
            return svgAnimatorFactory.createSceneAnimator(context, carConfig);
        }

        // Kinds 8, 9 and 10 reuse dollarConfig and set type, path resource and duration each time,
        // so no value from an earlier run carries over.
        if (8 <= kind && kind <= 10) {

            if (kind == 8) {
                dollarConfig.type = PathConfig.PathType.Swirl;
                dollarConfig.pathRes = R.raw.swirl_path2;
                dollarConfig.duration = 800L;
            } else if(kind == 9) {
                dollarConfig.type = PathConfig.PathType.Pentagram;
                dollarConfig.pathRes = R.raw.pentagram;
                dollarConfig.duration = 800L;
            }
            else {
                dollarConfig.type = PathConfig.PathType.Doller;
                dollarConfig.pathRes = R.raw.doller_path;
                dollarConfig.duration = 800L;
            }

            // Path animators get the card faces as a 52-slot array indexed by id.
            return svgAnimatorFactory.createPathAnimator(context, dollarConfig, collectBitmaps());
        }

        if (kind == 11) {
            return effectAnimatorFactory.createAnimator(context, EffectAnimatorFactory.EffectType.BallBounce);
        }
        if (kind == 12) {
            return effectAnimatorFactory.createAnimator(context, EffectAnimatorFactory.EffectType.Flop1);
        }
        if (kind == 13) {
            return effectAnimatorFactory.createAnimator(context, EffectAnimatorFactory.EffectType.WaveVertical);
        }

        // Reached for kind 14 and for any value outside 0 to 13.
        return effectAnimatorFactory.createAnimator(context, EffectAnimatorFactory.EffectType.FireWork);
    }

    private void setCardsVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.INVISIBLE;
        for (SceneItem c : cards) {
            c.setVisibility(vis);
        }
    }
}
