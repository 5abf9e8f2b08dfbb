/*
 * Builds the settings screen's state from a CalvenexSettings instance. init registers a change
 * listener, copies each setting into a LiveData, and then attaches an observer that writes the
 * value back through the matching setter. Orientation is translated between stored strings and
 * small integers in both directions. onCleared unregisters the change listener.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.game.CalvenexSettings;

/**
 * Mirrors CalvenexSettings as LiveData. The dialog writes into the LiveData, and each change is
 * persisted back. Only scoring mode also flows from settings into its LiveData.
 */
public class SettingViewModel extends AndroidViewModel {

    private static final String STORE_NAME = "user_setting";
    private final CalvenexSettings settings;

    public SettingViewModel(@NonNull Application application) {
        super(application);
        application.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        settings = CalvenexSettings.getInstance(application);
        init();
    }

    public final MutableLiveData<Boolean> isCard3 = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isPlaySound = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isDisplayTimeMove = new MutableLiveData<>();
    /**
     * 0 to 3 for the four locked orientations, -1 for any other stored value.
     */
    public final MutableLiveData<Integer> lockedOrientation = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isTapMove = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isAutoHint = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLeftHand = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isVictoryAnimation = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isScoreAnimation = new MutableLiveData<>();
    public final MutableLiveData<String> language = new MutableLiveData<>();
    /**
     * Has no write-back observer in init, so a value set here is not persisted; it is refreshed
     * from settings when the scoring_mode key changes.
     */
    public final MutableLiveData<Integer> scoringMode = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isQuickPlay = new MutableLiveData<>();

    /**
     * Runs on every settings change but acts only on key scoring_mode; a null key would throw in
     * the string switch, and because setValue is used, the callback must arrive on the main
     * thread.
     */
    CalvenexSettings.OnSettingChangeListener mOnSettingChangeListener =
            new CalvenexSettings.OnSettingChangeListener() {
                @Override
                public void onSettingChange(String key) {
                    switch (key) {
                        case "scoring_mode":
                            scoringMode.setValue(settings.getScoringMode());
                            break;
                        default:
                    }
                }
            };

    private void init() {
        // Registered before the initial reads, so a scoring-mode change cannot fall into a gap
        // between reading and listening.
        settings.registerChangeListener(mOnSettingChangeListener);

        isCard3.setValue(settings.isDraw3());
        isPlaySound.setValue(settings.isSound());
        isDisplayTimeMove.setValue(settings.isTimeMoves());
        // Maps the stored string to an index; for example "1_upside_down" becomes 2, and any
        // unlisted string, such as "0", becomes -1.
        switch (settings.getOrientation()) {
            case "1":
                lockedOrientation.setValue(0);
                break;
            case "2":
                lockedOrientation.setValue(1);
                break;
            case "1_upside_down":
                lockedOrientation.setValue(2);
                break;
            case "2_upside_down":
                lockedOrientation.setValue(3);
                break;
            default:
                lockedOrientation.setValue(-1);
                break;
        }
        isTapMove.setValue(settings.isTapMoveOn());
        isAutoHint.setValue(settings.isShowHint());
        isLeftHand.setValue(settings.isLeftHandMode());
        isVictoryAnimation.setValue(settings.isShowVictoryAnimation());
        isScoreAnimation.setValue(settings.isShowScoreAnimation());
        language.setValue(settings.getLanguageISO());
        scoringMode.setValue(settings.getScoringMode());
        isQuickPlay.setValue(settings.isQuickPlay());

        // Observers are added only after every value is set, and observeForever delivers the
        // current value at once, so each setting is written back once with the value just read.
        isCard3.observeForever(b -> settings.setDraw3(b));
        isPlaySound.observeForever(b -> settings.setSound(b));
        isDisplayTimeMove.observeForever(b -> settings.setTimeMoves(b));
        // Reverses the mapping above, so index 1 writes "2", while -1 or any other number writes
        // "0"; a stored "xyz" therefore comes back as "0". The Integer is unboxed, so a null value
        // would throw.
        lockedOrientation.observeForever(orientation -> {
            switch (orientation){
                case 0:
                    settings.setOrientation("1");
                    break;
                case 1:
                    settings.setOrientation("2");
                    break;
                case 2:
                    settings.setOrientation("1_upside_down");
                    break;
                case 3:
                    settings.setOrientation("2_upside_down");
                    break;
                default:
                    settings.setOrientation("0");
                    break;
            }
        });
        isTapMove.observeForever(b -> settings.setTapMoveOn(b));
        isAutoHint.observeForever(b -> settings.setShowHint(b));
        isLeftHand.observeForever(b -> settings.setLeftHandMode(b));
        isVictoryAnimation.observeForever(b -> settings.setVictoryAnimationMode(b));
        isScoreAnimation.observeForever(b -> settings.setShowScoreAnimation(b));
        language.observeForever(s -> settings.setLanguageISO(s));
        isQuickPlay.observeForever(b -> settings.setQuickPlay(b));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removes the listener so the settings instance no longer calls into this cleared model.
        settings.unregisterChangeListener(mOnSettingChangeListener);
    }
}
