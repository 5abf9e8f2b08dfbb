/*
 * Shows the screen offered when no hint is available, as an activity started for a result, and
 * picks its layout through a small state machine stored in the "no-hint-dialog" preferences.
 * onCreate asks resolveState for the state, inflates that state's layout, sets its message and
 * starts the looping guidance and red-dot animations; onDestroy cancels them. The very first
 * showing is a guide state in which the options stay disabled until the first touch is released.
 * Later showings count displays and magic taps, and after fifteen displays settle on one of three
 * fixed layouts. Each option closes the screen with its own result code for the caller.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.calvenex.game.solitaire.analytics.FlurryEvents;
import com.calvenex.game.solitaire.analytics.FlurryMiscEvents;
import com.calvenex.game.solitaire.animation.SlideAnimator;
import com.calvenex.game.solitaire.daily.challenge.DailyRepositoryProvider;
import com.calvenex.game.solitaire.event.EventCounter;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.calvenex.game.solitaire.util.DimenUtil;
import com.talsaren.calvenex.solitaire.R;

import h.b.a.f_2;

import java.util.HashMap;
import java.util.Map;

public class NoHintDialog extends BaseDialog {
    @BindView(R.id.magicCountView)
    MagicCountView magicCountView;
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
    @BindView(R.id.ivGuidance)
    ImageView ivGuidance;
    @BindView(R.id.iv_daily_challenge_red_point)
    ImageView mIvRedPoint;

    /**
     * Holds the "show-count", "click-magic-count" and "state" keys; it is opened in onCreate
     * before resolveState or clickMagic read it.
     */
    private SharedPreferences prefs;

    private Wallet model;

    /**
     * Chosen once in onCreate; dispatchTouchEvent reads it to end the guide on the first touch
     * release.
     */
    private NoHintState state;

    /**
     * Both animators repeat forever and never end on their own, so they are kept for onDestroy to
     * cancel.
     */
    private ObjectAnimator guideAnimator;

    private AnimatorSet redPointAnimator;

    /**
     * Each state pairs the code stored in preferences with the layout it inflates. nextState
     * decides which state the next showing uses, from the display count and the magic taps counted
     * since the current state began.
     */
    private enum NoHintState {
        STATE_GUIDE(-1, R.layout.dialog_no_hint_magic_top_yellow) {
            @Override
            NoHintState nextState(int showCount, int clickMagicCount) {
                // GUIDE always moves on to STATE_0, whatever the counts.
                return STATE_0;
            }
        },
        STATE_0(0, R.layout.dialog_no_hint_magic_top_yellow) {
            @Override
            NoHintState nextState(int showCount, int clickMagicCount) {
                // STATE_0 lasts fifteen showings. The showing that enters it stores a count of 1,
                // showings reading 1 to 14 stay and store 2 to 15, and the showing reading 15
                // moves on.
                if (showCount < 15) {
                    return this;
                }

                // Four or more magic taps during STATE_0 (e.g. 4) pick the yellow top layout, 1 to
                // 3 taps pick the green top layout, and 0 taps pick dialog_no_hint_magic_bottom.
                // The chosen placement is logged once, at the switch.
                if (clickMagicCount > 3) {
                    FlurryMiscEvents.logWandPlace("yellowtop");
                    return STATE_1_0;
                }

                if (clickMagicCount > 0) {
                    FlurryMiscEvents.logWandPlace("greentop");
                    return STATE_1_1;
                }

                FlurryMiscEvents.logWandPlace("greenbottom");
                return STATE_1_2;
            }
        },
        /**
         * The three STATE_1 states are final: they always return themselves, so show-count keeps
         * growing while the layout no longer changes.
         */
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

        abstract NoHintState nextState(int showCount, int clickMagicCount);

        /**
         * Filled once in the static block, with capacity equal to the number of constants and load
         * factor 1.0.
         */
        private static final Map<Integer, NoHintState> stateByCode;

        static {
            NoHintState[] values = NoHintState.values();
            stateByCode = new HashMap<>(values.length, 1.0f);
            for (NoHintState value : values) {
                stateByCode.put(value.code, value);
            }
        }

        private final int code;
        private final int layoutRes;

        NoHintState(int code, int layoutRes) {
            this.code = code;
            this.layoutRes = layoutRes;
        }

        /**
         * Turns a stored code back into a state. A code that matches no constant throws
         * NullPointerException instead of returning null.
         */
        public static NoHintState fromCode(int code) {
            NoHintState noHintState = stateByCode.get(code);
            if (noHintState == null) {
                throw new NullPointerException("state == null");
            }
            return noHintState;
        }
    }

    /**
     * The caller gets the outcome in onActivityResult under requestCode: 0 when closed, and 1 to 5
     * depending on the tapped view, as set in clickHandler and clickMagic.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NoHintDialog.class), requestCode);
    }

    @Override
    protected Animator hideSystemUi() {
        if (null == magicCountView) {
            return super.hideSystemUi();
        }

        Animator slideIn;
        if (isLandscape()) {
            slideIn = SlideAnimator.slideIn(magicCountView, SlideAnimator.Direction.RIGHT);
        } else {
            slideIn = SlideAnimator.slideIn(magicCountView, SlideAnimator.Direction.LEFT);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideIn);
        return animatorSet;
    }

    @OnClick
    void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.vgRandomDeal:
                setResult(1);
                finish();
                break;
            case R.id.vgWinDeal:
                setResult(2);
                finish();
                break;
            case R.id.vgDailyChallenge:
                setResult(4);
                finish();
                break;
            case R.id.vgReplay:
                setResult(3);
                finish();
                break;
            case R.id.vgClose:
                setResult(0);
                finish();
                break;
            case R.id.flContainer:
                setResult(0);
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In the guide state the options start disabled. The first released touch anywhere enables
        // them and hides the guidance image before the event is passed on.
        if (state == NoHintState.STATE_GUIDE && ev.getAction() == MotionEvent.ACTION_UP) {
            vgRandomDeal.setEnabled(true);
            vgWinDeal.setEnabled(true);
            vgDailyChallenge.setEnabled(true);
            vgReplay.setEnabled(true);
            ivGuidance.setVisibility(View.GONE);
        }

        return super.dispatchTouchEvent(ev);
    }

    @OnClick
    @Optional
    void clickMagic() {
        // Adds one to the tap count that STATE_0's nextState reads on a later showing;
        // resolveState resets that count to 0 whenever the state changes.
        int clickMagicCount = prefs.getInt("click-magic-count", 0);
        prefs.edit().putInt("click-magic-count", ++clickMagicCount).apply();
        FlurryEvents.logHintWandClick();
        setResult(5);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("no-hint-dialog", MODE_PRIVATE);

        Wallet wallet = Wallet.getInstance(this);
        this.model = wallet;
        // resolveState must run before setContentView because the state chooses which layout to
        // inflate.
        state = resolveState();
        setContentView(state.layoutRes);
        tvMessage.setText(messageFor(state));
        // Only some layouts contain the counter. When it is present, the callback registered with
        // this activity writes each magic count it receives into it.
        if (magicCountView != null) {
            wallet.getMagicData()
                .a(
                    this,
                    integer -> {
                        magicCountView.setMagicCount(integer);
                    }
                );
        }

        // In the guide state the options stay unusable until dispatchTouchEvent enables them.
        vgRandomDeal.setEnabled(state != NoHintState.STATE_GUIDE);
        vgWinDeal.setEnabled(state != NoHintState.STATE_GUIDE);
        vgDailyChallenge.setEnabled(state != NoHintState.STATE_GUIDE);
        vgReplay.setEnabled(state != NoHintState.STATE_GUIDE);
        if (ivGuidance != null) {
            ivGuidance.setVisibility(state == NoHintState.STATE_GUIDE ? View.VISIBLE : View.GONE);
            if (state == NoHintState.STATE_GUIDE) {
                // Bobs the guidance image up by dp_10 and back, 500 ms each way, until onDestroy
                // cancels it.
                ObjectAnimator translationX3 = ObjectAnimator
                    .ofFloat(ivGuidance, View.TRANSLATION_Y, 0, -DimenUtil.getDimension(this, R.dimen.dp_10));
                AccelerateDecelerateInterpolator linearInterpolator = new AccelerateDecelerateInterpolator();
                translationX3.setInterpolator(linearInterpolator);
                translationX3.setDuration(500);

                translationX3.setRepeatMode(ValueAnimator.REVERSE);
                translationX3.setRepeatCount(ValueAnimator.INFINITE);
                translationX3.start();
                guideAnimator = translationX3;
            }
        }

        // Holds isCompleted for the value of f_2.n(); the red point below appears only when that
        // is false and the state is not the guide.
        boolean hasDailyChallenge = DailyRepositoryProvider.getRepository().isCompleted(f_2.n());
        //非新手提示状态下，按每日挑战状态显示小红点
        if (!hasDailyChallenge && state != NoHintState.STATE_GUIDE) {
            mIvRedPoint.setVisibility(View.VISIBLE);
            // Pulses the dot to 1.2 times its size and back over 800 ms, repeating until onDestroy
            // cancels the set.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvRedPoint, "scaleX", 1, 1.2f, 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvRedPoint, "scaleY", 1, 1.2f, 1);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(800);
            animatorSet.start();
            redPointAnimator = animatorSet;
        }

        FlurryEvents.logHintInformation();
        // Marked only after resolveState has checked it, so the guide is chosen on the very first
        // showing.
        EventCounter.markOccurred("show_no_hint_dialog");
    }

    @Override
    protected void onDestroy() {
        // Either animator may be null when its animation was never started.
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }
        if (redPointAnimator != null) {
            redPointAnimator.cancel();
        }
        super.onDestroy();
    }

    private NoHintState resolveState() {
        // The first showing returns the guide without writing preferences. The stored state
        // therefore stays unset, and on the next showing fromCode falls back to GUIDE's code -1,
        // which moves to STATE_0.
        if (!EventCounter.hasOccurred("show_no_hint_dialog")) {
            return NoHintState.STATE_GUIDE;
        }

        int showCount = prefs.getInt("show-count", 0);
        int clickMagicCount = prefs.getInt("click-magic-count", 0);
        NoHintState state = NoHintState.fromCode(prefs.getInt("state", NoHintState.STATE_GUIDE.code));
        NoHintState nextState = state.nextState(showCount, clickMagicCount);
        // Staying in a state adds one to show-count and keeps the tap count; moving to a new state
        // restarts show-count at 1 and taps at 0. E.g. stored STATE_0 with count 15 and 2 taps
        // moves to STATE_1_1 and stores count 1, taps 0, code 11.
        prefs.edit()
            .putInt("show-count", state == nextState ? showCount + 1 : 1)
            .putInt("click-magic-count", state == nextState ? clickMagicCount : 0)
            .putInt("state", nextState.code)
            .apply();
        return nextState;
    }

    private int messageFor(NoHintState state) {
        if (state == NoHintState.STATE_GUIDE) {
            return R.string.no_hint_message_guilde;
        }

        // Only STATE_1_2 uses the bottom layout, so it alone gets no_hint_message_no_magic; the
        // other states get message_no_hint_use_magic.
        if (state.layoutRes == R.layout.dialog_no_hint_magic_bottom) {
            return R.string.no_hint_message_no_magic;
        }

        return R.string.message_no_hint_use_magic;
    }
}
