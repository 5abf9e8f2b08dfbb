/*
 * Lets the player browse background images in a grid, unlock them with coins or a rewarded video,
 * and pick a custom photo from the gallery. BackgroundViewModel owns the list and the decisions.
 * onCreate subscribes to its events, which open dialogs, toasts or the picker, and the results of
 * those screens come back through onActivityResult to the view model. A custom photo goes through
 * three steps in order: the gallery pick, a crop shaped like the screen, then decoding the cropped
 * file into a bitmap for the view model. Two binders draw the two kinds of list item: background
 * images and the add tile.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chrnie.various.Various;
import com.chrnie.various.ViewBinder;
import com.calvenex.game.solitaire.ad.RewardAdHelper;
import com.calvenex.game.solitaire.image.glide.GlideApp;
import com.calvenex.game.solitaire.statistics.Flurry49;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.theme.AddCoinDialog;
import com.calvenex.game.solitaire.ui.theme.PurchaseImageDialog;
import com.calvenex.game.solitaire.ui.theme.view.model.BackgroundViewModel;
import com.calvenex.game.solitaire.ui.theme.widget.HaloView;
import com.calvenex.game.solitaire.ui.theme.widget.TickView;
import com.calvenex.game.solitaire.util.DimensionUtils;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.talsaren.calvenex.solitaire.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class BackgroundFragment extends BaseFragment {

    /**
     * Request codes let onActivityResult and onRequestPermissionsResult tell which screen or
     * dialog returned; each screen or dialog started here carries one of them.
     */
    private static final int REQUEST_CODE_BACKGROUND = 1;
    private static final int REQUEST_ALERT_PURCHASE = 2;
    private static final int REQUEST_PERMISSION = 3;
    private static final int REQUEST_ALERT_REWARD = 4;
    private static final int REQUEST_ADD_COIN = 5;

    /**
     * Column count of the grid, filled from the resource integer by the generated binding class
     * before onViewCreated uses it.
     */
    @BindInt(R.integer.theme_list_span_count)
    int spanCount;

    @BindView(R.id.rvContent)
    RecyclerView rvBackground;

    private BackgroundViewModel viewModel;
    private Various<Object> adapter;
    /**
     * Screen size in pixels, captured in selectCustomBackground just before the gallery opens and
     * read later by cropImage as the crop aspect; both stay 0 until then.
     */
    private int screenHeight;
    private int screenWidth;

    /**
     * Routes each returning screen to its next step: a gallery pick goes on to cropping, a
     * finished crop to decoding, and dialog results to the view model. Only the add-coin branch
     * goes on to the superclass call after its own handling; every other matched branch returns
     * early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_BACKGROUND && resultCode == Activity.RESULT_OK) { // 选择自定义背景
            cropImage(data.getData());
            return;
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) { // 背景剪切完成
            setCustomBackground(Crop.getOutput(data));
            return;
        } else if (requestCode == REQUEST_ALERT_PURCHASE) { // 是否确定购买
            // The alert dialog reports confirmation as result code 1; any other code is passed on
            // as a refusal.
            viewModel.onPurchaseConfirmResult(resultCode == 1);
            return;
        } else if (requestCode == REQUEST_ALERT_REWARD) { // 视频广告结果
            // The ad is shown only after the player agrees; its two callbacks tell the view model
            // whether the reward was earned. Declining is reported as not earned, and no ad is
            // shown.
            if (resultCode == 1) {
                Flurry49.logThemeVideo(true);
                RewardAdHelper.getInstance().show(RewardAdHelper.TYPE.THEME, () -> viewModel.onRewardAdResult(true),
                        () -> viewModel.onRewardAdResult(false));
            } else {
                Flurry49.logThemeVideo(false);
                viewModel.onRewardAdResult(false);
            }
            return;
        } else if (requestCode == REQUEST_ADD_COIN) {
            viewModel.onAnimateAddCoinResult();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Subscriptions use the fragment as lifecycle owner, so LiveData delivers only once the
     * fragment is started. That is after onViewCreated has created the adapter the list observer
     * writes to.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(BackgroundViewModel.class);
        // Each new list replaces the adapter data wholesale and redraws every item, with no
        // per-item diffing.
        viewModel.listItem().observe(this, list -> {
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        });
        viewModel.eventAnimateSelect().observe(this, this::animateTick);
        viewModel.eventPurchaseConfirm().observe(this, this::showPurchaseConfirmDialog);
        viewModel.eventPurchaseSuccess().observe(this, this::showPurchaseDialog);
        viewModel.eventShowRewardAd().observe(this, coin -> showRewardAdDialog(coin));
        viewModel.eventAnimateAddCoin().observe(this, this::addCoin);
        // Toast shown for 2000 ms through the shared ToastUtil, which onDestroy clears.
        viewModel.eventNoEnoughCoin().observe(this, vo ->
                ToastUtil.getInstance().showToast(getContext(), R.string.common_not_enough_coin, 2000));
        viewModel.eventCustomBitmap().observe(this, o -> selectCustomBackground());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme_content, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtil.getInstance().removeToast();
    }

    /**
     * Handles the answer to the storage-permission request. A grant goes straight to the gallery
     * picker; a denial or an empty result array shows a hint instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) { // 权限请求
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 允许
                selectCustomBackground();
            } else {
                Toast.makeText(requireContext(), R.string.dialog_theme_hint_no_permission, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The adapter maps each view-model item class to its binder, so the data list can mix
     * BackgroundVO and AddBackgroundVO entries.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvBackground.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        adapter = new Various.Builder<>()
                .register(BackgroundViewModel.BackgroundVO.class, new BackgroundBinder())
                .register(BackgroundViewModel.AddBackgroundVO.class, new AddBackgroundBinder())
                .build();
        rvBackground.setAdapter(adapter);
    }

    /**
     * Opens the add-coin animation dialog; when it closes, onActivityResult reports back to the
     * view model under REQUEST_ADD_COIN.
     */
    private void addCoin(int coin) {
        AddCoinDialog.start(this, REQUEST_ADD_COIN, coin);
    }

    /**
     * Plays the tick animation on the item for the given background. The work waits for the next
     * pre-draw pass, so any list update that came before this event has been laid out and the
     * item's holder exists.
     */
    private void animateTick(BackgroundViewModel.BackgroundVO vo) {
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the listener acts on a single frame only.
                rvBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                int index = adapter.getDataList().indexOf(vo);
                BackgroundViewHolder holder = (BackgroundViewHolder) rvBackground.findViewHolderForAdapterPosition(index);
                // If the item has no holder on screen, no animation is played, and returning false
                // cancels the current draw pass.
                if (holder == null) {
                    return false;
                }
                final TickView tickView = holder.tickView;
                // The tick is visible only while its animation runs and is hidden again at the
                // end.
                tickView.animateMask(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tickView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        tickView.setVisibility(View.VISIBLE);
                    }
                });
                return true;
            }
        };
        rvBackground.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Starts the crop screen on the picked image and writes the result to a fixed file named
     * cropped in the app cache, so each crop overwrites the previous one. The aspect comes from
     * the stored screen size: for example, 1080 by 1920 pixels gives a portrait 9:16 crop box.
     */
    private void cropImage(Uri uri) {
        File cache = requireContext().getCacheDir();
        Uri destination = Uri.fromFile(new File(cache, "cropped"));
        startActivityForResult(Crop.of(uri, destination)
                .withAspect(screenWidth, screenHeight)
                .getIntent(requireContext()), Crop.REQUEST_CROP);
    }

    private void scrollItemToCompleteVisible(int position) {
        rvBackground.smoothScrollToPosition(position);
    }

    /**
     * Reads the current display size before opening the picker, because cropImage needs it when
     * the pick returns.
     */
    private void selectCustomBackground() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_BACKGROUND);
    }

    /**
     * Decodes the cropped file into a full bitmap and hands it to the view model. If reading
     * fails, the error is only printed and the view model is not told.
     */
    private void setCustomBackground(Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), uri);
            viewModel.setCustomBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the player to confirm spending the item's price; the answer returns through
     * onActivityResult under REQUEST_ALERT_PURCHASE.
     */
    private void showPurchaseConfirmDialog(BackgroundViewModel.BackgroundVO vo) {
        new AlertDialog.Builder(this)
                .setRequestCode(REQUEST_ALERT_PURCHASE)
                .setMessage(getString(R.string.common_alert_message_purchase, vo.getPrice()))
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.setting_ok)
                .show();
    }

    /**
     * Opens the purchase result screen, passing type 2 and the image name as extras.
     */
    private void showPurchaseDialog(BackgroundViewModel.BackgroundVO vo) {
        Intent intent = new Intent(requireContext(), PurchaseImageDialog.class);
        intent.putExtra("extra_type", 2);
        intent.putExtra("extra_name", vo.getImage().getName());
        startActivity(intent);
    }

    /**
     * The coin amount fills the placeholder in the reward message, and the ad sign marks the
     * dialog as leading to a video.
     */
    private void showRewardAdDialog(int coin) {
        String message = String.format(getString(R.string.dialog_reward_message), coin);
        new AlertDialog.Builder(this)
                .setRequestCode(REQUEST_ALERT_REWARD)
                .setMessage(message)
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.setting_ok)
                .showAdSign(true)
                .show();
    }

    /**
     * Binds the tile that starts adding a custom background. Tapping it scrolls to the tile and
     * opens the gallery directly, without asking the view model.
     */
    private class AddBackgroundBinder extends ViewBinder<BackgroundViewModel.AddBackgroundVO, AddViewHolder> {

        private void onItemClick(int position, View view) {
            scrollItemToCompleteVisible(position);
            selectCustomBackground();
        }

        @Override
        public AddViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return AddViewHolder.create(inflater, parent);
        }

        @Override
        public void onBindViewHolder(AddViewHolder holder, BackgroundViewModel.AddBackgroundVO vo, List<?> payloads) {
            // The position is captured at bind time, so the click handler uses the position the
            // item had when it was last bound.
            int position = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }
    }

    /**
     * Binds one background item: the image with center crop and rounded corners, the selection
     * frame and halo, the price tag for locked items and the new tag. A tap scrolls to the item
     * and passes it to the view model.
     */
    private class BackgroundBinder extends ViewBinder<BackgroundViewModel.BackgroundVO, BackgroundViewHolder> {

        private void onItemClick(int position, BackgroundViewModel.BackgroundVO vo, View view) {
            scrollItemToCompleteVisible(position);
            viewModel.clickItem(vo);
        }

        @Override
        public BackgroundViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_theme_image, parent, false);
            return new BackgroundViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BackgroundViewHolder holder, BackgroundViewModel.BackgroundVO vo, List payloads) {
            GlideApp.with(requireContext()).load(vo.getImage())
                    .transforms(new CenterCrop(), new RoundedCorners(DimensionUtils.dipToPix(requireContext(), R.dimen.dp_4)))
                    .into(holder.contentImage);
            if (vo.isSelected()) {
                holder.frameImage.setSelected(true);
                holder.haloView.setVisibility(View.VISIBLE);
            } else {
                holder.frameImage.setSelected(false);
                holder.haloView.setVisibility(View.GONE);
            }
            holder.priceLayout.setVisibility(vo.isLock() ? View.VISIBLE : View.GONE);
            holder.priceText.setText(String.valueOf(vo.getPrice()));
            holder.newTag.setVisibility(vo.isNew() ? View.VISIBLE : View.GONE);
            // Stops any tick animation still running, so a recycled holder does not show it on
            // another item.
            holder.tickView.cancel();

            int position = holder.getAdapterPosition();
            holder.itemView.setOnClickListener(v -> onItemClick(position, vo, v));
        }
    }

    /**
     * Caches the views of one background item so that binding does not look them up again.
     */
    private class BackgroundViewHolder extends RecyclerView.ViewHolder {

        final ImageView contentImage;
        final ImageView frameImage;
        final HaloView haloView;
        final TextView priceText;
        final ConstraintLayout priceLayout;
        final ImageView newTag;
        final TickView tickView;

        BackgroundViewHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.ivContent);
            frameImage = itemView.findViewById(R.id.ivFrame);
            haloView = itemView.findViewById(R.id.haloView);
            priceText = itemView.findViewById(R.id.tvPrice);
            priceLayout = itemView.findViewById(R.id.clPrice);
            newTag = itemView.findViewById(R.id.ivNewTag);
            tickView = itemView.findViewById(R.id.tickView);
        }
    }
}
