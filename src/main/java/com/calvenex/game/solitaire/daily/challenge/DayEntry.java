/*
 * Pairs an f_2 value with whether that day is in the tag set; getDaysForMonth builds these, and
 * neither field changes after construction.
 */
package com.calvenex.game.solitaire.daily.challenge;

import h.b.a.f_2;

/**一天记录*/
public class DayEntry {
  private final f_2 date;
  private final boolean completed;

  public DayEntry(f_2 date, boolean completed) {
    this.date = date;
    this.completed = completed;
  }

  public f_2 getDate() {
    return date;
  }

  public boolean getCompleted() {
    return completed;
  }
}
