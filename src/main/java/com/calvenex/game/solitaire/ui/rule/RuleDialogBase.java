/*
 * Shows the game's rules as a scrolling list of rows inside a dialog. Subclasses supply the rows
 * through getRules, built from the shared static rule items, and RuleAdapter turns each item into
 * an int view type. It then inflates a layout for that type and fills its views from the item's
 * string and drawable resources. The adapter calls getRules afresh for the count, each type and
 * each bind, so the list must keep the same size and order while shown.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.LocaleUtil;
import com.talsaren.calvenex.solitaire.R;

import java.util.List;

public abstract class RuleDialogBase extends BaseDialog {

  /**
   * Shared rule instances, each pairing a drawable resource id with a string resource id;
   * subclasses reuse them across their lists.
   */
  protected static final ImageRule rule0 = new ImageRule(R.drawable.ic_rule_0, R.string.rule_0_text);
  protected static final ImageRule rule1 = new ImageRule(R.drawable.ic_rule_1, R.string.rule_1_text);
  protected static final ImageRule rule2 = new ImageRule(R.drawable.ic_rule_2, R.string.rule_2_text);
  protected static final ImageRule rule3 = new ImageRule(R.drawable.ic_rule_3, R.string.rule_3_text);
  /**
   * Declared as ImageRule but built as HighlightedImageRule, so the adapter gives it view type 4
   * and the item_rule_4 layout while binding it like any other image rule.
   */
  protected static final ImageRule rule4 = new HighlightedImageRule(R.drawable.ic_rule_4, R.string.rule_4_text);
  protected static final ImageRule rule5 = new ImageRule(R.drawable.ic_rule_5, R.string.rule_5_text);
  protected static final TitleBodyRule rule6 = new TitleBodyRule(R.string.rule_6_title, R.string.rule_6_body);
  protected static final TitleBodyRule rule7 = new TitleBodyRule(R.string.rule_7_title, R.string.rule_7_body);
  /**
   * The adapter matches the separator and spacer by reference, so lists must contain these exact
   * instances.
   */
  protected static final SplitLineRule splitLine = new SplitLineRule();
  protected static final SpaceRule spaceRule = new SpaceRule();

  protected final RuleAdapter adapter = new RuleAdapter();

  /**
   * Every item returned must be one of the nested rule kinds, or getItemViewType throws a
   * RuntimeException for that position.
   */
  protected abstract List<RuleItem> getRules();

  private static class ImageRule extends RuleItem {

    private final Integer icon;
    private final Integer text;

    public Integer getIcon() {
      return icon;
    }

    public Integer getText() {
      return text;
    }

    private ImageRule(Integer icon, Integer text) {
      super();
      this.icon = icon;
      this.text = text;
    }
  }

  private static class HighlightedImageRule extends ImageRule {

    private HighlightedImageRule(Integer icon, Integer text) {
      super(icon, text);
    }
  }

  private static class TitleBodyRule extends RuleItem {

    private final Integer title;
    private final Integer body;

    public Integer getBody() {
      return body;
    }

    public Integer getTitle() {
      return title;
    }

    private TitleBodyRule(Integer title, Integer body) {
      super();
      this.title = title;
      this.body = body;
    }
  }

  private static class SplitLineRule extends RuleItem {
    private SplitLineRule() {
      super();
    }
  }

  private static class SpaceRule extends RuleItem {
    private SpaceRule() {
      super();
    }
  }

  /**
   * The private constructor means only classes nested in RuleDialogBase can extend RuleItem, which
   * keeps the adapter's type checks complete.
   */
  abstract static class RuleItem {
    private RuleItem() {
    }
  }

  protected class RuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View types: 4 highlighted image rule, -2 title/body text, -1 image rule, 0 split line, MAX_VALUE space.
    @Override
    public int getItemViewType(final int position) {
      final RuleItem rule = getRules().get(position);
      // HighlightedImageRule is tested before ImageRule because it is a subclass; in the other
      // order it would match the ImageRule test, get -1 and lose its own layout.
      if (rule instanceof HighlightedImageRule) {
        return 4;
      }
      if (rule instanceof TitleBodyRule) {
        return -2;
      }
      if (rule instanceof ImageRule) {
        return -1;
      }
      // Reference checks rather than instanceof: only the shared splitLine and spaceRule objects
      // are recognised, and any other instance reaches the exception.
      if (rule == splitLine) {
        return 0;
      }
      if (rule == spaceRule) {
        return Integer.MAX_VALUE;
      }
      throw new RuntimeException("unknown rule: " + rule);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
      final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view;
      if (-2 == viewType) {
        view = inflater.inflate(R.layout.item_rule_pure_text, parent, false);
        return new PureTextViewHolder(view);
      }
      else if (0 == viewType) {
        view = inflater.inflate(R.layout.item_split_line, parent, false);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract and separator and
        // spacer rows have nothing to bind.
        return new RecyclerView.ViewHolder(view) {};
      }
      else if (Integer.MAX_VALUE == viewType) {
        view = inflater.inflate(R.layout.item_rule_space, parent, false);
        return new RecyclerView.ViewHolder(view) {};
      }
      else {
        // Types 4 and -1 both land here; they share ImageRuleViewHolder, so both layouts must
        // contain the ivRule and tvRule views.
        view = inflater.inflate(4 == viewType ? R.layout.item_rule_4 : R.layout.item_rule, parent, false);
        return new ImageRuleViewHolder(view);
      }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      final RuleItem rule = getRules().get(position);
      // The holder's type was set from the item at this position, so the casts below hold as long
      // as getRules has not changed since then.
      final int itemViewType = holder.getItemViewType();
      if (-2 == itemViewType) {
        final PureTextViewHolder pureTextViewHolder = (PureTextViewHolder) holder;
        final TitleBodyRule titleBodyRule = (TitleBodyRule) rule;
        pureTextViewHolder.titleView.setText(titleBodyRule.getTitle());
        pureTextViewHolder.bodyView.setText(titleBodyRule.getBody());
      }
      else if (4 == itemViewType || -1 == itemViewType) {
        final ImageRuleViewHolder imageRuleViewHolder = (ImageRuleViewHolder) holder;
        final ImageRule imageRule = (ImageRule) rule;
        // The Integer ids are unboxed here, so a null icon or text id would throw a
        // NullPointerException.
        imageRuleViewHolder.iconView.setImageResource(imageRule.getIcon());
        imageRuleViewHolder.textView.setText(imageRule.getText());
      }

    }

    @Override
    public int getItemCount() {
      return getRules().size();
    }
  }

  private class ImageRuleViewHolder extends RecyclerView.ViewHolder {

    final ImageView iconView;
    final TextView textView;

    ImageRuleViewHolder(final View itemView) {
      super(itemView);
      iconView = (ImageView) itemView.findViewById(R.id.ivRule);
      textView = (TextView) itemView.findViewById(R.id.tvRule);
      // Gravity is fixed once, when the holder is created, from the context's layout direction:
      // right-aligned for right-to-left locales, left otherwise. Recycled holders keep it.
      textView.setGravity(LocaleUtil.isRtl(itemView.getContext()) ? Gravity.RIGHT : Gravity.LEFT);
    }
  }

  private class PureTextViewHolder extends RecyclerView.ViewHolder {

    final TextView titleView;
    final TextView bodyView;

    PureTextViewHolder(final View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.tvTitle);
      bodyView = (TextView) itemView.findViewById(R.id.tvBody);
      // Title and body are aligned the same way as image-rule text, each decided once when the
      // holder is built.
      titleView.setGravity(LocaleUtil.isRtl(itemView.getContext()) ? Gravity.RIGHT : Gravity.LEFT);
      bodyView.setGravity(LocaleUtil.isRtl(itemView.getContext()) ? Gravity.RIGHT : Gravity.LEFT);
    }
  }
}
