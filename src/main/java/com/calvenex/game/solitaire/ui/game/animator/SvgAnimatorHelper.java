/*
 * Plays a randomly chosen celebration effect over a set of card views. The constructor loads
 * effect definitions from a raw resource into the shared AnimationEditor. It then links both
 * animation entries to one render view and one shared wrapper list. Each generateAnimator call
 * refills that list from the given cards, picks one of 15 effects and returns an AnimatorSet. That
 * set hides the real cards while it runs, then clears the render view and shows the cards again.
 * generateAnimator throws unless loading succeeded, so callers should check isInit.
 */
package com.calvenex.game.solitaire.ui.game.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.dev.svganimation.R;
import com.dev.svganimation.SvgAnimationEntry;
import com.dev.svganimation.bean.IInforViewWrapper;
import com.dev.svganimation.dirtypath.DirtyPathMaterial;
import com.dev.svganimation.misc.ViewAnimatorRes;
import com.dev.svganimation.path.SvgPathAnimationMaterial;
import com.dev.svganimation.shape.SvgShapeAnimationMaterial;
import com.dev.svganimation.specialanimation.SpecialAnimationEntry;
import com.dev.svganimation.toolkit.AnimationEditor;
import com.dev.svganimation.toolkit.RenderView;
import com.calvenex.game.solitaire.view.CardView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SvgAnimatorHelper {
    /**
     * Random picks fall in 0 to 14: 0 to 6 are shape effects, 7 is the path effect, 8 to 10 are
     * dirty-path effects and 11 to 14 are special effects.
     */
    private static final int ANIMATION_COUNT = 15;
    private final RenderView renderView;
    private SvgAnimationEntry svgAnimationEntry;
    private SpecialAnimationEntry specialAnimationEntry;
    /**
     * This one list instance is handed to both entries in the constructor. generateAnimator
     * therefore clears and refills it rather than replacing it, so the entries always see the
     * current cards.
     */
    private List<IInforViewWrapper> wrappers=new ArrayList<>();

    private SvgShapeAnimationMaterial shapeMaterial;
    private SvgPathAnimationMaterial pathMterial;
    private DirtyPathMaterial dirtyPathMaterial;
    /**
     * True only if both restoreFrom and attachRes finished without an IOException.
     */
    private boolean initSuccess;

    public SvgAnimatorHelper(@NonNull Context context,@NonNull RenderView renderView,int res) {
        shapeMaterial=new SvgShapeAnimationMaterial();
        pathMterial=new SvgPathAnimationMaterial();
        dirtyPathMaterial=new DirtyPathMaterial();
        svgAnimationEntry=new SvgAnimationEntry();
        specialAnimationEntry=new SpecialAnimationEntry();
        // init must run before AnimationEditor.instance is used on the next lines.
        AnimationEditor.init(context);
        try {
            AnimationEditor.instance.restoreFrom(context.getResources().openRawResource(res));
            AnimationEditor.instance.attachRes(context.getResources(),context.getPackageName());
            initSuccess=true;
        } catch (IOException e) {
            e.printStackTrace();
            initSuccess=false;
        }
        this.renderView=renderView;
        svgAnimationEntry.setRenderView(renderView);
        specialAnimationEntry.setRenderView(renderView);
        svgAnimationEntry.setContextViews(wrappers);
        specialAnimationEntry.setContextViews(wrappers);

        // The path effect's settings never change after this, so it is configured once: a 1500 ms
        // path run followed by a 500 ms ending.
        pathMterial.svgId = R.raw.car_path;
        pathMterial.pathDuration = 1500;
        pathMterial.endDuration = 500;
        pathMterial.endAnima = SvgPathAnimationMaterial.EndAnima.RestoreToOrigin;

        // Only a default, because each pick from 8 to 10 rewrites type, svgId and duration before
        // playing.
        dirtyPathMaterial.type=DirtyPathMaterial.AnimaType.Doller;
        dirtyPathMaterial.svgId=R.raw.doller_path;
        dirtyPathMaterial.duration=800;
    }


    /**
     * Resets both entries and detaches whatever component the render view was drawing. The
     * invalidate call makes the view redraw without the last effect frame.
     */
    private void clear() {
        svgAnimationEntry.clear();
        specialAnimationEntry.clear();
        renderView.setViewComponent(null);
        renderView.invalidate();
    }


    private Bitmap[] obtainAllCardImages() {
        // Slot id - 1 holds the bitmap of the card with that id. Cards not in wrappers leave null
        // slots, a repeated id overwrites its slot, and an id outside 1 to 52 throws
        // ArrayIndexOutOfBoundsException.
        Bitmap[] bitmaps=new Bitmap[52];
        for (int i=0;i<wrappers.size();i++){
            IInforViewWrapper wrapper=wrappers.get(i);
            bitmaps[wrapper.getId()-1]=wrapper.getContentImg();
        }
        return bitmaps;
    }

    private void showViews(boolean show) {
        // INVISIBLE keeps each card's layout space, so the board does not shift while the effect
        // draws in its place.
        int visible=show?View.VISIBLE:View.INVISIBLE;
        for (IInforViewWrapper wrapper :wrappers){
            wrapper.setVisibility(visible);
        }

    }

    /**
     * 根据一定的几率去决定是否要触发动画
     * @param totalRate 不触发的权重，触发几率为 ANIMATION_COUNT/(totalRate+ANIMATION_COUNT)
     * @return 是否要触发
     */
    public boolean decideUse(int totalRate) {
        // Example: with totalRate 45, nextInt(60) returns 0 to 59, and 45 to 59 trigger, so 15 of
        // 60 values, or 25%. With totalRate 0 the result is always true. A bound of zero or less
        // makes nextInt throw IllegalArgumentException.
        return ViewAnimatorRes.random.nextInt(totalRate+ANIMATION_COUNT)>=totalRate;
    }

    public void destroy(){
        svgAnimationEntry.destroy();
    }

    public AnimatorSet generateAnimator(Context context, Collection<CardView> cardViews){
        if(!initSuccess){
            throw new RuntimeException("init first");
        }
        // Reuses the shared list (see the field) so both entries pick up these cards.
        wrappers.clear();
        for (CardView cardView:cardViews){
            CardViewInforWrapper wrapper=new CardViewInforWrapper(cardView);
            wrappers.add(wrapper);
        }
        // A uniform pick of 0 to 14, which the private overload maps to one effect.
        int random=ViewAnimatorRes.random.nextInt(ANIMATION_COUNT);
        AnimatorSet animatorSet=generateAnimator(context,random);
        // The real cards are hidden only once the set starts, so they stay visible if the caller
        // never plays it. At the end the render view is cleared before the cards are shown again,
        // so the effect and the cards never both appear.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                showViews(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                clear();
                showViews(true);
            }
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return animatorSet;
    }

    public boolean isInit(){
        return initSuccess;
    }

    /**
     * Routes an index of 0 to 14 to an effect and returns that entry's AnimatorSet unstarted.
     */
    private AnimatorSet generateAnimator(Context context, int random) {

        if(random>=0&&random<=6){

            // Loads into the reused shapeMaterial the editor's shape entry at the same index. The
            // resource must therefore have defined at least seven shape materials, or get throws
            // IndexOutOfBoundsException.
            shapeMaterial.set(AnimationEditor.instance.shapeAnimationMaterials.get(random));

            return svgAnimationEntry.play(context,shapeMaterial);
        }else if(random==7){

            return svgAnimationEntry.play(context,pathMterial);
        }else if(8<=random&&random<=10){
            // The dirty-path material is shared between picks, so every branch sets all three
            // fields. Otherwise values from an earlier pick would carry over.
            if(random==8){
                dirtyPathMaterial.type = DirtyPathMaterial.AnimaType.Swirl;
                dirtyPathMaterial.svgId = R.raw.swirl_path2;
                dirtyPathMaterial.duration = 800;
            }else if(random==9){
                dirtyPathMaterial.type=DirtyPathMaterial.AnimaType.Pentagram;
                dirtyPathMaterial.svgId=R.raw.pentagram;
                dirtyPathMaterial.duration =800;
            }else{
                dirtyPathMaterial.type=DirtyPathMaterial.AnimaType.Doller;
                dirtyPathMaterial.svgId=R.raw.doller_path;
                dirtyPathMaterial.duration=800;
            }
            // This is the only effect family that needs card bitmaps, so obtainAllCardImages runs
            // only here.
            return svgAnimationEntry.play(context,dirtyPathMaterial,obtainAllCardImages());
        }else if(random==11){

            return specialAnimationEntry.play(context, SpecialAnimationEntry.Type.BallBounce);
        }else if(random==12){

            return specialAnimationEntry.play(context, SpecialAnimationEntry.Type.Flop1);
        }else if(random==13){

            return specialAnimationEntry.play(context, SpecialAnimationEntry.Type.WaveVertical);
        }else{

            // Catches 14, the last value nextInt(ANIMATION_COUNT) can return.
            return specialAnimationEntry.play(context, SpecialAnimationEntry.Type.FireWork);
        }

    }
}
