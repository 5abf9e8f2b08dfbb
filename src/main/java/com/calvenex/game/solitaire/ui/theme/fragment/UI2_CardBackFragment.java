/*
 * Shows a grid of card-back images to choose from, plus an add tile that turns a gallery photo
 * into a custom card back through CardBackViewModel. onCreate wires a delegate adapter and
 * observes the view model's card-back list and events. onViewCreated waits for layout so that
 * updateGridLayout can set the columns and attach the adapter. A gallery pick returns through
 * onActivityResult and goes through the crop screen with fixed size values. The flow ends with the
 * decoded bitmap handed to the view model. onDestroy releases the view model.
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
import android.util.Log;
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

import viewmodel.CardBackViewModel;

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

public class UI2_CardBackFragment extends BaseFragment {

    /**
     * Request codes checked in onActivityResult and onRequestPermissionsResult; here the pick
     * request is 2 and the coin request is 1.
     */
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_COIN = 1;
    private static final int PERMISSION_REQUEST = 3;
    private static final int REQUEST_DIALOG = 4;

    /**
     * Routes each item to the delegate registered for its class in onCreate.
     */
    private DelegateAdapter<CardBackViewModel.CardBackItem> adapter;
    private CardBackViewModel viewModel;

    @BindView(R.id.rvContent)
    RecyclerView mRecyclerView;

    /**
     * Pixel sizes resolved once in onCreate and used by updateGridLayout for the column count and
     * the spacing decoration.
     */
    private int itemSpacing;
    private int itemPadding;
    private int minItemWidth;

    /**
     * Crop output goes to a fixed file named cropped in the cache directory, so each crop
     * overwrites the last. The values 144 and 222 are passed instead of the screen size. With the
     * fragment as caller, the result arrives in onActivityResult under Crop.REQUEST_CROP.
     */
    private void cropImage(Uri sourceUri) {
        File cacheDir = requireContext().getCacheDir();
        File outputFile = new File(cacheDir, "cropped");

        Crop.of(sourceUri, Uri.fromFile(outputFile))
                .f(144, 222)
                .start(requireContext(), this);
    }

    /**
     * Asks the user to confirm deleting a user-defined card back, with Cancel and Yes buttons.
     */
    private void showDeleteThemeDialog() {
        new UI2_AlertDialog
                .Builder(this)
                .setType(4)
                .setLayout(R.layout.ui2_dialog_ask_delete_theme)
                .setMessage(R.string.delete_user_defined_theme_dialog_msg_cardback)
                .setNegativeButton(R.string.Cancel)
                .setPositiveButton(R.string.Yes)
                .show();
    }

    /**
     * Replaces the whole list and rebinds every row on each emission from the view model.
     */
    private void updateCardBacks(List cardBacks) {
        adapter.setItems(cardBacks);
        adapter.notifyDataSetChanged();
    }

    /**
     * The item is ignored; the fixed not-enough-coin message is shown with a duration argument of
     * 2000.
     */
    private void showNotEnoughCoinToast(CardBackViewModel.CardBackItem item) {
        MessageToaster.getInstance().show(getContext(), R.string.common_not_enough_coin, 2000);
    }

    /**
     * Opens the gallery when the view model's add-request event fires; the payload is unused.
     */
    private void onAddCardBackRequested(Object object) {
        pickImageFromGallery();
    }

    private void pickImageFromGallery() {
        // The shared picking flag stays raised until the pick is cancelled or the crop step
        // returns.
        ImagePickerState.pickingImage = true;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.safedk_Fragment_startActivityForResult_6fd6bf7695baae8f1a141a4d4340bbe1(this, intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Decodes the cropped file's URI into a bitmap and hands it to the view model; on an
     * IOException the trace is printed and the view model gets nothing.
     */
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
        // Logs every result with its request code, result code and intent before any branch runs.
        Log.d("hhh", "cardback onActivityResult, requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // A successful pick moves on to the crop screen; a cancelled pick ends the flow by
        // clearing the flag.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri sourceUri = data.getData();
                cropImage(sourceUri);
            } else {
                ImagePickerState.pickingImage = false;
            }
        }
        // The flag is cleared for any crop result; only RESULT_OK loads the bitmap.
        if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = Crop.b(data);
                loadPickedBitmap(resultUri);
            }
            ImagePickerState.pickingImage = false;
        }

        // This chain runs after the branches above. With pick = 2 and coin = 1 here, a pick result
        // also falls through to super, and result code 1 counts as success for the coin request.
        if (requestCode == REQUEST_COIN) {
            viewModel.handleCoinResult(resultCode == 1);
        }
        else if(requestCode == REQUEST_DIALOG && resultCode == 1){
            viewModel.onRewardEarned();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new DelegateAdapter.Builder<CardBackViewModel.CardBackItem>()
                .register(CardBackViewModel.CardBackItem.class, new CardBackAdapter())
                .register(CardBackViewModel.AddCardBackItem.class, new AddCardBackAdapter())
                .build();

        itemSpacing = DimenUtils.getPixelSize(getContext(), R.dimen.dp_13);
        itemPadding = DimenUtils.getPixelSize(getContext(), R.dimen.dp_17);
        minItemWidth = DimenUtils.getPixelSize(getContext(), R.dimen.dp_100);

        // Observers are bound to the fragment's lifecycle, so they stop firing after it is
        // destroyed.
        viewModel = ViewModelProviders.of(this).get(CardBackViewModel.class);
        viewModel.getCardBacks().observe(this, this::updateCardBacks);
        viewModel.getSelectedEvent().observe(this, this::onCardBackSelected);
        viewModel.getNotEnoughCoinEvent().observe(this, this::showNotEnoughCoinToast);
        viewModel.getAddRequestEvent().observe(this, this::onAddCardBackRequested);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui2_fragment_theme_content, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model is released after super.onDestroy, and then the shared toaster's pending
        // message is cancelled.
        viewModel.release();
        MessageToaster.getInstance().cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == PERMISSION_REQUEST) {
            // An empty result array counts as denied and shows the no-permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            } else {
                Toast.makeText(requireContext(), R.string.dialog_theme_hint_no_permission, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so the width is read after layout, when getWidth is no longer zero.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int width = mRecyclerView.getWidth();
                updateGridLayout(width);
            }
        });
    }
    /**
     * Counts one column, then one more for each further minItemWidth plus itemSpacing that
     * strictly fits. With width 720, minItemWidth 200 and itemSpacing 26, the remainder goes 520,
     * 294, 68, giving 3 columns.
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

        int itemDecorationCount = mRecyclerView.getItemDecorationCount();
        for (int i = 0; i < itemDecorationCount; i++) {
            mRecyclerView.removeItemDecorationAt(i);
        }
        // The decoration is rebuilt for the new column count, and the adapter is attached only
        // once the layout manager is in place.
        mRecyclerView.addItemDecoration(
                new GridSpacingDecoration(columns, itemSpacing, itemPadding, false)
        );
        mRecyclerView.setAdapter(adapter);
    }


    private void onCardBackSelected(CardBackViewModel.CardBackItem selected) {
    }

    /**
     * Its click passes the AddCardBackItem to viewModel.select instead of opening the gallery
     * itself; the picker opens from onAddCardBackRequested when the view model's add-request event
     * fires.
     */
    private class AddCardBackAdapter extends ItemDelegate<CardBackViewModel.AddCardBackItem, AddItemHolder> {

        @Override
        public void bindViewHolder(AddItemHolder viewHolder, CardBackViewModel.AddCardBackItem item, List<?> payloads) {
            viewHolder.getAdapterPosition();
            viewHolder.itemView.setOnClickListener(v -> onAddItemClicked(item, v));
        }

        @Override
        public AddItemHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return AddItemHolder.create(inflater, parent, R.layout.ui2_item_theme_add_card_back);
        }

        private void onAddItemClicked(CardBackViewModel.AddCardBackItem item, View v) {
            viewModel.select(item);
        }
    }

    private class CardBackAdapter extends ItemDelegate<CardBackViewModel.CardBackItem, ThemeItemHolder> {

        @Override
        public void bindViewHolder(ThemeItemHolder viewHolder, CardBackViewModel.CardBackItem item, List<?> payloads) {

            // Loaded without a transition and without crop or corner transforms.
            ImageManager.with(requireContext())
                    .load(item.getImage())
                    .withoutTransition()
                    .into(viewHolder.image);

            if (item.isApplied()) {
                viewHolder.appliedBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.appliedBadge.setVisibility(View.GONE);
            }

            viewHolder.selectedOverlay.setVisibility(
                    item.isSelected() ? View.VISIBLE : View.GONE
            );

            // The else branch clears the half-transparent black tint, so a recycled holder does
            // not keep the dark look of a previously selected item.
            if (item.isSelected()) {
                int overlayColor = Color.parseColor("#80000000");
                ColorStateList tint = ColorStateList.valueOf(overlayColor);
                ImageViewCompat.setImageTintList(viewHolder.image, tint);
            } else {
                ImageViewCompat.setImageTintList(viewHolder.image, null);
            }

            viewHolder.priceText.setText(String.valueOf(item.getPrice()));
            // The coin icon, delete button and check icon appear only for user-defined card backs.
            viewHolder.coinIcon.setVisibility(item.isUserDefined() ? View.VISIBLE : View.GONE);
            viewHolder.deleteButton.setVisibility(item.isUserDefined() ? View.VISIBLE : View.GONE);
            viewHolder.checkIcon.setVisibility(item.isUserDefined() ? View.VISIBLE : View.GONE);

            viewHolder.getAdapterPosition();
            // Rebinding sets the listeners again so they capture the current item of a reused
            // holder.
            viewHolder.itemView.setOnClickListener(v -> onCardBackItemClicked(item, v));
            viewHolder.deleteButton.setOnClickListener(this::onDeleteButtonClicked);
        }

        @Override
        public ThemeItemHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            ThemeItemHolder themeItemHolder = ThemeItemHolder.create(inflater, parent);
            return themeItemHolder;
        }

        private void onCardBackItemClicked(CardBackViewModel.CardBackItem item, View v) {
            viewModel.select(item);
        }

        private void onDeleteButtonClicked(View v) {
            showDeleteThemeDialog();
        }
    }










    /**
     * Logs the call, then starts the activity for a result from the fragment; a null intent is
     * skipped without starting anything.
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
