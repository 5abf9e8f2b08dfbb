package com.calvenex.game.solitaire.billing;

/**
 * The constructor ignores its argument, so instances hold no state.
 */
public class KeyHolder {
  public KeyHolder(String value) {
  }
}
