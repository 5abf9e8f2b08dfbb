/*
 * Shows a custom toast as a window added directly through WindowManager, using one shared
 * instance. showToast inflates the view and builds its layout params. show then adds the window
 * and posts a timer. Either the timer or a direct call to removeToast takes the window down and
 * clears state, so the next toast can appear.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.os.HandlerCompat;

import com.talsaren.calvenex.solitaire.R;
import com.utility.ad.AdManager;

public class ToastUtil {
    public static final int LENGTH_SHORT = 2000;
    public static final int LENGTH_LONG = 3500;
    private int mDuration = LENGTH_SHORT;

    private boolean mIsShowing;
    private View mToastView;
    private Handler mHandler = new Handler();
    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ToastUtil sInstance;

    public static ToastUtil getInstance() {
        if (null == sInstance) {
            synchronized (ToastUtil.class) {
                if (null == sInstance) {
                    sInstance = new ToastUtil();
                }
            }
        }
        return sInstance;
    }

    private ToastUtil() {

    }

    /**
     * In portrait the result is at least 70dp, even when the suggested banner ad height is
     * smaller. In landscape it is exactly the suggested height.
     */
    private int getBannerHeight(Context context) {
        if (OrientationUtil.isPort()) {
            return Math.max(GameUtility.dpToPx(context, 70), AdManager.getSuggestBannerAdHeight());
        } else {
            return AdManager.getSuggestBannerAdHeight();
        }
    }

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            removeToast();
        }
    };

    public void showToast(Context context, int stringID, int duration) {
        showToast(context, context.getString(stringID), duration);
    }

    public void showToast(Context context, CharSequence message, int duration) {
        // A request made while a toast is visible is dropped, not queued.
        if (mIsShowing) return;
        mDuration = duration;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mToastView = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        TextView textView = mToastView.findViewById(R.id.tv_content);
        textView.setText(message);

        setParams(context);
        show();
    }

    private void setParams(Context context) {
        mParams = new WindowManager.LayoutParams();
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.Toast;
        // The window is neither focusable nor touchable, so the toast never takes input away from
        // the window beneath it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        mParams.alpha = 1.0f;
        mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // Portrait lifts the toast above the banner area plus 90dp, while landscape uses only the
        // 90dp.
        if (OrientationUtil.isPort()) {
            mParams.y = getBannerHeight(context) + DimensionUtils.dipToPix(context, R.dimen.dp_90);
        } else {
            mParams.y = DimensionUtils.dipToPix(context, R.dimen.dp_90);
        }
    }

    private void show() {
        if (!mIsShowing) {
            mIsShowing = true;
            mWindowManager.addView(mToastView, mParams);
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.postDelayed(timerRunnable, mDuration);
        }
    }

    /**
     * Also runs when no toast is up; the null and parent checks skip window removal then. It
     * cancels any pending timer so an early manual removal is not repeated later, and it resets
     * mIsShowing so the next showToast proceeds.
     */
    public void removeToast() {
        if (null != mToastView) {
            if (mToastView.getParent() != null) {
                mWindowManager.removeViewImmediate(mToastView);
            }
        }
        mWindowManager = null;
        mToastView = null;
        if (HandlerCompat.hasCallbacks(mHandler, timerRunnable)) {
            mHandler.removeCallbacks(timerRunnable);
        }
        mIsShowing = false;
    }

}
