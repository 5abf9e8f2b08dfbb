// Stand-in for SVGExporter, a class that the SVG animation library's build of AndroidSVG adds (AndroidSVG 1.4 from Maven Central has none): AndroidSVG parses the document; this reads its rects (the images, by numeric id) and its paths out of the parsed tree.
package com.caverock.androidsvg;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SVGExporter {
    private final SVG svg;
    private final List<SVGImageExporter> imageExporters = new ArrayList<>();
    private final Path path = new Path();

    private SVGExporter(SVG svg) {
        this.svg = svg;
        collect(svg.getRootElement());
    }

    public static SVGExporter getFromInputStream(InputStream is) throws SVGParseException {
        return new SVGExporter(SVG.getFromInputStream(is));
    }

    private void collect(SVG.SvgContainer container) {
        for (SVG.SvgObject child : container.getChildren()) {
            if (child instanceof SVG.Rect) {
                SVG.Rect rect = (SVG.Rect) child;
                float x = rect.x == null ? 0 : rect.x.floatValue();
                float y = rect.y == null ? 0 : rect.y.floatValue();
                imageExporters.add(new SVGImageExporter(Integer.parseInt(rect.id),
                        new RectF(x, y, x + rect.width.floatValue(), y + rect.height.floatValue())));
            } else if (child instanceof SVG.Path) {
                ((SVG.Path) child).d.enumeratePath(new PathBuilder());
            } else if (child instanceof SVG.SvgContainer) {
                collect((SVG.SvgContainer) child);
            }
        }
    }

    /**
     * Adds the commands of a parsed path to path. An arc is drawn as its chord.
     */
    private class PathBuilder implements SVG.PathInterface {
        @Override
        public void moveTo(float x, float y) {
            path.moveTo(x, y);
        }

        @Override
        public void lineTo(float x, float y) {
            path.lineTo(x, y);
        }

        @Override
        public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
            path.cubicTo(x1, y1, x2, y2, x3, y3);
        }

        @Override
        public void quadTo(float x1, float y1, float x2, float y2) {
            path.quadTo(x1, y1, x2, y2);
        }

        @Override
        public void arcTo(float rx, float ry, float angle, boolean largeArc, boolean sweep, float x, float y) {
            path.lineTo(x, y);
        }

        @Override
        public void close() {
            path.close();
        }
    }

    public RectF getDocumentViewBox() {
        RectF viewBox = svg.getDocumentViewBox();
        return viewBox != null ? viewBox : new RectF(0, 0, svg.getDocumentWidth(), svg.getDocumentHeight());
    }

    /**
     * The rects of the document, in document order.
     */
    public List<SVGImageExporter> getImageExporterList() {
        return imageExporters;
    }

    /**
     * A copy of the document's paths, mapped by matrix.
     */
    public Path getPath(Matrix matrix) {
        Path mapped = new Path(path);
        mapped.transform(matrix);
        return mapped;
    }

    /**
     * One image place of the document: its id and its rect in document units.
     */
    public static class SVGImageExporter {
        private final int id;
        private final RectF rect;

        SVGImageExporter(int id, RectF rect) {
            this.id = id;
            this.rect = rect;
        }

        public int getIdInt() {
            return id;
        }

        public RectF getRect() {
            return rect;
        }

        public float getWidth() {
            return rect.width();
        }

        public float getHeight() {
            return rect.height();
        }
    }
}
