/*
 * A MagicCountView variant whose only difference from the left variant is the background drawable
 * it sets. Its constructors pass their arguments on to the base class, whose constructors call
 * inflateView.
 */
package com.calvenex.game.solitaire.ui.magic.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talsaren.calvenex.solitaire.R;

public class RightMagicCountView extends MagicCountView {

	public RightMagicCountView(@NonNull Context context, @Nullable AttributeSet attrs) {

		super(context, attrs);

	}

	public RightMagicCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);

	}

	public RightMagicCountView(@NonNull Context context) {

		super(context);

	}

	public RightMagicCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

		super(context, attrs, defStyleAttr, defStyleRes);

	}

	@Override
	public void inflateView(LayoutInflater inflater) {

		// This runs from the base constructor, before this subclass has finished constructing.
		setBackgroundResource(R.drawable.bg_common_magic_coin_right);

		// The children attach directly to this view, where the base init looks up tvMagicCount and
		// ivMagicCount.
		inflater.inflate(R.layout.view_left_magic_count, this, true);

	}

}
