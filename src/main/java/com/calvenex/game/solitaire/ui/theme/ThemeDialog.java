/*
 * Theme picker dialog with three tabs (card face, card back, background) and a coin counter.
 * onCreate inflates the layout, fixes the panel height for one band of portrait aspect ratios,
 * then subscribes to ThemeViewModel so its LiveData drive tab selection, red dots, the visible tab
 * fragment and the add-coin button. Taps go through clickHandler to the view model; view model
 * events open an alert offering a reward ad or an AddCoinDialog, and their outcomes return through
 * onActivityResult, keyed by request code, back into the view model.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.anim.EnterExitAnimator;
import com.calvenex.game.solitaire.statistics.Flurry49;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.theme.fragment.BackgroundFragment;
import com.calvenex.game.solitaire.ui.theme.fragment.CardBackFragment;
import com.calvenex.game.solitaire.ui.theme.fragment.CardFaceFragment;
import com.calvenex.game.solitaire.ui.theme.view.model.ThemeViewModel;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.calvenex.game.solitaire.util.DimensionUtils;
import com.calvenex.game.solitaire.util.ScreenUtil;
import com.talsaren.calvenex.solitaire.R;

public class ThemeDialog extends BaseDialog {

    /**
     * Request codes tell onActivityResult whether a result comes from the reward-ad alert or from
     * AddCoinDialog.
     */
    private static final int REQUEST_ALERT_REWARD = 0;
    private static final int REQUEST_ADD_COIN = 1;

    /**
     * Fragment manager tags; looking fragments up by these lets a tab's existing fragment be shown
     * again instead of a new one being added.
     */
    private static final String TAG_CARD_FACE = "card_face";
    private static final String TAG_CARD_BACK = "card_back";
    private static final String TAG_BACKGROUND = "background";

    /**
     * Its height is overridden in onCreate; its case in clickHandler does nothing, so taps on the
     * panel are consumed there without closing the dialog.
     */
    @BindView(R.id.dialog)
    FrameLayout mFlDialog;

    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;

    @BindView(R.id.ivCardFace)
    ImageView ivCardFace;
    @BindView(R.id.ivCardFaceRedPoint)
    ImageView ivCardFaceRedPoint;

    @BindView(R.id.ivCardBack)
    ImageView ivCardBack;
    @BindView(R.id.ivCardBackRedPoint)
    ImageView ivCardBackRedPoint;

    /**
     * Bound to the ivContent id but acts as the background tab button.
     */
    @BindView(R.id.ivContent)
    ImageView ivBackground;
    @BindView(R.id.ivBackgroundRedPoint)
    ImageView ivBackgroundRedPoint;

    private ThemeViewModel viewModel;

    /**
     * Throws for any Content value other than the three tabs.
     */
    private Fragment generateFragment(ThemeViewModel.Content content) {
        switch (content) {
            case CARD_FACE:
                return new CardFaceFragment();
            case CARD_BACK:
                return new CardBackFragment();
            case BACKGROUND:
                return new BackgroundFragment();
            default:
                throw new RuntimeException("unknown content: " + content);
        }
    }

    /**
     * Adds, shows or hides one tab fragment inside the caller's transaction. Hiding a fragment
     * that was never added is skipped; showing one that is absent creates it from content and adds
     * it into flContent under tag. Example: selecting CARD_BACK when nothing is added yet skips
     * card face and background and adds a new CardBackFragment.
     */
    private void showOrHideFragment(FragmentTransaction transaction, Fragment fragment, String tag, ThemeViewModel.Content content, boolean show) {
        if (!show) {
            if (fragment == null) {
                return;
            }
            transaction.hide(fragment);
        } else {
            if (fragment == null) {
                transaction.add(R.id.flContent, generateFragment(content), tag);
            } else {
                transaction.show(fragment);
            }
        }
    }

    /**
     * The diamond count is formatted into the message; the user's choice comes back to
     * onActivityResult under REQUEST_ALERT_REWARD.
     */
    private void showRewardAdDialog(int diamondCount) {
        String message = String.format(getString(R.string.dialog_reward_message), diamondCount);
        new AlertDialog.Builder(this)
                .setRequestCode(REQUEST_ALERT_REWARD)
                .setMessage(message)
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.setting_ok)
                .showAdSign(true)
                .show();
    }

    private void addCoin(int coinCount) {
        AddCoinDialog.start(this, REQUEST_ADD_COIN, coinCount);
    }

    /**
     * Close button and outer container finish the dialog, tabs and the coin view forward to the
     * view model, and any other id throws.
     */
    @OnClick({R.id.vgClose, R.id.ivCardFace, R.id.ivCardBack, R.id.ivContent, R.id.coinCountView, R.id.flContainer, R.id.dialog})
    void clickHandler(View v) {
        switch (v.getId()) {
            case R.id.vgClose:
            case R.id.flContainer:
                finish();
                break;
            case R.id.coinCountView:
                viewModel.clickCoinCountView();
                break;
            case R.id.ivCardFace:
                viewModel.select(ThemeViewModel.Content.CARD_FACE);
                break;
            case R.id.ivCardBack:
                viewModel.select(ThemeViewModel.Content.CARD_BACK);
                break;
            case R.id.ivContent:
                viewModel.select(ThemeViewModel.Content.BACKGROUND);
                break;
            case R.id.dialog:
                // do nothing
                break;
            default:
                throw new RuntimeException("unknown view: " + v);
        }
    }

    @Override
    @Nullable
    protected Animator getEnterAnimator() {
        // Only the coin counter is animated, sliding in from the right.
        Animator comeInFromRight = EnterExitAnimator.createEnter(coinCountView
                , EnterExitAnimator.Direction.RIGHT);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(comeInFromRight);
        return animatorSet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 1 counts as accepting the offer: the choice is logged, the add-coin
        // button is hidden, and the ad is shown with callbacks reporting success or failure to the
        // view model. Any other code is logged and reported as failure.
        if (requestCode == REQUEST_ALERT_REWARD) {
            if (resultCode == 1) {
                Flurry49.logThemeVideo(true);
                // The observeLoaded observer at the end of onCreate writes the same LiveData, so
                // it can make the button visible again.
                viewModel.getShowAddCoinButton().setValue(false);
                RewardAdHelper.getInstance().show(RewardAdHelper.TYPE.THEME,
                        () -> viewModel.onRewardAdResult(true),
                        () -> viewModel.onRewardAdResult(false));
            } else {
                Flurry49.logThemeVideo(false);
                viewModel.onRewardAdResult(false);
            }
        } else if (requestCode == REQUEST_ADD_COIN) {
            viewModel.onAnimateAddCoinResult();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_theme);

        int w = ScreenUtil.getScreenWidth(this);
        int h = ScreenUtil.getScreenHeight(this);

        // The panel is fixed at dp_420 tall only in portrait with width/height between 0.625 and
        // 0.7; e.g. 1080x1600 gives 0.675 and is resized, while 1080x1920 gives 0.5625 and keeps
        // the layout height.
        float ratio = (float) w / h;
        if (w < h && ratio >= 0.625f && ratio <= 0.7f) {
            ViewGroup.LayoutParams layoutParams = mFlDialog.getLayoutParams();
            layoutParams.height = DimensionUtils.dipToPix(this, R.dimen.dp_420);
            mFlDialog.setLayoutParams(layoutParams);
        }

        // The view model is scoped to this activity, so its state outlives configuration changes;
        // each observer below is tied to this lifecycle.
        viewModel = ViewModelProviders.of(this).get(ThemeViewModel.class);
        viewModel.getCoinCount()
                .observe(this, (coinCount) -> coinCountView.setCoinCount(coinCount));

        viewModel.getCardFaceTabState().observe(this, (state) -> {
            ivCardFace.setSelected(state.isSelected());
            ivCardFaceRedPoint.setVisibility(state.isRedPointVisible() ? View.VISIBLE : View.GONE);
        });

        viewModel.getCardBackTabState().observe(this, (state) -> {
            ivCardBack.setSelected(state.isSelected());
            ivCardBackRedPoint.setVisibility(state.isRedPointVisible() ? View.VISIBLE : View.GONE);
        });

        viewModel.getBackgroundTabState().observe(this, (state) -> {
            ivBackground.setSelected(state.isSelected());
            ivBackgroundRedPoint.setVisibility(state.isRedPointVisible() ? View.VISIBLE : View.GONE);
        });

        // Each content change builds one transaction covering all three tabs, so the selected
        // tab's fragment is shown or created while the other two are hidden if present.
        viewModel.getContent().observe(this, (content) -> {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment cardFaceFragment = fragmentManager.findFragmentByTag(TAG_CARD_FACE);
            Fragment cardBackFragment = fragmentManager.findFragmentByTag(TAG_CARD_BACK);
            Fragment backgroundFragment = fragmentManager.findFragmentByTag(TAG_BACKGROUND);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // content is only used to create a fragment when show is true, that is when it equals
            // this tab's value, so a created fragment matches its tag.
            showOrHideFragment(transaction, cardFaceFragment, TAG_CARD_FACE, content, ThemeViewModel.Content.CARD_FACE.equals(content));
            showOrHideFragment(transaction, cardBackFragment, TAG_CARD_BACK, content, ThemeViewModel.Content.CARD_BACK.equals(content));
            showOrHideFragment(transaction, backgroundFragment, TAG_BACKGROUND, content, ThemeViewModel.Content.BACKGROUND.equals(content));
            transaction.commit();
        });

        viewModel.getShowAddCoinButton()
                .observe(this, (isShow) -> coinCountView.setAddCoinButtonVisibility(isShow));

        viewModel.eventShowGetCoinDialog()
                .observe(this, (param) -> showRewardAdDialog((int) param));

        viewModel.eventAnimateAddCoin()
                .observe(this, (parm) -> addCoin((int) parm));

        // Ad availability is written into the same visibility LiveData that onActivityResult
        // clears.
        RewardAdHelper.getInstance().observeLoaded()
                .observe(this, (isLoaded) -> viewModel.getShowAddCoinButton().setValue(isLoaded));
    }
}
