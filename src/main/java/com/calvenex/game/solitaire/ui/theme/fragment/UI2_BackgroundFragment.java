/*
 * Shows a grid of background images to select from, plus an add tile that lets the user pick a
 * gallery photo, crop it and hand it to BackgroundViewModel as a new background. onCreate builds a
 * delegate adapter and observes the view model's LiveData: the theme list refills the adapter, and
 * the events show the coin toast or open the gallery picker. onViewCreated waits for layout, and
 * then updateGridLayout sets the column count from the measured width and attaches the adapter. A
 * gallery result comes back through onActivityResult and goes on to the crop screen. The crop
 * result ends with the decoded bitmap being passed to the view model.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calvenex.game.solitaire.ui.common.UI2_AlertDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;
import com.soundcloud.android.crop.Crop;

import holder.AddItemHolder;

import image.ImageManager;

import viewmodel.BackgroundViewModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

import util.DimenUtils;
import util.MessageToaster;

import delegate.DelegateAdapter;
import delegate.ItemDelegate;

import base.BaseFragment;
import base.GridSpacingDecoration;

import state.ImagePickerState;

import transform.CenterCropTransform;
import transform.RoundedCornersTransform;

public class UI2_BackgroundFragment extends BaseFragment {

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult compare against to tell
     * which flow a result belongs to; the four values are distinct.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_COIN = 2;
    private static final int PERMISSION_REQUEST = 3;
    private static final int REQUEST_DIALOG = 4;

    private BackgroundViewModel viewModel;
    /**
     * Holds both BackgroundItem and AddBackgroundItem entries, so it is typed on Object and
     * chooses a delegate by each item's class.
     */
    private DelegateAdapter<Object> adapter;

    @BindView(R.id.rvContent)
    RecyclerView mRecyclerView;

    /**
     * Screen size in pixels, set by pickImageFromGallery and read later by cropImage when the
     * picked image comes back; both stay zero until the first pick.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Pixel sizes resolved once in onCreate from dimension resources; updateGridLayout uses them
     * for the column count and the spacing decoration.
     */
    private int itemSpacing;
    private int itemPadding;
    private int minItemWidth;


    /**
     * Writes the crop output to a fixed file named cropped in the app cache directory, so each
     * crop overwrites the previous one. The fragment is passed as the caller, so the crop screen's
     * result returns to this fragment's onActivityResult under Crop.REQUEST_CROP.
     */
    private void cropImage(Uri sourceUri) {
        File cacheDir = requireContext().getCacheDir();
        File outputFile = new File(cacheDir, "cropped");
        Crop.of(sourceUri, Uri.fromFile(outputFile))
                .f(screenWidth, screenHeight)
                .start(requireContext(), this);
    }

    /**
     * Asks the user to confirm deleting a user-defined background, with Cancel and Yes buttons,
     * using a dialog built on this fragment.
     */
    private void showDeleteThemeDialog() {
        new UI2_AlertDialog
                .Builder(this)
                .setType(4)
                .setLayout(R.layout.ui2_dialog_ask_delete_theme)
                .setMessage(R.string.delete_user_defined_theme_dialog_msg_background)
                .setNegativeButton(R.string.Cancel)
                .setPositiveButton(R.string.Yes)
                .show();
    }

    /**
     * Replaces the whole item list and rebinds every row, so each list the view model emits fully
     * replaces what is shown.
     */
    private void updateThemes(List themes) {
        adapter.setItems(themes);
        adapter.notifyDataSetChanged();
    }

    /**
     * The item argument is ignored; the same not-enough-coin message is shown through the shared
     * toaster with a duration argument of 2000.
     */
    private void showNotEnoughCoinToast(BackgroundViewModel.BackgroundItem item) {
        MessageToaster.getInstance().show(getContext(), R.string.common_not_enough_coin, 2000);
    }

    /**
     * Runs when the view model's add-request event fires; the payload is not used.
     */
    private void onAddBackgroundRequested(Object object) {
        pickImageFromGallery();
    }

    private void pickImageFromGallery() {
        // The display size is read here because cropImage needs it once the picker returns, and
        // nothing else sets these fields.
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Raises the shared picking flag before the gallery opens; onActivityResult lowers it on a
        // cancelled pick or once the crop step returns.
        ImagePickerState.pickingImage = true;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.safedk_Fragment_startActivityForResult_6fd6bf7695baae8f1a141a4d4340bbe1(this, intent, REQUEST_PICK_IMAGE);
    }

    private void loadPickedBitmap(Uri resultUri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), resultUri);
            viewModel.setPickedBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two-stage flow: a successful gallery pick starts the crop, and a cancelled pick clears
        // the picking flag at once.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri sourceUri = data.getData();
                cropImage(sourceUri);
            } else {
                ImagePickerState.pickingImage = false;
            }
        }
        // The flag is cleared whatever the crop result, so a cancelled crop also ends the flow;
        // only RESULT_OK decodes the bitmap.
        if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = Crop.b(data);
                loadPickedBitmap(resultUri);
            }
            ImagePickerState.pickingImage = false;
        }

        // This chain runs after the branches above, so any code other than REQUEST_COIN, or
        // REQUEST_DIALOG with result 1, goes to super, including REQUEST_PICK_IMAGE. A result code
        // of 1 counts as success for the coin request.
        if (requestCode == REQUEST_COIN) {
            viewModel.handleCoinResult(resultCode == 1);
        } else if (requestCode == REQUEST_DIALOG && resultCode == 1) {
            viewModel.onRewardEarned();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each registered delegate handles one item class: BackgroundAdapter draws background
        // tiles, and AddBackgroundAdapter draws the add tile.
        adapter = new DelegateAdapter.Builder<>()
                .register(BackgroundViewModel.BackgroundItem.class, new BackgroundAdapter())
                .register(BackgroundViewModel.AddBackgroundItem.class, new AddBackgroundAdapter())
                .build();

        itemSpacing = DimenUtils.getPixelSize(getContext(), R.dimen.dp_13);
        itemPadding = DimenUtils.getPixelSize(getContext(), R.dimen.dp_17);
        minItemWidth = DimenUtils.getPixelSize(getContext(), R.dimen.dp_100);


        // The view model is scoped to this fragment, and each observer is bound to the fragment's
        // lifecycle, so callbacks stop once the fragment is destroyed.
        viewModel = ViewModelProviders.of(this).get(BackgroundViewModel.class);
        viewModel.getThemes().observe(this, this::updateThemes);
        viewModel.getSelectedEvent().observe(this, this::onBackgroundSelected);
        viewModel.getNotEnoughCoinEvent().observe(this, this::showNotEnoughCoinToast);
        viewModel.getAddRequestEvent().observe(this, this::onAddBackgroundRequested);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui2_fragment_theme_content, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MessageToaster is shared through getInstance, so a pending coin message is cancelled
        // here instead of being left to outlive the fragment.
        MessageToaster.getInstance().cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            // An empty result array, as when the request is interrupted, counts as denied and
            // shows the no-permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            } else {
                Toast.makeText(requireContext(), R.string.dialog_theme_hint_no_permission, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The RecyclerView has no width until it is laid out, so the grid setup is posted to run
        // after layout, when getWidth returns the real width.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int width = mRecyclerView.getWidth();
                updateGridLayout(width);
            }
        });


    }

    /**
     * One column is counted up front, and one more is added for each further minItemWidth plus
     * itemSpacing that strictly fits in the rest. With width 1080, minItemWidth 300 and
     * itemSpacing 39, the remainder goes 780, 441, 102, giving 3 columns. A width of zero, or any
     * width up to 2 * minItemWidth + itemSpacing, yields 1 column.
     */
    public void updateGridLayout(int width) {
        // fit as many columns of minItemWidth plus spacing as the width allows
        int availableWidth = width - minItemWidth;
        int columns = 1;
        while (availableWidth > minItemWidth + itemSpacing) {
            availableWidth -= (minItemWidth + itemSpacing);
            columns++;
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));

        // remove previous decorations
        int itemDecorationCount = mRecyclerView.getItemDecorationCount();
        for (int i = 0; i < itemDecorationCount; i++) {
            mRecyclerView.removeItemDecorationAt(i);
        }
        // A new decoration is built for the new column count, with itemSpacing and itemPadding.
        mRecyclerView.addItemDecoration(
                new GridSpacingDecoration(columns, itemSpacing, itemPadding, false)
        );
        // The adapter is attached only here, after the layout manager, so no tiles are drawn
        // before the first width measurement.
        mRecyclerView.setAdapter(adapter);
    }


    private void onBackgroundSelected(BackgroundViewModel.BackgroundItem selected) {
    }

    /**
     * Draws the add tile; a click on it opens the gallery picker directly.
     */
    private class AddBackgroundAdapter extends ItemDelegate<BackgroundViewModel.AddBackgroundItem, AddItemHolder> {

        @Override
        public void bindViewHolder(AddItemHolder viewHolder, BackgroundViewModel.AddBackgroundItem item, List<?> payloads) {
            viewHolder.getAdapterPosition();
            viewHolder.itemView.setOnClickListener(this::onAddItemClicked);
        }

        @Override
        public AddItemHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return AddItemHolder.create(inflater, parent, R.layout.ui2_item_theme_add_background);
        }

        private void onAddItemClicked(View v) {
            pickImageFromGallery();
        }
    }

    /**
     * Draws one background tile from a BackgroundItem: the image, the applied badge, the selection
     * state, the price, and the controls shown for user-defined entries.
     */
    private class BackgroundAdapter extends ItemDelegate<BackgroundViewModel.BackgroundItem, ThemeItemHolder> {

        @Override
        public void bindViewHolder(ThemeItemHolder viewHolder, BackgroundViewModel.BackgroundItem item, List payloads) {

            // Center crop runs before the dp_4 rounded corners, so the corners are cut on the
            // final cropped frame.
            ImageManager.with(requireContext())
                    .load(item.getImage())
                    .transform(new CenterCropTransform(), new RoundedCornersTransform(DimenUtils.getPixelSize(requireContext(), R.dimen.dp_4)))
                    .into(viewHolder.image);

            if (item.isApplied()) {
                viewHolder.appliedBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.appliedBadge.setVisibility(View.GONE);
            }

            viewHolder.selectedOverlay.setVisibility(
                    item.isSelected() ? View.VISIBLE : View.GONE
            );

            // A half-transparent black tint darkens the selected image. The else branch clears the
            // tint, because a recycled holder would otherwise keep it from a previously selected
            // item.
            if (item.isSelected()) {
                int overlayColor = Color.parseColor("#80000000");
                ColorStateList tint = ColorStateList.valueOf(overlayColor);
                ImageViewCompat.setImageTintList(viewHolder.image, tint);
            } else {
                ImageViewCompat.setImageTintList(viewHolder.image, null);
            }

            viewHolder.priceText.setText(String.valueOf(item.getPrice()));
            // The coin icon, delete button and check icon appear only on user-defined backgrounds.
            viewHolder.coinIcon.setVisibility(item.isUserDefined() ? View.VISIBLE : View.GONE);
            viewHolder.deleteButton.setVisibility(item.isUserDefined() ? View.VISIBLE : View.GONE);
            viewHolder.checkIcon.setVisibility(item.isUserDefined() ? View.VISIBLE : View.GONE);

            viewHolder.getAdapterPosition();
            // Listeners are set again on every bind so that they capture this item, since the
            // holder may be reused for another position.
            viewHolder.itemView.setOnClickListener(v -> onBackgroundItemClicked(item, v));
            viewHolder.deleteButton.setOnClickListener(this::onDeleteButtonClicked);
        }

        @Override
        public ThemeItemHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return ThemeItemHolder.create(inflater, parent);
        }

        private void onBackgroundItemClicked(BackgroundViewModel.BackgroundItem item, View v) {
            viewModel.select(item);
        }

        private void onDeleteButtonClicked(View v) {
            showDeleteThemeDialog();
        }
    }









    /**
     * Logs the call through Logger, then starts the activity for a result from the given fragment;
     * a null intent returns without starting anything.
     */
    public static void safedk_Fragment_startActivityForResult_6fd6bf7695baae8f1a141a4d4340bbe1(Fragment fragment, Intent intent, int i) {
        // Intent null check
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return ;
        }
        fragment.startActivityForResult(intent, i);
    }
}
