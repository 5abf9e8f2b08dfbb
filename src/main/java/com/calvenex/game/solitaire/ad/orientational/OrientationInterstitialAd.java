/*
 * Wraps a portrait interstitial and a landscape interstitial behind one InterstitialAd. Load, show
 * and both loaded checks are routed through OrientationDispatcher to the ad that matches the
 * stored orientation. innerListener logs each delegate event and forwards it to the listener given
 * to load, if there is one. If setOrientation changes the orientation after load was called, the
 * newly chosen ad is loaded with the same outer listener.
 */
package com.calvenex.game.solitaire.ad.orientational;

import android.util.Log;

import com.utility.ad.common.AbstractAd;
import com.utility.ad.interstitial.InterstitialAd;
import com.utility.ad.interstitial.InterstitialAdListener;

public class OrientationInterstitialAd extends InterstitialAd implements
        Orientational {
    public static final String TAG = "OrientationInterAd";
    private final InterstitialAd portAd; // 竖屏展示的广告
    private final InterstitialAd landAd; // 横屏展示的广告
    /** 是否调用了{@link #load(InterstitialAdListener)} */
    private boolean callLoad = false;
    /** 暴露给外部的{@link InterstitialAdListener},以{@link #callLoad}为标志 */
    private InterstitialAdListener outerListener = null;
    /** 内部的{@link InterstitialAdListener},记录日志后转发给{@link #outerListener} */
    private final InterstitialAdListener innerListener = new InterstitialAdListener() {
        // Each callback logs and then forwards its arguments unchanged; while outerListener is
        // null, events are only logged.
        @Override
        public void onClick(InterstitialAd ad) {
            Log.i(TAG, "click ad: " + ad.getDescription());
            if (null != outerListener) {
                outerListener.onClick(ad);
            }
        }

        @Override
        public void onDismiss(InterstitialAd ad) {
            Log.i(TAG, "ad dismiss: " + ad.getDescription());
            if (null != outerListener) {
                outerListener.onDismiss(ad);
            }
        }

        @Override
        public void onFailure(InterstitialAd ad) {
            Log.i(TAG, "load ad on failure: " + ad.getDescription());
            if (null != outerListener) {
                outerListener.onFailure(ad);
            }
        }

        @Override
        public void onShow(InterstitialAd ad, String scene, String from) {
            Log.i(TAG, "show ad: " + ad.toString());
            if (null != outerListener) {
                outerListener.onShow(ad, scene, from);
            }
        }

        @Override
        public void onSuccess(InterstitialAd ad) {
            Log.i(TAG, "load ad on success: " + ad.toString());
            if (null != outerListener) {
                outerListener.onSuccess(ad);
            }
        }
    };
    /**
     * OrientationDispatcher compares this with Configuration.ORIENTATION_LANDSCAPE and
     * ORIENTATION_PORTRAIT; any other value is routed to portAd.
     */
    private int orientation;

    /**
     * Only stores both delegates; neither is loaded until load is called.
     */
    public OrientationInterstitialAd(int orientation, InterstitialAd portAd, InterstitialAd landAd) {
        this.portAd = portAd;
        this.landAd = landAd;
        this.orientation = orientation;
    }

    @Override
    public String getDescription() {
        return (String) callByOrientation(portAd::getDescription, landAd::getDescription);
    }

    @Override
    public String getID() {
        return (String) callByOrientation(portAd::getID, landAd::getID);
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public AbstractAd.ADProvider getProvider() {
        return (AbstractAd.ADProvider) callByOrientation(portAd::getProvider, landAd::getProvider);
    }

    @Override
    public boolean isLoaded() {
        // Asks only the current orientation's ad, so right after a switch this reflects the new ad
        // even if the other one is ready.
        return (Boolean) callByOrientation(portAd::isLoaded, landAd::isLoaded);
    }

    @Override
    public void load(InterstitialAdListener listener) {
        // Remembering both the request and the listener lets setOrientation load the other ad
        // later with the same listener.
        callLoad = true;
        outerListener = listener;
        // Only the current orientation's ad starts loading here.
        load();
    }

    /**
     * 当切换横竖屏时需调用此方法
     */
    public void setOrientation(int newOrientation) {
        // An unchanged orientation returns early, so repeated calls never trigger a reload.
        if (orientation == newOrientation) {
            return;
        }
        orientation = newOrientation;
        if (callLoad) {
            // 切换方向之前已经调用load()了
            load(outerListener);
            // load(outerListener) just set callLoad back to true; clearing it here means only the
            // first change after a load(listener) call reloads.
            callLoad = false;
        }
    }

    @Override
    public boolean show() {
        // Shows only the current orientation's ad and returns its result; the other ad is not
        // tried even if it is loaded.
        return (Boolean) callByOrientation(portAd::show, landAd::show);
    }

    @Override
    public boolean isLoaded(AbstractAd.ADProvider provider) {
        // The provider-specific check and show at 335 follow the same routing, passing provider
        // through unchanged.
        return (Boolean) callByOrientation(() -> portAd.isLoaded(provider), () -> landAd.isLoaded(provider));
    }

    @Override
    public boolean show(AbstractAd.ADProvider provider) {
        return (Boolean) callByOrientation(() -> portAd.show(provider), () -> landAd.show(provider));
    }

    private void load() {
        // innerListener is passed instead of outerListener so that every event is logged before it
        // reaches the caller.
        runByOrientation(() -> {
            portAd.load(innerListener);
        }, () -> {
            landAd.load(innerListener);
        });
    }

    /**
     * The raw OrientationCall returns Object, so each caller casts to the type its method
     * reference produces, for example Boolean for isLoaded.
     */
    public Object callByOrientation(OrientationCall portCall, OrientationCall landCall) {
        return OrientationDispatcher.dispatchCall(this, portCall, landCall);
    }

    public void runByOrientation(OrientationRunnable portRun, OrientationRunnable landRun) {
        OrientationDispatcher.dispatchRun(this, portRun, landRun);
    }
}
