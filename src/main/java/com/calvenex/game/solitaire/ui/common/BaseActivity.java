/*
 * Base for the app's full-screen activities. It hides the system bars on create and whenever the
 * window regains focus. ContextUtil prepares the base context, and it readjusts the activity on
 * configuration changes and on resume. ButterKnife binds the views after each setContentView
 * overload. The resumed flag tracks whether the activity is between onResume and onPause, which
 * subclasses read through isResume.
 */
package com.calvenex.game.solitaire.ui.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.calvenex.game.solitaire.util.ContextUtil;

public abstract class BaseActivity extends AppCompatActivity {
    private boolean resumed = false;

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        ContextUtil.prepareContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ContextUtil.adjustActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hiding runs before super.onCreate, and onWindowFocusChanged applies it again every time
        // focus returns.
        hideSystemUi();
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, so checks made during pausing already see
        // false.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // adjustActivity runs now and once more from the decor view's message queue, after the
        // current resume work has finished.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    ContextUtil.adjustActivity(BaseActivity.this);
                }
            });
        }
        ContextUtil.adjustActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here sets a subclass's @BindView fields as soon as setContentView returns,
        // whichever overload is used.
        ButterKnife.bind(this);
    }

    protected boolean isLandscape() {
        View decorView = getWindow().getDecorView();
        // The result comes from the decor view's current size, so it is false before the first
        // layout, when width and height are both zero.
        return decorView.getWidth() > decorView.getHeight();
    }

    protected boolean isResume() {
        return resumed;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }
}
