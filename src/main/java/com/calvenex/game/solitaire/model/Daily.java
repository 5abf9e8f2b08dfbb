/*
 * Persists the daily progress lists to the private file daily.dat by writing the object through a
 * Parcel and reading it back the same way. saveDailyToFile writes the whole object with
 * writeValue. readDailyFromFile unmarshals the file bytes and rebuilds the object with readValue,
 * which uses the Parcel constructor to read the lists in writeToParcel order. The getters and
 * setters hand over the list objects themselves, not copies.
 */
package com.calvenex.game.solitaire.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calvenex.game.solitaire.App;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds three parallel lists that are saved to daily.dat in Parcel form: names are the passed
 * days, counts the round indexes and tags the days passed on their own date.
 */
public class Daily implements Parcelable {
    public static final Creator<Daily> CREATOR = new Creator<Daily>() {
        @Override
        public Daily createFromParcel(Parcel in) {
            return new Daily(in);
        }

        @Override
        public Daily[] newArray(int size) {
            return new Daily[size];
        }
    };
    List<String> names;
    List<Integer> counts;
    List<String> tags;

    public Daily() {
        names = new ArrayList<>();
        counts = new ArrayList<>();
        tags = new ArrayList<>();
    }

    /**
     * Must read names, counts and tags in the order writeToParcel writes them, or the lists land
     * in the wrong fields.
     */
    protected Daily(Parcel in) {
        names = in.createStringArrayList();
        counts = new ArrayList<>();
        in.readList(counts, Integer.class.getClassLoader());
        tags = in.createStringArrayList();
    }

    public static Daily readDailyFromFile() {
        Parcel parcel = Parcel.obtain();

        Daily daily = null;
        try {
            // available() is taken as the whole file length and read in a single call. A missing
            // file on first use, or any other failure, is caught, and the method returns null.
            try (FileInputStream inputStream = App.getAppContext().openFileInput("daily.dat")) {
                int size = inputStream.available();
                byte[] buf = new byte[size];
                inputStream.read(buf);
                parcel.unmarshall(buf, 0, buf.length);
                parcel.setDataPosition(0);
                // readValue expects the class tag that writeValue put first in saveDailyToFile.
                daily = (Daily) parcel.readValue(Daily.class.getClassLoader());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }

        return daily;
    }

    public static boolean saveDailyToFile(Daily daily) {
        Parcel parcel = Parcel.obtain();

        boolean res = true;
        try {
            parcel.writeValue(daily);
            // MODE_PRIVATE replaces any earlier daily.dat instead of appending to it.
            try (FileOutputStream outputStream = App.getAppContext().openFileOutput("daily.dat", Context.MODE_PRIVATE)) {
                outputStream.write(parcel.marshall());
                outputStream.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            res = false;
        } catch (IOException e) {
            e.printStackTrace();
            res = false;
        } finally {
            parcel.recycle();
        }

        return res;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in the next save.
     */
    public void setRoundIndexes(List<Integer> counts) {
        this.counts = counts;
    }

    public List<String> getPassedDays() {
        return names;
    }

    public void setPassedDays(List<String> names) {
        this.names = names;
    }

    public List<String> getCurrentDayPassed() {
        return tags;
    }

    public void setCurrentDayPassed(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(names);
        dest.writeList(counts);
        dest.writeStringList(tags);
    }
}
