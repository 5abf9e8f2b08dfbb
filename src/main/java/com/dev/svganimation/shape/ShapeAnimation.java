/*
 * Builds and runs shape animations for SVG image pieces drawn in an ImageMakeUpShapeView.
 * Exporters and info wrappers are paired by id into RenderItems, and that list is shared with the
 * render view while the three helper animation objects move its items. play(material) picks a
 * start, a show and an end animator from the material's enum choices and chains them in order.
 * play(exporter, duration) instead starts its own gather, fall and random-path chain through
 * listeners. setRenderView must be called before both lists are set, because the rebuild reads the
 * view's size, and setSvgViewBox must be called before play(material).
 */
package com.dev.svganimation.shape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.caverock.androidsvg.SVGExporter;
import com.dev.svganimation.MatrixAnimation;
import com.dev.svganimation.bean.IInforViewWrapper;
import com.dev.svganimation.misc.ViewAnimatorRes;
import com.dev.svganimation.util.MathEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShapeAnimation {
    /**
     * The order of this list sets the order of renderItemList.
     */
    List<SVGExporter.SVGImageExporter> imageExporterList;
    List<IInforViewWrapper> wrapperList;

    /**
     * Rebuilt by updateRenderData from the two lists.
     */
    Map<SVGExporter.SVGImageExporter, IInforViewWrapper> exporterToInforView = new HashMap<>();
    /**
     * The same list object is handed to renderView, so clearing or rebuilding it changes what the
     * view draws.
     */
    List<RenderItem> renderItemList = new ArrayList<>();
    ImageMakeUpShapeView renderView;
    /**
     * Gives the anchor points and sizes used by play(material); it is never set from the view.
     */
    RectF svgViewBox;

    DisperseToGatherAnimation disperseToGatherAnimation = new DisperseToGatherAnimation();
    EachTransformAnimation eachTransformAnimation = new EachTransformAnimation();
    MatrixAnimation matrixAnimation = new MatrixAnimation();

    /**
     * Reused on every play call to collect the non-null animators.
     */
    private List<Animator> tempList = new ArrayList<>();

    public ShapeAnimation(){
    }
    /**
     * Needs renderView to be set, or invalidate() throws.
     */
    public void clear(){
        renderItemList.clear();
        renderView.invalidate();
    }

    /**
     *   把每个render item的translate移到视口之外
     **/

    public void moveRenderItemOutViewPort(List<RenderItem> renderitems, RectF viewPortRect){
        // For a 400x300 viewport, every item's translate becomes (400, 400).
        float  maxWH  = Math.max(viewPortRect.width(), viewPortRect.height());
        for (RenderItem itm : renderitems) {
            itm.translate.x = maxWH;
            itm.translate.y = maxWH;
        }
    }

    public AnimatorSet play(SvgShapeAnimationMaterial material) {
        ValueAnimator startAnima = null;
        Animator      showAnima  = null;
        ValueAnimator endAnima   = null;

        // An enum value with no case here leaves its animator null, and null steps are dropped
        // from the chain below. Each start case first moves all items out so they begin
        // off-screen.
        switch(material.startAnima) {
            case AllAroundToCenter:
                moveRenderItemOutViewPort(renderItemList, svgViewBox);
                List<TransformRecord> common_records =  disperseToGatherAnimation.computeCommonDispersePos(renderItemList, material.svgExporter);
                startAnima = disperseToGatherAnimation.togather(common_records, material.startDuration);
                break;

            case FallDownUpMakeUp:
                moveRenderItemOutViewPort(renderItemList, svgViewBox);
                // The two anchors are the bottom-centre and top-centre of the view box.
                startAnima = eachTransformAnimation.fallDownToGather(renderItemList,
                        new PointF(svgViewBox.centerX(), svgViewBox.height()),
                        new PointF(svgViewBox.centerX(), 0), material.startDuration);
                break;
            case RaiseDownUpMakeUp:
                moveRenderItemOutViewPort(renderItemList, svgViewBox);
                startAnima = eachTransformAnimation.raiseUpToGather(renderItemList,
                        new PointF(svgViewBox.centerX(), svgViewBox.height()),
                        new PointF(svgViewBox.centerX(), 0), material.startDuration);
                break;
        }
        switch (material.showAnima) {
            case RotateY:
                // The rotation axis runs from the left-middle to the right-middle of the view box.
                showAnima = eachTransformAnimation.playRotateY(renderItemList, new PointF(0, svgViewBox.centerY()), new PointF(svgViewBox.width(), svgViewBox.centerY()), material.showDuration);
                break;
            case RotateX:
                showAnima = eachTransformAnimation.playRotateX(renderItemList, new PointF(svgViewBox.centerX(), 0), new PointF(svgViewBox.centerX(), svgViewBox.height()),material.showDuration);
                break;
            case RotateZ:
                showAnima = eachTransformAnimation.playRotateZ(renderItemList, new PointF(0, svgViewBox.centerY()), new PointF(svgViewBox.width(), svgViewBox.centerY()), material.showDuration);
                break;
            case Breath:        // 呼吸
                // The amplitude is 0.3 times the shorter side, so a 400x300 box gives 90.
                showAnima = eachTransformAnimation.breath(renderItemList, svgViewBox, 0.3f*Math.min(svgViewBox.width(), svgViewBox.height()), material.showDuration, 3);
                break;
            case RandomMove:
                // Waypoints use maxlen times a value lerped between -0.5 and 0.5. For a 400x300
                // box, maxlen is 240, so each coordinate lies within ±120 of the start.
                float maxScale = 0.8f;
                float minScale = -0.5f;
                float maxlen   = maxScale * Math.min(svgViewBox.width(), svgViewBox.height());
                int routeCount = 4;

                Path path = new Path();
                path.moveTo(0, 0);
                for (int i = 0; i < routeCount; i++) {
                    path.lineTo(maxlen * MathEx.lerp(minScale, -minScale, ViewAnimatorRes.random.nextFloat()), maxlen * MathEx.lerp(minScale, -minScale, ViewAnimatorRes.random.nextFloat()));
                }
                // The path closes back at (0, 0), so the motion ends where it started.
                path.lineTo(0, 0);

                showAnima = matrixAnimation.pathAnimation(path);
                showAnima.setDuration(material.showDuration);
                break;
        }
        switch (material.endAnima) {
            case CenterToAllAround:
                // The records are computed again from the items' current state and are not shared
                // with the start step.
                List<TransformRecord> common_records =  disperseToGatherAnimation.computeCommonDispersePos(renderItemList, material.svgExporter);
                endAnima = disperseToGatherAnimation.disperse(common_records, material.endDuration);
                break;
            case FallDisappear:
                endAnima = eachTransformAnimation.fallDownDisappear(renderItemList,
                        new PointF(svgViewBox.centerX(), svgViewBox.height()),
                        new PointF(svgViewBox.centerX(), 0), material.endDuration);
                break;
            case RaiseDisappear:
                endAnima = eachTransformAnimation.raiseUpDisappear(renderItemList,
                        new PointF(svgViewBox.centerX(), svgViewBox.height()),
                        new PointF(svgViewBox.centerX(), 0), material.endDuration);
                break;
        }
        AnimatorSet wholeAnimationSet = new AnimatorSet();
        tempList.clear();
        if(startAnima != null)  tempList.add(startAnima);
        if(showAnima  != null)  tempList.add(showAnima );
        if(endAnima   != null)  tempList.add(endAnima  );
        // Plays start, show, then end. If all three are null, the set is empty.
        wholeAnimationSet.playSequentially(tempList);

        return wholeAnimationSet;
    }
    /**
     * The rebuild runs only once both lists are set.
     */
    public void setImageExporterList(List<SVGExporter.SVGImageExporter> imageExporterList){
        this.imageExporterList = imageExporterList;
        updateRenderData();
    }
    public void setRenderView(ImageMakeUpShapeView renderView){
        this.renderView = renderView;

        eachTransformAnimation.setRenderView(renderView);
        disperseToGatherAnimation.setRenderView(renderView);
        matrixAnimation.setViewComponent(renderView);
    }
    public void setSvgViewBox(RectF svgViewBox) {
        this.svgViewBox = svgViewBox;
    }
    /**
     * As with the exporter list, the rebuild waits until both lists are set.
     */
    public void setWrappers(List<IInforViewWrapper> wrapperList){
        this.wrapperList = wrapperList;
        updateRenderData();
    }

    /**
     * Pairs exporters with wrappers, then creates one RenderItem per exporter in list order.
     */
    public void updateRenderData() {
        if(wrapperList == null || imageExporterList == null)        return;

        exporterToInforView.clear();
        for (int i = 0; i < imageExporterList.size(); i++) {
            SVGExporter.SVGImageExporter exporter = imageExporterList.get(i);
            for(IInforViewWrapper wrapper : wrapperList) {
                // The first wrapper with a matching id wins, and later duplicates are ignored.
                if(exporter.getIdInt() == wrapper.getId()) {
                    exporterToInforView.put(exporter, wrapper);
                    break;
                }
            }
        }

        renderItemList.clear();
        // The size is read at rebuild time, so a view that is not laid out yet gives 0x0.
        PointF viewPortSize = new PointF(renderView.getWidth(), renderView.getHeight());
        for (int i = 0; i < imageExporterList.size(); i++) {
            SVGExporter.SVGImageExporter exporter = imageExporterList.get(i);
            // An exporter with no matching wrapper still gets a RenderItem, with a null
            // inforViewWrapper.
            IInforViewWrapper                infor      = exporterToInforView.get(exporter);
            RenderItem it = new RenderItem();
            it.setViewPortSize(viewPortSize);
            it.imageExporter = exporter;
            it.inforViewWrapper = infor;
            renderItemList.add(it);
        }
        renderView.setRenderItemList(renderItemList);
    }

    /**
     * Passes the current view size to the helpers and puts the matrix pivot at the view's centre.
     * Call it again after the view is resized.
     */
    public void updateViewPort(){
        PointF viewPortSize = new PointF(renderView.getWidth(), renderView.getHeight());

        disperseToGatherAnimation.setViewPortSize(viewPortSize);
        eachTransformAnimation.setViewPortSize(viewPortSize);
        matrixAnimation.setPivot(viewPortSize.x/2, viewPortSize.y/2);
    }

    /**
     * Runs a fixed chain: gather over 1000 ms, then fallDownToGather over the given duration, then
     * a random path lasting 4000 ms. Each step is started from the previous step's end listener.
     */
    public void play(SVGExporter exporter2, long duration){
        RectF viewBox = exporter2.getDocumentViewBox();

        // Random offsets lie within ±size. For a 500x400 document view box, size is 320.
        final float size = Math.min(viewBox.width(), viewBox.height()) * 0.8f;

        final PointF top    = new PointF(viewBox.width()/2, 0);
        final PointF bottom = new PointF(viewBox.width()/2, viewBox.height());

        renderView.setRenderItemList(renderItemList);

        // The records come from the document passed in, not from material.svgExporter.
        List<TransformRecord> common_records =  disperseToGatherAnimation.computeCommonDispersePos(renderItemList, exporter2);
        ValueAnimator         value_animators_disperse = disperseToGatherAnimation.disperse(common_records, 0);
        ValueAnimator         value_animators_togather = disperseToGatherAnimation.togather(common_records, 1000);

        value_animators_togather.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Built inside the gather's end callback, so it is attached only after the gather
                // has finished.
                AnimatorListenerAdapter anim_end_lis_random = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Path path = new Path();
                        path.moveTo(0, 0);
                        // Three random waypoints, each coordinate lerped between -size and size,
                        // with the path closed back to the origin.
                        for (int i = 0; i < 3; i++) {
                            path.lineTo(MathEx.lerp(-1, 1, ViewAnimatorRes.random.nextFloat())*size, MathEx.lerp(-1, 1, ViewAnimatorRes.random.nextFloat())*size);
                        }
                        path.lineTo(0, 0);
                        ValueAnimator animator = matrixAnimation.pathAnimation(path);
                        animator.setDuration(4000);
                        animator.start();
                    }
                };
                // Runs fallDownToGather with the bottom and top anchors of the document view box.
                ValueAnimator fall_disappear = eachTransformAnimation.fallDownToGather(renderItemList, bottom, top, duration);
                fall_disappear.addListener(anim_end_lis_random);
                fall_disappear.start();
            }
        });
        value_animators_togather.start();
    }
}
