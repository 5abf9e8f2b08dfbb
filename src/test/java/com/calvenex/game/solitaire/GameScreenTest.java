/*
 * Robolectric tests of the game screen. One checks that the first launch deals a full deck and
 * that a later launch brings back the same layout. The other checks that the status labels keep
 * their text across direction changes and are shortened with three dots. layout flattens the
 * tableau and the stock into strings, so two games can be compared card by card in order.
 */
package com.calvenex.game.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.view.CalvenexStatusTextView;
import com.talsaren.calvenex.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Test
    public void firstLaunchDealsAFullDeckAndTheNextLaunchResumesIt() {
        ActivityController<CalvenexActivity> first = Robolectric.buildActivity(CalvenexActivity.class).setup();
        // Two seconds of main-looper time let the deal finish before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Calvenex game = first.get().getGame();
        List<String> dealt = layout(game);
        Set<String> distinct = new HashSet<>(dealt);
        // There are 28 tableau cards and 24 stock cards, 52 in all, so 52 distinct strings mean no
        // card repeats.
        assertEquals(52, distinct.size());
        assertEquals(24, game.stock().size());
        for (int i = 0; i < 7; i++) {
            List<Card> pile = game.tableau(i);
            // Pile i holds i+1 cards; for example, pile 6 holds 7. Its last card, at index i, is
            // face up.
            assertEquals(i + 1, pile.size());
            assertTrue(pile.get(i).isFaceUp());
        }
        // The first activity is destroyed, so the second launch has to restore the saved game.
        first.pause().stop().destroy();

        ActivityController<CalvenexActivity> second = Robolectric.buildActivity(CalvenexActivity.class).setup();
        // The second launch shows the same cards in the same order, with the same face states.
        assertEquals(dealt, layout(second.get().getGame()));
    }

    @Test
    public void statusLabelsKeepTheirSpacingAcrossDirectionsAndShortenWithThreeDots() {
        CalvenexActivity game = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CalvenexStatusTextView score = game.findViewById(R.id.tv_score);
        String shown = score.getText().toString();
        // Switching to RTL and back must give exactly the original text, spacing included.
        score.setDirection(CalvenexStatusTextView.Direction.RTL);
        score.setDirection(CalvenexStatusTextView.Direction.LTR);
        assertEquals(shown, score.getText().toString());

        // The width fits "Score...  12" plus one pixel, so the longer label set next has to be
        // cut.
        score.layout(0, 0, (int) (score.getPaint().measureText("Score...  12") + 1), score.getHeight());
        score.setText("Score long label", "12");
        // The text must end in a non-dot character, three dots, two spaces and the value.
        assertTrue(score.getText().toString(), score.getText().toString().matches(".*[^.][.]{3}  12"));
    }

    private static List<String> layout(Calvenex game) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            for (Card card : game.tableau(i)) {
                // Tableau strings include the face state; stock strings hold only suit and rank.
                cards.add(card.getSuit() + "/" + card.getRank() + "/" + card.isFaceUp());
            }
        }
        for (Card card : game.stock()) {
            cards.add(card.getSuit() + "/" + card.getRank());
        }
        return cards;
    }
}
