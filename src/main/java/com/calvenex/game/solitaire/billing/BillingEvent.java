package com.calvenex.game.solitaire.billing;

/**
 * Both values are set only in the constructor and never reassigned. Either may be null.
 */
public class StringPair {
  private String first;
  private String second;

  public StringPair(String first, String second) {
    this.first = first;
    this.second = second;
  }

  public String getFirst() {
    return first;
  }

  public String getSecond() {
    return second;
  }
}
