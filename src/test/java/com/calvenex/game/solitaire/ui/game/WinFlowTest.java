/*
 * Robolectric tests of what follows a win. The first test wins a game twice, once with the card
 * celebration and once with the SVG one, then answers each dialog the screen starts until a new
 * deal is on the table. The second test drives the SVG path celebration on its own, over a card
 * and then over none. The screen's choice of celebration is steered by replacing the static
 * ViewAnimatorRes.random, and the choice made is read back from the screen's log.
 */
package com.calvenex.game.solitaire.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.calvenex.game.solitaire.ui.game.dialog.NewGameDialog;
import com.calvenex.game.solitaire.ui.game.dialog.SettlementAnimDialog;
import com.calvenex.game.solitaire.ui.rt.RtDialog;
import com.calvenex.game.solitaire.ui.victory.VictoryDialog;
import com.dev.svganimation.R;
import com.dev.svganimation.SvgAnimationEntry;
import com.dev.svganimation.bean.IInforViewWrapper;
import com.dev.svganimation.misc.ViewAnimatorRes;
import com.dev.svganimation.path.SvgPathAnimationMaterial;
import com.dev.svganimation.toolkit.AnimationEditor;
import com.dev.svganimation.toolkit.RenderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** A won game celebrates, then the victory flow goes on: settlement, victory dialog, new game. */
@RunWith(RobolectricTestRunner.class)
public class WinFlowTest {

    @Test
    public void aWinPlaysEitherCelebrationToItsEndAndTheVictoryFlowLeadsToTheNextDeal() {
        // The static random is saved so that finally can put it back after both passes.
        Random random = ViewAnimatorRes.random;
        ActivityController<CalvenexActivity> controller = GamePlayTest.start();
        CalvenexActivity activity = controller.get();
        try {
            for (boolean svg : new boolean[]{false, true}) {
                // The screen draws from this whether the SVG celebration plays, and which; 0 keeps the card one.
                ViewAnimatorRes.random = new Random() {
                    @Override
                    public int nextInt(int bound) {
                        return svg ? bound - 1 : 0;
                    }
                };
                // With ranks 1 and suits 1, only suit 0's king stays out, on tableau 0, so tapping
                // it fills every foundation and wins.
                GamePlayTest.nearlyWon(activity, 1, 1);
                GamePlayTest.tap(activity, activity.getGame().tableau(0).get(0));
                assertTrue(activity.getGame().isWon());
                // The log still holds the first pass's messages, so only the latest play message
                // counts; if there is none the result is empty and the assert fails.
                String played = ShadowLog.getLogsForTag("CalvenexActivity").stream().map(log -> log.msg)
                        .filter(msg -> msg.startsWith("play ")).reduce((first, later) -> later).orElse("");
                assertEquals(svg ? "play svg animator" : "play normal animator", played);

                // The screen may start a rating dialog before the settlement; cancelling it moves
                // on to the settlement.
                ShadowActivity.IntentForResult next = GamePlayTest.awaitStarted(activity);
                if (next.intent.getComponent().getClassName().equals(RtDialog.class.getName())) {
                    // some win counts ask for a rating first; its answer leads on to the settlement
                    shadowOf(activity).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
                    next = GamePlayTest.awaitStarted(activity);
                }
                assertEquals(SettlementAnimDialog.class.getName(), next.intent.getComponent().getClassName());
                // Each answer feeds RESULT_OK back and waits for the next dialog, first victory
                // and then new game.
                next = answer(activity, next, Activity.RESULT_OK);
                assertEquals(VictoryDialog.class.getName(), next.intent.getComponent().getClassName());
                next = answer(activity, next, Activity.RESULT_OK);
                assertEquals(NewGameDialog.class.getName(), next.intent.getComponent().getClassName());
                // RESULT_RANDOM asks for a random deal. A stock of 24 after three seconds shows
                // that it was dealt, and the second pass starts from that deal.
                shadowOf(activity).receiveResult(next.intent, NewGameDialog.RESULT_RANDOM, null);
                GamePlayTest.idle(3000);
                assertEquals(24, activity.getGame().stock().size());
            }
        } finally {
            // Runs even when an assert fails, so the rigged random and the activity do not outlive
            // the test.
            ViewAnimatorRes.random = random;
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aPathCelebrationOverNoCardsAfterOneOverACardRunsToItsEnd() {
        Context context = RuntimeEnvironment.getApplication();
        RenderView renderView = new RenderView(context);
        // The render view is never attached to a window, so its size is set by hand to 1080 ×
        // 1920.
        renderView.layout(0, 0, 1080, 1920);
        AnimationEditor.init(context);
        List<IInforViewWrapper> cards = new ArrayList<>();
        SvgAnimationEntry entry = new SvgAnimationEntry();
        entry.setRenderView(renderView);
        entry.setContextViews(cards);
        SvgPathAnimationMaterial material = new SvgPathAnimationMaterial();
        material.svgId = R.raw.car_path;
        material.pathDuration = 1500;
        material.endDuration = 500;
        View card = new View(context);
        // One wrapped card with a 10 × 14 bitmap for the first play to draw.
        cards.add(new IInforViewWrapper() {
            @Override public Bitmap getContentImg() { return Bitmap.createBitmap(10, 14, Bitmap.Config.ARGB_8888); }
            @Override public View getView() { return card; }
            @Override public int getId() { return 1; }
            @Override public void setVisibility(int visible) { card.setVisibility(visible); }
        });
        entry.play(context, material).start();
        // 3000 ms is past the 1500 ms path plus the 500 ms end, so the first play has had time to
        // finish.
        GamePlayTest.idle(3000);
        // The second play is made after the list given to setContextViews is emptied, and it too
        // must stop within 3000 ms.
        cards.clear();
        AnimatorSet empty = entry.play(context, material);
        empty.start();
        GamePlayTest.idle(3000);
        assertFalse(empty.isRunning());
    }

    /**
     * Hands the result to the screen and returns the dialog it starts next.
     */
    private static ShadowActivity.IntentForResult answer(Activity activity, ShadowActivity.IntentForResult dialog, int result) {
        shadowOf(activity).receiveResult(dialog.intent, result, null);
        return GamePlayTest.awaitStarted(activity);
    }
}
