/*
 * Picks a win celebration for the card layout: a shared static pool hands out animation types at
 * random without repeats until every type has been used, then refills, and newCardAnimator turns
 * the chosen type into its BaseCardsAnimation subclass and returns that object's genAnimation
 * result. The pool state is static, so it is shared by all callers across calls.
 */
package org.cydadex.library.hep;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.cydadex.library.hep.animations.BaseCardsAnimation;
import org.cydadex.library.hep.animations.CircleAnimation;
import org.cydadex.library.hep.animations.ClubAnimation;
import org.cydadex.library.hep.animations.DiamondAnimation;
import org.cydadex.library.hep.animations.FourCircleRotationAnimation;
import org.cydadex.library.hep.animations.HeartAnimation;
import org.cydadex.library.hep.animations.HexagonAnimation;
import org.cydadex.library.hep.animations.JokerAnimation;
import org.cydadex.library.hep.animations.PentagramAnimation;
import org.cydadex.library.hep.animations.RectangleAnimation;
import org.cydadex.library.hep.animations.RotationSquareAnimation;
import org.cydadex.library.hep.animations.SpadeAnimation;
import org.cydadex.library.hep.animations.SquareAnimation;
import org.cydadex.library.hep.animations.ThreeCircleRotationAnimation;
import org.cydadex.library.hep.animations.TriangleAnimation;

public class CardGameWinAnimationHelper {
    /**
     * Pool of types not yet used in the current cycle; it starts with all 14 constants and loses
     * one per getCardAnimationType call.
     */
    private static List<CardGameWinAnimationHelper.CardAnimationType> sCardAnimationTypes =
        new ArrayList(Arrays.asList(CardGameWinAnimationHelper.CardAnimationType.values()));
    /**
     * Type returned by the previous call; null until the first call.
     */
    private static CardGameWinAnimationHelper.CardAnimationType sLastCardAnimationType;

    public CardGameWinAnimationHelper() {
    }

    static CardGameWinAnimationHelper.CardAnimationType getCardAnimationType() {
        Random random = new Random();
        CardGameWinAnimationHelper.CardAnimationType cardAnimationType = null;

        // Inside a cycle the last pick was already removed, so this rejection loop only repeats
        // right after a refill, when the previous type is back in the pool.
        do {
            cardAnimationType = sCardAnimationTypes.get(random.nextInt(sCardAnimationTypes.size()));
        } while(cardAnimationType == sLastCardAnimationType);

        CardGameWinAnimationHelper.sCardAnimationTypes.remove(cardAnimationType);

        sLastCardAnimationType = cardAnimationType;
        // Refill once all 14 are used. Example: calls 1 to 14 return each type once; call 15 draws
        // from the full pool but rejects call 14's type, so no type appears twice in a row across
        // cycles.
        if (CardGameWinAnimationHelper.sCardAnimationTypes.isEmpty()) {
            sCardAnimationTypes = new ArrayList(Arrays.asList(CardGameWinAnimationHelper.CardAnimationType.values()));
            sLastCardAnimationType = cardAnimationType;
        }

        return cardAnimationType;
    }

    public static <T extends View> CardAnimator newCardAnimator(List<List<T>> gamePad,
                                                                float startDelay, float animationInternal, float speed, float threshold, Animator.AnimatorListener listener) {
        CardGameWinAnimationHelper.CardAnimationType animationType = getCardAnimationType();
        BaseCardsAnimation baseCardsAnimation = null;
        // Covers all 14 constants; a new constant without a case leaves baseCardsAnimation null
        // and the genAnimation call throws NullPointerException.
        switch (animationType) {
            case FOUR_CIRCLE_ROTATION:
                baseCardsAnimation = new FourCircleRotationAnimation();
                break;
            case ROTATION_SQUARE:
                baseCardsAnimation = new RotationSquareAnimation();
                break;
            case JOKER:
                baseCardsAnimation = new JokerAnimation();
                break;
            case HEXAGON:
                baseCardsAnimation = new HexagonAnimation();
                break;
            case TRIANGLE:
                baseCardsAnimation = new TriangleAnimation();
                break;
            case PENTAGRAM:
                baseCardsAnimation = new PentagramAnimation();
                break;
            case HEART:
                baseCardsAnimation = new HeartAnimation();
                break;
            case THREE_CIRCLE_ROTATION:
                baseCardsAnimation = new ThreeCircleRotationAnimation();
                break;
            case CIRCLE:
                baseCardsAnimation = new CircleAnimation();
                break;
            case SQUARE:
                baseCardsAnimation = new SquareAnimation();
                break;
            case DIAMOND:
                baseCardsAnimation = new DiamondAnimation();
                break;
            case SPADE:
                baseCardsAnimation = new SpadeAnimation();
                break;
            case CLUB:
                baseCardsAnimation = new ClubAnimation();
                break;
            case RECTANGLE:
                baseCardsAnimation = new RectangleAnimation();
        }

        // All timing values and the listener go through unchanged; the returned CardAnimator comes
        // entirely from the chosen subclass.
        return baseCardsAnimation.genAnimation(gamePad, startDelay, animationInternal, speed, threshold, listener);
    }

    /**
     * Declaration order only sets the initial pool order; picks use a random index, so order does
     * not bias selection.
     */
    enum CardAnimationType {
        FOUR_CIRCLE_ROTATION,
        JOKER,
        ROTATION_SQUARE,
        HEXAGON,
        TRIANGLE,
        PENTAGRAM,
        HEART,
        THREE_CIRCLE_ROTATION,
        CIRCLE,
        SQUARE,
        DIAMOND,
        SPADE,
        CLUB,
        RECTANGLE;

        private CardAnimationType() {
        }
    }
}
