/*
 * Declares the store of daily-challenge records: counts, per-month listings as DayEntry values,
 * recording a day, and toggling a read cache.
 */
package com.calvenex.game.solitaire.daily.challenge;

import h.b.a.f_2;

import java.util.List;

/**每日挑战记录仓库*/
public interface DailyRepository {
  int getCompletedCount();

  int countDaysForMonth(int year, int month);

  boolean isDayCompleted(f_2 date);

  List<DayEntry> getDaysForMonth(int year, int month);

  void recordDay(f_2 date, f_2 challengeDate);

  void setCacheEnabled(boolean enabled);
}
