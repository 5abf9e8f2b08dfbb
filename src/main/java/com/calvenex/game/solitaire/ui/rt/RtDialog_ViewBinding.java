/*
 * A Butter Knife binding for RtDialog. The constructor finds the required views under the source
 * view, stores them in the dialog's fields, and attaches debouncing click listeners to vgSubmit,
 * flContainer and vgClose that all call clickHandle. It keeps those three views so unbind can
 * detach their listeners and null every field; a second unbind throws.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class RtDialog_ViewBinding extends BaseDialog_ViewBinding {

	private RtDialog target;

	private View vgSubmitView;

	private View flContainerView;

	private View vgCloseView;

	@UiThread
	public RtDialog_ViewBinding(RtDialog target) {

		// The decor view is the root of the window, so views anywhere in the content layout can be
		// found.
		this(target, target.getWindow().getDecorView());

	}

	@Override
	public void unbind() {

		RtDialog target = this.target;

		// A second call fails here because the first call cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.rtView = null;

		target.ivStarAnim = null;

		target.tvTitle = null;

		target.vgSubmit = null;

		target.vLight = null;

		vgSubmitView.setOnClickListener(null);

		vgSubmitView = null;

		flContainerView.setOnClickListener(null);

		flContainerView = null;

		vgCloseView.setOnClickListener(null);

		vgCloseView = null;

		// The base class clears its own bindings last.
		super.unbind();

	}

	@UiThread
	public RtDialog_ViewBinding(final RtDialog target, View source) {

		// The base bindings are made before this class binds its own fields.
		super(target, source);

		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type, and the
		// string names the field in that error.
		target.rtView = Utils.findRequiredViewAsType(source, R.id.rateView, "field 'rtView'", RtView.class);

		target.ivStarAnim = Utils.findRequiredViewAsType(source, R.id.ivStarAnim, "field 'ivStarAnim'", ImageView
				.class);

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);

		View view;

		// One view serves both the vgSubmit field and the click handler, so it is found once and
		// then cast.
		view = Utils.findRequiredView(source, R.id.vgSubmit, "field 'vgSubmit' and method 'clickHandle'");

		target.vgSubmit = Utils.castView(view, R.id.vgSubmit, "field 'vgSubmit'", ViewGroup.class);

		vgSubmitView = view;

		// DebouncingOnClickListener drops a click that arrives before the listener has reset after
		// a previous click, so a fast double tap calls clickHandle once.
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {

				target.clickHandle(p0);

			}

		});

		target.vLight = Utils.findRequiredView(source, R.id.vLight, "field 'vLight'");

		// flContainer has no field; its view is kept only so unbind can remove the listener.
		view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandle'");

		flContainerView = view;

		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {

				target.clickHandle(p0);

			}

		});

		view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandle'");

		vgCloseView = view;

		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {

				target.clickHandle(p0);

			}

		});

	}

}
