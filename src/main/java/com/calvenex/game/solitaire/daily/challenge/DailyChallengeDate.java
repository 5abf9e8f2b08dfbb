/*
 * Holds a challenge date together with a flag telling whether that challenge was finished on the
 * same day.
 */
package com.calvenex.game.solitaire.daily.challenge;

import org.threeten.bp.LocalDate;

public class DailyChallengeDate {

    private final LocalDate date;
    private final boolean sameDay;

    public DailyChallengeDate(LocalDate date, boolean sameDay) {
        this.date = date;
        this.sameDay = sameDay;
    }

    public LocalDate getDate() {
        return date;
    }

    public boolean isSameDay() {
        return sameDay;
    }
}
