/*
 * Persists launch, win, rating and ad flags in the user_setting SharedPreferences and decides
 * whether to show a prompt. getInstance creates one shared store on its first call, running
 * migrateVersion and caching the country code. getPromptType then picks getPromptTypeA for cn or
 * us and getPromptTypeB otherwise. Both read counters kept current by recordLaunch and
 * incrementWinCount and return 1 to prompt or 0 not to.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class SettingsStore {

    private static SettingsStore instance;

    private SharedPreferences prefs;

    /**
     * Set only in the constructor, from the stored key_system_country or the default locale's
     * country. Later changes to either are not seen.
     */
    private final AtomicReference<String> countryCode = new AtomicReference<>();

    private SettingsStore(SharedPreferences prefs) {

        this.prefs = prefs;

        migrateVersion();

        countryCode.set(this.prefs.getString("key_system_country", Locale.getDefault().getCountry()));

        Log.d("hhh", "countryCode:" + countryCode.get());

    }

    public static synchronized SettingsStore getInstance(Context context) {

        // The first caller's Context picks the preferences, and later contexts are ignored.
        if (instance == null) {

            SharedPreferences prefs = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);

            instance = new SettingsStore(prefs);

        }

        return instance;

    }

    // 数据迁移

    private void migrateVersion() {

        // -1 means no version was ever stored, so a fresh install skips the reset. Any other value
        // except 1 clears the feedback flag and the win count. The version is then written as 1 on
        // every run.
        int currentVersion = prefs.getInt("version_code", -1);

        if (currentVersion != -1 && currentVersion != 1) {

            prefs.edit()
                    .putBoolean("key_feedback", false)
                    .putInt("key_win_total_count", 0).apply();

        }

        prefs.edit().putInt("version_code", 1).apply();

    }

    /*
     * 中国或美国地区的提示判断
     * */
    private int getPromptTypeA() {

        // Any rated, ad-blocked, feedback or FLAG_TEN flag suppresses the prompt.
        if (prefs.getBoolean("FLAG_TEN", false) || hasRatedOrFeedback()) {

            return 0;

        }

        int winTotalCount = getWinCount();

        if (6 == winTotalCount) {

            return 1;

        } else {

            // firstin stays 0 until recordLaunch runs, which makes the elapsed time huge and
            // passes the time test.
            long firstLaunchTimestamp = prefs.getLong("firstin", 0);

            int launchCount = prefs.getInt("LAUNCH_CNT", 0);

            boolean tBoolean = 15 == winTotalCount;

            // Prompts at 20 or 30 wins after more than an hour since first launch and at least 3
            // launches. At 15 wins it needs 8 hours and 5 launches, so 15 wins, 6 launches and 4
            // hours gives 0.
            if (System.currentTimeMillis() - firstLaunchTimestamp > (tBoolean ? 8 * 60 * 60 * 1000 : 60 * 60 * 1000)
                    && (tBoolean ? launchCount >= 5 : launchCount >= 3)
                    && (tBoolean || 20 == winTotalCount || 30 == winTotalCount)) {

                if (isWesternLocale()) {
                    return 1;
                } else {
                    if (isEnglishRegion()) {
                        if (winTotalCount != 20 && winTotalCount == 30) {
                            return 1;
                        }
                    } else {
                        return 1;
                    }
                }
                return 1;
            }
        }
        return 0;
    }

    /*
     * 其他地区的提示判断
     * */
    private int getPromptTypeB() {

        if (prefs.getBoolean("FLAG_TEN", false) || hasRatedOrFeedback()) {
            return 0;
        }

        int winTotalCount = getWinCount();
        if (5 == winTotalCount) {
            return 1;
        } else {
            long firstLaunchTimestamp = prefs.getLong("firstin", 0);
            int launchCount = prefs.getInt("LAUNCH_CNT", 0);

            // Follows the same shape with lower thresholds. 5 wins prompts at once, while 8, 16 or
            // 24 wins need more than an hour and at least 2 launches.
            if (System.currentTimeMillis() - firstLaunchTimestamp > 60 * 60 * 1000
                    && launchCount >= 2
                    && (8 == winTotalCount || 16 == winTotalCount || 24 == winTotalCount)) {
                if (isWesternLocale()) {
                    return 1;
                } else {
                    if (isEnglishRegion()) {
                        if (winTotalCount != 8 && winTotalCount == 16) {
                            return 1;
                        }
                    } else {
                        return 1;
                    }
                }
                return 1;
            }
        }

        return 0;
    }

    private boolean isWesternLocale() {

        String lowerCaseCountryCode = countryCode.get().toLowerCase();

        String lowerCaseLanguage = prefs.getString("key_system_language", Locale.getDefault().getLanguage()).toLowerCase();

        // Uses contains on the lower-cased code, so any code holding one of these pairs matches.
        // Language zh with country cn also counts.
        return lowerCaseCountryCode.contains("us") || lowerCaseCountryCode.contains("uk") ||
                lowerCaseCountryCode.contains("gb") || lowerCaseCountryCode.contains("ca") ||
                lowerCaseCountryCode.contains("au") || lowerCaseCountryCode.contains("de") ||
                lowerCaseCountryCode.contains("fr") || lowerCaseCountryCode.contains("jp") ||
                lowerCaseCountryCode.contains("it") ||
                (lowerCaseLanguage.contains("zh") && lowerCaseCountryCode.equals("cn"));
    }

    private boolean hasRatedOrFeedback() {
        // An ad-blocked flag counts as a reason to stop prompting, alongside rating and feedback.
        return prefs.getBoolean("key_rated", false) || prefs.getBoolean("adblk", false) || prefs.getBoolean("key_feedback", false);
    }

    private boolean isEnglishRegion() {
        String language = prefs.getString("key_system_language", Locale.getDefault().getLanguage()).toLowerCase();

        if (!language.contains("en")) {
            return false;
        }

        String lowerCaseCountryCode = countryCode.get().toLowerCase();

        return lowerCaseCountryCode.contains("in") ||
                lowerCaseCountryCode.contains("my") ||
                lowerCaseCountryCode.contains("ph") ||
                lowerCaseCountryCode.contains("id") ||
                lowerCaseCountryCode.contains("za");
    }

    public int getPromptType() {

        // Only an exact cn or us takes the A thresholds. Every other code, including an empty one,
        // takes B.
        return isChina() || isUs() ? getPromptTypeA() : getPromptTypeB();

    }

    public int getWinCount() {
        return prefs.getInt("key_win_total_count", 0);
    }

    public boolean isAdBlocked() {

        return prefs.getBoolean("adblk", false);

    }

    public boolean isChina() {

        return "cn".equals(countryCode.get().toLowerCase());

    }

    public boolean isSingapore() {

        return "sg".equals(countryCode.get().toLowerCase());

    }


    public boolean isUs() {

        return "us".equals(countryCode.get().toLowerCase());


    }

    public void markFeedback() {

        prefs.edit().putBoolean("key_feedback", true).apply();

    }

    /*
     * 每次启动游戏增加一次
     * */
    public void recordLaunch() {

        SharedPreferences.Editor editor = prefs.edit();

        long firstLaunchTimestamp = prefs.getLong("firstin", 0);

        // The count and, on the first call only, the timestamp are written through one editor and
        // one apply.
        editor.putInt("LAUNCH_CNT", prefs.getInt("LAUNCH_CNT", 0) + 1);

        if (firstLaunchTimestamp == 0) {
            editor.putLong("firstin", System.currentTimeMillis());
        }

        editor.apply();

    }

    public void markRated() {

        prefs.edit().putBoolean("key_rated", true).apply();

    }

    public void incrementWinCount() {

        // Reads the count and writes back count + 1, so it rises by one per call. migrateVersion
        // also zeroes it on a version mismatch.
        int count = getWinCount();

        prefs.edit().putInt("key_win_total_count", 1 + count).apply();

    }

    public void markAdBlocked() {

        prefs.edit().putBoolean("adblk", true).apply();

    }

    public String getCountryCode() {
        return countryCode.get();
    }

}
