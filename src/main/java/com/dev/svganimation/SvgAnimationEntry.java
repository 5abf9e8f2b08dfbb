package com.dev.svganimation;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.dev.svganimation.bean.IInforViewWrapper;
import com.dev.svganimation.dirtypath.DirtyPathAnimation;
import com.dev.svganimation.dirtypath.DirtyPathMaterial;
import com.dev.svganimation.path.SceneLayer;
import com.dev.svganimation.path.SvgPathAnimation;
import com.dev.svganimation.path.SvgPathAnimationMaterial;
import com.dev.svganimation.shape.ImageMakeUpShapeView;
import com.dev.svganimation.shape.ShapeAnimation;
import com.dev.svganimation.shape.SvgShapeAnimationMaterial;
import com.dev.svganimation.toolkit.AnimationEditor;
import com.dev.svganimation.toolkit.RenderView;

import java.util.List;

/**
 * Plays the SVG animations over the context views in the render view: a shape (the cards make
 * the figure of an SVG), a path (the cards run along the path of an SVG) or a dirty path (the
 * cards are laid along the path as a trail). The SVGs come from AnimationEditor.
 */
public class SvgAnimationEntry {
    private RenderView renderView;
    private List<IInforViewWrapper> contextViews;

    private final ShapeAnimation shapeAnimation = new ShapeAnimation();
    private final ImageMakeUpShapeView shapeView = new ImageMakeUpShapeView();
    private final SvgPathAnimation pathAnimation = new SvgPathAnimation();
    private final SceneLayer pathLayer = new SceneLayer();
    private final DirtyPathAnimation dirtyPathAnimation = new DirtyPathAnimation();
    private final SceneLayer dirtyPathLayer = new SceneLayer();

    public SvgAnimationEntry() {
        shapeAnimation.setRenderView(shapeView);
        pathAnimation.setScene(pathLayer);
    }

    public void setRenderView(RenderView renderView) {
        this.renderView = renderView;
    }

    public void setContextViews(List<IInforViewWrapper> contextViews) {
        this.contextViews = contextViews;
    }

    public AnimatorSet play(Context context, SvgShapeAnimationMaterial material) {
        renderView.setViewComponent(shapeView);
        RectF viewBox = material.svgExporter.getDocumentViewBox();
        shapeView.setBounds(viewBox);
        shapeAnimation.setSvgViewBox(viewBox);
        shapeAnimation.updateViewPort();
        shapeAnimation.setImageExporterList(material.svgExporter.getImageExporterList());
        shapeAnimation.setWrappers(contextViews);
        return shapeAnimation.play(material);
    }

    public AnimatorSet play(Context context, SvgPathAnimationMaterial material) {
        renderView.setViewComponent(pathLayer);
        material.svg = AnimationEditor.instance.getSvg(material.svgId);
        pathAnimation.setSourceItems(contextViews);
        pathAnimation.prepareShapes();
        return pathAnimation.createAnimation(material);
    }

    /**
     * images holds the card pictures by id - 1.
     */
    public AnimatorSet play(Context context, DirtyPathMaterial material, Bitmap[] images) {
        renderView.setViewComponent(dirtyPathLayer);
        return dirtyPathAnimation.play(AnimationEditor.instance.getSvg(material.svgId), material, images, dirtyPathLayer);
    }

    /**
     * Drops what the last animation drew.
     */
    public void clear() {
        shapeAnimation.clear();
        shapeView.matrix = null;
        pathAnimation.reset();
        dirtyPathAnimation.clear();
        dirtyPathLayer.invalidate();
    }

    public void destroy() {
        clear();
        renderView = null;
        contextViews = null;
    }
}
