/*
 * Keeps counters and records for won games, changed one win at a time by updateStat, while the
 * loss count is set from outside through setLostCnt. It moves between components as a Parcelable:
 * writeToParcel and the private parcel constructor handle the same nine ints in the same order,
 * and any change to one must be made to the other, or values land in the wrong fields.
 */
package com.calvenex.game.solitaire.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Statistics of one draw mode: wins and losses, and the win records. Times are in seconds.
 */
public class DrawStat implements Parcelable {
    public static final Creator<DrawStat> CREATOR = new Creator<DrawStat>() {
        @Override
        public DrawStat createFromParcel(Parcel in) {
            return new DrawStat(in);
        }

        @Override
        public DrawStat[] newArray(int size) {
            return new DrawStat[size];
        }
    };
    private int wonCnt;
    private int lostCnt;
    private int shortestWonTime;
    private int longestWonTime;
    /**
     * Kept only to derive the average in getAverageWonTime.
     */
    private int totalWonTime;
    private int fewestWonMoves;
    private int mostWonMoves;
    private int wonWithoutUndoCnt;
    private int highestStandardScore;

    public DrawStat() {
    }

    private DrawStat(Parcel in) {
        wonCnt = in.readInt();
        lostCnt = in.readInt();
        shortestWonTime = in.readInt();
        longestWonTime = in.readInt();
        totalWonTime = in.readInt();
        fewestWonMoves = in.readInt();
        mostWonMoves = in.readInt();
        wonWithoutUndoCnt = in.readInt();
        highestStandardScore = in.readInt();
    }

    /**
     * Records a win. The first win sets every record; later wins only beat them.
     */
    public void updateStat(int time, int score, int moves, int undos) {
        // Read before wonCnt is incremented, so it is true only for the first win since creation
        // or reset. For wins of 120 s and then 90 s, the first sets shortestWonTime to 120 and the
        // second gives min(120, 90) = 90.
        boolean first = wonCnt == 0;
        wonCnt++;
        totalWonTime += time;
        shortestWonTime = first ? time : Math.min(shortestWonTime, time);
        // The maximum needs no first-win case as long as times and moves are not negative, since
        // these fields start at 0.
        longestWonTime = Math.max(longestWonTime, time);
        fewestWonMoves = first ? moves : Math.min(fewestWonMoves, moves);
        mostWonMoves = Math.max(mostWonMoves, moves);
        highestStandardScore = Math.max(highestStandardScore, score);
        if (undos == 0) {
            wonWithoutUndoCnt++;
        }
    }

    /**
     * Returns every field to its state in a new object, so the next win counts as the first again.
     */
    public void reset() {
        wonCnt = lostCnt = shortestWonTime = longestWonTime = totalWonTime = 0;
        fewestWonMoves = mostWonMoves = wonWithoutUndoCnt = highestStandardScore = 0;
    }

    public int getWonCnt() {
        return wonCnt;
    }

    public int getLostCnt() {
        return lostCnt;
    }

    public void setLostCnt(int lostCnt) {
        this.lostCnt = lostCnt;
    }

    public int getShortestWonTime() {
        return shortestWonTime;
    }

    public int getLongestWonTime() {
        return longestWonTime;
    }

    public int getAverageWonTime() {
        // Integer division truncates: 3 wins totalling 250 s give 83. With no wins it returns 0
        // instead of dividing by zero.
        return wonCnt == 0 ? 0 : totalWonTime / wonCnt;
    }

    public int getFewestWonMoves() {
        return fewestWonMoves;
    }

    public int getMostWonMoves() {
        return mostWonMoves;
    }

    public int getWonWithoutUndoCnt() {
        return wonWithoutUndoCnt;
    }

    public int getHighestStandardScore() {
        return highestStandardScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the parcel constructor.
        dest.writeInt(wonCnt);
        dest.writeInt(lostCnt);
        dest.writeInt(shortestWonTime);
        dest.writeInt(longestWonTime);
        dest.writeInt(totalWonTime);
        dest.writeInt(fewestWonMoves);
        dest.writeInt(mostWonMoves);
        dest.writeInt(wonWithoutUndoCnt);
        dest.writeInt(highestStandardScore);
    }
}
