package viewmodel;

/**
 * What the leaderboard ranks by, in tab order: the first score of the day's level, the best score,
 * the fewest moves.
 */
public enum LeaderboardSort {
    FIRST,
    SCORE,
    MOVE
}
