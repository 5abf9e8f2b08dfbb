/*
 * Shows card-face items in a grid whose column count is worked out from the RecyclerView's
 * measured width. CardFaceViewModel owns the item list and the selection and purchase state. The
 * fragment observes its LiveData streams, handing new lists to the adapter and showing a toast
 * when a coin shortfall is reported. Taps go back to the view model through selectItem, and a
 * result for request code 1 is passed on through setPurchaseConfirmed. onCreate must run before
 * setupGrid, which uses the adapter and the pixel sizes filled in there.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talsaren.calvenex.solitaire.R;

import image.ImageLoader;

import viewmodel.CardFaceViewModel;

import java.util.List;

import util.DimenUtils;
import util.MessageToaster;

import base.BaseFragment;
import base.GridSpacingDecoration;

public class UI2_CardFaceFragment extends BaseFragment {

    @BindView(R.id.rvContent)
    RecyclerView mRecyclerView;

    /**
     * Created once in onCreate and attached to the RecyclerView again each time setupGrid runs.
     */
    private CardFaceAdapter adapter;
    private CardFaceViewModel viewModel;

    /**
     * Pixel sizes read from dimension resources in onCreate; setupGrid divides the width using
     * them.
     */
    private int spacing;
    private int edgeSpacing;
    private int itemWidth;

    /**
     * Called by the items LiveData. The adapter keeps the given list and every row is rebound; a
     * null list shows an empty grid.
     */
    private void updateItems(final List<CardFaceViewModel.CardFaceItem> items) {
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    private void onThemeChanged(final CardFaceViewModel.CardFaceItem item) {
    }

    private void showNotEnoughCoin(final CardFaceViewModel.CardFaceItem item) {
        // The item argument is not used; only a fixed message is shown.
        MessageToaster.getInstance().show(getContext(), R.string.common_not_enough_coin, 2000);
    }

    /**
     * The result is at least one column, even when width is below itemWidth or still 0 before
     * layout. Example in pixels: width 1080, itemWidth 300 and spacing 39 leave 780, then 441
     * after a second column and 102 after a third, so the grid has 3 columns.
     */
    public void setupGrid(final int width) {
        // Add a column for every further item (plus spacing) that fits into the width
        int epv = 1;
        int theSpace = width - itemWidth;
        while (true) {
            // The check is strict, so leftover space exactly equal to itemWidth plus spacing adds
            // no column.
            if (theSpace <= itemWidth + spacing) {
                break;
            }
            epv++;
            theSpace = theSpace - itemWidth - spacing;
        }
        // A new layout manager is set so that a changed column count takes effect.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), epv));
        final int n = mRecyclerView.getItemDecorationCount();
        for (int i = 0; i < n; i++) {
            mRecyclerView.removeItemDecorationAt(i);
        }
        // The decoration gets the same column count as the layout manager so its gaps line up with
        // the grid. The adapter is attached only here, after the layout manager.
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(epv, spacing, edgeSpacing, false));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 1 is handled here: result code 1 counts as confirmed and any other
        // result as not confirmed. Other request codes go to the base class.
        if (requestCode == 1) {
            viewModel.setPurchaseConfirmed(resultCode == 1);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new CardFaceAdapter();

        spacing = DimenUtils.getPixelSize(getContext(), R.dimen.dp_13);
        edgeSpacing = DimenUtils.getPixelSize(getContext(), R.dimen.dp_17);
        itemWidth = DimenUtils.getPixelSize(getContext(), R.dimen.dp_100);

        // Scoped to this fragment, so the view model survives configuration changes. The observers
        // below follow the fragment's lifecycle and are removed when it is destroyed.
        viewModel = ViewModelProviders.of(this).get(CardFaceViewModel.class);
        viewModel.getItems().observe(this, this::updateItems);
        viewModel.getThemeChanged().observe(this, this::onThemeChanged);
        viewModel.getNotEnoughCoin().observe(this, this::showNotEnoughCoin);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui2_fragment_theme_content, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view model, then cancels any toast still pending from showNotEnoughCoin.
        viewModel.release();
        MessageToaster.getInstance().cancel();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers setupGrid until after layout, so getWidth returns the measured width
        // instead of 0.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                setupGrid(mRecyclerView.getWidth());
            }
        });
    }

    /**
     * Binds view-model items to recycled holders; it has no list of its own until updateItems
     * supplies one.
     */
    class CardFaceAdapter extends RecyclerView.Adapter<ThemeItemHolder> {

        private List<CardFaceViewModel.CardFaceItem> items;

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        private void onItemClick(final CardFaceViewModel.CardFaceItem item, final View v) {
            viewModel.selectItem(item);
        }

        @Override
        public void onBindViewHolder(@NonNull final ThemeItemHolder holder, final int position) {
            final CardFaceViewModel.CardFaceItem item = items.get(position);
            // Each visible state below is set in both directions because holders are reused for
            // other positions.
            ImageLoader.with(requireContext()).load(item.getImage()).applyDefaultOptions().into(holder.image);
            if (item.isSelected()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            holder.lockIcon.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
            if (item.isLocked()) {
                // Locked items are dimmed with a translucent dark tint; the else branch clears it
                // so a reused holder does not stay dimmed.
                ColorStateList grayCSL = ColorStateList.valueOf(Color.parseColor("#80000000"));
                ImageViewCompat.setImageTintList(holder.image, grayCSL);
            } else {
                ImageViewCompat.setImageTintList(holder.image, null);
            }
            // The price is shown for every item, locked or not.
            holder.priceText.setText(String.valueOf(item.getPrice()));
            holder.newBadge.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);

            // The badge, the label and the extra view are all shown or hidden together by isNew.
            holder.newLabel.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            holder.extra.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);

            // The listener is set again on each bind so that it captures the item at this
            // position.
            holder.itemView.setOnClickListener((v) -> onItemClick(item, v));
        }

        @NonNull
        @Override
        public ThemeItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            return ThemeItemHolder.create(LayoutInflater.from(parent.getContext()), parent, R.layout.ui2_item_theme_image);
        }
    }
}
