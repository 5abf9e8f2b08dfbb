/*
 * Contract for recording finished daily challenges, counting them, checking a single date, listing
 * a month's dates and freezing reads.
 */
package com.calvenex.game.solitaire.daily.challenge;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface DailyChallengeRepository {

    void finishChallenge(LocalDate finishDate, LocalDate today);
    int getChallengeCount(int year, int month);
    int getTotalChallengeCount();
    boolean isChallenged(LocalDate date);
    List<DailyChallengeDate> listChallengeDate(int year, int month);
    void stashDaily(boolean stash);
}
