/*
 * Shows a coin reward as a dialog-style activity and, when dismissed, plays an animation moving
 * the coin icon into the coin counter, then returns RESULT_OK and finishes. The static start
 * helpers put the reward amount, plus an optional message and button label, into intent extras.
 * onCreate reads those extras and keeps the layout's default texts where they are empty. It also
 * keeps the counter in step with the coin total that TransactionManager publishes. Tapping vgDone
 * and pressing back both lead to onReward, which runs the animation at most once.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

public class AddCoinDialog extends BaseDialog {

    public static final String EXTRA_COIN_COUNT = "coin-count";
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_BTN = "btn";

    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.ivCoinIcon)
    ImageView ivCoinIcon;
    @BindView(R.id.tvReward)
    TextView tvReward;
    @BindView(R.id.vgDone)
    ViewGroup vgDone;

    /**
     * Reward amount read from EXTRA_COIN_COUNT, or 0 when the extra is absent; it is shown in
     * tvReward and passed to the animation.
     */
    private int coinCount;
    private String msg;
    private String btnText;

    @OnClick(R.id.vgDone)
    void clickHandler(View view) {
        if (view.getId() == R.id.vgDone) {
            onReward();
        }
    }

    private void onReward() {
        // The enabled state of vgDone works as a one-shot latch: the first call disables it, so a
        // second tap or back press during the animation returns here instead of starting another
        // animation.
        if (!vgDone.isEnabled()) {
            return;
        }
        vgDone.setEnabled(false);
        // The result is set and the activity finished only in the completion callback, so the
        // dialog stays on screen until the animation ends.
        coinCountView.animateAddCoin(ivCoinIcon, coinCount, () -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not cancel; it takes the same reward path, so the caller gets RESULT_OK either
        // way.
        onReward();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_coin);

        coinCount = getIntent().getIntExtra(EXTRA_COIN_COUNT, 0);
        msg = getIntent().getStringExtra(EXTRA_MSG);
        btnText = getIntent().getStringExtra(EXTRA_BTN);

        // A null or empty extra keeps the layout's text; for example, the three-argument start
        // overloads never set EXTRA_MSG, so msg is null here.
        if (!TextUtils.isEmpty(msg)) {
            tvMessage.setText(msg);
        }

        if (!TextUtils.isEmpty(btnText)) {
            tvDone.setText(btnText);
        }

        // The lambda parameter shadows the field: the counter shows the observed total, while
        // tvReward below keeps the reward amount. The observer is bound to this activity's
        // lifecycle.
        TransactionManager.getInstance(this).getCoinCount().observe(this, (coinCount) -> {
            coinCountView.setCoinCount(coinCount);
        });

        tvReward.setText(String.valueOf(coinCount));
    }

    public static void start(Activity activity, int requestCode, int coinCount) {
        Intent intent = new Intent(activity, AddCoinDialog.class);
        intent.putExtra(EXTRA_COIN_COUNT, coinCount);
        activityStartActivityForResult(activity, intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, int coinCount, String msg, String btnText) {
        Intent intent = new Intent(activity, AddCoinDialog.class);
        intent.putExtra(EXTRA_COIN_COUNT, coinCount);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_BTN, btnText);
        activityStartActivityForResult(activity, intent, requestCode);
    }

    /**
     * Starting through the fragment sends the result to the fragment's onActivityResult rather
     * than to its host activity's.
     */
    public static void start(Fragment fragment, int requestCode, int coinCount) {
        Intent intent = new Intent(fragment.getContext(), AddCoinDialog.class);
        intent.putExtra(EXTRA_COIN_COUNT, coinCount);
        fragmentStartActivityForResult(fragment, intent, requestCode);
    }

    // Logs the call through SafeDK before starting the activity
    public static void activityStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null)
            return;
        activity.startActivityForResult(intent, requestCode);
    }

    // Logs the call through SafeDK before starting the activity
    public static void fragmentStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null)
            return;
        fragment.startActivityForResult(intent, requestCode);
    }
}
