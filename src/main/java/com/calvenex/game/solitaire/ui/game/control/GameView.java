/*
 * Declares the calls a game screen must answer: filling piles, showing score, moves, time and
 * level, running card animations, and showing dialogs, hints, ads and victory. Code in this
 * package reaches the screen through this interface; VictoryAdManager, for one, asks
 * isShown("other") to choose its next ad step.
 */
package com.calvenex.game.solitaire.ui.game.control;

import android.graphics.Rect;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.game.CardMove;
import com.calvenex.game.solitaire.image.ImageRepository;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.ui.game.layout.PileLayout;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.calvenex.game.solitaire.view.CardImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface GameView {

    Rect getPileBoundsWithCards(CardImageView pile, List<Card> cylCards);

    boolean isPileEmpty(CardImageView cardImageView);

    void setOrientation(int orientation);

    void showRestored(Calvenex game);

    CardImageView getPileAt(int index);

    void setCount(int count);

    void setInteractive(boolean interactive);

    void stopAnimation();

    boolean isAnimating();

    void showVictory(VictoryViewModel.ViewObject viewObject);

    void setLevel(int level);

    void showDialogMessage(int requestCode, String confirmMessage, String explain);

    CardImageView getPileForIndex(int i);

    void setButtonsEnabled(boolean undoEnabled, boolean hintEnabled);

    /**
     * saveState and restoreState take and return nothing, so any state they keep stays inside the
     * implementation.
     */
    void saveState();

    void setSoundEnabled(boolean soundEnabled);

    void playSound();

    void clearAnimations();

    void showGameAt(Calvenex game, int deckIndex);

    void setPurchaseListener(ImageRepository.CardImage card);

    /**
     * duration is an AnimDuration constant whose getDurationMs gives the length, e.g. 250 ms for
     * MOVE or 700 ms for HINT_MOVE.
     */
    void animateMove(Calvenex game, CardMove move, AnimDuration duration, MoveAction.Position position, int tabloIndex, int count);

    void restoreState();

    void hideDialogs();

    Map<Card, CardImageView> getCardPileMap();

    void setTableau(ArrayList<ArrayList<Card>> tableau);

    void setMoves(int moves);

    void setStock(List<Card> stock);

    void setGameLoaded(Calvenex game, boolean reloadState);

    void hideHints();

    void dismissDialogs();

    void refreshBoard();

    /**
     * Takes the raw int, while setTimerText takes text that is already formatted.
     */
    void setTime(int time);

    Rect getPileBounds(CardImageView pile);

    void flipCard(Card card);

    void clearBoard();

    void setFoundation(List<Card> foundation);

    void setUndoEnabled(boolean undoEnabled);

    void showEvent(UserSettings userSettings);

    void setWaste(List<Card> cards);

    PileLayout getUiState();

    void setScore(int score);

    /**
     * Unlike animateMove, takes a plain card list and a vertical padding instead of a game, a move
     * and an AnimDuration.
     */
    void animateCards(List<Card> cards, MoveAction.Position dest, int tableauVerticalPadding, int tabloIndex, int count);

    void setHintEnabled(boolean hintEnabled);

    void showIntro();

    void setDrawEnabled(boolean drawEnabled);

    void showHint(UserSettings userSettings);

    void setTimerText(String time);

    void highlightPile(CardImageView pileFromUiState);

    void showAd();

    void startDealAnimation();

    void setMenuVisible(boolean visible);

    boolean isLocked();

    void showGame(Calvenex game);

    void showTutorial();

    void scrollToEnd();

    void hideTooltip();

    void showTitle(String headline);

    void setHintVisible(boolean showHints);

    void setLoading(boolean loading);

    void showMenu();

    void setProgress(int progress);

    CardImageView getSourcePile();

    /**
     * VictoryAdManager passes "other" here; true makes it run onInterAdClosed at once, false
     * leaves a backup ad owed or schedules the deferred hint directly.
     */
    boolean isShown(String key);

    void reset();

    void setScoreDelta(int scoreDelta);

    void showError(String message);

    void showAlert(int requestCode, boolean cancelable, String title, String message, String positive, String negative);
}
