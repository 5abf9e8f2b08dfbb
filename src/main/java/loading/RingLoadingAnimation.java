/*
 * Builds the ring loading animation. createAnimation places three orbit centres at the vertices of
 * an equilateral triangle around the parent centre and hands them to buildOrbitAnimators, which
 * creates one AnimatorSet per view. Each set moves a view onto its circle and spins it about the
 * pivot that ViewAnimatorListener sets when the move ends. It then sends the view off by a full
 * parent width or height.
 */
package loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PointF;
import android.view.View;

import app.AnimationTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加载动画
 */
public class RingLoadingAnimation extends LoadingAnimation {
    @Override
    public <T extends View> AnimationTask createAnimation(List<List<T>> viewGroups, float itemSize, float margin, float parentWidth, float parentHeight, Animator.AnimatorListener listener) {
        float radius = itemSize * 4 / 12f;
        float bigRadius = radius + margin;
        float halfParentWidth = parentWidth / 2;
        float halfParentHeight = parentHeight / 2;
        float centerRadius = bigRadius + itemSize * 0.5f / 12f;

        // The variables named sin and cos hold centerRadius·tan30° and centerRadius/cos30°. This
        // puts all three points centerRadius/cos30° from the centre, with a side of
        // 2·centerRadius. For example, itemSize 120 and margin 10 give radius 40, centerRadius 55
        // and offsets of about 31.8 and 63.5.
        double sin = centerRadius * (Math.tan(Math.toRadians(30)));
        double cos = centerRadius / (Math.cos(Math.toRadians(30)));
        PointF topLeftPoint = new PointF(halfParentWidth - centerRadius, (float) sin + halfParentHeight);
        PointF topRightPoint = new PointF(halfParentWidth + centerRadius, (float) sin + halfParentHeight);
        PointF bottomPoint = new PointF(halfParentWidth, halfParentHeight - (float) cos);
        List<PointF> rorate = Arrays.asList(
                topLeftPoint,
                topRightPoint,
                bottomPoint
        );

        List<PointF> deltas = Arrays.asList(
                new PointF(-parentWidth, 0),
                new PointF(parentWidth, 0),
                new PointF(0, -parentHeight)
        );

        // Sets the sign of each group's 1260° (three-and-a-half-turn) spin, so the third group
        // turns the other way.
        List<Integer> rotationDirections = Arrays.asList(
                1,
                1,
                -1
        );
        long single_duration = 100;
        return new AnimationTask(buildOrbitAnimators(viewGroups, radius + margin / 2f, rorate, deltas, rotationDirections, single_duration, listener));
    }

    private <T extends View> List<AnimatorSet> buildOrbitAnimators(List<List<T>> viewGroups, float radius, List<PointF>
            origins, List<PointF> offsets, List<Integer> rotationDirections, long single_duration, Animator.AnimatorListener
            listener) {
        List<AnimatorSet> animatorSets = new ArrayList<>();
        /**
         * viewGroups:需要展示的View分组
         * radius:圆周运动的半径
         * orgins:起始点的坐标
         * offsets：移动的距离的偏移量
         * rotationDirections:旋转的旋转方向
         * single_duration：单个球执行动画时间间隔
         * listener：动画的回调
         */
        for (int i = 0; i < viewGroups.size() - 1; i++) {
            // The last caller group is skipped here, and the three-entry lists allow at most four
            // groups in all.
            List<T> views = viewGroups.get(i);

            PointF tmp = origins.get(i);
            PointF delta = offsets.get(i);
            int rotationDirection = rotationDirections.get(i);

            long cur_sigle_duration = i * single_duration;

            T view = views.get(0);
            // This translation puts the first view's horizontal centre and bottom edge on the
            // origin point. It is reused for every view in the group, so those views must share
            // that view's size and layout position.
            PointF currentOrigin = new PointF(tmp.x - view.getWidth() / 2 - view.getLeft(), tmp.y - view.getHeight() - view.getTop());
            PointF moveTo = new PointF(currentOrigin.x + CircleMath.offsetX(radius, 360), currentOrigin.y + CircleMath.offsetY(radius, 360));
            for (int j = 0; j < views.size(); j++) {
                T v = views.get(j);
                // Uses integer division, so 12 views get 30°, 60° … 360°, while 7 views get 51°,
                // 102° … 360°.
                float angle = (j + 1) * 360 / views.size();
                float x = CircleMath.offsetX(radius, angle);
                float y = CircleMath.offsetY(radius, angle);
                PointF startPoint = new PointF(currentOrigin.x + x, currentOrigin.y + y);

                //移动到起始点
                ObjectAnimator s1 = ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat("translationX", 0, startPoint.x), PropertyValuesHolder.ofFloat("translationY", 0, startPoint.y));
                // Groups start 100 ms apart and views within a group start 20 ms apart.
                s1.setStartDelay(cur_sigle_duration + j * 20);
                s1.setDuration(500);
                s1.addListener(new ViewAnimatorListener(this, v, i, j, viewGroups, v, angle, moveTo));

                //旋转
                ObjectAnimator bomb = ObjectAnimator.ofFloat(v, "rotation", angle, rotationDirection * 1260 + angle);
                bomb.setDuration(2000);
                int k = 12 - j;
                // This delay counts from the end of s1, and the 12 − j term shortens it for later
                // views. For example, i = 1, j = 2 waits 400 ms.
                bomb.setStartDelay(300 - cur_sigle_duration + k * 20);
                //飞走
                ObjectAnimator bomb2 = ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat("translationX", startPoint.x + delta.x), PropertyValuesHolder
                        .ofFloat("translationY", startPoint.y + delta.y));
                // Only end values are given, so bomb2 starts from whatever translation s1 and its
                // listener left.
                bomb2.setDuration(1000);

                // 移动到起始点，旋转，飞走
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(s1, bomb, bomb2);
                // Only the last view of the last orbiting group carries the caller's listener.
                if (j == views.size() - 1 && i == viewGroups.size() - 2) {
                    if (listener != null) {
                        animatorSet.addListener(listener);
                    }
                }

                animatorSets.add(animatorSet);
            }

        }

        return animatorSets;
    }
}
