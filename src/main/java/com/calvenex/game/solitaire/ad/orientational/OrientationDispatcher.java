/*
 * Picks a portrait or a landscape branch from an Orientational's reported orientation, and either
 * returns that branch's value or just runs it.
 */
package com.calvenex.game.solitaire.ad.orientational;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

/**
 * {@link Orientational}调用分发器
 */
public final class OrientationDispatcher {
	public static Object dispatchCall(Orientational orient, OrientationCall portCall, OrientationCall landCall) {
		switch (orient.getOrientation()) {
			case ORIENTATION_LANDSCAPE: {
				return landCall.call();
			}
			case ORIENTATION_PORTRAIT: {
				return portCall.call();
			}
			// Any other value, such as ORIENTATION_UNDEFINED, takes the portrait branch, so
			// exactly one branch always runs.
			default: {
				return portCall.call();
			}
		}
	}

	public static void dispatchRun(Orientational orient, OrientationRunnable portRun, OrientationRunnable landRun) {
		switch (orient.getOrientation()) {
			case ORIENTATION_LANDSCAPE: {
				landRun.run();
				break;
			}
			case ORIENTATION_PORTRAIT: {
				portRun.run();
				break;
			}
			// Same portrait fallback as in dispatchCall.
			default: {
				portRun.run();
				break;
			}
		}
	}
}
