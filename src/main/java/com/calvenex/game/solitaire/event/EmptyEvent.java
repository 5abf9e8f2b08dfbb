/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.calvenex.game.solitaire.event;

public class EmptyEvent {
}
