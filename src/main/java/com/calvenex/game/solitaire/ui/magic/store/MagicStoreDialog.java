/*
 * Shows a store dialog where the player gets magic either by watching a reward ad or by spending
 * coins, with live coin and magic counters at the top. A row click stores the chosen item and its
 * icon view in lastClickViewObject and lastMagicStartView, then shows either the ad or a
 * confirmation dialog. Both paths end in handlerClick, which commits the purchase through
 * MagicStoreViewModel. A successful purchase either closes the dialog, when the auto_finish extra
 * is set, or animates the gained magic from the row's icon into the magic counter. The chosen item
 * is kept across activity recreation through the saved instance state.
 */
package com.calvenex.game.solitaire.ui.magic.store;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chrnie.various.Various;
import com.chrnie.various.ViewBinder;
import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.anim.EnterExitAnimator;
import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.calvenex.game.solitaire.util.FontUtils;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.talsaren.calvenex.solitaire.R;

import java.util.List;

public class MagicStoreDialog extends BaseDialog {
    /**
     * Bundle key for lastClickViewObject, so that handlerClick still has the item to commit after
     * the activity is recreated.
     */
    public static final String KEY_LAST_CLICK_VIEW_OBJECT = "key_last_click_view_object";
    /**
     * When true, a successful purchase closes the dialog instead of animating the counter; it is
     * read once in onCreate and defaults to false.
     */
    public static final String EXTRA_AUTO_FINISH = "auto_finish";
    /**
     * Source label read in onCreate and passed to every Flurry42 call in this class.
     */
    public static final String EXTRA_FROM = "from";
    /**
     * Request code that ties the coin purchase confirmation to onActivityResult.
     */
    private static final int REQUEST_COIN_MAGIC = 2;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.magicCountView)
    MagicCountView magicCountView;
    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;
    @BindView(R.id.flContainer)
    FrameLayout flContainer;
    @BindView(R.id.rvItem)
    RecyclerView rvItem;
    private boolean autoFinish;
    private MagicStoreViewModel viewModel;
    private Various<MagicStoreViewModel.ItemViewObject> adapter;
    /**
     * Item from the most recent row click; handlerClick commits this one, so it must be set before
     * the ad or the confirmation is shown.
     */
    private MagicStoreViewModel.ItemViewObject lastClickViewObject;
    /**
     * Icon view of the clicked row, used as the start point of the magic counter animation.
     */
    private View lastMagicStartView;
    private String from;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_magic_store);
        FontUtils.setTypeface(tvTitle, "font/erasbd.ttf");
        {
            autoFinish = getIntent().getBooleanExtra(EXTRA_AUTO_FINISH, false);
        }
        {
            // ViewModelProviders keeps the same view model across configuration changes, so the
            // item list and counts are not rebuilt on rotation.
            viewModel = ViewModelProviders.of(this).get(MagicStoreViewModel.class);
            viewModel.coinCount.observe(this, coinCount -> {
                coinCountView.setCoinCount(coinCount);
            });
            // Once a count is on screen this observer has no further effect, so a purchase made
            // without autoFinish shows up on the counter only through animateAddMagic.
            viewModel.magicCount.observe(this, magicCount -> {
                if (magicCountView.getMagicCount() != null) {
                    // Only the initial count is set here; later gains are animated
                    return;
                }
                magicCountView.setMagicCount(magicCount);
            });
            // This observer is registered before adapter is built; that works because LiveData
            // delivers values only once the activity is started, which is after onCreate has
            // assigned adapter.
            viewModel.shoppingList.observe(this, list -> {
                adapter.setDataList(list);
                adapter.notifyDataSetChanged();
            });
        }
        {
            rvItem.setLayoutManager(new LinearLayoutManager(this));
            // Various picks the binder by the item's class: the reward row goes to
            // RewardItemBinder and each coin row goes to CoinToMagicBinder.
            adapter = new Various.Builder<MagicStoreViewModel.ItemViewObject>()
                    .register(MagicStoreViewModel.RewardItemViewObject.class, new RewardItemBinder())
                    .register(MagicStoreViewModel.CoinToMagicViewObject.class, new CoinToMagicBinder())
                    .build();
            rvItem.setAdapter(adapter);
        }

        // getStringExtra gives null when the extra is absent, and that null is then passed to
        // Flurry42 as the source.
        from = getIntent().getStringExtra(EXTRA_FROM);
        Flurry42.logMagicStoreEnter(from);
    }

    /**
     * Bound to three views: taps on the outer container or the close button finish the dialog,
     * while a tap on R.id.dialog matches no case and does nothing.
     */
    @OnClick({R.id.flContainer, R.id.vgClose, R.id.dialog})
    void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.vgClose:
            case R.id.flContainer:
                finish();
                break;
        }
    }

    @Override
    @Nullable
    protected Animator getEnterAnimator() {
        Animator coinAnimator = EnterExitAnimator.createEnter(coinCountView, EnterExitAnimator.Direction.RIGHT);
        // The magic counter enters from the right in landscape and from the left in portrait
        Animator magicAnimator;
        if (isLandscape()) {
            magicAnimator = EnterExitAnimator.createEnter(magicCountView, EnterExitAnimator.Direction.RIGHT);
        } else {
            magicAnimator = EnterExitAnimator.createEnter(magicCountView, EnterExitAnimator.Direction.LEFT);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(coinAnimator, magicAnimator);
        return animatorSet;
    }

    /**
     * Completes the purchase for lastClickViewObject. A null result from the view model means the
     * transaction was not committed, so nothing is logged or animated and the not-enough-coin
     * toast is shown for 2000. On success, a coin item logs its price and the reward item logs 0;
     * then the dialog either finishes or animates the gain from the row icon. Example: the
     * 499-coin row returns 6, so six magic are animated from its icon.
     */
    private void handlerClick() {
        Integer gainMagic = viewModel.onClick(lastClickViewObject);
        if (gainMagic == null) {
            ToastUtil.getInstance().showToast(this, R.string.common_not_enough_coin, 2000);
            return;
        }

        if (lastClickViewObject instanceof MagicStoreViewModel.CoinToMagicViewObject) {
            MagicStoreViewModel.CoinToMagicViewObject vo = (MagicStoreViewModel.CoinToMagicViewObject) lastClickViewObject;
            Flurry42.logMagicStorePurchase(from, vo.getConsumeCoin());
        }

        if (lastClickViewObject instanceof MagicStoreViewModel.RewardItemViewObject) {
            Flurry42.logMagicStorePurchase(from, 0);
        }

        if (autoFinish) {
            finish();
            return;
        }

        magicCountView.animateAddMagic(lastMagicStartView, gainMagic, null);
    }

    /**
     * Asks the player to confirm spending price coins; the answer comes back through
     * onActivityResult under REQUEST_COIN_MAGIC, and nothing is bought before then.
     */
    private void showCoinToMagicAlertDialog(int price) {
        new AlertDialog.Builder(this)
                .setRequestCode(REQUEST_COIN_MAGIC)
                .setMessage(getString(R.string.common_alert_message_purchase, price))
                .setPositiveText(org.cydadex.library.R.string.setting_ok)
                .setNegativeText(com.tapjoy.sdk.R.string.cancel)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 for this request goes on to the purchase; any other result leaves the
        // counts untouched and lastClickViewObject still set.
        if (REQUEST_COIN_MAGIC == requestCode && resultCode == 1) {
            handlerClick();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If no ad is loaded the player gets a toast and nothing is bought; otherwise the ad is shown
     * with type MAGIC, and the callback passed to show runs handlerClick.
     */
    private void showRewardAd() {
        RewardAdHelper adHelper = RewardAdHelper.getInstance();
        if (!adHelper.isLoaded()) {
            ToastUtil.getInstance().showToast(this, R.string.magic_store_no_ad_loaded, 2000);
            return;
        }
        adHelper.show(RewardAdHelper.TYPE.MAGIC, () -> {
            handlerClick();
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored item lets a confirmation or ad callback that arrives after recreation still
        // know which item to commit; the cast holds because only ItemViewObject values are stored
        // under this key.
        lastClickViewObject = (MagicStoreViewModel.ItemViewObject) savedInstanceState.getSerializable(KEY_LAST_CLICK_VIEW_OBJECT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_LAST_CLICK_VIEW_OBJECT, lastClickViewObject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the shared ToastUtil to remove its toast when the dialog is destroyed.
        ToastUtil.getInstance().removeToast();
    }

    /**
     * Builds the reward-ad row; its click records the item and the icon view, then starts the ad
     * flow.
     */
    private class RewardItemBinder extends ViewBinder<MagicStoreViewModel.RewardItemViewObject, RewardItemBinder.RewardItemViewHolder> {
        @Override
        public RewardItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.item_reward_ad_magic, parent, false);
            return new RewardItemViewHolder(itemView);
        }

        /**
         * The item and icon are stored before showRewardAd because handlerClick reads both later;
         * the click is logged with a price of 0.
         */
        private void onItemClick(MagicStoreViewModel.RewardItemViewObject viewObject, RewardItemViewHolder holder, View itemView) {
            lastClickViewObject = viewObject;
            lastMagicStartView = holder.magicIcon;
            showRewardAd();

            Flurry42.logMagicStoreClick(from, 0);
        }

        @Override
        public void onBindViewHolder(RewardItemViewHolder holder, MagicStoreViewModel.RewardItemViewObject viewObject, List<?> payloads) {
            // The label is common_multiple filled with the gain count, which is 1 for this row;
            // the listener is set on every bind so that a recycled holder always acts on the item
            // it now shows.
            holder.magicText.setText(String.format(getString(R.string.common_multiple), viewObject.getGainMagicCount()));
            holder.itemView.setOnClickListener(itemView -> onItemClick(viewObject, holder, itemView));
        }


        class RewardItemViewHolder extends RecyclerView.ViewHolder {
            private final ImageView magicIcon;
            private final TextView magicText;

            RewardItemViewHolder(View itemView) {
                super(itemView);
                magicIcon = itemView.findViewById(R.id.ivMagic);
                magicText = itemView.findViewById(R.id.tvMagic);
            }
        }
    }

    /**
     * Builds each coin row with its icon, gain and price; a click asks for confirmation before any
     * coins are spent.
     */
    private class CoinToMagicBinder extends ViewBinder<MagicStoreViewModel.CoinToMagicViewObject, CoinToMagicBinder.CoinToMagicViewHolder> {
        @Override
        public CoinToMagicViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.item_coin_to_magic, parent, false);
            return new CoinToMagicViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CoinToMagicViewHolder holder, MagicStoreViewModel.CoinToMagicViewObject viewObject, List<?> payloads) {
            holder.magicIcon.setImageResource(viewObject.getMagicResId());
            holder.magicText.setText(String.format(getString(R.string.common_multiple), viewObject.getGainMagicCount()));
            holder.coinText.setText(String.valueOf(viewObject.getConsumeCoin()));
            holder.itemView.setOnClickListener(itemView -> this.onItemClick(viewObject, holder, itemView));
        }

        /**
         * Same order as the reward row: record the item and icon, show the confirmation, then log
         * the click with the row's price.
         */
        private void onItemClick(MagicStoreViewModel.CoinToMagicViewObject viewObject, CoinToMagicViewHolder holder, View itemView) {
            lastClickViewObject = viewObject;
            lastMagicStartView = holder.magicIcon;
            showCoinToMagicAlertDialog(viewObject.getConsumeCoin());

            Flurry42.logMagicStoreClick(from, viewObject.getConsumeCoin());
        }

        class CoinToMagicViewHolder extends RecyclerView.ViewHolder {
            private final ImageView magicIcon;
            private final TextView magicText;
            private final TextView coinText;

            CoinToMagicViewHolder(View itemView) {
                super(itemView);
                magicIcon = itemView.findViewById(R.id.ivMagic);
                magicText = itemView.findViewById(R.id.tvMagic);
                coinText = itemView.findViewById(R.id.tvCoin);
            }
        }
    }

}
