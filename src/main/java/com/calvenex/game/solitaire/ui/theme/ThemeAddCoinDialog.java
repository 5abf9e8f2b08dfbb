/*
 * Shows a dialog that displays a coin reward and, when the reward is claimed, animates the coins
 * into a live coin counter before closing. Both start overloads put the reward under the
 * "coin-count" Intent extra, which onCreate reads back. onCreate also subscribes the counter to
 * the stored coin total. A tap on vgDone or a back press both go through claimReward. That method
 * returns RESULT_OK to the launcher and finishes only after the animation completes.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.talsaren.calvenex.solitaire.R;

public class ThemeAddCoinDialog extends BaseDialog {
    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;
    @BindView(R.id.ivCoinIcon)
    ImageView ivCoinIcon;
    @BindView(R.id.tvReward)
    TextView tvReward;
    @BindView(R.id.vgDone)
    ViewGroup vgDone;
    private int coinCount;

    /**
     * Disabling vgDone before the animation makes this run once per dialog, so a repeated tap or
     * back press during the animation neither restarts it nor finishes twice.
     */
    private void claimReward() {
        if (!vgDone.isEnabled()) {
            return;
        }

        vgDone.setEnabled(false);

        // setResult and finish sit in the completion callback, so the caller gets RESULT_OK only
        // after the coins have landed.
        coinCountView.animateAddCoin(ivCoinIcon, coinCount, () -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    public static void start(Fragment fromFragment, int requestCode, int coinCount) {
        Intent intent = new Intent(fromFragment.getContext(), ThemeAddCoinDialog.class);
        intent.putExtra("coin-count", coinCount);

        fromFragment.startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.vgDone)
    void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.vgDone:
                claimReward();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back never dismisses without claiming, and presses
        // after the first are ignored by the enabled check.
        claimReward();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_theme_add_coin);

        // If the extra is absent the reward is 0, and the text reads "0".
        coinCount = getIntent().getIntExtra("coin-count", 0);

        // The counter tracks the stored total for as long as this activity's lifecycle lets the
        // observer receive updates.
        TransactionManager.getInstance(this).getCoinCount().observe(this, coin -> coinCountView.setCoinCount(coin));

        tvReward.setText(String.valueOf(coinCount));
    }

    public static void start(Activity fromActivity, int requestCode, int coinCount) {

        Intent intent = new Intent(fromActivity, ThemeAddCoinDialog.class);
        intent.putExtra("coin-count", coinCount);

        fromActivity.startActivityForResult(intent, requestCode);
    }
}
