package profile;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

/**
 * The player's leaderboard profile: a random id made once, a name and a country code, kept in the
 * "user_profile" preferences. A code in COUNTRY_CODES has a drawable "ui2_flag_leaderboard_" +
 * code.
 */
public class UserProfileStore {

    public static final String[] COUNTRY_CODES = {"us", "gb", "ca", "au", "de", "fr", "it", "es", "br", "mx", "jp", "kr", "cn", "ru", "in"};

    private final SharedPreferences prefs;

    private UserProfileStore(Context context) {
        prefs = context.getSharedPreferences("user_profile", Context.MODE_PRIVATE);
        if (!prefs.contains("id")) {
            prefs.edit().putString("id", UUID.randomUUID().toString()).apply();
        }
    }

    public static UserProfileStore getInstance(Context context) {
        return new UserProfileStore(context);
    }

    public String getUserId() {
        return prefs.getString("id", "");
    }

    /** Until the player picks one, the name is "Player" and the id's first digits. */
    public String getName() {
        return prefs.getString("name", "Player" + getUserId().substring(0, 4));
    }

    /** firstTime is true for the name given when joining, false for a later, confirmed edit. */
    public void setName(String name, boolean firstTime) {
        prefs.edit().putString("name", name).apply();
    }

    /** Until the player picks one, the device's country. */
    public String getCountry() {
        return prefs.getString("country", Locale.getDefault().getCountry().toLowerCase(Locale.ROOT));
    }

    public void setCountry(String country) {
        prefs.edit().putString("country", country).apply();
    }

    /** The name and country may be changed once after joining; this marks that change as made. */
    public void markInfoUpdated() {
        prefs.edit().putBoolean("info_updated", true).apply();
    }

    public boolean isInfoUpdated() {
        return prefs.getBoolean("info_updated", false);
    }
}
