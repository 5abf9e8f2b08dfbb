/*
 * Shows a dialog-styled activity when no hint is available. It lets the player pick another deal,
 * replay, the daily challenge, cancel, or, in layouts that have it, a magic option, and reports
 * the choice through setResult before finishing. Which layout and message appear is decided in
 * onCreate by a small state machine kept in shared preferences. The first show is a guided tour,
 * later shows count up in one state until a threshold, and the dialog then settles in one of three
 * final layouts chosen by how often the magic option was tapped. Start it with start so the caller
 * receives one of the RESULT codes in onActivityResult.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.calvenex.game.solitaire.anim.EnterExitAnimator;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeRepositoryProvider;
import com.calvenex.game.solitaire.event.EventLog;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.statistics.Flurry49;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.calvenex.game.solitaire.util.DimensionUtils;
import com.calvenex.game.solitaire.util.OrientationUtil;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.threeten.bp.LocalDate;

public class NoHintDialog extends BaseDialog {

  /**
   * Result codes handed to setResult; each is one more than the one before, so they run from 0 to
   * 5.
   */
  public static final int RESULT_CANCEL = 0;
  public static final int RESULT_RANDOM = RESULT_CANCEL + 1;
  public static final int RESULT_WIN = RESULT_RANDOM + 1;
  public static final int RESULT_REPLAY = RESULT_WIN + 1;
  public static final int RESULT_DAILY_CHALLENGE = RESULT_REPLAY + 1;
  public static final int RESULT_MAGIC = RESULT_DAILY_CHALLENGE + 1;

  /**
   * Preference file and keys for the stored state machine: how many times the current state was
   * shown, how many magic taps it has seen, and the state's code.
   */
  private static final String SP_NAME = "no-hint-dialog";
  private static final String KEY_CLICK_MAGIC_COUNT = "click-magic-count";
  private static final String KEY_SHOW_COUNT = "show-count";
  private static final String KEY_STATE = "state";
  private static final int DEFAULT_COUNT_VALUE = 0;

  @BindView(R.id.ivGuidance)
  @Nullable
  ImageView ivGuidance;

  @BindView(R.id.dialog)
  FrameLayout mFlDialog;
  @BindView(R.id.tvMessage)
  TextView tvMessage;
  @BindView(R.id.vgRandomDeal)
  ViewGroup vgRandomDeal;
  @BindView(R.id.vgWinDeal)
  ViewGroup vgWinDeal;
  @BindView(R.id.vgDailyChallenge)
  ViewGroup vgDailyChallenge;
  @BindView(R.id.vgReplay)
  ViewGroup vgReplay;
  @Nullable
  @BindView(R.id.magicCountView)
  MagicCountView magicCountView;
  @BindView(R.id.iv_daily_challenge_red_point)
  ImageView mIvRedPoint;

  /**
   * Set in onCreate before calculateState, which both reads and writes it.
   */
  private SharedPreferences preferences;
  private TransactionManager transactionManager;
  /**
   * State chosen for this showing; it does not change during the activity's life and is compared
   * against STATE_GUIDE as touches arrive.
   */
  private NoHintState mState;
  private ObjectAnimator mHandAnim;
  private AnimatorSet mRedPointAnim;

  /**
   * Picks this showing's state and records it. Until the show_no_hint_dialog event has ever been
   * logged, it returns STATE_GUIDE without touching preferences. Otherwise it advances the stored
   * state, which defaults to STATE_GUIDE's code, so the first later show moves to STATE_0.
   */
  private NoHintState calculateState() {
    boolean hasOccurred = EventLog.hasOccurred("show_no_hint_dialog");
    if (!hasOccurred) {
      return NoHintState.STATE_GUIDE;
    }
    int showCount = preferences.getInt(KEY_SHOW_COUNT, DEFAULT_COUNT_VALUE);
    int clickMagicCount = preferences.getInt(KEY_CLICK_MAGIC_COUNT, DEFAULT_COUNT_VALUE);
    int stateCode = preferences.getInt(KEY_STATE, NoHintState.STATE_GUIDE.code);
    NoHintState state = NoHintState.fromCode(stateCode);
    NoHintState nextState = state.nextState(showCount, clickMagicCount);
    // Staying in a state adds one show and keeps the magic taps, while moving resets the show
    // count to 1 and the taps to 0. For example, a stored STATE_0 with 15 shows and 2 taps becomes
    // STATE_1_1 and saves 1 and 0.
    preferences.edit()
        .putInt(KEY_SHOW_COUNT, state == nextState ? showCount + 1 : 1)
        .putInt(KEY_CLICK_MAGIC_COUNT, state == nextState ? clickMagicCount : 0)
        .putInt(KEY_STATE, nextState.code)
        .apply();
    return nextState;
  }

  /**
   * The message follows the layout: the guide text, the no-magic text for the bottom layout (used
   * only by STATE_1_2), and the use-magic text for every other state.
   */
  private int getMessageResId(NoHintState state) {
    if (state == NoHintState.STATE_GUIDE) {
      return R.string.no_hint_message_guilde;
    }
    if (state.layoutRes == R.layout.dialog_no_hint_magic_bottom) {
      return R.string.no_hint_message_no_magic;
    }
    return R.string.message_no_hint_use_magic;
  }

  /**
   * The request code comes back with the result code in the caller's onActivityResult.
   */
  public static void start(Activity activity, int request) {
    startActivityForResultSafely(activity, new Intent(activity, NoHintDialog.class), request);
  }

  @OnClick({
      R.id.dialog,
      R.id.vgRandomDeal,
      R.id.vgWinDeal,
      R.id.vgDailyChallenge,
      R.id.vgReplay,
      R.id.vgClose,
      R.id.flContainer
  })
  void clickHandler(View view) {
    // The dialog id has no case, so a tap on the panel itself closes nothing; every other bound id
    // sets a result and finishes.
    switch (view.getId()) {
      case R.id.vgRandomDeal:
        setResult(RESULT_RANDOM);
        finish();
        break;

      case R.id.vgWinDeal:
        setResult(RESULT_WIN);
        finish();
        break;

      case R.id.vgReplay:
        setResult(RESULT_REPLAY);
        finish();
        break;

      case R.id.vgDailyChallenge:
        setResult(RESULT_DAILY_CHALLENGE);
        finish();
        break;

      case R.id.vgClose:
      // Closing and tapping the container both cancel.
      case R.id.flContainer:
        setResult(RESULT_CANCEL);
        finish();
        break;
    }
  }

  @Optional
  @OnClick(R.id.vgMagic)
  void clickMagic() {
    int clickMagicCount = preferences.getInt(KEY_CLICK_MAGIC_COUNT, DEFAULT_COUNT_VALUE);
    preferences.edit()
        .putInt(KEY_CLICK_MAGIC_COUNT, clickMagicCount + 1)
        .apply();
    Flurry42.logNoHintMagicClick();
    setResult(RESULT_MAGIC);
    finish();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // In the guide state the option groups start disabled. Each finger lift anywhere enables them
    // and hides the pointing hand, so only the first one changes anything, and the event is still
    // dispatched as usual.
    if (mState == NoHintState.STATE_GUIDE && ev.getAction() == MotionEvent.ACTION_UP) {
      vgRandomDeal.setEnabled(true);
      vgWinDeal.setEnabled(true);
      vgDailyChallenge.setEnabled(true);
      vgReplay.setEnabled(true);
      ivGuidance.setVisibility(View.GONE);
    }
    return super.dispatchTouchEvent(ev);
  }

  @Nullable
  @Override
  protected Animator getEnterAnimator() {
    // Layouts without a magic counter use the base entry animation.
    if (magicCountView == null) {
      return super.getEnterAnimator();
    }

    Animator magicCountAnimator;
    // The counter slides in from the right in landscape and from the left in portrait; the single
    // animator is wrapped in a set before it is returned.
    if (isLandscape()) {
      magicCountAnimator = EnterExitAnimator.createEnter(magicCountView,
          EnterExitAnimator.Direction.RIGHT);
    } else {
      magicCountAnimator = EnterExitAnimator.createEnter(magicCountView,
          EnterExitAnimator.Direction.LEFT);
    }
    AnimatorSet set = new AnimatorSet();
    set.playTogether(magicCountAnimator);
    return set;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Preferences must be opened before calculateState reads them, and the state must be known
    // before setContentView, because it picks the layout.
    preferences = getSharedPreferences(SP_NAME, 0);
    transactionManager = TransactionManager.getInstance(this);

    mState = calculateState();
    setContentView(mState.layoutRes);
    int mode = CalvenexSettings.getInstance(this).getScoringMode();
    // The winning deal option is hidden for these scoring modes
    if (mode == 1 || mode == 2) {
      vgWinDeal.setVisibility(View.GONE);
    }
    // Runs after the win-deal row may have been hidden, because updateDialogSize shrinks the panel
    // only when that row is GONE.
    updateDialogSize();
    tvMessage.setText(getMessageResId(mState));

    // Only magic layouts have a counter; it is observed with this activity as owner and set to
    // each new count.
    if (magicCountView != null) {
      transactionManager.getMagicCount()
          .observe(this, count -> magicCountView.setMagicCount(count));
    }
    // In the guide state all four options stay disabled until dispatchTouchEvent sees a tap.
    vgRandomDeal.setEnabled(mState != NoHintState.STATE_GUIDE);
    vgWinDeal.setEnabled(mState != NoHintState.STATE_GUIDE);
    vgDailyChallenge.setEnabled(mState != NoHintState.STATE_GUIDE);
    vgReplay.setEnabled(mState != NoHintState.STATE_GUIDE);

    // ivGuidance is optional, so the hand is shown and animated only when the layout has it and
    // the state is the guide.
    if (ivGuidance != null) {
      ivGuidance.setVisibility(mState == NoHintState.STATE_GUIDE ? View.VISIBLE : View.GONE);
      if (mState == NoHintState.STATE_GUIDE) {
        // The hand rises 10dp and falls back, 500 ms each way, repeating until onDestroy cancels
        // it.
        mHandAnim =
            ObjectAnimator.ofFloat(ivGuidance, View.TRANSLATION_Y, 0, -DimensionUtils.dipToPix(this,
                R.dimen.dp_10));
        mHandAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mHandAnim.setDuration(500);
        mHandAnim.setRepeatMode(ObjectAnimator.REVERSE);
        mHandAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mHandAnim.start();
      }
    }

    // The daily-challenge red point pulses only when today's challenge is not done yet and the
    // guide is not showing. It scales from 1.0 to 1.2 and back every 800 ms without end.
    boolean isChallenged = DailyChallengeRepositoryProvider.getRepository()
        .isChallenged(LocalDate.now());
    if (!isChallenged && mState != NoHintState.STATE_GUIDE) {
      mIvRedPoint.setVisibility(View.VISIBLE);
      ObjectAnimator pulserX =
          ObjectAnimator.ofFloat(mIvRedPoint, "scaleX", 1.0f, 1.2f, 1.0f);
      ObjectAnimator pulserY =
          ObjectAnimator.ofFloat(mIvRedPoint, "scaleY", 1.0f, 1.2f, 1.0f);
      pulserX.setRepeatCount(ObjectAnimator.INFINITE);
      pulserY.setRepeatCount(ObjectAnimator.INFINITE);
      mRedPointAnim = new AnimatorSet();
      mRedPointAnim.playTogether(pulserX, pulserY);
      mRedPointAnim.setDuration(800);
      mRedPointAnim.start();
    }

    Flurry42.logEnterNoHint();
    // Sent after calculateState has run, so the very first show finds the event absent and gets
    // the guide, and every later show uses the saved state.
    EventLog.send("show_no_hint_dialog");
  }

  @Override
  protected void onDestroy() {
    // Both animators repeat forever, so they are cancelled here and their fields cleared.
    super.onDestroy();
    if (mHandAnim != null) {
      mHandAnim.cancel();
      mHandAnim = null;
    }
    if (mRedPointAnim != null) {
      mRedPointAnim.cancel();
      mRedPointAnim = null;
    }
  }

  /**
   * Shrinks the panel's height by one option row plus its spacing when the win-deal row is hidden:
   * dp_58 plus dp_4 in portrait, dp_52 plus dp_1 in landscape. It subtracts from the layout's
   * height value, so the panel needs an explicit pixel height in the layout.
   */
  void updateDialogSize() {
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlDialog.getLayoutParams();
    if (vgWinDeal.getVisibility() == View.GONE) {
      int height;
      int extraHeight;
      if (OrientationUtil.isPort(this)) {
        height = DimensionUtils.dipToPix(this, R.dimen.dp_58);
        extraHeight = DimensionUtils.dipToPix(this, R.dimen.dp_4);
      } else {
        height = DimensionUtils.dipToPix(this, R.dimen.dp_52);
        extraHeight = DimensionUtils.dipToPix(this, R.dimen.dp_1);
      }
      params.height -= (height + extraHeight);
    }
    mFlDialog.setLayoutParams(params);
  }

  // Logs the call, then starts the activity unless the intent is null
  public static void startActivityForResultSafely(Activity activity, Intent intent,
      int requestCode) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
    if (intent == null) {
      return;
    }
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Stored states of this dialog, each with the code saved in preferences and the layout it shows.
   * STATE_GUIDE always moves to STATE_0, STATE_0 holds until its show count reaches 15 and then
   * branches, and the three STATE_1 states are final.
   */
  private enum NoHintState {
    STATE_GUIDE(-1, R.layout.dialog_no_hint_magic_top_yellow) {
      @Override
      NoHintState nextState(int showCount, int clickMagicCount) {
        return STATE_0;
      }
    },
    STATE_0(0, R.layout.dialog_no_hint_magic_top_yellow) {
      @Override
      NoHintState nextState(int showCount, int clickMagicCount) {
        // Below 15 recorded shows the state holds. At 15 the magic taps decide: more than 3 keeps
        // the yellow top layout, 1 to 3 gives the green top, and none moves the magic option to
        // the bottom. Each branch logs which layout was picked.
        if (showCount < 15) {
          return this;
        }
        if (clickMagicCount > 3) {

          Flurry49.log15NoHint("yellowtop");
          return STATE_1_0;
        }
        if (clickMagicCount > 0) {
          Flurry49.log15NoHint("greentop");
          return STATE_1_1;
        }
        Flurry49.log15NoHint("greenbottom");
        return STATE_1_2;
      }
    },
    STATE_1_0(10, R.layout.dialog_no_hint_magic_top_yellow) {
      @Override
      NoHintState nextState(int showCount, int clickMagicCount) {
        return this;
      }
    },
    STATE_1_1(11, R.layout.dialog_no_hint_magic_top_green) {
      @Override
      NoHintState nextState(int showCount, int clickMagicCount) {
        return this;
      }
    },
    STATE_1_2(12, R.layout.dialog_no_hint_magic_bottom) {
      @Override
      NoHintState nextState(int showCount, int clickMagicCount) {
        return this;
      }
    };
    /**
     * Maps each saved code to its state; it is sized to the number of constants with load factor
     * 1, so it fills without resizing.
     */
    private static final Map<Integer, NoHintState> stateByCode;

    static {
      NoHintState[] values = values();
      stateByCode = new HashMap<>(values.length, 1.0f);
      for (NoHintState noHintState : values) {
        stateByCode.put(noHintState.code, noHintState);
      }
    }

    /**
     * A code with no matching state makes requireNonNull throw NullPointerException, so saved
     * codes must match the codes declared here.
     */
    public static NoHintState fromCode(int code) {
      NoHintState state = stateByCode.get(code);
      Objects.requireNonNull(state, "state == null");
      return state;
    }

    /**
     * Codes are written to preferences, so changing one makes values already saved fail in
     * fromCode.
     */
    private final int code;
    private final int layoutRes;

    NoHintState(int code, int layoutRes) {
      this.code = code;
      this.layoutRes = layoutRes;
    }

    abstract NoHintState nextState(int showCount, int clickMagicCount);
  }
}
