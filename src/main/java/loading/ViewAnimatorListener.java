/*
 * Listens to one view's move-to-start step in the ring animation. When the very first view starts,
 * it hides the last group. When the step ends, it snaps the view to its orbit point and sets the
 * pivot that the following rotation turns around.
 */
package loading;

import android.animation.Animator;
import android.graphics.PointF;
import android.view.View;

import app.listener.ViewAnimationListener;

import java.util.List;

class ViewAnimatorListener extends ViewAnimationListener {
    final int groupIndex;
    final int viewIndex;
    final List groups;
    final View view;
    final float angle;
    final PointF center;

    ViewAnimatorListener(RingLoadingAnimation ringLoadingAnimation, View v, int i, int j, List viewGroups, View v2, float angle, PointF moveTo) {
        super(v);
        groupIndex = i;
        viewIndex = j;
        groups = viewGroups;
        view = v2;
        this.angle = angle;
        center = moveTo;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Only the first view of the first group passes this test, so the last group is scaled to
        // zero once.
        if (groupIndex == 0 && viewIndex == 0) {
            List<View> lastGroup = (List<View>) groups.get(groups.size() - 1);
            for (View lastGroupView : lastGroup) {
                lastGroupView.setScaleX(0);
                lastGroupView.setScaleY(0);
            }
        }

        view.setRotation(angle);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        targetView.setTranslationX(center.x);
        targetView.setTranslationY(center.y);
        targetView.setPivotX(targetView.getWidth() / 2);
        // The pivot sits width/3 below the bottom edge, for example (30, 80) for a 60×60 view.
        targetView.setPivotY(targetView.getHeight() + targetView.getWidth() * 4 / 12f);
    }
}
