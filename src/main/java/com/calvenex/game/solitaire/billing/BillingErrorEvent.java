/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.calvenex.game.solitaire.billing;

public class BillingErrorEvent {
}
