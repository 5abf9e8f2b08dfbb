/*
 * Empty class with no fields or methods; instances differ only by type.
 */
package com.calvenex.game.solitaire.billing;

public class BillingRestoreSuccessEvent {}
