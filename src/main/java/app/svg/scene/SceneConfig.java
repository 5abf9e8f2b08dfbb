package app.svg.scene;

import com.caverock.androidsvg.h_2;

/**
 * Defaults give a 2000 ms path phase followed by a 1000 ms effect.
 */
public class SceneConfig {

    public static enum Effect {
        AlphaFadeOut,
        RestoreToOrigin
    }

    public h_2 svg;
    public int kind;
    public Effect   effect;
    public long     durationMs = 2000;
    public long     delayMs    = 1000;

}
