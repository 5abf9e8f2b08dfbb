/*
 * Supplies the orientation value that OrientationDispatcher switches on.
 */
package com.calvenex.game.solitaire.ad.orientational;

interface Orientational {
	int getOrientation();
}
