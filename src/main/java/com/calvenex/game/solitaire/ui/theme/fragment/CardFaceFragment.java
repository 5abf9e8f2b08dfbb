/*
 * Shows the card-face choices as a grid and turns CardFaceViewModel's events into UI: purchase
 * confirmations, reward-ad prompts, coin and tick animations and a not-enough-coin toast. Dialogs
 * and screens are started for a result under this fragment's own request codes, and
 * onActivityResult sends each answer back to the matching view model callback. The grid uses a
 * plain adapter built in onViewCreated, whose item list is replaced by the observer registered in
 * onCreate. The view model's state is saved when the fragment is destroyed.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindView;

import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.image.glide.GlideApp;
import com.calvenex.game.solitaire.statistics.Flurry49;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.theme.AddCoinDialog;
import com.calvenex.game.solitaire.ui.theme.PurchaseImageDialog;
import com.calvenex.game.solitaire.ui.theme.view.model.CardFaceViewModel;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.talsaren.calvenex.solitaire.R;

import java.util.List;

public class CardFaceFragment extends BaseFragment {

    /**
     * Request codes matched in onActivityResult; they need only be distinct within this fragment.
     */
    private static final int REQUEST_ALERT_PURCHASE = 1;
    private static final int REQUEST_ALERT_REWARD = 2;
    private static final int REQUEST_ADD_COIN = 3;

    @BindView(R.id.rvContent)
    RecyclerView rvCardFace;
    @BindInt(R.integer.theme_list_span_count)
    int spanCount;

    private CardFaceViewModel viewModel;
    /**
     * Created in onViewCreated, but the list observer from onCreate writes its items field
     * directly, so nothing may be delivered before the view exists.
     */
    private CardFaceAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCardFace.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        adapter = new CardFaceAdapter();
        rvCardFace.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(CardFaceViewModel.class);
        viewModel.listItem().observe(this, cardFaceVOS -> {
            // The list reference is replaced, not copied, and every visible row is rebound.
            adapter.items = cardFaceVOS;
            adapter.notifyDataSetChanged();
        });
        viewModel.eventAnimateSelect().observe(this, this::animateTick);
        viewModel.eventPurchaseConfirm().observe(this, this::showPurchaseConfirmDialog);
        viewModel.eventPurchaseSuccess().observe(this, this::showPurchaseSuccessDialog);
        viewModel.eventShowRewardAd().observe(this, this::showRewardAdDialog);
        viewModel.eventAnimateAddCoin().observe(this, this::addCoin);
        viewModel.eventNoEnoughCoin().observe(this, vo -> {
            ToastUtil.getInstance().showToast(getContext(), R.string.common_not_enough_coin, 2000);
        });
    }

    /**
     * Puts the item's price into the message; the choice returns under REQUEST_ALERT_PURCHASE.
     */
    private void showPurchaseConfirmDialog(CardFaceViewModel.CardFaceVO vo) {
        new AlertDialog.Builder(this)
                .setRequestCode(REQUEST_ALERT_PURCHASE)
                .setMessage(getString(R.string.common_alert_message_purchase, vo.getPrice()))
                .setNegativeText(com.tapjoy.sdk.R.string.cancel)
                .setPositiveText(org.cydadex.library.R.string.setting_ok)
                .show();
    }

    private void showRewardAdDialog(int price) {
        String message = String.format(getString(R.string.dialog_reward_message), price);
        new AlertDialog.Builder(this)
                .setRequestCode(REQUEST_ALERT_REWARD)
                .setMessage(message)
                .setNegativeText(com.tapjoy.sdk.R.string.cancel)
                .setPositiveText(org.cydadex.library.R.string.setting_ok)
                .showAdSign(true)
                .show();
    }

    /**
     * Sends extra_type 0, where the card-back screen sends 1, along with the name of the item's
     * image.
     */
    private void showPurchaseSuccessDialog(CardFaceViewModel.CardFaceVO vo) {
        Intent intent = new Intent(requireContext(), PurchaseImageDialog.class);
        intent.putExtra("extra_type", 0);
        intent.putExtra("extra_name", vo.getImage().getName());
        startActivity(intent);
    }

    /**
     * Waits for the next pre-draw pass, then animates the tick on the given item's row once.
     */
    private void animateTick(CardFaceViewModel.CardFaceVO vo) {
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rvCardFace.getViewTreeObserver().removeOnPreDrawListener(this);
                // If the item's row has no laid-out holder, the tick is skipped and returning
                // false cancels this draw pass.
                int index = adapter.items.indexOf(vo);
                CardViewHolder holder = (CardViewHolder) rvCardFace
                        .findViewHolderForAdapterPosition(index);
                if (holder == null) return false;
                TickView tickView = holder.tickView;
                tickView.animateMask(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        tickView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tickView.setVisibility(View.INVISIBLE);
                    }
                });
                return true;
            }
        };
        rvCardFace.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the view model's state on destroy, then removes the shared toast.
        viewModel.save();
        ToastUtil.getInstance().removeToast();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ALERT_PURCHASE) {
            // A result code of 1 counts as confirmation; anything else is false.
            viewModel.onPurchaseConfirmResult(resultCode == 1);
            return;
        }
        if (requestCode == REQUEST_ALERT_REWARD) {
            // On confirmation the ad is shown, with true from the first callback and false from
            // the second; declining reports false at once.
            if (resultCode == 1) {
                Flurry49.logThemeVideo(true);
                RewardAdHelper.getInstance().show(RewardAdHelper.TYPE.THEME, () -> {
                    viewModel.onRewardAdResult(true);
                }, () -> {
                    viewModel.onRewardAdResult(false);
                });
            } else {
                Flurry49.logThemeVideo(false);
                viewModel.onRewardAdResult(false);
            }
            return;
        }
        // The view model is told whatever the result code was; this branch returns, so super is
        // not called for it.
        if (requestCode == REQUEST_ADD_COIN) {
            viewModel.onAnimateAddCoinResult();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void scrollItemToCompleteVisible(int position) {
        rvCardFace.smoothScrollToPosition(position);
    }

    /**
     * Reads items on every call, so whoever replaces the list must call notifyDataSetChanged
     * afterwards, as the list observer does.
     */
    class CardFaceAdapter extends RecyclerView.Adapter<CardViewHolder> {

        private List<CardFaceViewModel.CardFaceVO> items;

        @NonNull
        @Override
        public CardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return CardViewHolder.create(inflater, viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
            CardFaceViewModel.CardFaceVO vo = items.get(position);
            GlideApp.with(requireContext())
                    .load(vo.getImage())
                    .centerInside()
                    .into(holder.ivContent);

            // INVISIBLE keeps the tag's space, while the frame, halo and price panel use GONE.
            holder.ivNewTag.setVisibility(vo.isNew() ? View.VISIBLE : View.INVISIBLE);

            // The frame is always in its selected state; selection shows only through frame and
            // halo visibility.
            holder.ivFrame.setSelected(true);
            if (vo.isSelected()) {
                holder.ivFrame.setVisibility(View.VISIBLE);
                holder.haloView.setVisibility(View.VISIBLE);
            } else {
                holder.ivFrame.setVisibility(View.GONE);
                holder.haloView.setVisibility(View.GONE);
            }

            // The price panel appears only for locked items; the price text is set regardless.
            holder.clPrice.setVisibility(vo.isLock() ? View.VISIBLE : View.GONE);
            holder.tvPrice.setText(String.valueOf(vo.getPrice()));

            // Stops a tick animation left on a recycled holder by another item.
            holder.tickView.cancel();

            // Uses the position passed to this bind; each list change rebinds visible rows, so it
            // is refreshed then.
            holder.itemView.setOnClickListener(view -> {
                scrollAndClick(position, vo, view);
            });
        }

        private void scrollAndClick(int position, CardFaceViewModel.CardFaceVO vo, View view) {
            scrollItemToCompleteVisible(position);
            viewModel.clickItem(vo);
        }

        @Override
        public int getItemCount() {
            // Zero until the first list arrives, while items is still null.
            return items == null ? 0 : items.size();
        }

    }

    /**
     * Opens AddCoinDialog with the amount; its return reaches the view model under
     * REQUEST_ADD_COIN.
     */
    private void addCoin(int coin) {
        AddCoinDialog.start(this, REQUEST_ADD_COIN, coin);
    }


}
