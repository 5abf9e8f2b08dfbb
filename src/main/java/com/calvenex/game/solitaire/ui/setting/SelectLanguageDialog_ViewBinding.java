/*
 * Wires SelectLanguageDialog to its layout after the base binding has run. It stores the title and
 * grid views into the dialog's fields and routes clicks on three views to onViewClicked. It keeps
 * those three views so that unbind can detach their listeners and clear every reference. Required
 * lookups throw if a view id is absent from the layout.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.talsaren.calvenex.solitaire.R;

public class SelectLanguageDialog_ViewBinding extends BaseDialog_ViewBinding {

    private SelectLanguageDialog target;

    private View dialogView;
    private View vgCloseView;
    private View flContainerView;

    @UiThread
    public SelectLanguageDialog_ViewBinding(SelectLanguageDialog target) {
        // Searches the window's decor view, so the dialog's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectLanguageDialog_ViewBinding(final SelectLanguageDialog target, View source) {
        // Base bindings are set up before this class's fields and listeners.
        super(target, source);
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'",
                TextView.class);
        target.mRvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'mRvLanguage'",
                RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.dialog, "method 'onViewClicked'");
        dialogView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, preventing
        // double handling such as logging twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgClose, "method 'onViewClicked'");
        vgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flContainer, "method 'onViewClicked'");
        flContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectLanguageDialog target = this.target;
        // A second unbind throws; the target is cleared first so the check holds.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mRvLanguage = null;

        dialogView.setOnClickListener(null);
        dialogView = null;
        vgCloseView.setOnClickListener(null);
        vgCloseView = null;
        flContainerView.setOnClickListener(null);
        flContainerView = null;

        // Clears this class's bindings before the base class clears its own.
        super.unbind();
    }
}
