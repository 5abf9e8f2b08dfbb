/*
 * Keeps an app's rating-prompt state in a private preferences store and decides, from that state
 * and the country, whether a rating prompt is due. One lazily built instance per process reads the
 * country once. On creation it clears the feedback flag and win count when the stored version code
 * differs from the installed one. Callers record launches with logLaunchCount and wins with
 * plusWinCount, then call getRatingType, which returns TYPE_RATING_NORMAL or TYPE_RATING_DISABLE.
 * The rated, ad-block and feedback setters switch prompts off.
 */
package org.cydadex.library.hep.until;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class RtUtil {

    public final static int DEFAULT_VERSION_CODE = -1;
    private static final String KEY_RATED = "key_rated";
    private static final String KEY_AD_BLOCK = "adblk";
    private static final String KEY_LAUNCH_COUNT = "LAUNCH_CNT";
    private static final String KEY_FIRST_IN_TIME = "firstin";
    private static final String KEY_TOTAL_WIN_COUNT = "key_win_total_count";
    private static final String KEY_FEEDBACK = "key_feedback";
    private static final String KEY_OLD_FLAG_RATED_ENOUGH = "FLAG_TEN";
    public final static String KEY_VERSION_CODE = "version_code";
    public final static String KEY_SYSTEM_COUNTRY = "key_system_country";
    public final static String KEY_SYSTEM_LANGUAGE = "key_system_language";
    private static final String STORE_NAME = "user_setting";
    private static RtUtil instance = null;
    /**
     * Set only in the constructor, from the saved KEY_SYSTEM_COUNTRY value or else the default
     * locale's country. Later changes to either are not seen by this instance.
     */
    private final AtomicReference<String> country = new AtomicReference<>();
    private SharedPreferences mSharedPreferences;
    private static final String[] ONE_DAY_NO_AD_COUNTRY = {"hn", "id", "ba", "ma", "al", "dm", "in", "mk", "ph", "ua", "ah", "bo", "do", "do", "ge", "tr", "na", "bw", "lb", "by", "ni", "kz", "md", "jo"};
    private static final String[] TWO_DAY_NO_AD_COUNTRY = {"vn", "ir", "pg", "am", "ma", "ve", "uz", "tm", "ci", "lk", "eg", "pk", "dz", "sd", "ga", "ao", "tn", "sy", "az", "ly", "mn"};
    private static final int INSTALLED_1_HOUR_TIME = 60 * 60 * 1000;
    private static final int INSTALLED_8_HOUR_TIME = 8 * 60 * 60 * 1000;
    private static final int INSTALLED_TIME_TEST = 3 * 60 * 1000;
    public static final int TYPE_RATING_DISABLE = 0;
    public static final int TYPE_RATING_NORMAL = 1;

    private RtUtil(Context context, SharedPreferences sharedPreferences) {
        this.mSharedPreferences = sharedPreferences;
        checkReset(context);
        country.set(mSharedPreferences.getString(KEY_SYSTEM_COUNTRY, Locale.getDefault().getCountry()));
        Log.d("hhh", "countryCode:" + country.get());
    }

    /**
     * Synchronized, so only one instance is built. The first caller's context opens the
     * preferences, and contexts passed on later calls are ignored.
     */
    public static synchronized RtUtil getInstance(Context context) {
        if (instance == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            instance = new RtUtil(context, sharedPreferences);
        }
        return instance;
    }

    /**
     * Example: a stored code of 12 with an installed code of 13 clears feedback and the win count,
     * then stores 13. On first run the stored value is DEFAULT_VERSION_CODE (-1), so nothing is
     * cleared and only the current code is saved.
     */
    private void checkReset(Context context) {
        boolean needReset = false;
        int cacheVersionCode = mSharedPreferences.getInt(KEY_VERSION_CODE, DEFAULT_VERSION_CODE);
        int versionCode = 0;
        try{
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (cacheVersionCode != DEFAULT_VERSION_CODE) {
            if (cacheVersionCode != versionCode) {
                needReset = true;
            }
        }
        if (needReset) {
            mSharedPreferences.edit().putBoolean(KEY_FEEDBACK, false).putInt(KEY_TOTAL_WIN_COUNT, 0).apply();
        }
        mSharedPreferences.edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    /**
     * Rule outside China and the US: exactly 5 wins prompts at once. Otherwise a prompt needs 8,
     * 16 or 24 wins, more than an hour since the first launch and at least 2 launches. Example: 16
     * wins, a first launch 2 hours ago and 3 launches give TYPE_RATING_NORMAL; with only 1 launch
     * the result is TYPE_RATING_DISABLE.
     */
    private int getRatingTypeNormal() {
        boolean isRateEnoughOld = mSharedPreferences.getBoolean(KEY_OLD_FLAG_RATED_ENOUGH, false);
        if (isRateEnoughOld || isRatedOrAdBlock()) {
            return TYPE_RATING_DISABLE;
        }

        int winTotal = getWinTotal();
        boolean isPromptWin = 5 == winTotal;
        if (isPromptWin) {
            return TYPE_RATING_NORMAL;
        }
        // A missing first-launch time reads as 0, which makes the elapsed time huge. A missing
        // launch count also reads as 0, though, so the launch check still fails.
        long firstLaunchTime = mSharedPreferences.getLong(KEY_FIRST_IN_TIME, 0);
        int launchCount = mSharedPreferences.getInt(KEY_LAUNCH_COUNT, 0);
        boolean pastONEHour = (System.currentTimeMillis() - firstLaunchTime) > INSTALLED_1_HOUR_TIME;
        boolean ratingTime = pastONEHour && launchCount >= 2;
        // The win totals are compared for equality, so totals such as 9 or 17 never match.
        boolean winTime = 8 == winTotal || 16 == winTotal || 24 == winTotal;
        if (ratingTime && winTime) {
            if (isNormalLocal()) {
                return TYPE_RATING_NORMAL;
            }
            isSpecialLocal();
            return TYPE_RATING_NORMAL;
        }

        return TYPE_RATING_DISABLE;
    }

    /**
     * China and US rule: exactly 6 wins prompts at once. 15 wins needs more than 8 hours since the
     * first launch and at least 5 launches, while 20 or 30 wins need more than an hour and at
     * least 3 launches. Example: 15 wins, 6 hours and 6 launches fail the 8-hour test and give
     * TYPE_RATING_DISABLE.
     */
    private int getRatingTypeInChinaOrUs() {
        boolean isRateEnoughOld = mSharedPreferences.getBoolean(KEY_OLD_FLAG_RATED_ENOUGH, false);
        if (isRateEnoughOld || isRatedOrAdBlock()) {
            return TYPE_RATING_DISABLE;
        }
        int winTotal = getWinTotal();
        boolean isPromptWin = 6 == winTotal;
        if (isPromptWin) {
            return TYPE_RATING_NORMAL;
        }
        long firstLaunchTime = mSharedPreferences.getLong(KEY_FIRST_IN_TIME, 0);
        int launchCount = mSharedPreferences.getInt(KEY_LAUNCH_COUNT, 0);
        boolean isLongInterval = 15 == winTotal;
        boolean pastTime = System.currentTimeMillis() - firstLaunchTime > (isLongInterval ? INSTALLED_8_HOUR_TIME : INSTALLED_1_HOUR_TIME);
        boolean ratingTime = pastTime && (isLongInterval ? launchCount >= 5 : launchCount >= 3);
        boolean winTime = isLongInterval || 20 == winTotal || 30 == winTotal;
        if (ratingTime && winTime) {
            if (isNormalLocal()) {
                return TYPE_RATING_NORMAL;
            }
            isSpecialLocal();
            return TYPE_RATING_NORMAL;
        }

        return TYPE_RATING_DISABLE;
    }

    /**
     * Matches countries by substring on the lowercased code. China matches only when the language
     * contains zh and the country is exactly cn. Unlike the cached country, the language is read
     * from saved KEY_SYSTEM_LANGUAGE or the locale on every call.
     */
    private boolean isNormalLocal() {
        String countryCode = country.get().toLowerCase();
        String languageCode = mSharedPreferences.getString(KEY_SYSTEM_LANGUAGE, Locale.getDefault().getLanguage()).toLowerCase();
        return countryCode.contains("us") ||
                countryCode.contains("uk") ||
                countryCode.contains("gb") ||
                countryCode.contains("ca") ||
                countryCode.contains("au") ||
                countryCode.contains("de") ||
                countryCode.contains("fr") ||
                countryCode.contains("jp") ||
                countryCode.contains("it") ||
                (languageCode.contains("zh") && countryCode.equals("cn"));
    }

    /**
     * True only when the language contains en and the country contains in, my, ph, id or za.
     */
    private boolean isSpecialLocal() {
        boolean isEnglish = mSharedPreferences.getString(KEY_SYSTEM_LANGUAGE, Locale.getDefault().getLanguage()).toLowerCase().contains("en");
        if (!isEnglish) {
            return false;
        }
        String countryCode = country.get().toLowerCase();
        return countryCode.contains("in") ||
                countryCode.contains("my") ||
                countryCode.contains("ph") ||
                countryCode.contains("id")
                || countryCode.contains("za");
    }

    public String getCountryCode() {
        return country.get();
    }

    /**
     * A country equal to cn or us, ignoring case, selects the China and US thresholds.
     */
    public int getRatingType() {
        if (isChina() || isUs()) {
            return getRatingTypeInChinaOrUs();
        } else {
            return getRatingTypeNormal();
        }
    }

    public int getWinTotal() {
        return mSharedPreferences.getInt(KEY_TOTAL_WIN_COUNT, 0);
    }

    public boolean isAdBlock() {
        return mSharedPreferences.getBoolean(KEY_AD_BLOCK, false);
    }

    public boolean isChina() {
        return "cn".equals(country.get().toLowerCase());
    }

    public boolean isSingapore() {
        return "sg".equals(country.get().toLowerCase());
    }

    public boolean isUs() {
        return "us".equals(country.get().toLowerCase());
    }

    /**
     * Any one of the three flags disables prompting. Of these, checkReset clears only the feedback
     * flag, on a version change.
     */
    private boolean isRatedOrAdBlock() {
        return mSharedPreferences.getBoolean(KEY_RATED, false)
                || mSharedPreferences.getBoolean(KEY_AD_BLOCK, false)
                || mSharedPreferences.getBoolean(KEY_FEEDBACK, false);
    }

    public void logFeedback() {
        mSharedPreferences.edit().putBoolean(KEY_FEEDBACK, true).apply();
    }

    /**
     * One editor writes both values in a single apply. The first-launch time is written only while
     * none is stored, so it keeps the earliest launch.
     */
    public void logLaunchCount() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        long firstLaunchTime = mSharedPreferences.getLong(KEY_FIRST_IN_TIME, 0);
        editor.putInt(KEY_LAUNCH_COUNT, mSharedPreferences.getInt(KEY_LAUNCH_COUNT, 0) + 1);
        if (firstLaunchTime == 0) {
            editor.putLong(KEY_FIRST_IN_TIME, System.currentTimeMillis());
        }
        editor.apply();
    }

    /**
     * Writes the same KEY_RATED flag as setRated.
     */
    public void logRt() {
        mSharedPreferences.edit().putBoolean(KEY_RATED, true).apply();
    }

    /**
     * The new total is the stored count plus one. For example, 4 becomes 5, the normal rule's
     * instant-prompt value.
     */
    public void plusWinCount() {
        int winTotal = getWinTotal();
        mSharedPreferences.edit().putInt(KEY_TOTAL_WIN_COUNT, winTotal + 1).apply();
    }

    public void setAdBlock() {
        mSharedPreferences.edit().putBoolean(KEY_AD_BLOCK, true).apply();
    }

    public void setRated() {
        mSharedPreferences.edit().putBoolean(KEY_RATED, true).apply();
    }
}
