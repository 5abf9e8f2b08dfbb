/*
 * Keeps the player's UI and gameplay options in the private SharedPreferences file "user_setting",
 * behind one lazily created instance. Each getter reads a key with a built-in default, so an unset
 * option behaves as that default. Each setter first reads the current value through its getter and
 * returns early when nothing changes. Otherwise it writes with apply() and then passes the key
 * name to the registered listeners. The card back, background and orientation defaults depend on
 * CardNames.currentFlavor, and language detection matches the device locale against codes loaded
 * once from resources.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.util.ArrayUtils;
import com.calvenex.game.solitaire.util.CardNames;
import com.talsaren.calvenex.solitaire.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 所有用户可以设置的选项（UI，声音等内容）
 */
public class UserSettings {

    private final SharedPreferences prefs;
    /**
     * Created on the first getInstance call and then reused; the Context of that first call
     * decides which preferences and resource array are used.
     */
    private static UserSettings instance;
    private final String[] languages;

    public interface SettingChangeListener {
        /**
         * Receives the preference key that changed, such as "draw3" or "sound_value", so one
         * listener can filter for the options it cares about.
         */
        void onSettingChanged(String settingKey);
    }

    // 使用线程安全的List
    private final List<SettingChangeListener> listeners = new CopyOnWriteArrayList<>();

