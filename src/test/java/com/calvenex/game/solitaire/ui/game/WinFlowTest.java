package com.calvenex.game.solitaire.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calvenex.game.solitaire.ui.game.dialog.NewGameDialog;
import com.calvenex.game.solitaire.ui.game.dialog.SettlementAnimDialog;
import com.calvenex.game.solitaire.ui.rt.RtDialog;
import com.calvenex.game.solitaire.ui.victory.VictoryDialog;
import com.dev.svganimation.misc.ViewAnimatorRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Random;

/** A won game celebrates, then the victory flow goes on: settlement, victory dialog, new game. */
@RunWith(RobolectricTestRunner.class)
public class WinFlowTest {

    @Test
    public void aWinPlaysEitherCelebrationToItsEndAndTheVictoryFlowLeadsToTheNextDeal() {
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
                GamePlayTest.nearlyWon(activity, 1, 1);
                GamePlayTest.tap(activity, activity.getGame().tableau(0).get(0));
                assertTrue(activity.getGame().isWon());
                String played = ShadowLog.getLogsForTag("CalvenexActivity").stream().map(log -> log.msg)
                        .filter(msg -> msg.startsWith("play ")).reduce((first, later) -> later).orElse("");
                assertEquals(svg ? "play svg animator" : "play normal animator", played);

                ShadowActivity.IntentForResult next = GamePlayTest.awaitStarted(activity);
                if (next.intent.getComponent().getClassName().equals(RtDialog.class.getName())) {
                    // some win counts ask for a rating first; its answer leads on to the settlement
                    shadowOf(activity).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
                    next = GamePlayTest.awaitStarted(activity);
                }
                assertEquals(SettlementAnimDialog.class.getName(), next.intent.getComponent().getClassName());
                next = answer(activity, next, Activity.RESULT_OK);
                assertEquals(VictoryDialog.class.getName(), next.intent.getComponent().getClassName());
                next = answer(activity, next, Activity.RESULT_OK);
                assertEquals(NewGameDialog.class.getName(), next.intent.getComponent().getClassName());
                shadowOf(activity).receiveResult(next.intent, NewGameDialog.RESULT_RANDOM, null);
                GamePlayTest.idle(3000);
                assertEquals(24, activity.getGame().stock().size());
            }
        } finally {
            ViewAnimatorRes.random = random;
            controller.pause().stop().destroy();
        }
    }

    private static ShadowActivity.IntentForResult answer(Activity activity, ShadowActivity.IntentForResult dialog, int result) {
        shadowOf(activity).receiveResult(dialog.intent, result, null);
        return GamePlayTest.awaitStarted(activity);
    }
}
