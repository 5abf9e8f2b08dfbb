/*
 * Shows the six image-text rules as horizontal pages, with a PagerSnapHelper settling on one page
 * at a time. Arrow taps, indicator dot taps and swipes all move the RecyclerView. Scroll-state
 * changes and a one-time first layout then call onPageChange, which updates the selected dot and
 * hides an arrow at either end. When the screen is destroyed, it logs the page that was fully
 * visible. It is launched for a result by start.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.statistics.Flurry42;
import com.talsaren.calvenex.solitaire.R;

import java.util.Arrays;
import java.util.List;

public class BeginnerGuidanceRuleDialog extends AbstractRuleDialog {

	private static final List<Rule> PAGE_LIST =
			Arrays.asList(
					RULE_0,
					RULE_1,
					RULE_2,
					RULE_3,
					RULE_4,
					RULE_5);

	@BindView(R.id.rvRule) RecyclerView rvRule;
	@BindView(R.id.indicatorView) IndicatorView indicatorView;
	@BindView(R.id.vgArrowLeft) View vgArrowLeft;
	@BindView(R.id.vgArrowRight) View vgArrowRight;

	private LinearLayoutManager layoutManager;

	/**
	 * Ignores taps while a scroll is running, so repeated taps do not step from a half-scrolled
	 * position. On the last page (position 5 of 6) it does nothing.
	 */
	private void goNextPage() {
		if (rvRule.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
			return;
		}

		int position = layoutManager.findFirstCompletelyVisibleItemPosition();
		if (position >= adapter.getItemCount() - 1) {
			return;
		}

		rvRule.smoothScrollToPosition(position + 1);
	}

	/**
	 * The dialog view is bound to this handler too, but it falls into default and does nothing.
	 * Only the surrounding container or the close button finish the screen.
	 */
	@OnClick({R.id.flContainer, R.id.dialog, R.id.vgClose, R.id.vgArrowLeft, R.id.vgArrowRight})
	void clickHandle(View view) {
		switch (view.getId()) {
			case R.id.flContainer:
			case R.id.vgClose:
				finish();
				break;
			case R.id.vgArrowLeft:
				goPrePage();
				break;
			case R.id.vgArrowRight:
				goNextPage();
				break;
			default:
				break;
		}
	}

	/**
	 * Mirrors goNextPage. At position 0, or at -1 when no page is fully visible, it does nothing.
	 */
	private void goPrePage() {
		if (rvRule.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
			return;
		}

		int position = layoutManager.findFirstCompletelyVisibleItemPosition();
		if (position <= 0) {
			return;
		}

		rvRule.smoothScrollToPosition(position - 1);
	}

	@Override
	@NonNull
	protected List<Rule> getRuleList() {
		return PAGE_LIST;
	}

	protected void onPageChange(int position) {
		updateIndicate(position);
		updateArrowVisibility(position);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_beginner_guidance_rule);

		layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
		rvRule.setLayoutManager(layoutManager);
		rvRule.setAdapter(adapter);

		SnapHelper snapHelper = new PagerSnapHelper();
		snapHelper.attachToRecyclerView(rvRule);

		// Fires on every scroll-state change, including the settle back to idle after a snap. It
		// uses the first partly visible page, which may still be the old page mid-swipe.
		rvRule.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				int position = layoutManager.findFirstVisibleItemPosition();
				onPageChange(position);
			}
		});

		// Runs once after the first layout, when item positions exist, so the dots and arrows
		// start out correct. It then removes itself.
		rvRule.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				int position = layoutManager.findFirstVisibleItemPosition();
				onPageChange(position);
				rvRule.removeOnLayoutChangeListener(this);
			}
		});

		// One dot per page. Tapping a dot scrolls smoothly to the page with the same index.
		indicatorView.setItemCount(adapter.getItemCount());
		indicatorView.setOnIndicatorClickListener((position) -> rvRule.smoothScrollToPosition(position));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Logs -1 if the screen closes while no page is fully visible.
		int position = layoutManager.findFirstCompletelyVisibleItemPosition();
		Flurry42.logExitBeginnerGuidance(position);
	}

	/**
	 * Positions outside 0 to itemCount-1, such as -1 before layout, are ignored. With 6 pages,
	 * position 0 hides the left arrow and position 5 hides the right.
	 */
	private void updateArrowVisibility(int position) {
		int itemCount = adapter.getItemCount();
		if (position < 0 || position >= itemCount) {
			return;
		}

		vgArrowLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		vgArrowRight.setVisibility(position == (itemCount-1) ? View.INVISIBLE : View.VISIBLE);
	}

	private void updateIndicate(int position) {
		int itemCount = adapter.getItemCount();
		if (position < 0 || position >= itemCount) {
			return;
		}

		indicatorView.setCurrentIndex(position);
	}

	public static void start(Activity activity, int requestCode) {
		Intent starter = new Intent(activity, BeginnerGuidanceRuleDialog.class);
		activity.startActivityForResult(starter, requestCode);
	}
}
