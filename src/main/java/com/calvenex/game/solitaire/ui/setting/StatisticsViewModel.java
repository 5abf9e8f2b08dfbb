/*
 * Supplies the statistics screen with two sets of display strings, one for draw-1 games and one
 * for draw-3 games. On construction it reads the GameStat instance and turns each draw's DrawStat
 * into a ViewObject of preformatted text. It then adds the highest Vegas score read from GameData
 * and posts the result to draw1 and draw3. reset clears the stored statistics and rebuilds both
 * values, so observers of the two LiveData fields see the cleared figures.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.game.GameData;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.util.DrawStat;
import com.calvenex.game.solitaire.util.TimeFormatUtil;

public class StatisticsViewModel extends AndroidViewModel {

  /**
   * Source of both DrawStat records; it is read again on every inflateData call.
   */
  private final GameStat gameStat;

  /**
   * Holds the latest ViewObject. It is set only from inflateData, so it is non-null once
   * construction finishes.
   */
  public final MutableLiveData<ViewObject> draw1 = new MutableLiveData<>();

  public final MutableLiveData<ViewObject> draw3 = new MutableLiveData<>();

  public StatisticsViewModel(@NonNull Application application) {
    super(application);
    gameStat = GameStat.getInstance(getApplication());
    inflateData();
  }

  private ViewObject convertToViewObject(DrawStat drawStat) {
    // Win rate rounded to a whole percent: 3 won and 1 lost gives 300f / 4 = 75. With no games
    // played the division is 0f / 0, which is NaN, and Math.round returns 0, so the text reads
    // 0(0%).
    int winPercent = Math
        .round(drawStat.getWonCnt() * 100f / (drawStat.getWonCnt() + drawStat.getLostCnt()));
    // The win text comes out as, for example, 3(75%), with %% printing a literal percent sign.
    // Each time is split into minute and second parts by TimeFormatUtil and joined with a colon.
    // The Vegas score is not part of this constructor and is set afterwards.
    return new ViewObject(
        String.format("%s(%s%%)", drawStat.getWonCnt(), winPercent),
        String.valueOf(drawStat.getLostCnt()),
        String.format("%s:%s", TimeFormatUtil.formatMinute(drawStat.getShortestWonTime()),
            TimeFormatUtil.formatSecond(drawStat.getShortestWonTime())),
        String.format("%s:%s", TimeFormatUtil.formatMinute(drawStat.getLongestWonTime()),
            TimeFormatUtil.formatSecond(drawStat.getLongestWonTime())),
        String.format("%s:%s", TimeFormatUtil.formatMinute(drawStat.getAverageWonTime()),
            TimeFormatUtil.formatSecond(drawStat.getAverageWonTime())),
        String.valueOf(drawStat.getFewestWonMoves()),
        String.valueOf(drawStat.getMostWonMoves()),
        String.valueOf(drawStat.getWonWithoutUndoCnt()),
        String.valueOf(drawStat.getHighestStandardScore())
    );
  }

  private void inflateData() {
    ViewObject vo = convertToViewObject(gameStat.getDraw1());
    // The Vegas high score comes from GameData rather than DrawStat, and it is queried with the
    // draw count: 1 here and 3 below.
    vo.setHighestVegasScore(String.valueOf(GameData.getInstance().getVegasHighestScore(1, true)));
    // LiveData.setValue must run on the main thread, so both the constructor and reset have to be
    // called there.
    draw1.setValue(vo);
    vo = convertToViewObject(gameStat.getDraw3());
    vo.setHighestVegasScore(String.valueOf(GameData.getInstance().getVegasHighestScore(3, true)));
    draw3.setValue(vo);
  }

  public void reset() {
    // Statistics are cleared before rebuilding, so the new values reflect the emptied store. The
    // Vegas scores are re-read from GameData, which this method does not reset.
    gameStat.reset();
    inflateData();
  }

  /**
   * Immutable apart from the Vegas score; its private constructor means only StatisticsViewModel
   * creates instances.
   */
  public static class ViewObject {

    private final String win;

    private final String lose;

    private final String minWinTime;

    private final String maxWinTime;

    private final String avgWinTime;

    private final String minMove;

    private final String maxMove;

    private final String winWithoutUndo;

    private final String highestStandardScore;

    /**
     * Not set by the constructor, so it stays null until setHighestVegasScore runs, which
     * inflateData does before publishing.
     */
    private String highestVegasScore;

    public String getAvgWinTime() {
      return avgWinTime;
    }

    public String getHighestStandardScore() {
      return highestStandardScore;
    }

    public String getHighestVegasScore() {
      return highestVegasScore;
    }

    public void setHighestVegasScore(String highestVegasScore) {
      this.highestVegasScore = highestVegasScore;
    }

    public String getLose() {
      return lose;
    }

    public String getMaxMove() {
      return maxMove;
    }

    public String getMaxWinTime() {
      return maxWinTime;
    }

    public String getMinMove() {
      return minMove;
    }

    public String getMinWinTime() {
      return minWinTime;
    }

    public String getWin() {
      return win;
    }

    public String getWinWithoutUndo() {
      return winWithoutUndo;
    }

    private ViewObject(String win, String lose, String minWinTime, String maxWinTime,
        String avgWinTime,
        String minMove, String maxMove, String winWithoutUndo, String highestStandardScore) {
      this.win = win;
      this.lose = lose;
      this.minWinTime = minWinTime;
      this.maxWinTime = maxWinTime;
      this.avgWinTime = avgWinTime;
      this.minMove = minMove;
      this.maxMove = maxMove;
      this.winWithoutUndo = winWithoutUndo;
      this.highestStandardScore = highestStandardScore;
    }
  }
}
