package journeydata;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import level.LevelManager;

/**
 * What the journey map shows: its rows, the current level, the chest bar and, when levels were
 * won since the map last showed them, the levels to animate.
 */
public class JourneyViewModel extends AndroidViewModel {
    /** Rows of the map: up to the current level's row and two rows beyond it. */
    public final MutableLiveData<Integer> mapLevel = new MutableLiveData<>();
    public final MutableLiveData<Integer> level = new MutableLiveData<>();
    public final MutableLiveData<Integer> chestMax = new MutableLiveData<>();
    /** Levels completed towards the next chest. */
    public final MutableLiveData<Integer> chestProgress = new MutableLiveData<>();
    /** Row and offset to scroll to. */
    public final MutableLiveData<Pair<Integer, Integer>> scrollPosition = new MutableLiveData<>();
    /** The last unlocked level and the level reached since. */
    public final MutableLiveData<Pair<Integer, Integer>> progressAnimLevels = new MutableLiveData<>();

    public JourneyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The map looks the same whether the player or the game opened it.
     */
    public void load(boolean isUserManualOpen) {
        LevelManager manager = LevelManager.getInstance(getApplication());
        int currentLevel = manager.getCurrentLevel();
        int unlockedLevel = manager.getUnlockedLevel();

        mapLevel.setValue(sectionIndexOf(currentLevel) + 3);
        level.setValue(currentLevel);
        chestMax.setValue(LevelManager.CHEST_INTERVAL);
        chestProgress.setValue((currentLevel - 1) % LevelManager.CHEST_INTERVAL);
        scrollPosition.setValue(new Pair<>(sectionIndexOf(unlockedLevel), 0));
        if (currentLevel > unlockedLevel) {
            progressAnimLevels.setValue(new Pair<>(unlockedLevel, currentLevel));
        }
    }

    /**
     * Row 0 holds levels 1 and 2, every later row three levels.
     */
    private static int sectionIndexOf(int level) {
        return level <= 2 ? 0 : 1 + (level - 3) / 3;
    }
}
