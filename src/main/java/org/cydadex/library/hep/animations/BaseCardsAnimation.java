package org.cydadex.library.hep.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cydadex.library.hep.CardAnimator;

/**
 * A win animation: the cards fly one after the other to the points of a figure around the middle
 * of the screen, then the figure plays a short show. A subclass gives the figure as points in a
 * square from -1 to 1 (y down); the base scales it to the screen and builds the animators.
 */
public abstract class BaseCardsAnimation {
    static final long MOVE_DURATION = 400;
    static final long STAGGER = 30;
    static final long SHOW_DURATION = 1200;

    protected float mCardWidth;
    protected float mCardHeight;
    protected float mCenterX;
    protected float mCenterY;
    protected float mRadius;

    public <T extends View> CardAnimator genAnimation(List<List<T>> gamePad, float cardWidth, float cardHeight,
                                                     float screenWidth, float screenHeight, Animator.AnimatorListener listener) {
        mCardWidth = cardWidth;
        mCardHeight = cardHeight;
        mCenterX = screenWidth / 2;
        mCenterY = screenHeight / 2;
        mRadius = (Math.min(screenWidth, screenHeight) - Math.max(cardWidth, cardHeight)) / 2;
        List<List<View>> rows = new ArrayList<>();
        for (List<T> row : gamePad) {
            rows.add(new ArrayList<View>(row));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(build(rows));
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        return new CardAnimator(animatorSet);
    }

    /**
     * The points of the figure, in the order the cards take them.
     */
    protected abstract List<PointF> getPoints(int count);

    /**
     * The phases, played one after the other. By default the cards gather on the figure, then it
     * pulses.
     */
    protected List<Animator> build(List<List<View>> rows) {
        List<View> views = flatten(rows);
        List<PointF> points = toScreen(getPoints(views.size()));
        return Arrays.asList(gather(views, points), pulse(views));
    }

    protected static List<View> flatten(List<List<View>> rows) {
        List<View> views = new ArrayList<>();
        for (List<View> row : rows) {
            views.addAll(row);
        }
        return views;
    }

    protected List<PointF> toScreen(List<PointF> points) {
        List<PointF> screen = new ArrayList<>();
        for (PointF point : points) {
            screen.add(new PointF(mCenterX + point.x * mRadius, mCenterY + point.y * mRadius));
        }
        return screen;
    }

    /**
     * Translation that puts the centre of the view on the point.
     */
    protected PointF translationFor(View view, float x, float y) {
        return new PointF(x - view.getLeft() - mCardWidth / 2, y - view.getTop() - mCardHeight / 2);
    }

    protected Animator gather(List<View> views, List<PointF> points) {
        List<Animator> moves = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            PointF translation = translationFor(view, points.get(i).x, points.get(i).y);
            Animator move = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translation.x),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translation.y));
            move.setDuration(MOVE_DURATION);
            move.setStartDelay(i * STAGGER);
            moves.add(move);
        }
        return together(moves);
    }

    protected Animator pulse(List<View> views) {
        List<Animator> scales = new ArrayList<>();
        for (View view : views) {
            scales.add(ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)));
        }
        Animator pulse = together(scales);
        pulse.setDuration(SHOW_DURATION);
        return pulse;
    }

    /**
     * Turns the gathered cards (at points) a full turn around the centre, each card turning with
     * the figure.
     */
    protected Animator spin(final List<View> views, final List<PointF> points, final PointF center) {
        ValueAnimator spin = ValueAnimator.ofFloat(0f, 360f);
        spin.setDuration(SHOW_DURATION);
        spin.addUpdateListener(animation -> {
            float angle = (float) animation.getAnimatedValue();
            float cos = (float) Math.cos(Math.toRadians(angle));
            float sin = (float) Math.sin(Math.toRadians(angle));
            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                float dx = points.get(i).x - center.x;
                float dy = points.get(i).y - center.y;
                PointF translation = translationFor(view, center.x + dx * cos - dy * sin, center.y + dx * sin + dy * cos);
                view.setTranslationX(translation.x);
                view.setTranslationY(translation.y);
                view.setRotation(angle);
            }
        });
        return spin;
    }

    protected static AnimatorSet together(List<Animator> animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }

    /**
     * count points spread evenly along the closed polygon through the given x, y pairs.
     */
    protected static List<PointF> polygon(int count, float... xy) {
        int corners = xy.length / 2;
        float[] lengths = new float[corners];
        float perimeter = 0;
        for (int i = 0; i < corners; i++) {
            int next = (i + 1) % corners;
            lengths[i] = (float) Math.hypot(xy[2 * next] - xy[2 * i], xy[2 * next + 1] - xy[2 * i + 1]);
            perimeter += lengths[i];
        }
        List<PointF> points = new ArrayList<>();
        int side = 0;
        float sideStart = 0;
        for (int k = 0; k < count; k++) {
            float distance = perimeter * k / count;
            while (side < corners - 1 && distance > sideStart + lengths[side]) {
                sideStart += lengths[side];
                side++;
            }
            int next = (side + 1) % corners;
            float f = lengths[side] == 0 ? 0 : (distance - sideStart) / lengths[side];
            points.add(new PointF(xy[2 * side] + (xy[2 * next] - xy[2 * side]) * f,
                    xy[2 * side + 1] + (xy[2 * next + 1] - xy[2 * side + 1]) * f));
        }
        return points;
    }

    /**
     * Corners of a regular polygon of the given radius around (0, 0), the first one straight up.
     * With two radii the corners alternate between them (a star).
     */
    protected static float[] regular(int corners, float... radii) {
        float[] xy = new float[corners * 2];
        for (int i = 0; i < corners; i++) {
            double angle = 2 * Math.PI * i / corners;
            float radius = radii[i % radii.length];
            xy[2 * i] = (float) (radius * Math.sin(angle));
            xy[2 * i + 1] = (float) (-radius * Math.cos(angle));
        }
        return xy;
    }

    protected static List<PointF> circle(int count, float cx, float cy, float radius) {
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count;
            points.add(new PointF(cx + (float) (radius * Math.sin(angle)), cy - (float) (radius * Math.cos(angle))));
        }
        return points;
    }

    /**
     * The heart curve around (0, cy), its tip down, or up when flip is set.
     */
    protected static List<PointF> heart(int count, float cy, float scale, boolean flip) {
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            double t = 2 * Math.PI * i / count;
            double x = 16 * Math.pow(Math.sin(t), 3);
            double y = 13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t);
            points.add(new PointF((float) (x / 17 * scale), cy + (float) ((flip ? y : -y) / 17 * scale)));
        }
        return points;
    }
}
