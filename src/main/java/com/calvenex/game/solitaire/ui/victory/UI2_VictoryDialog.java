/*
 * Shows the standard win screen for a finished game. onCreate reads the game data from the intent,
 * labels the continue button, and loads moves, time and score into VictoryResultViewModel. It then
 * pairs each view model field with an update method for the coin total, beat percentage, banner
 * image, and the score, moves and time rows. createEnterAnimator builds one timeline: it scales
 * and fades the dialog in, pops the banner and hand, fades the coin pile away to start the 20-coin
 * reward, resizes the dialog, and reveals the result rows. No delayed close is scheduled; the
 * Continue button calls finish.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.victory.view.UI2_CoinCountView;
import com.calvenex.game.solitaire.ui.victory.view.UI2_VictoryResultItemView;
import com.talsaren.calvenex.solitaire.R;

import tracking.EventTracker;

import viewmodel.VictoryResultViewModel;

import java.util.ArrayList;

import util.DimenUtils;

import model.ResultStats;

import game.LevelUtils;

public class UI2_VictoryDialog extends BaseDialog {
    @BindView(R.id.tv_reward_coin_count)
    TextView mTvRewardCoinCount;

    @BindView(R.id.coinCountView)
    UI2_CoinCountView coinCountView;
    @BindView(R.id.iv_coin)
    ImageView mIvCoin;

    @BindView(R.id.tv_beat)
    TextView mTvBeat;
    @BindView(R.id.iv_banner_word)
    ImageView mIvBannerWord;

    @BindView(R.id.group_result)
    Group mGroupResult;
    @BindView(R.id.ll_score)
    UI2_VictoryResultItemView mResultItemViewScore;
    @BindView(R.id.ll_moves)
    UI2_VictoryResultItemView mResultItemViewMoves;
    @BindView(R.id.ll_time)
    UI2_VictoryResultItemView mResultItemViewTime;

    @BindView(R.id.fl_banner)
    FrameLayout mFlBanner;
    @BindView(R.id.dialog)
    ConstraintLayout mClDialog;
    @BindView(R.id.fl_hand)
    FrameLayout mFlHand;
    @BindView(R.id.fl_coin_pile)
    FrameLayout mFlCoinPile;
    @BindView(R.id.btn_continue)
    Button mBtnContinue;

    /**
     * Obtained through ViewModelProviders in onCreate, so it is scoped to this activity.
     */
    private VictoryResultViewModel viewModel;

	/**
	 * Only the continue button's id is handled; clicks on any other view do nothing.
	 */
	@OnClick
	void clickHandler(View v) {
		int id = v.getId();
		if (id == R.id.btn_continue) {
			finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui2_dialog_victory);
        // Requires a VictoryViewModel.ViewObject under the game_data extra; its fields are read
        // directly below.
        VictoryViewModel.ViewObject data  = getIntent().getParcelableExtra("game_data");
        int gameType = data.gameType;

        int moveCount = data.moveCount;
        int totalTime = data.totalTime;
        int score = data.score;
        mTvRewardCoinCount.setText("+" + String.valueOf(20));
        // For game type 3 the label comes from the level index: index 7 gives Continue, and any
        // other index names the next number, so index 2 gives Level 3. Every other game type gives
        // New Game.
        if (gameType == 3) {
            int level = LevelUtils.getLevelIndex(data.levelKey);
            if (level == 7) {
                mBtnContinue.setText("Continue");
            } else {
                mBtnContinue.setText("Level " + (level + 1));
            }
        } else {
            mBtnContinue.setText("New Game");
        }

        viewModel = ViewModelProviders.of(this).get(VictoryResultViewModel.class);
        // load receives the three raw values before any update method is attached on the lines
        // below.
        viewModel.load(moveCount, totalTime, score);
        // Each view model field is paired with one update method through i, with this dialog
        // passed first.
        viewModel.coinCount.i(this, this::updateCoinCount);
        viewModel.beatPercent.i(this, this::updateBeatText);
        viewModel.newBest.i(this, this::updateBannerWord);
        viewModel.scoreBest.i(this, this::updateScoreBest);
        viewModel.scoreResult.i(this, this::updateScoreResult);
        viewModel.movesBest.i(this, this::updateMovesBest);
        viewModel.movesResult.i(this, this::updateMovesResult);
        viewModel.timeBest.i(this, this::updateTimeBest);
        viewModel.timeResult.i(this, this::updateTimeResult);
    }

    private void updateCoinCount(Integer coinCount) {
        coinCountView.setCoinCount(coinCount);
    }
	/**
	 * Formats the percentage to one decimal in the default locale and colors only that part. For
	 * example, 87.26 becomes 87.3%, the span covers those five characters, and
	 * SPAN_INCLUSIVE_EXCLUSIVE ends it before the following text. indexOf finds the first match,
	 * which is the percentage because the fixed words before it contain no digits.
	 */
	private void updateBeatText(Float percentage) {
		String percentageStr = String.format("%.1f", percentage) + "%";
        String beatStr = String.format("You defeat %s players this game", percentageStr);
        SpannableString spannableString = new SpannableString(beatStr);
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(Color.parseColor("#F1FC15"));
        int color_start = beatStr.indexOf(percentageStr);
        int color_end = color_start + percentageStr.length();
        spannableString.setSpan(
                foregroundColorSpan,
                color_start,
                color_end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvBeat.setText(spannableString);
	}

	private void updateBannerWord(Boolean isNewBest) {
        // A new best shows the new-best word image; any other result shows the you-won image.
        mIvBannerWord.setImageResource(isNewBest ? R.drawable.ui2_victory_new_best : R.drawable.ui2_victory_you_won);
	}

	/**
	 * Best rows receive two integers, and result rows receive an integer with a BestCategory; the
	 * moves and time methods below repeat the same pattern on their own rows.
	 */
	private void updateScoreBest(Pair<Integer, Integer> bestScoreData) {
        mResultItemViewScore.showBest(bestScoreData.first, bestScoreData.second);
	}

	private void updateScoreResult(Pair<Integer, ResultStats.BestCategory> scoreResultData) {
        mResultItemViewScore.showResult(scoreResultData.first, scoreResultData.second);
	}

	private void updateMovesBest(Pair<Integer, Integer> bestScoreData) {
        mResultItemViewMoves.showBest(bestScoreData.first, bestScoreData.second);
	}

	private void updateMovesResult(Pair<Integer, ResultStats.BestCategory> scoreResultData) {
        mResultItemViewMoves.showResult(scoreResultData.first, scoreResultData.second);
	}

	private void updateTimeBest(Pair<Integer, Integer> timeBestData) {
        mResultItemViewTime.showBest(timeBestData.first, timeBestData.second);
	}

	private void updateTimeResult(Pair<Integer, ResultStats.BestCategory> timeResultData) {
        mResultItemViewTime.showResult(timeResultData.first, timeResultData.second);
	}


    /**
     * Called with 20 when the coin pile's fade-out ends.
     */
    private void animateCoins(int coinCount) {
        coinCountView.playCoinReward(mIvCoin, coinCount, UI2_VictoryDialog::onCoinsCounted);
    }

    /**
     * Scales the banner from 1.3 to 1.0 while fading it in. The overshoot interpolator on the set
     * applies to every child, so the scale dips below 1.0 before settling.
     */
    private Animator createBannerAnimator(long duration) {
        ObjectAnimator bannerScaleXAnimator = ObjectAnimator.ofFloat(mFlBanner, View.SCALE_X, 1.3f, 1.0f);
        ObjectAnimator bannerScaleYAnimator = ObjectAnimator.ofFloat(mFlBanner, View.SCALE_Y, 1.3f, 1.0f);
        ObjectAnimator bannerAlphaAnimator = ObjectAnimator.ofFloat(mFlBanner, View.ALPHA, 0.0f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bannerScaleXAnimator, bannerScaleYAnimator, bannerAlphaAnimator);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new OvershootInterpolator());
        return animatorSet;
    }

    /**
     * With only the end value 0, the start alpha is read when the animator begins, after the
     * entrance fade-in has set it to 1. Its end listener starts the coin reward.
     */
    private Animator createCoinPileAnimator(long duration) {
        ObjectAnimator coinPileAlphaAnimator =
                ObjectAnimator.ofFloat(mFlCoinPile, View.ALPHA, 0.0f).setDuration(duration);
        coinPileAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateCoins(20);
            }
        });
        return coinPileAlphaAnimator;
    }

    /**
     * Grows the dialog from 80% to full size; the overshoot interpolator carries it past 100%
     * before it settles.
     */
    private Animator createDialogScaleAnimator(long duration) {
        ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(mClDialog, View.SCALE_X, 0.8f, 1.0f);
        ObjectAnimator scaleYAnimator =
                ObjectAnimator.ofFloat(mClDialog, View.SCALE_Y, 0.8f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new OvershootInterpolator());
        return animatorSet;
    }

    /**
     * The start height is mClDialog's height when this animator is built, not when it plays, and
     * the end is dp_400 in pixels. Each frame writes the height into the layout params, which must
     * be ConstraintLayout.LayoutParams or the cast fails, and then requests a layout.
     */
    private Animator createHeightAnimator(long duration) {
        ValueAnimator valueAnimator =
                ValueAnimator.ofInt(mClDialog.getHeight(), DimenUtils.getPixelSize(this, R.dimen.dp_400));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mClDialog.getLayoutParams();
                layoutParams.height = height;
                mClDialog.requestLayout();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hides the beat line as resizing begins; GONE also removes it from the layout.
                mTvBeat.setVisibility(View.GONE);
            }
        });
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }

    private Animator createHandAnimator() {
        ObjectAnimator handScaleEnterXAnimator =
                ObjectAnimator.ofFloat(mFlHand, View.SCALE_X, 0.0f, 1.15f).setDuration(120);
        ObjectAnimator handScaleEnterYAnimator =
                ObjectAnimator.ofFloat(mFlHand, View.SCALE_Y, 0.0f, 1.15f).setDuration(120);
        ObjectAnimator handScaleExitXAnimator =
                ObjectAnimator.ofFloat(mFlHand, View.SCALE_X, 1f).setDuration(100);
        ObjectAnimator handScaleExitYAnimator =
                ObjectAnimator.ofFloat(mFlHand, View.SCALE_Y, 1f).setDuration(100);

        ObjectAnimator handRotateAnimator = ObjectAnimator
                .ofFloat(mFlHand, View.ROTATION, 0f, -5f, 0f)
                .setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(handScaleEnterXAnimator, handScaleEnterYAnimator);
        animatorSet.play(handScaleExitXAnimator).after(handScaleEnterXAnimator);
        animatorSet.play(handScaleExitYAnimator).with(handScaleExitXAnimator);
        animatorSet.play(handRotateAnimator).with(handScaleExitXAnimator);
        return animatorSet;
    }

    /**
     * The group becomes visible only when this set starts. Then the three rows and the continue
     * button fade in together over the given duration.
     */
    private Animator createResultAnimator(long duration) {
        ObjectAnimator scoreAlphaAnimator =
                ObjectAnimator.ofFloat(mResultItemViewScore, View.ALPHA, 0f, 1.0f);
        ObjectAnimator movesAlphaAnimator =
                ObjectAnimator.ofFloat(mResultItemViewMoves, View.ALPHA, 0f, 1.0f);
        ObjectAnimator timeAlphaAnimator =
                ObjectAnimator.ofFloat( mResultItemViewTime, View.ALPHA, 0f, 1.0f);
        ObjectAnimator btnContinueAnimator =
                ObjectAnimator.ofFloat(mBtnContinue, View.ALPHA, 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mGroupResult.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.playTogether(scoreAlphaAnimator,
                movesAlphaAnimator,
                timeAlphaAnimator,
                btnContinueAnimator);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Timeline from the start: the dialog scale, fade, dim to 0.75, banner (600 ms) and the hand
     * and coin-pile fade-ins begin at 0. The hand set runs from 300 to 620 ms. The coin pile fades
     * out from 620 to 920 ms and then starts the reward. Resizing and the hand fade-out run from
     * 950 to 1250 ms, and the result rows fade in from 1250 to 1450 ms.
     */
    @Override
    @Nullable
    protected Animator createEnterAnimator() {
        Window window = getWindow();
        ObjectAnimator dimAmountAnimator =
                ObjectAnimator.ofFloat(window,
                        "dimAmount",
                        window.getAttributes().dimAmount,
                        0.75f)
                        .setDuration(300);
        Animator dialogScale = createDialogScaleAnimator(300);
        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(mFlContainer, View.ALPHA, 0.0f, 1.0f).setDuration(300);
        Animator bannerAnimator = createBannerAnimator(600);
        ObjectAnimator handAlphaAnimator =
                ObjectAnimator.ofFloat(mFlHand, View.ALPHA, 0.0f, 1.0f).setDuration(300);
        ObjectAnimator coinPileAlphaAnimator =
                ObjectAnimator.ofFloat(mFlCoinPile, View.ALPHA, 0.0f, 1.0f).setDuration(300);


        Animator handAnimator = createHandAnimator();

        Animator coinPileAnimator = createCoinPileAnimator(300);
        Animator heightAnimator = createHeightAnimator(300);
        Animator handExitAlphaAnimator =
                ObjectAnimator.ofFloat(mFlHand, View.ALPHA, 1.0f, 0.0f).setDuration(300);
        Animator resultAnimator = createResultAnimator(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(dialogScale);
        animatorSet.play(alphaAnimator).with(dialogScale);
        animatorSet.play(dimAmountAnimator).with(dialogScale);
        animatorSet.play(bannerAnimator).with(dialogScale);
        animatorSet.play(handAlphaAnimator).with(dialogScale);
        animatorSet.play(coinPileAlphaAnimator).with(dialogScale);
        animatorSet.play(handAnimator).after(dialogScale);
        // Both conditions must be met: the hand set ends at 620 ms, and the 950 ms delay counts
        // from the set's start, so resizing begins at 950 ms.
        animatorSet.play(heightAnimator).after(handAnimator).after(950);
        // The 200 ms delay has passed by 620 ms, so the coin pile follows the hand set directly.
        animatorSet.play(coinPileAnimator).after(handAnimator).after(200);
        animatorSet.play(handExitAlphaAnimator).with(heightAnimator);
        animatorSet.play(resultAnimator).after(handExitAlphaAnimator);

        // Resets the tracker when the timeline starts and records the victory event only once the
        // whole timeline, ending at about 1450 ms, has finished.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                EventTracker.getInstance().reset();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                EventTracker.getInstance().track(EventTracker.VICTORY);
            }
        });
        return animatorSet;
    }

    /**
     * Fades the container out, and fades the dim to 0 only when the window exists and dimMode is
     * 1. The 200 ms on the set overrides the children's durations, and with neither condition met
     * the set is empty.
     */
    @Override
    @Nullable
    protected Animator createExitAnimator() {
        ArrayList<Animator> animatorList = new ArrayList<>();

        Window window = getWindow();
        if (window != null && dimMode == 1) {
            ObjectAnimator dimAmountAnimator =
                    ObjectAnimator.ofFloat(window,
                            "dimAmount",
                            window.getAttributes().dimAmount,
                            0f);
            animatorList.add(dimAmountAnimator);
        }

        if (mFlContainer != null) {
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(mFlContainer, View.ALPHA, 1.0f, 0.0f);
            animatorList.add(animator);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(200);
        return animatorSet;
    }

    /**
     * Callback for playCoinReward; because it is static, the method reference captures no dialog
     * instance.
     */
    private static void onCoinsCounted() {

    }
}
