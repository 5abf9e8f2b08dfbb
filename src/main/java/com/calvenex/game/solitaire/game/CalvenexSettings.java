/*
 * Stores the player's game settings in a private SharedPreferences file behind a lazily created
 * singleton, and tells registered listeners which key changed after a setter writes. Most setters
 * first read the current value through the matching getter and return early when it is unchanged,
 * so listeners hear only about real changes. The display-hint, undo, scoring-mode and quick-play
 * setters write and notify on every call, and the language setter writes without notifying.
 * Several defaults are worked out at read time from GameUtility.version, the BigFontExperiment
 * strategy or the device locale rather than stored. Writes use apply, so later getters see the new
 * value at once while the disk write happens in the background.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.ArrayUtils;
import com.calvenex.game.solitaire.strategy.BigFontExperiment;
import com.calvenex.game.solitaire.util.GameUtility;
import com.talsaren.calvenex.solitaire.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class CalvenexSettings {

    /**
     * These strings, not the constant names, are the keys already saved on disk, so changing a
     * string loses the saved value for existing installs.
     */
    public static final String KEY_SOUND_VALUE = "sound_value";
    public static final String KEY_ORIENTATION ="orientation";

    public static final String KEY_HINTS = "hints";
    public static final String KEY_TIME_MOVES = "timemoves";
    public static final String KEY_LEFT_HAND = "key_left_hand";
    public static final String KEY_SHOW_HINT_WHEN_MENU_HIDE = "key_show_hint_when_menu_hide";
    public static final String KEY_SHOW_UNDO_WHEN_MENU_HIDE = "key_show_undo_when_menu_hide";
    public static final String KEY_NEW_CARD_FACE = "new_card_file";
    public static final String KEY_CARD_BACK = "cardback";
    public static final String KEY_LANGUAGE = "key_language";
    public static final String KEY_TAP_MOVE="tapmove";

    /**
     * No method of this class reads or writes this key.
     */
    @Deprecated
    public static final String KEY_CLASSICAL_CARD_FACE = "classic";

    public static final String KEY_BACKGROUND = "background";
    public static final String KEY_DRAW_3 = "draw3";

    public static final String KEY_USER_DEFINE_BACKGROUND = "userdefined-background";
    public static final String KEY_USER_DEFINE_BACKGROUND_TIME = "userdefined-background-time";
    public static final String KEY_USER_DEFINE_CARD_BACK = "userdefined-backcard";
    public static final String KEY_USER_DEFINE_CARD_BACK_TIME = "userdefined-backcard-time";
    public static final String KEY_SCORING_MODE = "scoring_mode";

    public static final String KEY_QUICK_PLAY = "quick_play";

    /**
     * Sound is saved as the string "1" or "0" rather than as a boolean; isSound treats any stored
     * string other than "1" as off.
     */
    public static final String VALUE_TRUE = "1";
    public static final String VALUE_FALSE = "0";

    public static final String VALUE_ORIENTATION_UNSPECIFIED = "0";
    public static final String VALUE_ORIENTATION_PORTRAIT = "1";
    public static final String VALUE_ORIENTATION_LANDSCAPE = "2";
    /**
     * The upside-down values are distinct strings, so setOrientation treats them as settings
     * separate from the plain portrait and landscape values.
     */
    public static final String VALUE_ORIENTATION_PORTRAIT_UPSIDE_DOWN = "1_upside_down";
    public static final String VALUE_ORIENTATION_LANDSCAPE_UPSIDE_DOWN = "2_upside_down";

    private static final boolean DEFAULT_HINTS = true;
    private static final boolean DEFAULT_TIME_MOVES = true;
    private static final boolean DEFAULT_LEFT_HAND = false;
    /**
     * Only a fallback: getNewCardFile can swap it for another face number, and any stored value
     * always wins over both.
     */
    private static final int DEFAULT_NEW_CARD_FACE = 6;
    private static final String DEFAULT_SOUND = VALUE_TRUE;
    private static final boolean DEFAULT_DRAW_3 = false;
    private static final boolean DEFAULT_QUICK_PLAY = false;
    private static final int DEFAULT_SCORING_MODE = 0;
    private static final boolean DEFAULT_TAP_MOVE=true;
    private static final String STORE_NAME = "user_setting";
    private final SharedPreferences preferences;

    /**
     * Created once from the first Context passed to getInstance; contexts passed to later calls
     * are ignored.
     */
    private static CalvenexSettings instance;

    /**
     * Copy-on-write, so a listener may register or unregister from inside onSettingChange while
     * dispatchChange is iterating, without a ConcurrentModificationException; the loop in progress
     * keeps seeing the old snapshot.
     */
    private final List<OnSettingChangeListener> listenerList = new CopyOnWriteArrayList<>();

    private CalvenexSettings(Context context){
        preferences = context.getSharedPreferences(STORE_NAME,Context.MODE_PRIVATE);
        // The language list is read once here, and getLanguageISO checks every locale match
        // against this array.
        mLanguageISOArr = context.getResources().getStringArray(R.array.language_iso);
    }


    /**
     * Listeners run synchronously on the caller's thread, in registration order, after apply, so a
     * listener that reads the setting back sees the new value.
     */
    private void dispatchChange(String key) {
        for(OnSettingChangeListener listener:listenerList){
            listener.onSettingChange(key);
        }
    }

    /**
     * Synchronized so two threads calling at the same time cannot build two instances; only the
     * preferences and the language array taken from the context are kept.
     */
    public static synchronized CalvenexSettings getInstance(Context context){
        if(instance==null){
            instance = new CalvenexSettings(context);
        }
        return instance;
    }

    /**
     * With nothing stored, one GameUtility.Version constant defaults to landscape and every other
     * version defaults to portrait.
     */
    public String getOrientation(){
        if(GameUtility.version== GameUtility.Version.zbnetwork){
            return preferences.getString(KEY_ORIENTATION,CalvenexSettings.VALUE_ORIENTATION_PORTRAIT);
        }else if(GameUtility.version== GameUtility.Version.amber_moore){
            return  preferences.getString(KEY_ORIENTATION,CalvenexSettings.VALUE_ORIENTATION_LANDSCAPE);
        }
        return preferences.getString(KEY_ORIENTATION,CalvenexSettings.VALUE_ORIENTATION_PORTRAIT);
    }

    public void setOrientation(String value) {
        // The comparison includes the default, so with nothing stored on a portrait-default
        // version, setOrientation("1") writes nothing and notifies no one.
        if(getOrientation().equals(value)) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_ORIENTATION,value);
        editor.apply();
        dispatchChange(KEY_ORIENTATION);
    }

    public boolean isShowHint(){
        return preferences.getBoolean(KEY_HINTS,DEFAULT_HINTS);
    }

    public void setShowHint(boolean value){
        if(value == isShowHint()) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_HINTS,value);
        editor.apply();
        dispatchChange(KEY_HINTS);
    }

    public boolean isSound(){
        // Assumes the stored value is a String; a value saved under this key with another type
        // would make getString throw.
        return preferences.getString(KEY_SOUND_VALUE, DEFAULT_SOUND).equals(VALUE_TRUE);
    }

    public void setSound(boolean value){
        if(value == isSound()) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_SOUND_VALUE,value?VALUE_TRUE:VALUE_FALSE);
        editor.apply();
        dispatchChange(KEY_SOUND_VALUE);
    }

    public boolean isTimeMoves() {
        return preferences.getBoolean(KEY_TIME_MOVES, DEFAULT_TIME_MOVES);
    }

    public void setTimeMoves(boolean value) {
        if (value == isTimeMoves()) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_TIME_MOVES, value);
        editor.apply();
        dispatchChange(KEY_TIME_MOVES);
    }

    /**
     * Whether the hint and undo buttons stay shown while the menu is hidden.
     */
    public void setDisplayHintEnabled(boolean value) {
        // There is no equality check here, so every call writes and notifies, even when the value
        // is unchanged.
        preferences.edit().putBoolean(KEY_SHOW_HINT_WHEN_MENU_HIDE, value).apply();
        dispatchChange(KEY_SHOW_HINT_WHEN_MENU_HIDE);
    }

    public void setUndoEnabled(boolean value) {
        // The undo counterpart of setDisplayHintEnabled, with the same write-and-notify on every
        // call.
        preferences.edit().putBoolean(KEY_SHOW_UNDO_WHEN_MENU_HIDE, value).apply();
        dispatchChange(KEY_SHOW_UNDO_WHEN_MENU_HIDE);
    }

    public boolean isLeftHandMode() {
        return preferences.getBoolean(KEY_LEFT_HAND, DEFAULT_LEFT_HAND);
    }

    public void setLeftHandMode(boolean value) {
        if (value == isLeftHandMode()) return;
        preferences.edit().putBoolean(KEY_LEFT_HAND, value).apply();
        dispatchChange(KEY_LEFT_HAND);
    }

    /**
     * The fallback is 6 unless the experiment strategy is 1 and the user is new, in which case it
     * is 9; a stored value overrides both, so the experiment only affects players who never chose
     * a face.
     */
    public int getNewCardFile() {
        int deafultCardFile=DEFAULT_NEW_CARD_FACE;
        int newCardFile = BigFontExperiment.getInstance().getStrategy();
        boolean isNewUser = BigFontExperiment.getInstance().isNewUser();
        if(newCardFile==1&&isNewUser){
            deafultCardFile=9;
        }
        return preferences.getInt(KEY_NEW_CARD_FACE, deafultCardFile);
    }

    public void setNewCardFile(int value) {
        // Compares against the effective value, including the experiment-dependent default, so
        // choosing the face already shown stores nothing.
        if (value == getNewCardFile()) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_NEW_CARD_FACE, value);
        editor.apply();
        dispatchChange(KEY_NEW_CARD_FACE);
    }

    /**
     *
     * @return CardBack名
     */
    public String getBackCardName() {
        // The default is indexed by the Version ordinal, so GameUtility.defaultCardback needs an
        // entry for each Version constant in declaration order, or this line throws
        // ArrayIndexOutOfBoundsException.
        String name = GameUtility.defaultCardback[GameUtility.version.ordinal()];
        String cardBack=preferences.getString(KEY_CARD_BACK, name);
        // A stored "cardback26" or "cardback27" is not returned: the version default is returned
        // instead, and the stored value is left in place.
        if(cardBack.equals("cardback26")||cardBack.equals("cardback27")){
            return name;
        }
        return cardBack;
    }

    public void setCardBackName(String name) {
        if (getBackCardName().equals(name)) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CARD_BACK, name);
        editor.apply();
        dispatchChange(KEY_CARD_BACK);
    }

    /**
     * 获取当前游戏语言
     *
     * @return
     *          缺省返回ISO code "en"
     */
    public String getLanguageISO() {
        // With no explicit choice saved, the language comes from the locale: first
        // language_COUNTRY, then the language alone, then "en". For example, a zh-TW device yields
        // "zh_TW" if that is in the array, otherwise "zh" if present, otherwise "en".
        if(!preferences.contains(KEY_LANGUAGE)) {
            String defaultLanguage = DEFAULT_LANGUAGE;
            String language = Locale.getDefault().getLanguage().toLowerCase();
            String country = Locale.getDefault().getCountry().toUpperCase();
            if(ArrayUtils.contains(mLanguageISOArr, language + "_" + country)) {
                defaultLanguage = language + "_" + country;
            } else if(ArrayUtils.contains(mLanguageISOArr, language)) {
                defaultLanguage = language;
            }
            // The derived language is recorded under KEY_DEFAULT_LANGUAGE each time this path
            // runs; getDefaultLanguageISO reads it from there.
            preferences.edit().putString(KEY_DEFAULT_LANGUAGE, defaultLanguage).apply();
            return defaultLanguage;
        }

        // Once an explicit language is stored, the locale is no longer consulted.
        return preferences.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }

    public void setLanguageISO(String value) {
        // value must be non-null because equals is called on it. Nothing is dispatched, so
        // registered listeners do not see language changes.
        if (value.equals(getLanguageISO())) return;
        preferences.edit()
                .putString(KEY_LANGUAGE, value)
                .apply();
    }

    /**
     * 获取之前保存的默认语言 ISO
     *
     * @return
     *          如果 preference 中没有此保存，返回空字符串
     */
    public String getDefaultLanguageISO() {
        if (!preferences.contains(KEY_DEFAULT_LANGUAGE))
            return "";

        // Only the fallback path of getLanguageISO writes this key.
        return preferences.getString(KEY_DEFAULT_LANGUAGE, DEFAULT_LANGUAGE);
    }

    public String getGameBackground() {
        // Indexed by Version ordinal in the same way as the card back default, so
        // GameUtility.defaultBackground needs the same per-version entries.
        String name = GameUtility.defaultBackground[GameUtility.version.ordinal()];
        return preferences.getString(KEY_BACKGROUND, name);
    }

    public void setGameBackGround(String value) {
        if (getGameBackground().equals(value)) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_BACKGROUND, value);
        editor.apply();
        dispatchChange(KEY_BACKGROUND);
    }


    public boolean isTapMoveOn() {
        return preferences.getBoolean(KEY_TAP_MOVE,DEFAULT_TAP_MOVE);
    }

    public void setTapMoveOn(boolean value) {
        if(value ==  isTapMoveOn()) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_TAP_MOVE, value);
        editor.apply();
        dispatchChange(KEY_TAP_MOVE);
    }

    public boolean isDraw3() {
        return preferences.getBoolean(KEY_DRAW_3, DEFAULT_DRAW_3);
    }

    public void setDraw3(boolean value) {
        if (value == isDraw3()) return;
        preferences.edit().putBoolean(KEY_DRAW_3, value).apply();
        dispatchChange(KEY_DRAW_3);
    }
    /**
     * 用户是否设置自定义背景
     */
    public boolean isGameBackUserDefined() {
        // Only setGameBackUserDefined sets this flag, and it only ever sets it to true.
        return preferences.getBoolean(KEY_USER_DEFINE_BACKGROUND, false);
    }



    public long getUserDefinedBackgroundTime() {
        // Returns 0 until a custom background has been saved.
        return preferences.getLong(KEY_USER_DEFINE_BACKGROUND_TIME, 0);
    }

    /**
     * 配置自定义背景。该方法记录的value是文件的保存时间。
     */
    public void setGameBackUserDefined(long value) {
        // Change is detected on the saved time, not the flag, so saving a new file with a new time
        // notifies again even though the flag is already true.
        if (value == getUserDefinedBackgroundTime())
            return;
        // The flag and the time go through one editor, so apply stores them together.
        preferences
                .edit()
                .putBoolean(KEY_USER_DEFINE_BACKGROUND, true)
                .putLong(KEY_USER_DEFINE_BACKGROUND_TIME, value)
                .apply();
        // Listeners are notified under the flag key, not the time key.
        dispatchChange(KEY_USER_DEFINE_BACKGROUND);
    }

    public boolean isCardBackUserDefined() {
        return preferences.getBoolean(KEY_USER_DEFINE_CARD_BACK, false);
    }

    public long getUserDefinedCardBackTime() {
        // Returns 0 until a custom card back has been saved.
        return preferences.getLong(KEY_USER_DEFINE_CARD_BACK_TIME, 0);
    }

    /**
     * 配置自定义CardBack。此方法记录为value保存文件的时间
     */
    public void setCardBackUserDefined(long value) {
        // Like the background setter: change is detected on the time, both values are written
        // together, and the notice uses the flag key.
        if (value == getUserDefinedCardBackTime())
            return;

        preferences
                .edit()
                .putBoolean(KEY_USER_DEFINE_CARD_BACK, true)
                .putLong(KEY_USER_DEFINE_CARD_BACK_TIME, value)
                .apply();
        dispatchChange(KEY_USER_DEFINE_CARD_BACK);
    }

    public int getScoringMode() {
        // A default of 0 is SCORING_MODE_STANDARD. The setter does not check values, so any int
        // stored is returned as is.
        return preferences.getInt(KEY_SCORING_MODE, 0);
    }

    public void setScoringMode(int mode) {
        preferences.edit()
                .putInt(KEY_SCORING_MODE, mode)
                .apply();
        dispatchChange(KEY_SCORING_MODE);
    }

    public boolean isQuickPlay() {
        return preferences.getBoolean(KEY_QUICK_PLAY, DEFAULT_QUICK_PLAY);
    }

    public void setQuickPlay(boolean value) {
        preferences
                .edit()
                .putBoolean(KEY_QUICK_PLAY, value)
                .apply();
        dispatchChange(KEY_QUICK_PLAY);
    }

    /**
     * Duplicates are allowed: a listener registered twice gets two callbacks per change, and each
     * unregister call removes only one of them.
     */
    public void registerChangeListener(@NonNull OnSettingChangeListener listener){
        listenerList.add(listener);
    }

    public void unregisterChangeListener(@NonNull OnSettingChangeListener listener){
        if(listenerList.contains(listener)) {
            listenerList.remove(listener);
        }
    }

    public interface OnSettingChangeListener{
        void onSettingChange(String key);
    }

    /**
     * The int values stored under KEY_SCORING_MODE.
     */
    public final static int SCORING_MODE_STANDARD = 0;
    public final static int SCORING_MODE_VEGAS = 1;
    public final static int SCORING_MODE_VEGAS_CUMULATIVE = 2;

    /**
     * Used when the locale matches no supported language, and as the getString fallback for both
     * language keys.
     */
    public static final String DEFAULT_LANGUAGE = "en";
    public static final String KEY_DEFAULT_LANGUAGE = "key_default_language";

    private final String[] mLanguageISOArr;

    public static final String KEY_SHOW_VICTORY_ANIMATION = "key_show_victory_animation";

    /**
     * Defaults to true, from DEFAULT_SHOW_VICTORY_ANIMATION below.
     */
    public boolean isShowVictoryAnimation() {
        return preferences.getBoolean(KEY_SHOW_VICTORY_ANIMATION, DEFAULT_SHOW_VICTORY_ANIMATION);
    }

    public void setVictoryAnimationMode(boolean value) {
        if (value == isShowVictoryAnimation()) return;
        preferences.edit().putBoolean(KEY_SHOW_VICTORY_ANIMATION, value).apply();
        dispatchChange(KEY_SHOW_VICTORY_ANIMATION);
    }

    public static final String KEY_SHOW_SCORE_ANIMATION = "key_show_score_animation";

    public boolean isShowScoreAnimation() {
        // Defaults to false, so score animation stays off until the player turns it on.
        return preferences.getBoolean(KEY_SHOW_SCORE_ANIMATION, DEFAULT_SHOW_SCORE_ANIMATION);
    }

    public void setShowScoreAnimation(boolean value) {
        if (value == isShowScoreAnimation())
            return;

        preferences.edit().putBoolean(KEY_SHOW_SCORE_ANIMATION, value).apply();

        dispatchChange(KEY_SHOW_SCORE_ANIMATION);
    }


    /**
     * Compile-time constants, so declaring them after the methods that use them has no effect on
     * their values.
     */
    private static final boolean DEFAULT_SHOW_VICTORY_ANIMATION = true;
    private static final boolean DEFAULT_SHOW_SCORE_ANIMATION = false;

}
