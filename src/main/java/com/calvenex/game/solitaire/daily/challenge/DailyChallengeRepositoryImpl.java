/*
 * Keeps daily-challenge progress in a Daily object that is loaded from file once, when the single
 * lazily created instance is built. finishChallenge adds the date string to the passed days, and
 * also to the current-day set when the date equals today, then saves the file. Dates are stored as
 * year-month-day strings with a zero-based month, converted by the two static helpers.
 * stashDaily(true) copies both sets, so listing and counting keep showing that snapshot until
 * stashDaily(false), while isChallenged always reads live data.
 */
package com.calvenex.game.solitaire.daily.challenge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvenex.game.solitaire.model.Daily;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalDate;

/**
 * 规定： 日期月份从0开始计数
 */
public class DailyChallengeRepositoryImpl implements DailyChallengeRepository {

    @NonNull
    public static String formatLocalDateToString(LocalDate date) {
        // The month is written zero-based: a day in March gives a middle field of 2, and
        // parseStringToLocalDate adds the 1 back.
        return date.getYear() + "-" + (date.getMonthValue() - 1) + "-" + date.getDayOfMonth();
    }

    @Nullable
    public static LocalDate parseStringToLocalDate(String date) {
        // A string without exactly three parts returns null. A number or range error, such as a
        // middle field of 1 with day 31 (February 31), prints the trace and returns null.
        String[] split = date.split("-");
        if (split.length != 3) {
            return null;
        }

        try {
            return LocalDate.of(Integer.parseInt(split[0]), Integer.parseInt(split[1]) + 1, Integer.parseInt(split[2]));
        } catch (NumberFormatException | DateTimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    private final Daily daily;
    private Set<String> stashCurrentDayPassedSet;
    private Set<String> stashPassedSet;

    DailyChallengeRepositoryImpl() {
        Daily d = Daily.readDailyFromFile();
        // When there is no saved file, an empty Daily is used instead.
        if (d == null) {
            d = new Daily();
        }
        daily = d;
    }

    @Override
    public void finishChallenge(LocalDate finishDate, LocalDate today) {
        String dateStr = formatLocalDateToString(finishDate);
        daily.getPassedDays().add(dateStr);

        // Only a finish on the same day enters the current-day set, and that set later supplies
        // the sameDay flag.
        if (finishDate.equals(today)) {
            daily.getCurrentDayPassed().add(dateStr);
        }

        Daily.saveDailyToFile(daily);
    }

    @Override
    public int getChallengeCount(int year, int month) {
        // Counting goes through the filtered list, so the stash is respected and unparsable
        // entries are skipped.
        List<DailyChallengeDate> dailyChallengeDates = listChallengeDate(year, month);
        return dailyChallengeDates.size();
    }

    @Override
    public int getTotalChallengeCount() {
        // Copied into a set so duplicate entries are counted once. A stashed snapshot is read
        // while there is one, as listChallengeDate does.
        Set<String> set = new HashSet<>(stashPassedSet != null ? stashPassedSet : daily.getPassedDays());
        return set.size();
    }

    @Override
    public boolean isChallenged(LocalDate date) {
        String dateStr = formatLocalDateToString(date);
        return daily.getPassedDays().contains(dateStr) || daily.getCurrentDayPassed().contains(dateStr);
    }

    @Override
    public List<DailyChallengeDate> listChallengeDate(int year, int month) {
        Set<String> currentDayPassedSet;
        Set<String> passedSet;
        // stashDaily sets and clears both snapshot sets together, and the live sets are copied
        // into hash sets, which also removes duplicates.
        if (stashCurrentDayPassedSet != null && stashPassedSet != null) {
            currentDayPassedSet = stashCurrentDayPassedSet;
            passedSet = stashPassedSet;
        } else {
            currentDayPassedSet = new HashSet<>(daily.getCurrentDayPassed());
            passedSet = new HashSet<>(daily.getPassedDays());
        }

        List<DailyChallengeDate> ret = new ArrayList<>();
        for (String str : passedSet) {
            LocalDate date = parseStringToLocalDate(str);
            if (date == null) {
                continue;
            }
            boolean sameDay = currentDayPassedSet.contains(str);
            // The month is compared with LocalDate's 1-based value, so callers pass 1 to 12 even
            // though the stored strings are zero-based.
            if (date.getYear() == year && date.getMonthValue() == month) {
                ret.add(new DailyChallengeDate(date, sameDay));
            }
        }
        // Hash set order is arbitrary, so the result is sorted by ascending date.
        Collections.sort(ret, (dateA, dateB) -> dateA.getDate().compareTo(dateB.getDate()));
        return ret;
    }

    @Override
    public void stashDaily(boolean stash) {
        if (stash) {
            // The snapshots are copies, so later finishChallenge calls don't show up in listings
            // or totals until the stash is released.
            stashCurrentDayPassedSet = new HashSet<>(daily.getCurrentDayPassed());
            stashPassedSet = new HashSet<>(daily.getPassedDays());
        } else {
            stashCurrentDayPassedSet = null;
            stashPassedSet = null;
        }
    }

    static class InstanceHolder {
        /**
         * Built on the first access to InstanceHolder, which is also when the Daily file is read.
         */
        static final DailyChallengeRepository instance = new DailyChallengeRepositoryImpl();
    }
}
