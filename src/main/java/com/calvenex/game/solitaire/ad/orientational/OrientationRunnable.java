/*
 * A branch that returns nothing, run by OrientationDispatcher.dispatchRun for the chosen
 * orientation.
 */
package com.calvenex.game.solitaire.ad.orientational;

interface OrientationRunnable {
	void run();
}
