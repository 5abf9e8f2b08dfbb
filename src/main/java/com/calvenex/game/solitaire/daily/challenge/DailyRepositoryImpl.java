/*
 * Keeps two string collections in a loaded Daily: names, for every recorded day, and tags, for
 * days whose recorded value equals the challenge value. Day strings are written by formatDate and
 * read back by parseDate. recordDay updates and saves the whole Daily each time. Reads use the
 * live collections, except getDaysForMonth, which uses snapshots while the cache is enabled.
 */
package com.calvenex.game.solitaire.daily.challenge;

import com.calvenex.game.solitaire.model.Daily;

import h.b.a.b_2;
import h.b.a.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DailyRepositoryImpl implements DailyRepository {

  private final Daily daily;
  /**
   * Null means the cache is off; setCacheEnabled sets or clears both fields together.
   */
  private Set<String> cachedPerfectDays;
  private Set<String> cachedPlayedDays;

  DailyRepositoryImpl() {
    Daily save = Daily.load();
    this.daily = save == null ? new Daily() : save;
  }

  @Override
  public int getCompletedCount() {
    // Duplicates are collapsed, because recordDay adds a name even when it is already present.
    HashSet<String> set = new HashSet<>(this.daily.getNames());
    return set.size();
  }

  @Override
  public int countDaysForMonth(int year, int month) {
    return this.getDaysForMonth(year, month).size();
  }

  @Override
  public boolean isDayCompleted(f_2 date) {
    String datestr = formatDate(date);
    return this.daily.getNames().contains(datestr) || this.daily.getTags().contains(datestr);
  }

  @Override
  public List<DayEntry> getDaysForMonth(int year, int month) {
    Set<String> perfectDays = this.cachedPerfectDays;
    Set<String> playedDays = this.cachedPlayedDays;
    if (perfectDays == null || playedDays == null) {
      perfectDays = new HashSet<>(this.daily.getTags());
      playedDays = new HashSet<>(this.daily.getNames());
    }

    List<DayEntry> entries = new ArrayList<>();

    // Only played days are listed, so a tag with no matching name never appears.
    for (String s : playedDays) {
      f_2 date = parseDate(s);
      if (date != null) {
        boolean completed = perfectDays.contains(s);
        // Because formatDate stores h() minus one and parseDate adds it back, month must be given
        // in h()'s numbering.
        if (date.i() == year && date.h() == month) {
          entries.add(new DayEntry(date, completed));
        }
      }
    }

    // Sorting is needed because HashSet iteration order is arbitrary.
    Collections.sort(entries, (o1, o2) -> o1.getDate().compareTo(o2.getDate()));
    return entries;
  }

  @Override
  public void recordDay(f_2 date, f_2 challengeDate) {
    String s = formatDate(date);
    this.daily.getNames().add(s);
    if (date.equals(challengeDate)) {
      this.daily.getTags().add(s);
    }

    // Every record writes the whole Daily.
    Daily.save(this.daily);
  }

  @Override
  public void setCacheEnabled(boolean enable) {
    if (enable) {
      // These are copies, so days recorded later stay invisible to getDaysForMonth until the cache
      // is re-enabled.
      this.cachedPerfectDays = new HashSet<>(this.daily.getTags());
      this.cachedPlayedDays = new HashSet<>(this.daily.getNames());
    } else {
      this.cachedPerfectDays = null;
      this.cachedPlayedDays = null;
    }
  }

  /** 解析 "年-月-日" 格式的日期，月份从 0 开始 */
  public static f_2 parseDate(String dateString) {
    String[] parts = dateString.split("-");
    if (parts.length != 3) {
      return null;
    } else {
      try {
        // A wrong part count, a non-numeric part or a b_2 all yield null, which getDaysForMonth
        // skips.
        return f_2.a(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) + 1, Integer.parseInt(parts[2]));
      } catch (NumberFormatException | b_2 e) {
        e.printStackTrace();
        return null;
      }
    }
  }

  public static String formatDate(f_2 date) {
    // Where h() returns 3, the middle part is written as 2.
    return date.i() + "-" + (date.h() - 1) + "-" + date.d();
  }

  static class InstanceHolder {

    /**
     * The holder class defers construction until first access, and class initialisation builds the
     * instance once.
     */
    static final DailyRepository instance = new DailyRepositoryImpl();
  }
}
