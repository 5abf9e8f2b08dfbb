/*
 * Plays a short burst of small suit icons around a view: four Leonids particle systems share one
 * drawable, each is tied to one edge of the container, and all get the same rotation and fade-out
 * before emitting.
 */
package org.cydadex.library.hep;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cydadex.library.R;

public class CardAnimationHelper {
    private static final int MAX_ROTATION = 360;
    private static final float MAX_SPEED = 0.1F;
    private static final int MIN_ROTATION = 0;
    private static final float MIN_SPEED = 0.08F;
    private static final int NUM_PARTICLE = 3;
    private static final int TIME_FADE_OUT = 500;
    private static final int TIME_LIVE = 600;
    /**
     * Indexed by cardType, so both arrays must keep the same suit order and cardType must be 0 to
     * 3; any other value throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] LITTLE_CARD_FOR_PAD_ARRAY =
            {R.drawable.meihua_40, R.drawable.fang_40, R.drawable.aixin_40, R.drawable.heitao_40};
    private static final int[] LITTLE_CARD_ARRAY =
            {R.drawable.meihua_25, R.drawable.fang_25, R.drawable.aixin_25, R.drawable.heitao_25};
    private static final int MAX_PARTICLE = 4;

    public CardAnimationHelper() {
    }

    public static void showLittleCardExplosion(Activity activity, View container, int cardType, boolean isPad) {
        int resId;
        if (isPad) {
            resId = LITTLE_CARD_FOR_PAD_ARRAY[cardType];
        } else {
            resId = LITTLE_CARD_ARRAY[cardType];
        }
        List<ParticleSystem> particleSystems = new ArrayList();
        // Speeds used for the bursts are set here: 0.08 to 0.1 on a pad, halved to 0.04 to 0.05
        // otherwise.
        float MIN_SPEED = 0.08f;
        float MAX_SPEED = 0.1F;
        if (!isPad) {
            MIN_SPEED = 0.04f;
            MAX_SPEED = 0.05f;
        }
        Drawable drawable = activity.getResources().getDrawable(resId);
        // Each system is created with room for MAX_PARTICLE (4) particles, each living TIME_LIVE
        // (600 ms).
        ParticleSystem ps = new ParticleSystem(activity, MAX_PARTICLE, drawable, TIME_LIVE);
        ParticleSystem ps2 = new ParticleSystem(activity, MAX_PARTICLE, drawable, TIME_LIVE);
        ParticleSystem ps3 = new ParticleSystem(activity, MAX_PARTICLE, drawable, TIME_LIVE);
        ParticleSystem ps4 = new ParticleSystem(activity, MAX_PARTICLE, drawable, TIME_LIVE);
        // Each system gets its own 180-degree angle range, paired with the edge it emits from
        // below.
        ps.setSpeedModuleAndAngleRange(MIN_SPEED, MAX_SPEED, 180, 360);
        ps2.setSpeedModuleAndAngleRange(MIN_SPEED, MAX_SPEED, 90, 270);
        ps3.setSpeedModuleAndAngleRange(MIN_SPEED, MAX_SPEED, 270, 90);
        ps4.setSpeedModuleAndAngleRange(MIN_SPEED, MAX_SPEED, 0, 180);
        particleSystems.add(ps);
        particleSystems.add(ps2);
        particleSystems.add(ps3);
        particleSystems.add(ps4);
        Iterator iterator = particleSystems.iterator();

        // Shared settings: a random start rotation between 0 and 360 degrees and a 500 ms fade-out
        // within the 600 ms lifetime.
        while(iterator.hasNext()) {
            ParticleSystem particleSystem = (ParticleSystem)iterator.next();
            particleSystem.setInitialRotationRange(MIN_ROTATION, MAX_ROTATION);
            particleSystem.setFadeOut((long)TIME_FADE_OUT);
        }

        // Gravity values are Android Gravity constants: 48 TOP, 8388611 START, 8388613 END and 80
        // BOTTOM, so the four systems emit from the container's four edges for TIME_LIVE ms.
        ps.emitWithGravity(container, 48, NUM_PARTICLE, TIME_LIVE);
        ps2.emitWithGravity(container, 8388611, NUM_PARTICLE, TIME_LIVE);
        ps3.emitWithGravity(container, 8388613, NUM_PARTICLE, TIME_LIVE);
        ps4.emitWithGravity(container, 80, NUM_PARTICLE, TIME_LIVE);
    }
}
