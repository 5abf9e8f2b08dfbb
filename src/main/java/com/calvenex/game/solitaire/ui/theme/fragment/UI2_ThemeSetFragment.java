/*
 * Shows theme sets in a grid sized to the RecyclerView's measured width. ThemeSetViewModel owns
 * the items, the selection and the purchase state. The fragment observes the view model's streams
 * to refresh the adapter and to toast a coin shortfall. Taps call selectItem, and a result for
 * request code 1 is passed on through setPurchaseConfirmed. Pixel sizes and the adapter are
 * prepared in onCreate, before the posted setupGrid uses them.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talsaren.calvenex.solitaire.R;

import com.calvenex.game.solitaire.image.glide.GlideApp;

import viewmodel.ThemeSetViewModel;

import java.util.List;

import com.calvenex.game.solitaire.util.DimensionUtils;
import com.calvenex.game.solitaire.util.ToastUtil;

import com.calvenex.game.solitaire.ui.common.BaseFragment;
import base.GridSpacingDecoration;

public class UI2_ThemeSetFragment extends BaseFragment {

    @BindView(R.id.rvContent)
    RecyclerView mRecyclerView;

    private ThemeSetAdapter adapter;
    private ThemeSetViewModel viewModel;

    /**
     * Pixel sizes set in onCreate from dimension resources and read by setupGrid.
     */
    private int spacing;
    private int edgeSpacing;
    private int itemWidth;

    /**
     * The adapter keeps the given list and all rows are rebound; null counts as empty.
     */
    private void updateItems(final List<ThemeSetViewModel.ThemeSetItem> items) {
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    private void onThemeChanged(final ThemeSetViewModel.ThemeSetItem item) {
    }

    private void showNotEnoughCoin(final ThemeSetViewModel.ThemeSetItem item) {
        // The item is ignored; the same message appears for any item.
        ToastUtil.getInstance().showToast(getContext(), R.string.common_not_enough_coin, 2000);
    }

    /**
     * There is always at least one column. Example: width 1080, itemWidth 300 and spacing 39 go
     * 780, 441, 102, giving 3 columns. A width below itemWidth still gives 1.
     */
    public void setupGrid(final int width) {
        // Add a column for every further item (plus spacing) that fits into the width
        int columnCount = 1;
        int theSpace = width - itemWidth;
        while (true) {
            // The comparison is strict, so space exactly equal to another item plus its gap adds
            // nothing.
            if (theSpace <= itemWidth + spacing) {
                break;
            }
            columnCount++;
            theSpace = theSpace - itemWidth - spacing;
        }
        // The layout manager is replaced so that a new column count applies.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        final int n = mRecyclerView.getItemDecorationCount();
        for (int i = 0; i < n; i++) {
            mRecyclerView.removeItemDecorationAt(i);
        }
        // The decoration must share the column count with the layout manager for its spacing to
        // match. The adapter is attached here, once the layout manager is set.
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(columnCount, spacing, edgeSpacing, false));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 carries the purchase outcome: result code 1 means confirmed and any other
        // result means not. All other codes go to the base class.
        if (requestCode == 1) {
            viewModel.setPurchaseConfirmed(resultCode == 1);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new ThemeSetAdapter();

        spacing = DimensionUtils.spToPix(getContext(), R.dimen.dp_13);
        edgeSpacing = DimensionUtils.spToPix(getContext(), R.dimen.dp_17);
        itemWidth = DimensionUtils.spToPix(getContext(), R.dimen.dp_100);

        // The view model is fragment-scoped and survives rotation. Observers are bound to this
        // fragment's lifecycle.
        viewModel = ViewModelProviders.of(this).get(ThemeSetViewModel.class);
        viewModel.getItems().observe(this, this::updateItems);
        viewModel.getThemeChanged().observe(this, this::onThemeChanged);
        viewModel.getNotEnoughCoin().observe(this, this::showNotEnoughCoin);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui2_fragment_theme_content, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any toast shown by showNotEnoughCoin.
        ToastUtil.getInstance().removeToast();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Deferred until after layout so the width passed in is the measured one, not 0.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                setupGrid(mRecyclerView.getWidth());
            }
        });
    }

    /**
     * Feeds view-model theme sets to recycled holders, and reports 0 items before the first list
     * arrives.
     */
    class ThemeSetAdapter extends RecyclerView.Adapter<ThemeSetItemHolder> {

        private List<ThemeSetViewModel.ThemeSetItem> items;

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        private void onItemClick(final ThemeSetViewModel.ThemeSetItem item, final View v) {
            viewModel.selectItem(item);
        }

        @Override
        public void onBindViewHolder(@NonNull final ThemeSetItemHolder holder, final int position) {
            final ThemeSetViewModel.ThemeSetItem item = items.get(position);
            // The image is fitted inside the view without cropping.
            GlideApp.with(requireContext()).load(item.getImage()).centerInside().into(holder.image);
            // The selection mark is set both ways because holders are reused.
            if (item.isSelected()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            // The display name is a string resource named after the image
            final int id = getResources().getIdentifier(item.getImage().getName(), "string", requireContext().getPackageName());
            holder.nameText.setText(requireContext().getString(id));
            // The lock and the price are shown only for locked items. The price text is still
            // updated every time.
            holder.lockIcon.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
            holder.priceText.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
            holder.priceText.setText(String.valueOf(item.getPrice()));

            // A fresh listener on each bind captures the item at this position.
            holder.itemView.setOnClickListener((v) -> onItemClick(item, v));
        }

        @NonNull
        @Override
        public ThemeSetItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            return ThemeSetItemHolder.create(LayoutInflater.from(parent.getContext()), parent);
        }
    }
}
