package com.dev.svganimation.path;

import com.caverock.androidsvg.SVGExporter;

/**
 * Defaults give a 2000 ms path phase followed by a 1000 ms end. svg is the parsed svgId; the
 * entry that plays the material loads it.
 */
public class SvgPathAnimationMaterial {

    public static enum EndAnima {
        AlphaFadeOut,
        RestoreToOrigin
    }

    public SVGExporter svg;
    public int svgId;
    public EndAnima endAnima;
    public long     pathDuration = 2000;
    public long     endDuration  = 1000;

}
