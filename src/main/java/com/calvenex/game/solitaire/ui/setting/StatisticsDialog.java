/*
 * Shows game statistics for draw-1 and draw-3 play in two sets of text views and lets the user
 * reset them. onCreate loads the layout, gets a StatisticsViewModel and observes its draw1 and
 * draw3 values, and each of these fills one set of views. The reset button asks for confirmation
 * through an AlertDialog started with REQUEST_RESET. onActivityResult then calls reset on the view
 * model.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.talsaren.calvenex.solitaire.R;
import com.safedk.android.utils.Logger;

public class StatisticsDialog extends BaseDialog {

  /**
   * Request code shared by the reset confirmation and onActivityResult; results for any other
   * request code pass straight to the superclass.
   */
  private static final int REQUEST_RESET = 1;

  @BindView(R.id.tvWin1) TextView tvWin1;
  @BindView(R.id.tvLose1) TextView tvLose1;
  @BindView(R.id.tvShortWinTime1) TextView tvMinWinTime1;
  @BindView(R.id.tvLongWinTime1) TextView tvMaxWinTime1;
  @BindView(R.id.tvAverageWinTime1) TextView tvAvgWinTime1;
  @BindView(R.id.tvShortMove1) TextView tvMinMove1;
  @BindView(R.id.tvMostMove1) TextView tvMaxMove1;
  @BindView(R.id.tvWinWithoutUndo1) TextView tvWinWithoutUndo1;
  @BindView(R.id.tvHighestVegasScore1) TextView tvHighestVegasScore1;
  @BindView(R.id.tvHighestScore1) TextView tvHighestScore1;
  @BindView(R.id.tvWin3) TextView tvWin3;
  @BindView(R.id.tvLose3) TextView tvLose3;
  @BindView(R.id.tvShortWinTime3) TextView tvMinWinTime3;
  @BindView(R.id.tvLongWinTime3) TextView tvMaxWinTime3;
  @BindView(R.id.tvAverageWinTime3) TextView tvAvgWinTime3;
  @BindView(R.id.tvShortMove3) TextView tvMinMove3;
  @BindView(R.id.tvMostMove3) TextView tvMaxMove3;
  @BindView(R.id.tvWinWithoutUndo3) TextView tvWinWithoutUndo3;
  @BindView(R.id.tvHighestVegasScore3) TextView tvHighestVegasScore3;
  @BindView(R.id.tvHighestScore3) TextView tvHighestScore3;

  private StatisticsViewModel viewModel;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_statistics);
    // ViewModelProviders scopes the model to this screen, and observe ties both observers to its
    // lifecycle, so updates reach the views only while the screen is active.
    viewModel = ViewModelProviders.of(this).get(StatisticsViewModel.class);
    viewModel.draw1.observe(this, StatisticsDialog.this::setDraw1);
    viewModel.draw3.observe(this, StatisticsDialog.this::setDraw3);
    // Called on every onCreate, including a recreation after a configuration change.
    Flurry42.logEnterStatistics();
  }

  /**
   * Copies each value of the draw-1 object into its matching text view; setDraw3 does the same for
   * the draw-3 set.
   */
  private void setDraw1(StatisticsViewModel.ViewObject viewObject) {
    tvWin1.setText(viewObject.getWin());
    tvLose1.setText(viewObject.getLose());
    tvMinWinTime1.setText(viewObject.getMinWinTime());
    tvMaxWinTime1.setText(viewObject.getMaxWinTime());
    tvAvgWinTime1.setText(viewObject.getAvgWinTime());
    tvMinMove1.setText(viewObject.getMinMove());
    tvMaxMove1.setText(viewObject.getMaxMove());
    tvWinWithoutUndo1.setText(viewObject.getWinWithoutUndo());
    tvHighestScore1.setText(viewObject.getHighestStandardScore());
    tvHighestVegasScore1.setText(viewObject.getHighestVegasScore());
  }

  private void setDraw3(StatisticsViewModel.ViewObject viewObject) {
    tvWin3.setText(viewObject.getWin());
    tvLose3.setText(viewObject.getLose());
    tvMinWinTime3.setText(viewObject.getMinWinTime());
    tvMaxWinTime3.setText(viewObject.getMaxWinTime());
    tvAvgWinTime3.setText(viewObject.getAvgWinTime());
    tvMinMove3.setText(viewObject.getMinMove());
    tvMaxMove3.setText(viewObject.getMaxMove());
    tvWinWithoutUndo3.setText(viewObject.getWinWithoutUndo());
    tvHighestScore3.setText(viewObject.getHighestStandardScore());
    tvHighestVegasScore3.setText(viewObject.getHighestVegasScore());
  }

  /**
   * Opens the screen as an activity from any context through startActivityWithLogging.
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, StatisticsDialog.class);
    startActivityWithLogging(context, starter);
  }

  @OnClick({R.id.flContainer, R.id.vgClose, R.id.vgReset, R.id.dialog}) void clickHandler(
      View view) {
    // flContainer and vgClose both close the screen; R.id.dialog is bound but reaches default and
    // does nothing.
    switch (view.getId()) {
      case R.id.vgClose:
      case R.id.flContainer:
        finish();
        return;
      case R.id.vgReset:
        new AlertDialog.Builder(this).setRequestCode(REQUEST_RESET)
            .setMessage(R.string.confirm_reset_game_stat)
            .setNegativeText(R.string.cancel)
            .setPositiveText(R.string.yes)
            .show();
        break;
      default:
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only result code 1 for this request resets the statistics; any other code leaves them as
    // they are.
    if (requestCode == REQUEST_RESET && resultCode == 1) {
      viewModel.reset();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  public static void startActivityWithLogging(Context context, Intent intent) {
    // Logs a debug line before starting; a null intent is then ignored instead of being passed to
    // startActivity.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }
}
