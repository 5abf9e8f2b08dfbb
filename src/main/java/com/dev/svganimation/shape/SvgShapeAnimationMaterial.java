package com.dev.svganimation.shape;

import com.caverock.androidsvg.SVGExporter;

/**
 * One shape animation: the cards gather into the figure of an SVG (start), play (show) and leave
 * it (end). svg names the raw resource; svgExporter is that resource parsed.
 */
public class SvgShapeAnimationMaterial {

    public enum StartAnima {
        AllAroundToCenter,
        FallDownUpMakeUp,
        RaiseDownUpMakeUp
    }

    public enum ShowAnima {
        RotateY,
        RotateX,
        RotateZ,
        Breath,
        RandomMove
    }

    public enum EndAnima {
        CenterToAllAround,
        FallDisappear,
        RaiseDisappear
    }

    public String svg;
    public StartAnima startAnima;
    public long startDuration;
    public ShowAnima showAnima;
    public long showDuration;
    public EndAnima endAnima;
    public long endDuration;
    public transient SVGExporter svgExporter;

    public void set(SvgShapeAnimationMaterial other) {
        svg = other.svg;
        startAnima = other.startAnima;
        startDuration = other.startDuration;
        showAnima = other.showAnima;
        showDuration = other.showDuration;
        endAnima = other.endAnima;
        endDuration = other.endDuration;
        svgExporter = other.svgExporter;
    }
}
