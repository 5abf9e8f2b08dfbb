/*
 * Keeps three LiveData flags, one for each scoring mode, so that a screen can bind its switches to
 * them. setMode first saves the chosen mode to the stored settings and then sets the flags. Mode
 * 0, 1 or 2 turns exactly one flag true, and any other value turns all three false.
 */
package com.calvenex.game.solitaire.ui.game.model;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.game.GameData;
import com.calvenex.game.solitaire.game.CalvenexSettings;

public class ScoringModeViewModel extends AndroidViewModel {
    public final MutableLiveData<Boolean> switchStandard = new MutableLiveData<>();
    public final MutableLiveData<Boolean> switchVegas = new MutableLiveData<>();
    public final MutableLiveData<Boolean> switchVegasCumulative = new MutableLiveData<>();


    public ScoringModeViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Reads the saved mode and passes it to setMode, so the switches match the settings. The same
     * value is also written back to the settings.
     */
    public void init(Context context) {
        setMode(context, CalvenexSettings.getInstance(context).getScoringMode());
    }

    // 清零累计的维加斯分数
    public void reset() {
        GameData.getInstance().setVegasCumulativeScore(1, 0);
        GameData.getInstance().setVegasCumulativeScore(3, 0);
    }


    public void setMode(Context context, int mode) {
        CalvenexSettings.getInstance(context).setScoringMode(mode);
        // Each flag is derived from mode alone. For example, mode 2 gives false, false, true.
        switchStandard.setValue(mode == 0);
        switchVegas.setValue(mode == 1);
        switchVegasCumulative.setValue(mode == 2);
    }
}
