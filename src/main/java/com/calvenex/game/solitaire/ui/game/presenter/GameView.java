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

/**
 * Screen contract driven by the presenter and GameAdStrategy; calls are expected to update the UI
 * only.
 */
public interface GameView {

    /**
     * Game state codes: GAME_DEFAULT is 0 and the others are 1 to 4, so the values must stay
     * distinct.
     */
    int GAME_COMPLETE = 1;
    int GAME_SHOW_HINT = 2;
    int GAME_AUTO = 3;
    int GAME_DEFAULT = 0;
    int GAME_QUICK_PLAY= 4;


    /**
     * Random and winning mode values, 0 and 1.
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
     * animatorEnum picks the animation and its duration for this layout pass.
     */
    void computeCardLayout(Calvenex calvenex, MoveInfo info, AnimatorEnum animatorEnum, MoveAction.Position fromPosition, int gameMode, int boardStratage);

    void showVictoryCardAnimation(ArrayList<ArrayList<Card>> rootFoundation);

    void showHintTextAnimation(List<Card> cards, MoveAction.Position position, int index, int subIndex, int to_index);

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

    void setCardVisible(boolean flag);

    void showVictoryDialog(VictoryViewModel.ViewObject viewObject);

    void showRtDialog(int gameMode);

    void showStore();

    void loadForeGround(int foreground);

    void updateCardForeground();

    void reset();

    void showUpdateDialog(int btn_count, boolean firstOpenMinDay, String topRightNoticeType,
                          String topRightNoticeText, String updateTitleText, String updateDesText);

    void showUpdateRewardDialog(int updateRewardCount, String updateTitleText, String updateDesText);

    void showNoAutoMoveAnimation(List<Card> cards);

    void showNewRound(Calvenex calvenex, boolean viaAdStrategy);

    void showDealCard(Calvenex calvenex, int dealCardMode);

    void updateStockRemain(int size);

    void updateStockStatus(boolean playedCardEmpty);

    void showNoHint();

    boolean isToFoundationArea(CardView view);

    CardView getBottomTableauxCardView(int index);

    CardView getBottomFoundationsCardView(int index);

    CardView getStockBottomView();

    void showBeginnerGuidance();

    void updateGameTime(int cur_time);

    void showTime(boolean showTime);

    void setMode(int setting);

    Rect getCardsAreaRect(CardView stockBottomView, List<Card> subListCards);

    void hintMsg(String msg);

    void showMovesCount(int cmd);

    void removeAdView();

    void updateCardBack();

    void showMovesCounts(boolean showMoveCounts);

    void showPlayGameDialog();

    boolean isForeground();

    void showScore(int cmd);

    void layoutCards(Calvenex cmd);

    void showSettingDialog(CalvenexSettings instance);

    void showThemeDialog(CalvenexSettings instance);

    void showDailyChallengeDialog(boolean forceShowadbutton, boolean showCardView);

    void setModeVisibility(boolean is_win_mode_default);

    void showSettlementAnim();

    void showStoreForCallback();

    /**
     * Returns whether an interstitial actually showed. On true, GameAdStrategy calls
     * onInterAdClosed at once; on false it deals or dismisses directly and may queue a backup ad.
     */
    boolean showInterAd(String scene);

    void showGlowAnimation(List<Card> cards);

    void showVegasModeCantRecycleDialog();

    void showRecycleCardHint();

    void showHandMode(boolean is_hand_mode);

    Rect getTabCardViewArea(CardView cardView);
}