    private UserSettings(Context context) {
        prefs = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        languages = context.getResources().getStringArray(R.array.language_iso);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two instances; the
     * Context passed on any later call is ignored.
     */
    public static synchronized UserSettings getInstance(Context context) {
        if (instance == null) {
            instance = new UserSettings(context);
        }
        return instance;
    }

    /**
     * The list keeps duplicates, so a listener added twice is notified twice for each change.
     */
    public void addListener(SettingChangeListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(String settingKey) {
        // 使用for循环遍历
        for (SettingChangeListener listener : listeners) {
            // Runs synchronously on the caller's thread; the copy-on-write list iterates a
            // snapshot, so a listener that registers another listener during its callback does not
            // disturb this loop.
            listener.onSettingChanged(settingKey);
        }
    }

    public boolean isDraw3() {
        return prefs.getBoolean("draw3", false);
    }

    public void setDraw3(boolean draw3) {
        // Comparing first keeps listeners from firing when an option is set to the value it
        // already has; each setter in this class opens with the same guard.
        if (draw3 == isDraw3()) {
            return;
        }

        // apply() updates the in-memory values at once and writes to disk in the background, so
        // the listeners notified next already read the new value through the getters.
        prefs.edit().putBoolean("draw3", draw3).apply();
        notifyListeners("draw3");
    }

    public boolean isUserDefinedBackground() {
        return prefs.getBoolean("userdefined-background", false);
    }

    public String getBackground() {
        // The default is chosen by the current flavor's ordinal, so defaultBackgrounds needs an
        // entry at every flavor's index.
        return prefs.getString("background", CardNames.defaultBackgrounds[CardNames.currentFlavor.ordinal()]);
    }

    public void setOrientation(String orientationValue){
        if (getOrientation().equals(orientationValue)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("orientation", orientationValue);
        editor.apply();
        notifyListeners("orientation");
    }

    public int getNewCardFile (){
       return prefs.getInt("new_card_file", 6);
    }


    public void setSoundEnabled(boolean enabled) {
        if (enabled == isSoundEnabled()) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Sound is stored as the string "1" or "0" rather than as a boolean, and isSoundEnabled
        // reads it back in the same form.
        editor.putString("sound_value", enabled ? "1" : "0");
        editor.apply();

        notifyListeners("sound_value");
    }

    public void setTimeMoves(boolean timeMoves) {
        if (timeMoves == isTimeMoves()) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("timemoves", timeMoves);
        editor.apply();
        notifyListeners("timemoves");
    }

    public void setShowVictoryAnimation(boolean showVictoryAnimation) {
        if (showVictoryAnimation == isShowVictoryAnimation()) {
            return;
        }

        prefs.edit().putBoolean("key_show_victory_animation", showVictoryAnimation).apply();
        notifyListeners("key_show_victory_animation");
    }

    public boolean isTapMove(){
        return prefs.getBoolean("tapmove",true);
    }

    public boolean isUserDefinedBackcard() {
        return prefs.getBoolean("userdefined-backcard", false);
    }

    public boolean isLeftHand() {
        return prefs.getBoolean("key_left_hand", false);
    }

    public boolean isHints(){
        return prefs.getBoolean("hints",true);
    }

    public boolean isShowScoreAnimation() {
        return prefs.getBoolean("key_show_score_animation", false);
    }

    public boolean isShowVictoryAnimation() {
        return prefs.getBoolean("key_show_victory_animation", true);
    }

    public boolean isSoundEnabled() {
        // An unset value counts as "1", so sound starts enabled; any stored string other than "1"
        // means disabled.
        return prefs.getString("sound_value", "1").equals("1");
    }

    public boolean isTimeMoves() {
        return prefs.getBoolean("timemoves", true);
    }

    public void setShowScoreAnimation(boolean showScoreAnimation) {
        if (showScoreAnimation == isShowScoreAnimation()) {
            return;
        }
        prefs.edit().putBoolean("key_show_score_animation", showScoreAnimation).apply();
        notifyListeners("key_show_score_animation");
    }


    public void setLanguage(String lang) {
        // Comparing against getLanguage2 means that picking the language already detected from the
        // device stores nothing, so "key_language" stays unset and detection keeps running.
        if (lang.equals(getLanguage2())) {
            return;
        }

        // setLanguage is the only setter here that writes without notifying listeners.
        prefs.edit().putString("key_language", lang).apply();
    }

    public String getCardback() {
        String cardback = prefs.getString("cardback", CardNames.defaultCardbacks[CardNames.currentFlavor.ordinal()]);
        // Stored values "cardback26" and "cardback27" are mapped to the flavor default when read,
        // and the stored value itself is not rewritten; setCardback compares against this mapped
        // result.
        if (cardback.equals("cardback26") || cardback.equals("cardback27")) {
            cardback = CardNames.defaultCardbacks[CardNames.currentFlavor.ordinal()];
        }
        return cardback;
    }

    public void setLeftHand(boolean leftHand) {
        if (leftHand == isLeftHand()) {
            return;
        }

        prefs.edit().putBoolean("key_left_hand", leftHand).apply();
        notifyListeners("key_left_hand");
    }

    public String getDefaultLanguage() {
        // Returns an empty string until getLanguage2 has run at least once with no explicit
        // language and stored what it detected.
        if (prefs.contains("key_default_language")) {
            return prefs.getString("key_default_language", "en"); //默认是英语
        } else {
            return "";
        }
    }

    public void setHints(boolean hints) {
        if (hints == isHints()) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hints", hints);
        editor.apply();
        notifyListeners("hints");
    }

    public String getOrientation(){
        // One flavor defaults to "2", and every other flavor, including the one in the first
        // branch, defaults to "1"; a stored value overrides all of them.
        if (CardNames.currentFlavor == CardNames.Flavor.zbnetwork) {
            return prefs.getString("orientation", "1");
        }

        if (CardNames.currentFlavor == CardNames.Flavor.amber_moore) {
            return prefs.getString("orientation", "2");
        }

        return prefs.getString("orientation", "1");
    }

    public long getUserDefinedBackgroundTime() {
        return prefs.getLong("userdefined-background-time", 0);
    }

    public long getUserDefinedBackcardTime() {
        return prefs.getLong("userdefined-backcard-time", 0);
    }

    public void setTapMove(boolean tapmove){
        if (tapmove == isTapMove()) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("tapmove", tapmove);
        editor.apply();
        notifyListeners("tapmove");
    }

    public void setBackground(String background) {
        if (getBackground().equals(background)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("background", background);
        editor.apply();
        notifyListeners("background");
    }


    // 检查了 "key_language" 是否存在。
    // 如果 "key_language" 不存在，则尝试根据设备的语言设置获取一个默认值。
    // 如果设备语言是支持的语言，则使用该语言；否则，回退到英语语言 "en"。
    public String getLanguage2() {
        // Without an explicit choice, the language is detected again on every call and saved only
        // under "key_default_language", never under "key_language".
        if (!prefs.contains("key_language")) {
            // Lowercasing the language and uppercasing the country builds the "lang_COUNTRY" form.
            // For example, a zh/TW locale is tried as "zh_TW" first, then as "zh", and if neither
            // is in the array the result is "en".
            String lang = Locale.getDefault().getLanguage().toLowerCase();
            String country = Locale.getDefault().getCountry().toUpperCase();
            String result = "en"; //默认是英语

            if (ArrayUtils.contains(languages, lang + "_" + country)) {
                result = lang + "_" + country;
            } else if (ArrayUtils.contains(languages, lang)) {
                result = lang;
            }
            prefs.edit().putString("key_default_language", result).apply();
            return result;
        } else {
            return prefs.getString("key_language", "en");
        }
    }

    public void setNewCardFile(int newCardFile) {
        if (newCardFile == getNewCardFile()) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("new_card_file", newCardFile);
        editor.apply();
        notifyListeners("new_card_file");
    }

    public void setUserDefinedBackground(long time) {
        // Only the timestamp is compared, so passing a new time still writes and notifies. The
        // flag is set to true in the same edit as the time, and nothing in this class clears it.
        if (time == getUserDefinedBackgroundTime()) {
            return;
        }

        prefs.edit().putBoolean("userdefined-background", true).
                putLong("userdefined-background-time", time).apply();
        notifyListeners("userdefined-background");
    }

    public void setCardback(String cardback) {
        if (getCardback().equals(cardback)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cardback", cardback);
        editor.apply();
        notifyListeners("cardback");
    }

    public void setUserDefinedBackcard(long time) {
        if (time == getUserDefinedBackcardTime()) {
            return;
        }

        prefs.edit().putBoolean("userdefined-backcard", true).
                putLong("userdefined-backcard-time", time).apply();
        notifyListeners("userdefined-backcard");
    }
}
