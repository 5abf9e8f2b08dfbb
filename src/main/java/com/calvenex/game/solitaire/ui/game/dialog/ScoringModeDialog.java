/*
 * Shows the scoring-mode picker: three toggles whose checked state starts from the saved setting
 * and is then driven by ScoringModeViewModel's observable flags. Turning a toggle on passes that
 * mode to the view model and shows a notice. The reset row opens a confirmation AlertDialog, and
 * its result comes back through onActivityResult to clear the view model's score. Views must be
 * bound before onCreate reads them, and the change listeners are attached last.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.game.model.ScoringModeViewModel;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.talsaren.calvenex.solitaire.R;

/**
 * Mode codes shared by the settings read, the view-model calls and the toggles: 0 standard, 1
 * Vegas, 2 Vegas cumulative.
 */
public class ScoringModeDialog extends BaseDialog {

    @BindView(R.id.switch_standard)
    ToggleButton switchStandard;
    @BindView(R.id.switch_vegas)
    ToggleButton switchVegas;
    @BindView(R.id.switch_vegas_cumulative)
    ToggleButton switchVegasCumulative;

    ScoringModeViewModel viewModel;

    /**
     * Opens this dialog as a plain activity, so no result is returned to the caller.
     */
    public static void start(Activity from) {
        from.startActivity(new Intent(from, ScoringModeDialog.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_scoring_mode);

        // scoring modes: 0 standard, 1 vegas, 2 vegas cumulative
        int cur = CalvenexSettings.getInstance(this).getScoringMode();
        // Exactly one toggle matches the stored mode; an out-of-range value leaves all three
        // unchecked.
        switchStandard.setChecked(cur == 0);
        switchVegas.setChecked(cur == 1);
        switchVegasCumulative.setChecked(cur == 2);

        viewModel = ViewModelProviders.of(this).get(ScoringModeViewModel.class);

        // The observers are registered before init so that any values init publishes reach the
        // toggles.
        viewModel.switchStandard.observe(this, b -> switchStandard.setChecked(b));
        viewModel.switchVegas.observe(this, b -> switchVegas.setChecked(b));
        viewModel.switchVegasCumulative.observe(this, b -> switchVegasCumulative.setChecked(b));
        viewModel.init(this);

        // Listeners are attached only after the initial setChecked calls and init, so restoring
        // state does not save a mode or show the notice. Only the change to checked acts; a toggle
        // being unchecked is ignored. For example, tapping Vegas calls setMode(this, 1) once.
        switchStandard.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                viewModel.setMode(this, 0);
                ToastUtil.getInstance().showToast(this, R.string.msg_scoring_setting_change, 2000);
            }
        });
        switchVegas.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                viewModel.setMode(this, 1);
                ToastUtil.getInstance().showToast(this, R.string.msg_scoring_setting_change, 2000);
            }
        });
        switchVegasCumulative.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                viewModel.setMode(this, 2);
                ToastUtil.getInstance().showToast(this, R.string.msg_scoring_setting_change, 2000);
            }
        });
    }

    @OnClick({R.id.flContainer, R.id.vgClose, R.id.dialog, R.id.vgReset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flContainer:
            case R.id.vgClose:
                finish();
                break;
            // The dialog body has its own click handler that does nothing, so a tap on it does not
            // also count as a tap on the surrounding flContainer, which closes the dialog.
            case R.id.dialog:
                break;
            case R.id.vgReset:
                // The answer arrives asynchronously in onActivityResult under REQUEST_RESET.
                new AlertDialog.Builder(this)
                        .setRequestCode(REQUEST_RESET)
                        .setMessage(R.string.msg_reset_vegas_cumulative_score)
                        .setNegativeText(com.tapjoy.sdk.R.string.cancel)
                        .setPositiveText(com.tapjoy.sdk.R.string.yes)
                        .show();
                break;
        }
    }

    private static final int REQUEST_RESET = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reset runs only when both the request code and the result code equal REQUEST_RESET
        // (1).
        if (requestCode == REQUEST_RESET && resultCode == ScoringModeDialog.REQUEST_RESET) {
            viewModel.reset();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
