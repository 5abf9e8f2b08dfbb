// Stand-in for the Leonids particle library (not served here): each particle is an ImageView added to the parent, moved and faded by a ValueAnimator, removed after its lifetime.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.Random;

/**
 * Leonids itself draws every particle on one field view that it adds to the parent; here the
 * parent instead gains a child view for each live particle, removed when its animator ends.
 */
public class ParticleSystem {
    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    // Speeds are in dp per millisecond; angles in degrees, 0 pointing right and 90 down.
    private float speedMin;
    private float speedMax;
    private int angleMin = 0;
    private int angleMax = 360;
    private float scaleMin = 1f;
    private float scaleMax = 1f;
    private int rotationMin;
    private int rotationMax;
    private long fadeOut;

    public ParticleSystem(ViewGroup parent, int maxParticles, Drawable drawable, long timeToLive) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem(Activity activity, int maxParticles, Drawable drawable, long timeToLive) {
        this((ViewGroup) activity.findViewById(android.R.id.content), maxParticles, drawable, timeToLive);
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int angleMin, int angleMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = angleMin;
        // A range that passes 0 degrees, such as 270 to 90, goes on through 360.
        this.angleMax = angleMax < angleMin ? angleMax + 360 : angleMax;
        return this;
    }

    public ParticleSystem setScaleRange(float scaleMin, float scaleMax) {
        this.scaleMin = scaleMin;
        this.scaleMax = scaleMax;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int rotationMin, int rotationMax) {
        this.rotationMin = rotationMin;
        this.rotationMax = rotationMax;
        return this;
    }

    // The particles fade out over the last fadeOut milliseconds of their life.
    public ParticleSystem setFadeOut(long fadeOut) {
        this.fadeOut = fadeOut;
        return this;
    }

    // Emits numParticles at once from the emitter's centre, shifted by offsetX/offsetY dp.
    public void oneShot(View emitter, int numParticles, int offsetX, int offsetY) {
        float density = parent.getResources().getDisplayMetrics().density;
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            float[] point = emitPoint(emitter, Gravity.CENTER);
            launch(point[0] + offsetX * density, point[1] + offsetY * density, 0);
        }
    }

    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        emitWithGravity(emitter, Gravity.CENTER, particlesPerSecond, emittingTime);
    }

    // Emits from the emitter's edge (or centre) that gravity names, spread over emittingTime ms.
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        int count = Math.min(maxParticles, (int) Math.ceil(particlesPerSecond * emittingTime / 1000f));
        for (int i = 0; i < count; i++) {
            float[] point = emitPoint(emitter, gravity);
            launch(point[0], point[1], i * 1000L / particlesPerSecond);
        }
    }

    private float[] emitPoint(View emitter, int gravity) {
        int[] parentLocation = new int[2];
        int[] emitterLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        emitter.getLocationInWindow(emitterLocation);
        float left = emitterLocation[0] - parentLocation[0];
        float top = emitterLocation[1] - parentLocation[1];
        float x = left + random.nextFloat() * emitter.getWidth();
        float y = top + random.nextFloat() * emitter.getHeight();
        int absolute = Gravity.getAbsoluteGravity(gravity, emitter.getLayoutDirection());
        switch (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT: x = left; break;
            case Gravity.RIGHT: x = left + emitter.getWidth(); break;
            case Gravity.CENTER_HORIZONTAL: x = left + emitter.getWidth() / 2f; break;
        }
        switch (absolute & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP: y = top; break;
            case Gravity.BOTTOM: y = top + emitter.getHeight(); break;
            case Gravity.CENTER_VERTICAL: y = top + emitter.getHeight() / 2f; break;
        }
        return new float[]{x, y};
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void launch(float x, float y, long delay) {
        ImageView particle = new ImageView(parent.getContext());
        particle.setImageDrawable(drawable);
        particle.setScaleX(between(scaleMin, scaleMax));
        particle.setScaleY(particle.getScaleX());
        particle.setRotation(between(rotationMin, rotationMax));
        double angle = Math.toRadians(between(angleMin, angleMax));
        float speed = between(speedMin, speedMax) * parent.getResources().getDisplayMetrics().density;
        float vx = (float) (speed * Math.cos(angle));
        float vy = (float) (speed * Math.sin(angle));
        float halfWidth = drawable.getIntrinsicWidth() / 2f;
        float halfHeight = drawable.getIntrinsicHeight() / 2f;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setStartDelay(delay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            particle.setX(x + vx * t - halfWidth);
            particle.setY(y + vy * t - halfHeight);
            particle.setAlpha(t <= timeToLive - fadeOut ? 1f : (timeToLive - t) / fadeOut);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                parent.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(particle);
            }
        });
        animator.start();
    }
}
