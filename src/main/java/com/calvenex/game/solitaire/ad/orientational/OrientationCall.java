/*
 * A branch that returns a value, chosen by OrientationDispatcher.dispatchCall for one orientation.
 */
package com.calvenex.game.solitaire.ad.orientational;

interface OrientationCall<T> {
	T call();
}
