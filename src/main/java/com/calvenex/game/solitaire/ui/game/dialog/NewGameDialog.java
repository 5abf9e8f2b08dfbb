/*
 * An activity shown as a dialog that offers new-game choices. Each choice finishes it with one of
 * the RESULT_ codes for the caller that opened it through start. In onCreate it hides the win-deal
 * option in scoring modes 1 and 2 and shrinks the dialog to match. Unless ads are blocked, it
 * slides in a remove-ad button. It pulses a red dot when the repository reports today's challenge
 * as not done. While started, it listens on EventBus for purchase results, which hide the
 * remove-ad button.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.billing.BillingErrorEvent;
import com.calvenex.game.solitaire.billing.BillingEvent;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryProvider;
import com.calvenex.game.solitaire.event.RemoveAdEvent;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.statistics.Flurry49;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.DimensionUtils;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.talsaren.calvenex.solitaire.R;

import de.greenrobot.event.EventBus;

import org.cydadex.library.hep.until.RtUtil;
import org.threeten.bp.LocalDate;

public class NewGameDialog extends BaseDialog {
    /**
     * Values returned through setResult to the caller's onActivityResult.
     */
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_RANDOM = 1;
    public static final int RESULT_WIN = 2;
    public static final int RESULT_DAILY_CHALLENGE_DIALOG = 3;
    public static final int RESULT_REPLAY = 4;

    @BindView(R.id.vgWinDeal)
    View vgWinDeal;
    @BindView(R.id.iv_daily_challenge_red_point)
    ImageView mIvRedPoint;
    @BindView(R.id.fl_remove_ad)
    FrameLayout mFlRemoveAd;
    @BindView(R.id.dialog)
    FrameLayout mFlDialog;

    private ObjectAnimator mRemoveAdAnim;
    private AnimatorSet mRedPointAnim;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_game);
        CalvenexSettings setting = CalvenexSettings.getInstance(this);
        int scoringMode = setting.getScoringMode();
        if (scoringMode == 1 || scoringMode == 2) {
            vgWinDeal.setVisibility(View.GONE);
        }
        // Must come after the visibility change above, because updateDialogSize decides by reading
        // vgWinDeal's visibility.
        updateDialogSize();

        if (RtUtil.getInstance(this).isAdBlock()) {
            mFlRemoveAd.setVisibility(View.GONE);
        } else {
            // Starts the button dp_100 to the right, then animates it back to 0 after a 300 ms
            // delay with the default duration.
            mFlRemoveAd.setTranslationX(DimensionUtils.dipToPix(this, R.dimen.dp_100));
            mRemoveAdAnim = ObjectAnimator.ofFloat(mFlRemoveAd, "translationX", mFlRemoveAd.getTranslationX(), 0);
            mRemoveAdAnim.setStartDelay(300);
            mRemoveAdAnim.start();
        }
        if(!DailyChallengeRepositoryProvider.getRepository().isChallenged(LocalDate.now())){
            mIvRedPoint.setVisibility(View.VISIBLE);
            // Each axis goes 1 to 1.2 to 1 over 800 ms and repeats forever, so onDestroy has to
            // cancel it.
            ObjectAnimator animX = ObjectAnimator.ofFloat(mIvRedPoint, "scaleX", 1, 1.2f, 1);
            ObjectAnimator animY = ObjectAnimator.ofFloat(mIvRedPoint, "scaleY", 1, 1.2f, 1);
            animX.setRepeatCount(ValueAnimator.INFINITE);
            animY.setRepeatCount(ValueAnimator.INFINITE);
            mRedPointAnim = new AnimatorSet();
            mRedPointAnim.playTogether(animX, animY);
            mRedPointAnim.setDuration(800);
            mRedPointAnim.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both animators are cancelled and dropped, because the red-dot set would otherwise keep
        // repeating after the dialog is gone.
        if (mRemoveAdAnim != null) {
            mRemoveAdAnim.cancel();
            mRemoveAdAnim = null;
        }
        if (mRedPointAnim != null) {
            mRedPointAnim.cancel();
            mRedPointAnim = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Also clears the shared ToastUtil toast when the dialog closes, so a purchase message
        // does not stay on screen.
        ToastUtil.getInstance().removeToast();
    }

    // R.id.dialog is bound so that taps on the dialog body are consumed and do not reach flContainer
    @OnClick({R.id.vgRandomDeal, R.id.vgWinDeal, R.id.vgClose, R.id.flContainer, R.id.fl_remove_ad,R.id.vgDailyChallenge,R.id.vgReplay,R.id.dialog})
    void clickHandler(View view) {
        // Every option except remove-ad sets a result and finishes. The close button and
        // flContainer both give RESULT_CANCEL. R.id.dialog falls to default and does nothing.
        switch (view.getId()) {
            case R.id.vgClose:
                setResult(RESULT_CANCEL);
                finish();
                break;
            case R.id.vgRandomDeal:
                setResult(RESULT_RANDOM);
                finish();
                break;
            case R.id.vgWinDeal:
                setResult(RESULT_WIN);
                finish();
                break;
            case R.id.flContainer:
                setResult(RESULT_CANCEL);
                finish();
                break;
            case R.id.fl_remove_ad:
                // The dialog stays open. The purchase result comes back later through the onEvent
                // handlers.
                EventBus.getDefault().post(new BillingEvent("com.talsaren.calvenex.solitaire.removead", "newgame"));
                Flurry49.logRemoveAdClick("newgame");
                break;
            case R.id.vgDailyChallenge:
                setResult(RESULT_DAILY_CHALLENGE_DIALOG);
                finish();
                break;
            case R.id.vgReplay:
                setResult(RESULT_REPLAY);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Called by EventBus only between onStart and onStop. A toast appears only for a new purchase,
     * but the button is hidden either way.
     */
    public void onEvent(RemoveAdEvent event) {
        if (event.isNewPurchase()) {
            ToastUtil.getInstance().showToast(this, R.string.purchasing_succeed_remove_ad, 2000);
        }
        mFlRemoveAd.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so purchase events reach this dialog
        // only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When the win-deal row is gone, subtracts the pixel size of dp_58 plus dp_4 from the dialog's
     * height. This relies on the layout giving R.id.dialog an explicit height, not a wrap or match
     * constant.
     */
    void updateDialogSize() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlDialog.getLayoutParams();
        if (vgWinDeal.getVisibility() == View.GONE) {
            int height = DimensionUtils.dipToPix(this, R.dimen.dp_58) + DimensionUtils.dipToPix(this, R.dimen.dp_4);
            layoutParams.height = layoutParams.height - height;
        }
        mFlDialog.setLayoutParams(layoutParams);
    }

    /**
     * Any billing failure shows the retry toast for 2000 ms; the dialog stays open.
     */
    public void onEvent(BillingErrorEvent event) {
        ToastUtil.getInstance().showToast(this, R.string.purchasing_error_try_again, 2000);
    }

    /**
     * The chosen RESULT_ code arrives in the caller's onActivityResult under requestCode.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, NewGameDialog.class);
        context.startActivityForResult(intent, requestCode);
    }
}
