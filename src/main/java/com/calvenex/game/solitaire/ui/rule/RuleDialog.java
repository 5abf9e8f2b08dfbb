/*
 * Shows every rule in one vertical scrolling list, with divider rows between the eight rules and a
 * blank row at the end. It logs entry to the help screen on creation. It closes from the close
 * button or the surrounding container, and is launched without a result.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.statistics.Flurry42;
import com.talsaren.calvenex.solitaire.R;

import java.util.Arrays;
import java.util.List;

public class RuleDialog extends AbstractRuleDialog {

	/**
	 * SPLIT_LINE and SPACE here are the shared instances the adapter matches by identity. The list
	 * has a fixed size.
	 */
	private static final List<Rule> PAGE_LIST =
			Arrays.asList(
			RULE_0,
			SPLIT_LINE,
			RULE_1,
			SPLIT_LINE,
			RULE_2,
			SPLIT_LINE,
			RULE_3,
			SPLIT_LINE,
			RULE_4,
			SPLIT_LINE,
			RULE_5,
			SPLIT_LINE,
			RULE_6,
			SPLIT_LINE,
			RULE_7,
			SPACE);

	@BindView(R.id.rvRule) RecyclerView rvRule;

	/**
	 * A click on the dialog itself reaches default and leaves the screen open.
	 */
	@OnClick({R.id.flContainer, R.id.dialog, R.id.vgClose})
	void clickHandle(View view) {
		switch (view.getId()) {
			case R.id.flContainer:
			case R.id.vgClose:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	@NonNull
	protected List<Rule> getRuleList() {
		return PAGE_LIST;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rule);

		// The default orientation is vertical.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		rvRule.setLayoutManager(layoutManager);
		rvRule.setAdapter(adapter);

		Flurry42.logEnterHelp();
	}

	public static void start(Context context) {
		Intent starter = new Intent(context, RuleDialog.class);
		context.startActivity(starter);
	}
}
