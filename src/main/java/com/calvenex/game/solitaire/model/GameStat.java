/*
 * Keeps won and lost counts for draw 1 and draw 3 games in one process-wide instance, persisted to
 * stat.dat through a Parcel. The first getInstance call loads the file, or starts from new
 * DrawStat objects when the file can't be read. Later calls return that same object whatever
 * context they pass. Callers reach the per-mode DrawStat objects through getDraw1 and getDraw3,
 * and nothing reaches disk until saveToFile.
 */
package com.calvenex.game.solitaire.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calvenex.game.solitaire.util.DrawStat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameStat implements Parcelable {
    public static final Creator<GameStat> CREATOR = new Creator<GameStat>() {
        @Override
        public GameStat createFromParcel(Parcel in) {
            return new GameStat(in);
        }

        @Override
        public GameStat[] newArray(int size) {
            return new GameStat[size];
        }
    };
    private static GameStat instance;
    private DrawStat draw1Stat;
    private DrawStat draw3Stat;

    /**
     * Reads draw 1 and then draw 3, matching the order in writeToParcel.
     */
    private GameStat(Parcel in) {
        draw1Stat = in.readParcelable(DrawStat.class.getClassLoader());
        draw3Stat = in.readParcelable(DrawStat.class.getClassLoader());
    }

    private GameStat() {
        draw1Stat = new DrawStat();
        draw3Stat = new DrawStat();
    }

    /**
     * Synchronized so that two first callers can't each load the file. The context matters only on
     * that first call.
     */
    public static synchronized GameStat getInstance(Context context) {
        if (instance == null) {
            loadOrCreate(context);
        }
        return instance;
    }

    private static synchronized void loadOrCreate(Context context) {
        instance = readFile(context);
        if (instance == null) {
            instance = new GameStat();
        }
    }

    private static GameStat readFile(Context context) {
        Parcel parcel = Parcel.obtain();

        GameStat gameStat = null;
        // Any failure, including stat.dat not existing yet, is caught and yields null, which
        // loadOrCreate turns into a fresh GameStat.
        try (FileInputStream inputStream = context.openFileInput("stat.dat")) {
            int size = inputStream.available();
            byte[] buf = new byte[size];
            inputStream.read(buf);
            parcel.unmarshall(buf, 0, buf.length);
            parcel.setDataPosition(0);
            gameStat = (GameStat) parcel.readValue(GameStat.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }

        return gameStat;
    }

    public void saveToFile(Context context) {
        Parcel parcel = Parcel.obtain();
        try {
            // writeValue adds the class tag that readValue in readFile needs to rebuild a
            // GameStat.
            parcel.writeValue(this);
            try (FileOutputStream outputStream = context.openFileOutput("stat.dat", Context.MODE_PRIVATE)) {
                outputStream.write(parcel.marshall());
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
    }

    public DrawStat getDraw1() {
        return draw1Stat;
    }

    public DrawStat getDraw3() {
        return draw3Stat;
    }

    /**
     * Example: 3 draw 1 wins, 2 draw 1 losses and 1 draw 3 loss give 6 games here and 3 wins in
     * getWinCount.
     */
    public int getGameCount() {
        return draw1Stat.getWonCnt() + draw1Stat.getLostCnt() + draw3Stat.getWonCnt() + draw3Stat.getLostCnt();
    }

    public int getWinCount() {
        return draw1Stat.getWonCnt() + draw3Stat.getWonCnt();
    }

    /**
     * Same sum as getGameCount.
     */
    public int getTotalGameCount() {
        return draw1Stat.getWonCnt() + draw1Stat.getLostCnt() + draw3Stat.getWonCnt() + draw3Stat.getLostCnt();
    }

    public int getTotalWonCount() {
        return draw1Stat.getWonCnt() + draw3Stat.getWonCnt();
    }

    public boolean isNewUser() {
        // True only when all four counts are zero, which is exactly when getGameCount returns 0.
        return draw1Stat.getWonCnt() == 0 && draw3Stat.getWonCnt() == 0 && draw1Stat.getLostCnt() == 0 && draw3Stat.getLostCnt() == 0;
    }

    /**
     * This does not write to disk; saveToFile must be called to keep the reset.
     */
    public void reset() {
        draw1Stat.reset();
        draw3Stat.reset();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(draw1Stat, flags);
        dest.writeParcelable(draw3Stat, flags);
    }
}
