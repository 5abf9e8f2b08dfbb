/*
 * Reports the state of a banner ad to Flurry every 30 seconds, as a supplement to the SDK's own
 * callbacks. startMonitoring schedules a repeating check, and each run logs one event: loaded,
 * clicked within the last 30 seconds, no network, or other. recordClick stamps the click time that
 * the check reads, and stopMonitoring cancels the schedule so monitoring can start again.
 */
package com.calvenex.game.solitaire.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ad.mediation.sdk.banner.BannerAd;

import com.flurry.android.FlurryAgent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 用于监控广告加载后的各种状态，对标准回调的补充
 */
public class AdViewTracker {
    /**
     * Shared by every tracker, so checks from all instances run one at a time on one thread.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
            r -> new Thread(r, "AdView-Detector")
    );
    private final Context context;
    private final BannerAd adHandle;

    private ScheduledFuture monitorTask;
    /**
     * Written by recordClick on the caller's thread and read by the check on the executor thread,
     * hence volatile.
     */
    private volatile long lastClickTime = 0;

    public AdViewTracker(Context context, BannerAd adHandle) {
        this.context = context;
        this.adHandle = adHandle;
    }

    public void recordClick() {
        lastClickTime = System.currentTimeMillis();
    }

    public void startMonitoring() {
        // A second call while monitoring does nothing, so at most one check is scheduled per
        // tracker at a time.
        if (monitorTask != null) return;

        Runnable task = () -> {
            if (adHandle.isLoaded()) {
                // 加载成功
                FlurryAgent.logEvent("ad-view-loaded");
            } else {
                // 30s内，只要广告被点击过，就认为是被点击了
                long clickMillis = System.currentTimeMillis() - lastClickTime;
                // Example: a click at 100000 ms and a check at 120000 ms gives 20000, so it counts
                // as clicked; with no click, lastClickTime is 0 and the gap is huge.
                if (clickMillis <= 30000) {
                    FlurryAgent.logEvent("ad-view-clicked");
                } else {
                    if (!isNetworkAvailable(context)) {
                        // 无网络连接
                        FlurryAgent.logEvent("ad-view-no-network");
                    } else {
                        // 其它未知情况
                        FlurryAgent.logEvent("ad-view-other");
                    }
                }
            }
        };
        // The first check runs 30 seconds after this call, then every 30 seconds until cancelled.
        monitorTask = executor.scheduleAtFixedRate(task, 30000, 30000, TimeUnit.MILLISECONDS);
    }

    public void stopMonitoring() {
        if (monitorTask == null) {
            return;
        }
        monitorTask.cancel(true);
        monitorTask = null;
    }

    private static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
