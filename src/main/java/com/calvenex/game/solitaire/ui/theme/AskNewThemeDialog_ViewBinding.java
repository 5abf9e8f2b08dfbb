/*
 * Wires the dialog's three buttons to its clickHandler and removes that wiring again. The
 * constructor looks up each required view, keeps it in a field, and attaches a debouncing listener
 * that forwards the tapped view. unbind detaches those listeners and clears the fields. target
 * doubles as the bound flag, so unbind can succeed only once.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsaren.calvenex.solitaire.R;
import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;

public class AskNewThemeDialog_ViewBinding extends BaseDialog_ViewBinding {
    private AskNewThemeDialog target;

    private View previewButton;

    private View applyButton;

    private View cancelButton;

    @UiThread
    public AskNewThemeDialog_ViewBinding(AskNewThemeDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the string names the method in
        // that error message.
        view = Utils.findRequiredView(source, R.id.preview_button, "method 'clickHandler'");
        previewButton = view;
        // Debouncing drops repeat clicks that arrive before the first one is handled, so a quick
        // double tap on apply cannot finish the dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed along so clickHandler can switch on its id.
                target.clickHandler(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_button, "method 'clickHandler'");
        applyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHandler(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'clickHandler'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHandler(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Detaching listeners stops later taps from reaching a finished dialog.
        previewButton.setOnClickListener(null);
        previewButton = null;
        applyButton.setOnClickListener(null);
        applyButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;

        // The base bindings are released last, after this class's own fields are cleared.
        super.unbind();
    }
}
