/*
 * Defines the shared rule entries (image with text, title with body, divider, blank space) and a
 * RecyclerView adapter that shows any ordered list of them. A subclass supplies the list through
 * getRuleList. The adapter reads that list on every count, view-type and bind call, so the list
 * must not change while it is displayed. getItemViewType sorts each entry into a view type.
 * onCreateViewHolder inflates the matching row layout for that type, and onBindViewHolder fills in
 * the entry's drawable and string resources. Row text alignment is set once per holder from the
 * context's right-to-left direction.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.LocalizationUtil;
import com.talsaren.calvenex.solitaire.R;

import java.util.List;

abstract public class AbstractRuleDialog extends BaseDialog {
	/**
	 * Shared static instances, so every dialog showing rule 0 to 5 uses the very same objects.
	 */
	protected static final ImageTextRule RULE_0 = new ImageTextRule(R.drawable.ic_rule_0, R.string.rule_0_text);
	protected static final ImageTextRule RULE_1 = new ImageTextRule(R.drawable.ic_rule_1, R.string.rule_1_text);
	protected static final ImageTextRule RULE_2 = new ImageTextRule(R.drawable.ic_rule_2, R.string.rule_2_text);
	protected static final ImageTextRule RULE_3 = new ImageTextRule(R.drawable.ic_rule_3, R.string.rule_3_text);
	/**
	 * Rule 4 is a subclass only so the adapter can give it its own view type and the item_rule_4
	 * layout. It binds exactly like the other image-text rules.
	 */
	protected static final ImageTextRule RULE_4 = new Rule4ImageRule(R.drawable.ic_rule_4, R.string.rule_4_text);
	protected static final ImageTextRule RULE_5 = new ImageTextRule(R.drawable.ic_rule_5, R.string.rule_5_text);
	protected static final PureTextRule RULE_6 = new PureTextRule(R.string.rule_6_title, R.string.rule_6_body);
	protected static final PureTextRule RULE_7 = new PureTextRule(R.string.rule_7_title, R.string.rule_7_body);

	/**
	 * The adapter recognises these two by reference identity, not by class. Any other
	 * SplitLineRule or SpaceRule instance would reach the "unknown rule" exception.
	 */
	protected static final SplitLineRule SPLIT_LINE = new SplitLineRule();
	protected static final SpaceRule SPACE = new SpaceRule();

	/**
	 * An inner class, because it reads nothing but its views. Alignment is fixed when the holder
	 * is created, and rebinding a recycled holder does not change it.
	 */
	private class ImageTextViewHolder extends RecyclerView.ViewHolder {
		final ImageView iconView;
		final TextView textView;

		ImageTextViewHolder(View itemView) {
			super(itemView);
			iconView = itemView.findViewById(R.id.ivRule);
			textView = itemView.findViewById(R.id.tvRule);
			textView.setGravity(LocalizationUtil.isRtl(itemView.getContext()) ? Gravity.RIGHT : Gravity.LEFT);
		}
	}

	private class PureTextViewHolder extends RecyclerView.ViewHolder {
		final TextView titleView;
		final TextView bodyView;
		PureTextViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tvTitle);
			bodyView = itemView.findViewById(R.id.tvBody);

			titleView.setGravity(LocalizationUtil.isRtl(itemView.getContext()) ? Gravity.RIGHT : Gravity.LEFT);
			bodyView.setGravity(LocalizationUtil.isRtl(itemView.getContext()) ? Gravity.RIGHT : Gravity.LEFT);
		}
	}

	/**
	 * The private constructor means only classes nested in this dialog can extend Rule, which
	 * keeps the set of kinds closed to what the adapter handles.
	 */
	abstract static class Rule {
		private Rule(){}
	}

	private static class ImageTextRule extends Rule{
		private final Integer imageRes;
		private final Integer textRes;

		private ImageTextRule(Integer imageRes, Integer textRes) {
			this.imageRes = imageRes;
			this.textRes = textRes;
		}

		public Integer getImageRes() {
			return imageRes;
		}

		public Integer getTextRes() {
			return textRes;
		}
	}

	private static class Rule4ImageRule extends ImageTextRule {
		private Rule4ImageRule(Integer imageRes, Integer textRes) {
			super(imageRes, textRes);
		}
	}

	private static class PureTextRule extends Rule {
		private final Integer titleRes;
		private final Integer bodyRes;

		private PureTextRule(Integer titleRes, Integer bodyRes) {
			this.titleRes = titleRes;
			this.bodyRes = bodyRes;
		}

		public Integer getBodyRes() {
			return bodyRes;
		}

		public Integer getTitleRes() {
			return titleRes;
		}
	}

	private static class SplitLineRule extends Rule {
	}

	private static class SpaceRule extends Rule {
	}

	protected class RuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * View-type codes; each must be distinct. These names shadow the outer SPLIT_LINE and
		 * SPACE entries, which is why getItemViewType qualifies those with AbstractRuleDialog.
		 */
		private static final int RULE_4 = 4;
		private static final int RULE_IMAGE_TEXT = -1;
		private static final int RULE_PURE_TEXT = -2;
		private static final int SPLIT_LINE = 0;
		private static final int SPACE = Integer.MAX_VALUE;

		@Override
		public int getItemCount() {
			return getRuleList().size();
		}

		@Override
		public int getItemViewType(int position) {
			Rule rule = getRuleList().get(position);
			// Rule4ImageRule must be tested before ImageTextRule because it is a subclass of it.
			// In the other order rule 4 would get RULE_IMAGE_TEXT and the plain item_rule layout.
			if (rule instanceof Rule4ImageRule) {
				return RULE_4;
			} else if (rule instanceof PureTextRule) {
				return RULE_PURE_TEXT;
			} else if (rule instanceof ImageTextRule) {
				return RULE_IMAGE_TEXT;
			} else if (rule == AbstractRuleDialog.SPLIT_LINE) {
				return SPLIT_LINE;

			} else if (rule == AbstractRuleDialog.SPACE) {
				return SPACE;

			} else {
				// Reached for any Rule that is not one of the recognised kinds or instances, such
				// as a fresh SplitLineRule.
				throw new RuntimeException("unknown rule: " + rule);
			}
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			Rule rule = getRuleList().get(position);
			// The type comes from the holder rather than being recomputed. Divider and space rows
			// have nothing to bind, so they match neither branch.
			int viewType = holder.getItemViewType();
			if (viewType == RULE_PURE_TEXT) {
				PureTextViewHolder pureTextViewHolder = (PureTextViewHolder) holder;
				PureTextRule textRule = (PureTextRule) rule;
				pureTextViewHolder.titleView.setText(textRule.getTitleRes());
				pureTextViewHolder.bodyView.setText(textRule.getBodyRes());

			} else if (viewType == RULE_4 || viewType == RULE_IMAGE_TEXT) {
				ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) holder;
				ImageTextRule imageTextRule = (ImageTextRule) rule;
				imageTextViewHolder.iconView.setImageResource(imageTextRule.getImageRes());
				imageTextViewHolder.textView.setText(imageTextRule.getTextRes());
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			if (viewType == RULE_PURE_TEXT) {
				View itemView = inflater.inflate(R.layout.item_rule_pure_text, parent, false);
				return new PureTextViewHolder(itemView);
			}
			if (viewType == SPLIT_LINE) {
				View itemView = inflater.inflate(R.layout.item_split_line, parent, false);
				return new RecyclerView.ViewHolder(itemView) {};
			}
			if (viewType == SPACE) {
				View itemView = inflater.inflate(R.layout.item_rule_space, parent, false);
				return new RecyclerView.ViewHolder(itemView) {};
			}

			// Every type not handled above ends up here, which is only RULE_4 or RULE_IMAGE_TEXT.
			// Both use ImageTextViewHolder and differ only in layout.
			@LayoutRes int layout = RULE_4 == viewType ? R.layout.item_rule_4 : R.layout.item_rule;
			View itemView = inflater.inflate(layout,
					parent,
					false);
			return new ImageTextViewHolder(itemView);
		}
	}

	/**
	 * One adapter per dialog instance. Because RuleAdapter is an inner class, it reads this
	 * dialog's getRuleList.
	 */
	protected final RuleAdapter adapter = new RuleAdapter();

	@NonNull
	abstract protected List<Rule> getRuleList();

}
