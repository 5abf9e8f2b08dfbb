/*
 * Shows the card-back choices as a grid and turns CardBackViewModel's events into UI: purchase and
 * reward-ad prompts, coin and tick animations, a not-enough-coin toast, and the steps for making a
 * custom back from a gallery image. Each prompt or outside screen is started for a result under
 * its own request code, and onActivityResult sends each answer back to the matching view model
 * callback. A custom back goes from the image picker to a fixed-aspect crop, then to a decoded
 * bitmap handed to the view model. The adapter is built in onViewCreated but filled by observers
 * registered in onCreate, and the view model's state is saved when the fragment is destroyed.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindView;

import com.chrnie.various.Various;
import com.chrnie.various.ViewBinder;
import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.image.glide.GlideApp;
import com.calvenex.game.solitaire.statistics.Flurry49;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.theme.AddCoinDialog;
import com.calvenex.game.solitaire.ui.theme.PurchaseImageDialog;
import com.calvenex.game.solitaire.ui.theme.view.model.CardBackViewModel;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.talsaren.calvenex.solitaire.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CardBackFragment extends BaseFragment {

    /**
     * Request codes for the started dialogs and screens; onActivityResult tells results apart only
     * by these, so they must stay distinct from one another and from Crop.REQUEST_CROP.
     */
    private static final int REQUEST_ALERT_PURCHASE = 1;
    private static final int REQUEST_CODE_CARD_BACK = 2;
    private static final int REQUEST_PERMISSION = 3;
    private static final int REQUEST_ALERT_REWARD = 4;
    private static final int REQUEST_ADD_COIN = 5;
    /**
     * Aspect ratio handed to the cropper: 144 wide by 222 tall, a portrait shape of about 0.65
     * units of width per unit of height.
     */
    private static final int ASPECT_WIDTH = 144;
    private static final int ASPECT_HEIGHT = 222;

    /**
     * Assigned by CardBackFragment_ViewBinding, as is spanCount, which sets the grid's column
     * count; both are read in onViewCreated, so binding has to be done before that method's body
     * runs.
     */
    @BindView(R.id.rvContent)
    RecyclerView rvCardBack;
    @BindInt(R.integer.theme_list_span_count)
    int spanCount;

    /**
     * Multi-type adapter: CardBackVO rows and the AddCardBackVO tile each have their own binder,
     * and its data list is replaced whole whenever the view model publishes a list.
     */
    private Various<CardBackViewModel.CardBackVO> adapter;
    private CardBackViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCardBack.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Registers one binder per item class, so each item is bound by the binder matching its
        // class.
        adapter = new Various.Builder<>()
                .register(CardBackViewModel.CardBackVO.class, new CardBackBinder())
                .register(CardBackViewModel.AddCardBackVO.class, new AddCardBackBinder())
                .build();
        rvCardBack.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment. The observers below
        // use adapter, which is only assigned in onViewCreated, so they depend on nothing being
        // delivered before the view exists.
        viewModel = ViewModelProviders.of(this).get(CardBackViewModel.class);
        viewModel.listItem().observe(this, vos -> {
            // The list is swapped without diffing, so notifyDataSetChanged rebinds every visible
            // row.
            adapter.setDataList(vos);
            adapter.notifyDataSetChanged();
        });
        viewModel.eventAnimateSelect().observe(this, this::animateTick);
        viewModel.eventPurchaseConfirm().observe(this, this::showPurchaseConfirmDialog);
        viewModel.eventPurchaseSuccess().observe(this, this::showPurchaseDialog);
        viewModel.eventShowRewardAd().observe(this, this::showRewardAdDialog);
        viewModel.eventAnimateAddCoin().observe(this, this::addCoin);
        viewModel.eventNoEnoughCoin().observe(this, vo -> {
            ToastUtil.getInstance().showToast(getContext(), R.string.common_not_enough_coin, 2000);
        });
        // Opens the gallery picker, the first step of the pick, crop and decode sequence that
        // onActivityResult finishes.
        viewModel.eventCustomBitmap().observe(this, o -> selectCustomCardBack());
    }

    /**
     * Puts the item's price into the message; the user's choice returns to onActivityResult under
     * REQUEST_ALERT_PURCHASE.
     */
    private void showPurchaseConfirmDialog(CardBackViewModel.CardBackVO vo) {
        new AlertDialog.Builder(this)
                .setRequestCode(REQUEST_ALERT_PURCHASE)
                .setMessage(getString(R.string.common_alert_message_purchase, vo.getPrice()))
                .setNegativeText(com.tapjoy.sdk.R.string.cancel)
                .setPositiveText(org.cydadex.library.R.string.setting_ok)
                .show();
    }

    /**
     * Asks whether to watch a reward ad, with the price in the message and the ad marker shown;
     * the answer returns under REQUEST_ALERT_REWARD.
     */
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
     * Opens the purchase screen with extra_type 1 (the card-face screen sends 0) and the name of
     * the item's image.
     */
    private void showPurchaseDialog(CardBackViewModel.CardBackVO vo) {
        Intent intent = new Intent(requireContext(), PurchaseImageDialog.class);
        intent.putExtra("extra_type", 1);
        intent.putExtra("extra_name", vo.getImage().getName());
        startActivity(intent);
    }

    /**
     * Plays the tick on the given item's row, waiting for the next pre-draw pass so the animation
     * targets holders from the current layout.
     */
    private void animateTick(CardBackViewModel.CardBackVO vo) {
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first, so each call animates at most once instead of on every frame.
                rvCardBack.getViewTreeObserver().removeOnPreDrawListener(this);
                int index = adapter.getDataList().indexOf(vo);
                CardViewHolder holder = (CardViewHolder) rvCardBack
                        .findViewHolderForAdapterPosition(index);
                // No holder means the row is not laid out right now, for example scrolled away;
                // the tick is skipped, and returning false cancels this draw pass.
                if (holder == null) return false;
                TickView tickView = holder.tickView;
                // The tick view is visible only while the mask animation runs and is hidden again
                // when it ends.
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
        rvCardBack.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the view model's state on destroy rather than on each change, then removes the
        // shared toast.
        viewModel.save();
        ToastUtil.getInstance().removeToast();
    }

    private void selectCustomCardBack() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image's URI comes back in onActivityResult under REQUEST_CODE_CARD_BACK.
        startActivityForResult(intent, REQUEST_CODE_CARD_BACK);
    }

    private void cropImage(Uri uri) {
        File dir = requireContext().getCacheDir();
        // Every crop writes to the same cache file, so a new crop overwrites the previous output.
        File file = new File(dir, "cropped");
        // The crop screen returns its output URI under Crop.REQUEST_CROP.
        startActivityForResult(Crop.of(uri, Uri.fromFile(file))
                .withAspect(ASPECT_WIDTH, ASPECT_HEIGHT)
                .getIntent(requireContext()), Crop.REQUEST_CROP);
    }

    /**
     * Returns true when external storage may be read. On API 21 and later a missing grant sends a
     * permission request and returns false; the answer goes to onRequestPermissionsResult, which
     * opens the picker on success. Below API 21 it returns true without checking.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION);
                return false;
            }
        }
        return true;
    }

    private void setCustomBackground(Uri imageUri) {
        try {
            // Decodes the whole cropped image into memory and passes it to the view model; on an
            // IOException only the stack trace is printed and the view model is not called.
            Bitmap bitmap = MediaStore.Images.Media
                    .getBitmap(requireContext().getContentResolver(), imageUri);
            viewModel.onCustomBitmapResult(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker result: only RESULT_OK starts the crop. A cancelled pick matches none of the
        // later checks and reaches super.
        if (requestCode == REQUEST_CODE_CARD_BACK && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            cropImage(uri);
            return;
        }
        // Crop result: the output URI is decoded and becomes the custom back.
        if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            Uri uri = Crop.getOutput(data);
            setCustomBackground(uri);
            return;
        }
        if (requestCode == REQUEST_ALERT_PURCHASE) {
            // A result code of 1 counts as confirmation; any other value is passed as false.
            viewModel.onPurchaseConfirmResult(resultCode == 1);
            return;
        }
        if (requestCode == REQUEST_ALERT_REWARD) {
            // On confirmation the ad is shown, and the view model gets true from the first
            // callback and false from the second; declining reports false at once. Both branches
            // log whether the video was accepted.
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
        if (requestCode == REQUEST_ADD_COIN) {
            // The view model is told whatever the result code was; unlike the branches above, this
            // one then also reaches super.
            viewModel.onAnimateAddCoinResult();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        //noinspection SwitchIntDef
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Only the first grant result is checked, since checkPermission requests a single
                // permission; on success the picker opens straight away.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectCustomCardBack();
                } else {
                    Toast.makeText(requireContext(), R.string.dialog_theme_hint_no_permission,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Smooth-scrolls the grid so the tapped row comes into view as the view model handles the
     * click.
     */
    private void scrollItemToCompleteVisible(int position) {
        rvCardBack.smoothScrollToPosition(position);
    }

    /**
     * Binds one card-back item into the shared CardViewHolder, which the card-face screen also
     * uses.
     */
    private class CardBackBinder extends ViewBinder<CardBackViewModel.CardBackVO, CardViewHolder> {

        @Override
        public void onBindViewHolder(CardViewHolder holder,
                CardBackViewModel.CardBackVO vo, List<?> payloads) {
            GlideApp.with(requireContext())
                    .load(vo.getImage())
                    .centerInside()
                    .into(holder.ivContent);

            // INVISIBLE keeps the tag's space in the layout, while the frame, halo and price panel
            // below use GONE.
            holder.ivNewTag.setVisibility(vo.isNew() ? View.VISIBLE : View.INVISIBLE);

            // The frame is always in its selected state; whether the item is chosen shows only
            // through the frame and halo visibility.
            holder.ivFrame.setSelected(true);
            if (vo.isSelected()) {
                holder.ivFrame.setVisibility(View.VISIBLE);
                holder.haloView.setVisibility(View.VISIBLE);
            } else {
                holder.ivFrame.setVisibility(View.GONE);
                holder.haloView.setVisibility(View.GONE);
            }

            // The price panel appears only for locked items, though the price text is set on every
            // bind.
            holder.clPrice.setVisibility(vo.isLock() ? View.VISIBLE : View.GONE);
            holder.tvPrice.setText(String.valueOf(vo.getPrice()));

            // Stops any tick animation left on a recycled holder by another item.
            holder.tickView.cancel();

            // Captured at bind time; each new list calls notifyDataSetChanged, which rebinds
            // visible rows with fresh positions.
            final int adapterPosition = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(view -> {
                scrollItemToCompleteVisible(adapterPosition);
                viewModel.clickItem(vo);
            });
        }

        @Override
        public CardViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return CardViewHolder.create(inflater, parent);
        }

    }

    /**
     * Binds the add tile, which has nothing to display; its click goes to the view model like any
     * other item.
     */
    private class AddCardBackBinder
            extends ViewBinder<CardBackViewModel.AddCardBackVO, AddViewHolder> {

        @Override
        public void onBindViewHolder(AddViewHolder holder,
                CardBackViewModel.AddCardBackVO vo, List<?> payloads) {
            final int adapterPosition = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(view -> {
                scrollAndClick(adapterPosition, vo, view);
            });
        }

        private void scrollAndClick(int adapterPosition, CardBackViewModel.AddCardBackVO vo,
                View view) {
            scrollItemToCompleteVisible(adapterPosition);
            viewModel.clickItem(vo);
        }

        @Override
        public AddViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return AddViewHolder.create(inflater, parent);
        }

    }

    /**
     * Opens AddCoinDialog with the coin amount; when it closes, onActivityResult tells the view
     * model under REQUEST_ADD_COIN.
     */
    private void addCoin(int coin) {
        AddCoinDialog.start(this, REQUEST_ADD_COIN, coin);
    }

}
