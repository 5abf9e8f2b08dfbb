/*
 * Shows the end-of-game result screen as a dialog-styled activity. start() packs the finished
 * game's view object into the launch intent, and onCreate reads it back, picks the continue label,
 * starts looping light and star animations and passes score, moves and time to a
 * VictoryResultViewModel. That view model's four fields are then hooked to showDefeatPercent and
 * the three bind methods, which fill the beat text and the three result rows. The looping
 * animations sit in one field so onDestroy can cancel them, the enter animator reports tracking
 * events at its start and end, and the continue button closes the screen.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeViewModel;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.victory.view.UI2_VictoryResultItemView2;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import tracking.EventTracker;

import victorystats.VictoryResultViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.DimenUtils;

import results.ResultStats;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import od.f;
import od.p_2;

import levels.PuzzleLevelManager;
import levels.LevelUtils;

import progress.LevelProgress;

public class UI2_VictoryDialog2 extends BaseDialog
{
    /**
     * Root layout; onConfigurationChanged pairs it with the root of a freshly inflated copy of the
     * same layout.
     */
    @BindView(R.id.flContainer)
    ConstraintLayout mClRoot;
    /**
     * Inner dialog layout, paired in onConfigurationChanged with the dialog child of that fresh
     * copy.
     */
    @BindView(R.id.dialog)
    ConstraintLayout mDialog;
    @BindView(R.id.konfetti_view)
    KonfettiView mKonfettiView;

    /**
     * Receives the styled defeat-percentage sentence built by showDefeatPercent.
     */
    @BindView(R.id.tv_beat)
    TextView mTvBeat;
    /**
     * Each of the three result rows takes a value and its best-category through the matching bind
     * method.
     */
    @BindView(R.id.view_score)
    UI2_VictoryResultItemView2 mResultItemViewScore;
    @BindView(R.id.view_moves)
    UI2_VictoryResultItemView2 mResultItemViewMoves;
    @BindView(R.id.view_time)
    UI2_VictoryResultItemView2 mResultItemViewTime;
    /**
     * Label of the continue button, set in onCreate to a next-level number, Continue or New Game
     * depending on the game mode.
     */
    @BindView(R.id.tv_continue)
    TextView mTvContinue;

    /**
     * The two lights and three stars are animated without end by startLightAnimations.
     */
    @BindView(R.id.iv_light_1)
    ImageView mIvLight1;
    @BindView(R.id.iv_light_2)
    ImageView mIvLight2;
    @BindView(R.id.iv_star_1)
    ImageView mIvStar1;
    @BindView(R.id.iv_star_2)
    ImageView mIvStar2;
    @BindView(R.id.iv_star_3)
    ImageView mIvStar3;

    List<Integer> confettiColors = new ArrayList<>(Arrays.asList(
            Color.parseColor("#DDA42B"),
            Color.parseColor("#D6057B"),
            Color.parseColor("#C0230F"),
            Color.parseColor("#53FDBB"),
            Color.parseColor("#9EE83D"),
            Color.parseColor("#9F53DC"),
            Color.parseColor("#DE6643"),
            Color.parseColor("#EC6D1A")));

    /**
     * Holds the looping light and star animations so onDestroy can cancel them; the local of the
     * same name in createExitAnimator is a separate set and does not touch this field.
     */
    private AnimatorSet animatorSet;

    private VictoryResultViewModel viewModel;


    /**
     * Builds the beat sentence by putting the formatted percentage into the string resource, then
     * colours, bolds and enlarges just that percentage.
     */
    private void showDefeatPercent(Float defeatPercent)
    {
        // One decimal in the default locale, e.g. 42.37f gives "42.4%".
        String percent = String.format("%.1f", defeatPercent) + "%";

        // Relies on the resource text containing the literal 100, which is swapped for the
        // percentage; the span range below is found by searching for the inserted text.
        String fullText = getString(R.string.You_defeat).replace("100", percent);
        SpannableString ss = new SpannableString(fullText);

        int color = Color.parseColor("#F1FC15");
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);

        StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
        // AbsoluteSizeSpan's one-argument form takes pixels, so the dp dimension is converted to
        // pixels first.
        AbsoluteSizeSpan boardSizeSpan = new AbsoluteSizeSpan(DimenUtils.getPixelSize(this, R.dimen.dp_20));

        // The first match of the percentage marks the span, e.g. "42.4%" starting at index 10
        // gives the range 10 to 15.
        int startIndex = fullText.indexOf(percent);
        int endIndex = startIndex + percent.length();

        ss.setSpan(fcs, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(bss, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(boardSizeSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mTvBeat.setText(ss);
    }

    /**
     * Splits the pair into value and best category for the score row; the moves and time binders
     * below do the same for their rows.
     */
    private void bindScoreResult(Pair<Integer, ResultStats.BestCategory> pair)
    {
        mResultItemViewScore.bindResult(pair.first, pair.second);
    }

    private void bindMovesResult(Pair<Integer, ResultStats.BestCategory> pair)
    {
        mResultItemViewMoves.bindResult(pair.first, pair.second);
    }

    private void bindTimeResult(Pair<Integer, ResultStats.BestCategory> pair)
    {
        mResultItemViewTime.bindResult(pair.first, pair.second);
    }

    /**
     * Launches this screen for a result; the view object goes in under "game_data", the same key
     * onCreate reads, so it must be Parcelable and the caller gets requestCode back in its
     * activity result.
     */
    public static void start(Activity activity, int requestCode, VictoryViewModel.ViewObject viewObject)
    {
        Intent intent = new Intent(activity, UI2_VictoryDialog2.class);
        intent.putExtra("game_data", viewObject);
        startActivityForResultLogged(activity, intent, requestCode);
    }

    /**
     * Builds six endless animations and plays them at once as one set.
     */
    private void startLightAnimations()
    {
        // With REVERSE the first light fades out over 4 s and back in over 4 s, an 8 s cycle; the
        // second light below does the same in 2 s steps.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mIvLight1, View.ALPHA, 1.0f, 0.0f);
        anim1.setDuration(4000);
        anim1.setRepeatMode(ObjectAnimator.REVERSE);
        anim1.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mIvLight2, View.ALPHA, 1.0f, 0.0f);
        anim2.setDuration(2000);
        anim2.setRepeatMode(ObjectAnimator.REVERSE);
        anim2.setRepeatCount(ObjectAnimator.INFINITE);

        // The second light both pulses and turns, taking 60 s per full turn; RESTART jumps from
        // 360 back to 0, which looks seamless.
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(mIvLight2, View.ROTATION, 0.0f, 360f);
        anim3.setDuration(60000);
        anim3.setRepeatMode(ObjectAnimator.RESTART);
        anim3.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator anim4 = ObjectAnimator.ofFloat(mIvStar1, View.ROTATION, 0.0f, 360f);
        anim4.setDuration(60000);
        anim4.setRepeatMode(ObjectAnimator.RESTART);
        anim4.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(mIvStar2, View.ROTATION, 0.0f, 360f);
        anim5.setDuration(60000);
        anim5.setRepeatMode(ObjectAnimator.RESTART);
        anim5.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator anim6 = ObjectAnimator.ofFloat(mIvStar3, View.ROTATION, 0.0f, 360f);
        anim6.setDuration(60000);
        anim6.setRepeatMode(ObjectAnimator.RESTART);
        anim6.setRepeatCount(ObjectAnimator.INFINITE);


        animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim1, anim2, anim3, anim4, anim5, anim6);
        // Setting the interpolator on the set applies it to every child, so rotations turn at a
        // constant speed.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * Only the continue button is wired to this handler by the view binding; it closes the screen.
     */
    @OnClick
    void clickHandler(View view)
    {
        if (view.getId() == R.id.btn_continue)
        {
            finish();
        }
    }

    @Nullable
    @Override
    protected Animator createEnterAnimator()
    {
        // Adds tracking to the base enter animation: tracking starts when the animation begins and
        // the victory event is sent when it ends.
        Animator animator = super.createEnterAnimator();
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                EventTracker.getInstance().trackEvent(EventTracker.VICTORY_EVENT);
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
                EventTracker.getInstance().startTracking();
            }
        });

        return animator;
    }

    @Nullable
    @Override
    protected Animator createExitAnimator()
    {
        // Collects whichever fade-outs apply; if neither condition holds, an empty 200 ms set is
        // returned.
        List<Animator> animators = new ArrayList<>();

        Window window = getWindow();
        // The window dim fades to zero only for animation style 1 and only when a window exists.
        if (window != null && animationStyle == 1)
        {
            float current = window.getAttributes().dimAmount;
            animators.add(ObjectAnimator.ofFloat(window, "dimAmount", current, 0f));
        }

        if (mFlContainer != null)
        {
            animators.add(ObjectAnimator.ofFloat(mFlContainer, View.ALPHA, 1f, 0f));
        }

        // This local set shadows the field, so the looping light animations keep running until
        // onDestroy.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(200);

        return animatorSet;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Inflates a fresh, unattached copy of the layout so its root and dialog child can be used
        // as constraint sources for the new configuration.
        ConstraintLayout container = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.ui2_dialog_victory2, null);

        ConstraintSet constraintSet = new ConstraintSet();
        // The same ConstraintSet calls are made twice, once for the root pair and once for the
        // inner dialog pair.
        constraintSet.p(container);
        constraintSet.i(mClRoot);

        ConstraintLayout dialogChild = container.findViewById(R.id.dialog);
        ConstraintSet cs = new ConstraintSet();
        cs.p(dialogChild);
        cs.i(mDialog);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui2_dialog_victory2);


        // The view object must be present; start() always puts it under this key.
        VictoryViewModel.ViewObject viewObject = getIntent().getParcelableExtra("game_data");

        int mode = viewObject.mode;
        int scoreValue = viewObject.score;
        int movesValue = viewObject.moves;
        int timeValue = viewObject.time;

        // Mode 3 carries a level key; every other mode shows New Game.
        if (mode == 3)
        {
            String levelKey = viewObject.levelKey;

            int levelNumber = LevelUtils.parseLevelNumber(levelKey);

            // For level number 7 the button reads Continue; for any other level it shows the
            // number of the level to play next.
            if (levelNumber != 7)
            {
                // Show the number of the next level to play in the continue button
                f levelId = LevelUtils.parseLevelId(levelKey);
                p_2 level = p_2.q(levelId);

                int chapterId = level.u();
                int puzzleNumber = level.s();

                PuzzleLevelManager puzzleLevelManager = PuzzleLevelManager.getInstance();
                List<LevelProgress> list = puzzleLevelManager.getProgresses(chapterId, puzzleNumber);

                // Indexes the progress entries by level id; if two share an id, the later one
                // wins.
                Map<f, LevelProgress> progresses = new HashMap<>(list.size());
                for (LevelProgress progress : list)
                {
                    progresses.put(progress.getLevelId(), progress);
                }

                // Picks the level to play from the indexed progress, the chapter, the puzzle
                // number and the level just finished.
                f levelIdToPlay = DailyChallengeViewModel.findLevelIdToPlay(
                        progresses,
                        chapterId,
                        puzzleNumber,
                        null,
                        f.U(),
                        levelId
                );

                // Looks up that level's progress in the map and turns it into a display number,
                // passing 0 as the second argument; the label reads e.g. "Level 5".
                int levelNumberToPlay = DailyChallengeViewModel.getLevelNumber(progresses.get(levelIdToPlay), 0);
                mTvContinue.setText(getString(R.string.Level) + " " + levelNumberToPlay);
            }
            else
            {
                mTvContinue.setText(R.string.Continue);
            }
        }
        else
        {
            mTvContinue.setText(R.string.New_Game);
        }

        // The animations start before the view model is created, so the lights move even while
        // results load.
        startLightAnimations();

        // The view model is scoped to this activity.
        viewModel = ViewModelProviders.of(this).get(VictoryResultViewModel.class);

        // Loads the results from the three raw values, then its four fields are hooked to the
        // display methods, each call passing this activity and one method.
        viewModel.load(scoreValue, movesValue, timeValue);

        viewModel.defeatPercent.i(this, this::showDefeatPercent);
        viewModel.scoreResult.i(this, this::bindScoreResult);
        viewModel.movesResult.i(this, this::bindMovesResult);
        viewModel.timeResult.i(this, this::bindTimeResult);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The repeat count is infinite, so the set is cancelled explicitly; nulling it makes a
        // repeat call do nothing.
        if (animatorSet != null)
        {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityForResultLogged(Activity activity, Intent intent, int requestCode)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // The log line is written before this check, so it appears even when nothing is started.
        if (intent == null)
        {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
