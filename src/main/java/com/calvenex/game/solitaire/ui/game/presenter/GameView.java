/*
 * Declares what a game screen must offer the presenter layer: drawing and animating cards,
 * enabling buttons, showing dialogs, ads, sounds and time, and reporting layout facts. Most
 * methods are one-way commands. A few return data that callers rely on, such as the card-to-view
 * map, the layout strategy, bottom card views, area rectangles and boolean checks. GameAdStrategy
 * holds a GameView and branches on the result of showInterAd.
 */
package com.calvenex.game.solitaire.ui.game.presenter;

import android.graphics.Rect;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.game.MoveInfo;
import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.ui.game.layout.CardLayoutStrategy;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.calvenex.game.solitaire.view.CardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface GameView {

    /**
     * Interface fields are implicitly public static final, so callers can read these codes as
     * GameView.GAME_COMPLETE without an implementation.
     */
    int GAME_COMPLETE = 1;
    int GAME_SHOW_HINT = 2;
    int GAME_AUTO = 3;
    int GAME_DEFAULT = 0;
    int GAME_QUICK_PLAY= 4;


    /**
     * A separate set of codes from the GAME_ values. Both sets start at 0, so the same number
     * appears in each.
     */
    int MODE_RANDOM = 0;
    int MODE_WINNING = 1;

    void loadGameView(Calvenex calvenex);

    void playSound(int flag);

    void showAllUI();

    void hideAllUI();

    void showBottomCardGlowAnimation();

    void setCardToDealStartPosition();

    void setOrientation(int defaultOrientation);

    Map<Card, CardView> getCardViewMap();

    CardLayoutStrategy getCardLayoutStrategy();

    boolean isLand();

    /**
     * The AnimatorEnum argument carries a fixed duration for each kind of move, which can be read
     * through getDuration.
     */
    void computeCardLayout(Calvenex calvenex, MoveInfo info, AnimatorEnum animatorEnum, MoveAction.Position fromPosition, int toIndex, int animType);

    void showVictoryCardAnimation(ArrayList<ArrayList<Card>> rootFoundation);

    void showHintTextAnimation(List<Card> cards, MoveAction.Position position, int index, int hintNumber, int hintTotal);

    void hideVictoryCardAnimation();

    void showContinuousUndoDialog();

    void setAutoCompeteBtnVisibility(boolean flag);

    void setHintBtnEnable(boolean flag);

    void setBtnUndoEnable(boolean flag);

    void showMessageDialog(String msg);

    void showPlayGameHint();

    void stopPlayGameHint();

    void stopHintAnimation();

    void addHintViews(List<Card> cards);

    void showLastFoundationCardAnimation(Card card);

    void showFingerAnim(CardView view);

    void loadGameBg(ImageResourceManager.Background background);

    void loadCardBg(String path);

    void setCardVisible(boolean visible);

    void showVictoryDialog(VictoryViewModel.ViewObject viewObject);

    void showRtDialog(int ratingType);

    void showStore();

    void loadForeGround(int foreground);

    void updateCardForeground();

    void reset();

    void showUpdateDialog(int updateType, boolean isLaunch, String title,
                          String content, String positiveBtnText, String negativeBtnText);

    void showUpdateRewardDialog(int coinCount, String msg, String btnText);

    void showNoAutoMoveAnimation(List<Card> cards);

    void showNewRound(Calvenex calvenex, boolean viaAdStrategy);

    /**
     * Takes a plain int duration, whereas computeCardLayout receives an AnimatorEnum.
     */
    void showDealCard(Calvenex calvenex, int duration);

    void updateStockRemain(int size);

    void updateStockStatus(boolean isRecyclable);

    void showNoHint();

    boolean isToFoundationArea(CardView view);

    CardView getBottomTableauxCardView(int index);

    CardView getBottomFoundationsCardView(int index);

    CardView getStockBottomView();

    void showBeginnerGuidance();

    void updateGameTime(int cur_time);

    void showTime(boolean showTime);

    void setMode(int gameMode);

    Rect getCardsAreaRect(CardView cardView, List<Card> movingCards);

    void hintMsg(String msg);

    void showMovesCount(int moveCount);

    void removeAdView();

    void updateCardBack();

    void showMovesCounts(boolean showMoveCounts);

    void showPlayGameDialog();

    boolean isForeground();

    void showScore(int score);

    void layoutCards(Calvenex game);

    void showSettingDialog(CalvenexSettings instance);

    void showThemeDialog(CalvenexSettings instance);

    void showDailyChallengeDialog(boolean autoStart, boolean isToday);

    void setModeVisibility(boolean visible);

    void showSettlementAnim();

    void showStoreForCallback();

    /**
     * GameAdStrategy always passes "other". A true result makes it run its ad-closed step at once,
     * and a false result makes it owe a backup ad or continue without an ad.
     */
    boolean showInterAd(String scene);

    void showGlowAnimation(List<Card> cards);

    void showVegasModeCantRecycleDialog();

    void showRecycleCardHint();

    void showHandMode(boolean isLeft);

    /**
     * Returns an android.graphics.Rect for the given card view, like getCardsAreaRect does for a
     * view with its moving cards.
     */
    Rect getTabCardViewArea(CardView cardView);
}
