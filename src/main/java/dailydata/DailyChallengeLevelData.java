/*
 * Plain entity with a no-argument constructor, a full constructor, getters and setters. Rows are
 * looked up by date and level through DaoSession.queryLevelData.
 */
package dailydata;

import org.threeten.bp.LocalDate;

/**
 * The player's result for one level of one day's challenge: the first score, the best score and
 * the fewest moves. Stored by UI2_DailyChallengeLevelDataDao.
 */
public class DailyChallengeLevelData {

    private Long id;
    /**
     * Queries compare it in DateConverter's ISO text form.
     */
    private LocalDate date;
    private int level;
    /**
     * Kept apart from score, so the best score can change while the first result stays.
     */
    private int firstScore;
    private int score;
    private int moves;

    public DailyChallengeLevelData() {
    }

    /**
     * firstScore, score and moves are three ints in this order, so swapping them still compiles
     * but stores wrong values.
     */
    public DailyChallengeLevelData(Long id, LocalDate date, int level, int firstScore, int score, int moves) {
        this.id = id;
        this.date = date;
        this.level = level;
        this.firstScore = firstScore;
        this.score = score;
        this.moves = moves;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFirstScore() {
        return firstScore;
    }

    public void setFirstScore(int firstScore) {
        this.firstScore = firstScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMoves() {
        return moves;
    }

    public void setMoves(int moves) {
        this.moves = moves;
    }
}
