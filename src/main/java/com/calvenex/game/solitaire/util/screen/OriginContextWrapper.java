/*
 * Wraps a context so that resources fetched through it carry the original density values
 * ScreenAdaptive recorded, undoing any density that ScreenAdaptive.adapt wrote into the shared
 * display metrics.
 */
package com.calvenex.game.solitaire.util.screen;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public class OriginContextWrapper extends ContextWrapper {
    public OriginContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Resources getResources() {
        return ScreenAdaptive.restore(super.getResources());
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // Goes to the base's real application context, because this wrapper's own
        // getApplicationContext returns the wrapper itself.
        super.getApplicationContext().registerComponentCallbacks(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        super.getApplicationContext().unregisterComponentCallbacks(callback);
    }

    @Override
    public Context getApplicationContext() {

        return this;
    }
}
