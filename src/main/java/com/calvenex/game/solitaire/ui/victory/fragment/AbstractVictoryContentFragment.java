/*
 * Shared base for the victory content screens: binds the result views, reads the activity's
 * VictoryViewModel and mirrors its text and tag state into them. When the view model signals a
 * doubled bonus, a pop animation plays on the double tag and its end calls back into the view
 * model to start the coin animation. It also fades a coin hint panel in, automatically for players
 * with three wins or fewer and when the hint icon is tapped.
 */
package com.calvenex.game.solitaire.ui.victory.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.talsaren.calvenex.solitaire.R;

/**
 * Subclasses supply only the layout, which must contain every view id bound here.
 */
public abstract class AbstractVictoryContentFragment extends BaseFragment {

    /**
     * 300 ms, used both as the tag pop duration and as the start delay of the automatic hint.
     */
    private static final long DURATION_HINT_DOUBLE = 300L;
    private VictoryViewModel viewModel;
    /**
     * Last hint fade; checked so overlapping calls are ignored and cancelled when the view goes
     * away.
     */
    private ObjectAnimator mShowCoinHintAnim;

    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvMaxScore)
    TextView tvMaxScore;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvMoveCount)
    TextView tvMoveCount;
    @BindView(R.id.ivCoinIcon)
    ImageView ivCoinIcon;
    @BindView(R.id.tvBonus)
    TextView tvBonus;
    @BindView(R.id.ivDouble)
    ImageView ivDouble;
    @BindView(R.id.fl_coin_hint)
    FrameLayout mFlCoinHint;

    /**
     * Scales the tag on both axes 0 to 1 to 1.6 and back to 1 over 300 ms; the end callback lets
     * the view model fire the coin animation only after the pop.
     */
    private void animateDoubleTag() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(ivDouble, View.SCALE_X, 0, 1.0f, 1.6f, 1.0f),
                ObjectAnimator.ofFloat(ivDouble, View.SCALE_Y, 0, 1.0f, 1.6f, 1.0f));
        set.setDuration(DURATION_HINT_DOUBLE);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewModel.onDoubleBonusHintFinish();
            }
        });
        set.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope gives this fragment the same view model the activity fills with init.
        viewModel = ViewModelProviders.of(requireActivity()).get(VictoryViewModel.class);
        // The fragment is the lifecycle owner, and LiveData delivers values only while the owner
        // is at least started, so the views exist before the setters run.
        viewModel.score.observe(this, (s) -> tvScore.setText(s));
        viewModel.maxScore.observe(this, (s) -> tvMaxScore.setText(s));
        viewModel.time.observe(this, (s) -> tvTime.setText(s));
        viewModel.moveCount.observe(this, (s) -> tvMoveCount.setText(s));
        viewModel.bonus.observe(this, (s) -> tvBonus.setText(s));
        viewModel.isDoubleTagVisible.observe(this, (b) -> ivDouble.setVisibility(b? View.VISIBLE : View.GONE));
        viewModel.hintDoubleTagEvent.observe(this, (o) -> animateDoubleTag());
    }

    @Override
    public void onDestroyView() {
        // Stops a pending or running fade and drops the animator before the bound views are
        // released.
        if (mShowCoinHintAnim != null) {
            mShowCoinHintAnim.cancel();
            mShowCoinHintAnim.removeAllListeners();
            mShowCoinHintAnim = null;
        }
        super.onDestroyView();
    }

    @OnClick({R.id.iv_coin_hint})
        public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_coin_hint:
                // A tap only shows the hint; it never hides it.
                if (mFlCoinHint.getVisibility() != View.VISIBLE) {
                    showCoinHint(true, 0L);
                }
                break;
            default:
               break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a win count of 3 the hint fades in after 300 ms; with 4 it stays as laid out.
        int wincount = GameStat.getInstance(getContext()).getWinCount();
        if (wincount <= 3) {
            showCoinHint(true, DURATION_HINT_DOUBLE);
        }
    }

    /**
     * Fades the hint's alpha 0 to 1 or 1 to 0. A call made while a fade is delayed or runs is ignored, even an
     * opposite one. The view becomes VISIBLE when a show starts and GONE when a hide ends.
     */
    public void showCoinHint(final boolean show, long delay) {
        // isStarted is also true during the start delay, which is what blocks a second call.
        if (mShowCoinHintAnim != null && mShowCoinHintAnim.isStarted()) {
            return;
        }
        float from = show ? 0 : 1;
        float to = show ? 1 : 0;
        // Alpha jumps to the start value immediately, before any start delay elapses.
        mFlCoinHint.setAlpha(from);
        mShowCoinHintAnim = ObjectAnimator.ofFloat(mFlCoinHint, "alpha", from, to);
        mShowCoinHintAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (show && mFlCoinHint !=  null) {
                    mFlCoinHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    mFlCoinHint.setVisibility(View.GONE);
                }
            }
        });
        mShowCoinHintAnim.setStartDelay(delay);
        mShowCoinHintAnim.start();
    }

}
