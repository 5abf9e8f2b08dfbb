/*
 * A MagicCountView variant that sets its own background drawable and inflates the count layout
 * into itself. The four constructors only pass their arguments on to the base class, and the base
 * constructors call inflateView during construction.
 */
package com.calvenex.game.solitaire.ui.magic.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talsaren.calvenex.solitaire.R;

public class LeftMagicCountView extends MagicCountView {

	public LeftMagicCountView(@NonNull Context context, @Nullable AttributeSet attrs) {

		super(context, attrs);

	}

	public LeftMagicCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);

	}

	public LeftMagicCountView(@NonNull Context context) {

		super(context);

	}

	public LeftMagicCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

		super(context, attrs, defStyleAttr, defStyleRes);

	}

	@Override
	public void inflateView(LayoutInflater inflater) {

		// This runs inside the base constructor, before this subclass has finished constructing,
		// so it may rely only on its parameter and on inherited state.
		setBackgroundResource(R.drawable.bg_common_magic_coin_left);

		// With attachToRoot set to true, the inflated children go straight into this FrameLayout,
		// where the base init then looks up tvMagicCount and ivMagicCount.
		inflater.inflate(R.layout.view_left_magic_count, this, true);

	}

}
