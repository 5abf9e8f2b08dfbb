/*
 * Carries no data: the constructor ignores its string argument and stores nothing.
 */
package com.calvenex.game.solitaire.billing;

public class BillingRestoreEvent {
  public BillingRestoreEvent(String value) {
  }
}
