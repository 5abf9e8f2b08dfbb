package com.dev.svganimation.toolkit;

import android.content.Context;
import android.content.res.Resources;

import com.caverock.androidsvg.SVGExporter;
import com.caverock.androidsvg.SVGParseException;
import com.dev.svganimation.shape.SvgShapeAnimationMaterial;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the saved shape animations (a JSON file: {"shapeAnimationMaterials": [...]}, each
 * material naming its SVG raw resource in "svg") and the parsed SVGs.
 */
public class AnimationEditor {
    public static AnimationEditor instance;

    public List<SvgShapeAnimationMaterial> shapeAnimationMaterials = new ArrayList<>();
    private final transient Resources resources;
    private final transient Map<Integer, SVGExporter> svgs = new HashMap<>();

    private AnimationEditor(Context context) {
        resources = context.getApplicationContext().getResources();
    }

    /**
     * Starts afresh: no materials, no parsed SVGs.
     */
    public static void init(Context context) {
        instance = new AnimationEditor(context);
    }

    public void restoreFrom(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            shapeAnimationMaterials = new Gson().fromJson(reader, AnimationEditor.class).shapeAnimationMaterials;
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    /**
     * Parses the SVG of every material, found by name among the raw resources of the package.
     */
    public void attachRes(Resources res, String packageName) throws IOException {
        for (SvgShapeAnimationMaterial material : shapeAnimationMaterials) {
            material.svgExporter = load(res, res.getIdentifier(material.svg, "raw", packageName));
        }
    }

    /**
     * The SVG of a raw resource, parsed once.
     */
    public SVGExporter getSvg(int rawId) {
        SVGExporter svg = svgs.get(rawId);
        if (svg == null) {
            try {
                svg = load(resources, rawId);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            svgs.put(rawId, svg);
        }
        return svg;
    }

    private static SVGExporter load(Resources res, int rawId) throws IOException {
        try (InputStream in = res.openRawResource(rawId)) {
            return SVGExporter.getFromInputStream(in);
        } catch (SVGParseException e) {
            throw new IOException(e);
        }
    }
}
