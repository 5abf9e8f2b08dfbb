/*
 * A dialog-styled activity shown after a win. start launches it with a parcelable view object, and
 * it returns RESULT_OK when it closes. onCreate binds the layout views, starts pulsing glows on
 * the two buttons and wires VictoryViewModel LiveData to the views before calling init with the
 * view object. Button clicks go to the view model, which answers through events that show a reward
 * ad, animate added coins or finish the screen. The inner handler carries two delayed messages:
 * one dismisses the screen 500 ms after finishEvent, and one re-enables the buttons if an ad's
 * callbacks have not arrived within 1000 ms.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.anim.EnterExitAnimator;
import com.calvenex.game.solitaire.event.VictroyDialogRewardAdEvent;
import com.calvenex.game.solitaire.game.VictoryRewardCalculator;
import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.victory.fragment.AbstractVictoryContentFragment;
import com.calvenex.game.solitaire.ui.victory.fragment.VictoryNewRecordFragment;
import com.calvenex.game.solitaire.ui.victory.fragment.VictoryNormalFragment;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.calvenex.game.solitaire.util.FontUtils;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class VictoryDialog extends BaseDialog {
    /**
     * Extra key under which start stores the view object and onCreate reads it back.
     */
    public static final String ARG_VIEW_OBJECT = "game_data";
    public static final int RESULT_OK = 1;
    private static final long DURATION_ANIMATE_HALO = 500;
    private static final String KEY_CLICK_DOUBLE_STATE = "key_click_double_state";
    private static final String TAG = "VictoryDialog";
    private static final String TAG_VICTORY_FRAGMENT = "victory_fragment";
    /**
     * These fields are package-private so the generated VictoryDialog_ViewBinding in the same
     * package can assign them.
     */
    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;
    @BindView(R.id.flContent)
    FrameLayout flContent;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.vLightDone)
    View vLightDone;
    @BindView(R.id.vLightVideo)
    View vLightVideo;
    @BindView(R.id.vgDone)
    ViewGroup vgDone;
    @BindView(R.id.vgVideo)
    ViewGroup vgVideo;
    /**
     * Set to true by showRewardAd, and saved and restored with the instance state.
     */
    private boolean clickDouble;
    /**
     * Time at which onCreate finished setup; clickHandler subtracts it to log how long the player
     * stayed before pressing a button.
     */
    private long enterTime;
    private VictroyDialogHandler mHandler;
    private ObjectAnimator mLightDoneAnim;
    private ObjectAnimator mLightVideoAnim;
    private VictoryViewModel viewModel;

    /**
     * The animator starts at once and is returned so onDestroy can cancel it; each cycle fades in
     * over 500 ms and back out over 500 ms.
     */
    private ObjectAnimator alphaAnim(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
        anim.setDuration(DURATION_ANIMATE_HALO);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.start();
        return anim;
    }

    /**
     * The coins animate from the content fragment's coin icon into coinCountView, and the view
     * model is told when the animation finishes.
     */
    private void animateAddCoin(int coin) {
        View anchor = flContent.findViewById(R.id.ivCoinIcon);
        coinCountView.animateAddCoin(anchor, coin, () -> viewModel.onCoinAnimFinish());
    }

    /**
     * RESULT_OK is set before finish so the calling activity receives it in onActivityResult.
     */
    private void dismiss() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The delayed MSG_BTN_ENABLE, sent after 1000 ms, is a fallback that re-enables the buttons.
     * Whichever ad callback runs removes it, disables the buttons and reports to the view model:
     * the first callback reports true and the second reports false.
     */
    private void showRewardAd() {
        clickDouble = true;
        VictoryRewardCalculator.getInstance().resetSkipWinCount(this);
        EventBus.getDefault().post(new VictroyDialogRewardAdEvent());
        // isDraw3 picks the ad type, DRAW3 or DRAW1.
        boolean draw3 = viewModel.isDraw3.getValue();
        mHandler.sendEmptyMessageDelayed(VictroyDialogHandler.MSG_BTN_ENABLE, 1000);
        RewardAdHelper.getInstance().show(draw3 ? RewardAdHelper.TYPE.DRAW3 : RewardAdHelper.TYPE.DRAW1, () -> {
            mHandler.removeMessages(VictroyDialogHandler.MSG_BTN_ENABLE);
            setBtnEnable(false);
            viewModel.onRewardAdDismiss(true);
        }, () -> {
            mHandler.removeMessages(VictroyDialogHandler.MSG_BTN_ENABLE);
            setBtnEnable(false);
            viewModel.onRewardAdDismiss(false);
        });
    }

    /**
     * The caller's requestCode is needed for it to receive RESULT_OK; the intent goes through the
     * logging wrapper below.
     */
    public static void start(Activity activity, int requestCode, VictoryViewModel.ViewObject viewObject) {
        Intent intent = new Intent(activity, VictoryDialog.class);
        intent.putExtra(ARG_VIEW_OBJECT, viewObject);
        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, requestCode);
    }

    /**
     * Replacing under one tag keeps a single content fragment that clickHandler can find, and
     * commitAllowingStateLoss avoids an exception if the observer fires after state has been
     * saved.
     */
    private void updateContent(boolean isNewRecord) {
        AbstractVictoryContentFragment contentFragment = isNewRecord ?
                new VictoryNewRecordFragment() : new VictoryNormalFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContent, contentFragment, TAG_VICTORY_FRAGMENT)
                .commitAllowingStateLoss();
    }

    /**
     * Done and Video both log the elapsed stay time before forwarding to the view model; a tap on
     * the content area only hides the fragment's coin hint.
     */
    @OnClick({R.id.vgDone, R.id.vgVideo, R.id.flContent})
    void clickHandler(View view) {
        boolean isSuperBonus = viewModel.isSuperBonus.getValue();
        boolean isNewRecord = viewModel.isNewRecord.getValue();
        switch (view.getId()) {
            case R.id.vgDone: {
                long stayTime = System.currentTimeMillis() - enterTime;
                Flurry42.logVictoryClickTime(isNewRecord, isSuperBonus, stayTime);
                viewModel.onDoneClick();
                break;
            }
            case R.id.vgVideo: {
                long stayTime = System.currentTimeMillis() - enterTime;
                Flurry42.logVictoryClickTime(isNewRecord, isSuperBonus, stayTime);
                viewModel.onWatchVideoClick();
                break;
            }
            case R.id.flContent: {
                AbstractVictoryContentFragment contentFragment = (AbstractVictoryContentFragment) getSupportFragmentManager().findFragmentByTag(TAG_VICTORY_FRAGMENT);
                if (contentFragment != null) {
                    contentFragment.showCoinHint(false, 0);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only coinCountView enters, sliding in from the right; the set wraps that single animator.
     */
    @Nullable
    @Override
    protected Animator getEnterAnimator() {
        Animator animator = EnterExitAnimator.createEnter(coinCountView, EnterExitAnimator.Direction.RIGHT);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);
        return animatorSet;
    }

    /**
     * super is not called, so Back never closes the screen by itself. When the buttons are enabled
     * it acts as Done, and when they are disabled or not yet set it is ignored.
     */
    @Override
    public void onBackPressed() {
        Boolean isEnable = viewModel.isButtonEnable.getValue();
        if (isEnable != null && isEnable) {
            viewModel.onDoneClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_victory);
        // The handler is created here on the main thread, so its messages run where
        // LiveData.setValue is allowed.
        mHandler = new VictroyDialogHandler(this);
        FontUtils.setTypeface(tvTitle, "font/erasbd.ttf");
        mLightDoneAnim = alphaAnim(vLightDone);
        mLightVideoAnim = alphaAnim(vLightVideo);
        viewModel = ViewModelProviders.of(this).get(VictoryViewModel.class);
        // Without a view object there is nothing to show, so the screen finishes before any
        // observer is registered or init runs.
        VictoryViewModel.ViewObject viewObject = getIntent().getParcelableExtra(ARG_VIEW_OBJECT);
        if (viewObject == null) {
            finish();
            return;
        }
        viewModel.coinCount.observe(this, coinCount -> coinCountView.setCoinCount(coinCount));
        viewModel.isNewRecord.observe(this, isNewRecord -> updateContent(isNewRecord));
        viewModel.isButtonEnable.observe(this, isEnable -> {
            vgDone.setEnabled(isEnable);
            vgVideo.setEnabled(isEnable);
        });
        viewModel.isWatchButtonVisible.observe(this, isVisible -> vgVideo.setVisibility(isVisible ? View.VISIBLE : View.GONE));
        viewModel.isHighlightDone.observe(this, isHighlight -> vLightDone.setVisibility(isHighlight ? View.VISIBLE : View.INVISIBLE));
        viewModel.isHighlightWatchVideo.observe(this, isHighlight -> vLightVideo.setVisibility(isHighlight ? View.VISIBLE : View.INVISIBLE));
        viewModel.showRewardAdEvent.observe(this, aVoid -> showRewardAd());
        viewModel.bonusAnimEvent.observe(this, bonus -> animateAddCoin(bonus));
        // Message what 0 is MSG_DISMISS, so the screen closes half a second after finishEvent.
        viewModel.finishEvent.observe(this, aVoid -> mHandler.sendEmptyMessageDelayed(0, 500));
        // init runs after every observer is registered, so the values it publishes reach the
        // views.
        viewModel.init(viewObject);
        enterTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the pending dismiss is dropped here; the glow animators repeat forever, so they are
        // cancelled so they don't keep running after destruction.
        mHandler.removeMessages(VictroyDialogHandler.MSG_DISMISS);
        if (mLightDoneAnim != null) {
            mLightDoneAnim.cancel();
            mLightDoneAnim = null;
        }
        if (mLightVideoAnim != null) {
            mLightVideoAnim.cancel();
            mLightVideoAnim = null;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to false when the bundle lacks the key.
        clickDouble = savedInstanceState.getBoolean(KEY_CLICK_DOUBLE_STATE, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_CLICK_DOUBLE_STATE, clickDouble);
    }

    /**
     * Only updates the LiveData; the isButtonEnable observer applies the value to both buttons.
     */
    public void setBtnEnable(boolean enable) {
        viewModel.isButtonEnable.setValue(enable);
    }

    /**
     * Logs the call and then starts the activity for a result; a null intent is ignored without
     * error.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent,
            int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Static, with a weak reference, so pending delayed messages do not keep a destroyed dialog
     * alive; a message is dropped if the dialog has already been collected.
     */
    public static class VictroyDialogHandler extends Handler {

        public static final int MSG_BTN_ENABLE = 1;
        public static final int MSG_DISMISS = 0;
        private WeakReference<VictoryDialog> mVictoryDialog;

        public VictroyDialogHandler(VictoryDialog dialog) {
            mVictoryDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS:
                    VictoryDialog dialog = mVictoryDialog.get();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case MSG_BTN_ENABLE:
                    VictoryDialog victoryDialog = mVictoryDialog.get();
                    if (victoryDialog != null) {
                        victoryDialog.setBtnEnable(true);
                    }
                    break;
            }

        }
    }
}
