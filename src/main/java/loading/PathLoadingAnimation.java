/*
 * Moves views around a closed equilateral-triangle path sized to the parent. groupViews reorders
 * the caller's views into six runs of eight. One 2800 ms animator then places each view at a
 * fraction of the perimeter on every frame. On the same frames, getBounceOffset pulls the last
 * view of each caller group back along the path near each third of the cycle. A pop animator built
 * on the same PathMeasure runs afterwards in sequence, and the caller's listener observes the
 * whole set.
 */
package loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.AnimationTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 沿三角形路径运动的加载动画
 * */

public class PathLoadingAnimation extends LoadingAnimation {

    /**
     * The update listener reads this field rather than a local, so it follows the path built by
     * the latest createAnimation call.
     */
    private PathMeasure pathMeasure;
    private float[] position = new float[2];

    //将view重新分组，对应路径上的运动顺序
    private <T extends View> List<List<T>> groupViews(List<List<T>> viewGroups) {
        // Needs at least four caller groups holding twelve views each. The mid lists take indices
        // 0–7 of all four groups, each list rotated by one group. left and right take indices 8–11
        // of groups 0–1 and 2–3: delta runs 8,9,10,11 twice while delta2 % 2 runs 0,1,0,1,1,0,1,0,
        // so each of those views is used once.
        List<List<T>> listGroups = new ArrayList<>();
        List<T> left = new ArrayList<>();
        List<T> mid1 = new ArrayList<>();
        List<T> mid2 = new ArrayList<>();
        List<T> right = new ArrayList<>();
        List<T> mid3 = new ArrayList<>();
        List<T> mid4 = new ArrayList<>();
        for (int j = 0; j < 8; j++) {
            mid1.add(viewGroups.get(j % 4).get(j));
            mid2.add(viewGroups.get((j + 1) % 4).get(j));
            mid3.add(viewGroups.get((j + 2) % 4).get(j));
            mid4.add(viewGroups.get((j + 3) % 4).get(j));
            int delta;
            if (j <= 3) {
                delta = j + 8;
            } else {
                delta = j + 4;
            }
            int delta2;
            if (j <= 3) {
                delta2 = j;
            } else {
                delta2 = j + 1;
            }
            left.add(viewGroups.get(delta2 % 2).get(delta));
            int i = delta2 % 2;
            right.add(viewGroups.get(i + 2).get(delta));
        }

        listGroups.add(left);
        listGroups.add(mid1);
        listGroups.add(mid3);
        listGroups.add(right);
        listGroups.add(mid2);
        listGroups.add(mid4);

        return listGroups;
    }

    @Override
    public <T extends View> AnimationTask createAnimation(List<List<T>> viewGroups, float itemSize, float margin, float parentWidth, float parentHeight, Animator.AnimatorListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        float axisLength = Math.min(parentHeight, parentWidth) - itemSize * 2;
        // For a 1000×1000 parent with itemSize 100 and margin 20, the side is 800 and the base y
        // is about 500 + 346.4 − 10 = 836.4. The apex y is about 143.6, a height of 692.8, as in
        // an equilateral triangle. Every x is shifted left by itemSize/2.
        float verticesY = parentHeight / 2 + (float) Math.sin(Math.toRadians(60)) * axisLength / 2 - margin / 2;
        Path path = new Path();
        //三角形路径
        path.moveTo(parentWidth / 2 - axisLength / 2 - itemSize / 2, verticesY);
        path.lineTo(parentWidth / 2 + axisLength / 2 - itemSize / 2, verticesY);
        path.lineTo(parentWidth / 2 - itemSize / 2, parentHeight - verticesY - margin);
        path.close();

        pathMeasure = new PathMeasure(path, true);

        List<List<T>> groups = groupViews(viewGroups);

        List<T> extendViews = new ArrayList<>();
        for (List<T> viewGroup : viewGroups) {
            extendViews.add(viewGroup.get(viewGroup.size() - 1));
        }

        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                for (int i = 0; i < groups.size(); i++) {
                    List<T> group = groups.get(i);
                    for (int j = 0; j < group.size(); j++) {
                        View view = group.get(j);
                        //rate移动的距离长度
                        float rate;
                        // Views sit 1/24 of the perimeter apart, so a run of eight spans one side.
                        // Run i ≥ 1 starts at i·8/24 + 25/1200: for example, i = 1, j = 0 gives
                        // about 0.396, which becomes about 0.896 at value 0.5.
                        if (i == 0) {
                            rate = ((i - 3) * 8 + (j + 1)) / 24f;
                        } else {
                            rate = ((i * 8 + (j + 1)) / 24f + 25 / 1200f);
                        }
                        rate += value;
                        if (rate > 1) {
                            rate = rate - 1;
                        }
                        pathMeasure.getPosTan(pathMeasure.getLength() * rate, position, null);
                        view.setTranslationX(position[0] - view.getLeft());
                        view.setTranslationY(position[1] - view.getTop());
                    }
                }

                //最外层的四个元素回弹效果，对应四个模块
                for (int j = 1; j < extendViews.size(); j++) {
                    // Views 1 to 3 rest at 2/3, 1 and 4/3 of the perimeter, the last wrapping to
                    // 1/3. View 0 copies view 1's position.
                    float f = (j + 1) / 3f;
                    float offset = getBounceOffset(value);
                    // −1 means value lies outside every bounce window, since real offsets lie in
                    // (−0.3, 0].
                    if (offset != -1) {
                        f += offset;
                        if (f > 1) {
                            f = f - 1;
                        }
                        T v2 = extendViews.get(j);
                        v2.bringToFront();
                        pathMeasure.getPosTan(pathMeasure.getLength() * f, position, null);
                        v2.setTranslationX(position[0] - v2.getLeft());
                        v2.setTranslationY(position[1] - v2.getTop());
                        if (j == 1) {
                            T v3 = extendViews.get(0);
                            v3.setTranslationX(position[0] - v3.getLeft());
                            v3.setTranslationY(position[1] - v3.getTop());
                        }
                    }
                }
            }
        });

        //设置圆球弹出的路线
        ValueAnimator pop = buildPopAnimator(viewGroups, pathMeasure, 500);
        valueAnimator.setDuration(2800);
        AnimatorSet dynamic = new AnimatorSet();
        dynamic.playSequentially(valueAnimator, pop);
        dynamic.addListener(listener);
        List<AnimatorSet> animatorSets = new ArrayList<>();
        animatorSets.add(dynamic);
        return new AnimationTask(animatorSets);
    }

    /*
     * 计算动画运动的offset百分位置
     * */
    private float getBounceOffset(float value) {
        // Returns 0.3·(value − i/3)/0.2 when value is within 0.2 below some third i/3, rising from
        // −0.3 to 0 as value reaches it. For example, value 0.3 gives −0.05.
        for (int i = 0; i <= 3; i++) {
            float f = i / 3f;
            float delta = value - f;
            float limit = 2 / 10f;
            if (delta > -limit && delta <= 0) {
                float offset = delta / limit;
                float rate = 3 / 10f;
                float re = rate * offset;
                return re;
            }
        }
        return -1;
    }
}
