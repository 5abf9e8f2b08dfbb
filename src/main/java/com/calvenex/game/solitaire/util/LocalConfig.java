/*
 * Builds the ad configuration as JSON text in several shapes and returns it as a String for a
 * caller to parse. getConfig writes the JSON by hand from the two static id arrays. The
 * getLocalConfig variants build it with org.json objects and fall back to an empty ad object if
 * building fails. Inside each "ad" array, entries keep the order they are written in the source.
 * No method keeps state between calls.
 */
package com.calvenex.game.solitaire.util;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalConfig {

    /**
     * Keys under "ad" in getLocalConfig; getConfig and getLocalConfig1 use the literal keys
     * "banner" and "interstitial" instead.
     */
    public static final String BANNER = "_banner";
    public static final String INTERSTITIAL = "_inter";
    /**
     * Also used as the id of the first rewarded entry in getLocalConfig.
     */
    public static final String REWARD_AD_ID = "YOUR_MAX_REWARDED_AD_UNIT_ID";

    /**
     * Read only by getConfig, which emits one google entry per element, in array order.
     */
    private static final String[] bannerids = {
            "ca-app-pub-0000000000000000/1000000001",
            "ca-app-pub-0000000000000000/1000000002",
            "ca-app-pub-0000000000000000/1000000003"
    };

    private static final String[] interids = {
            "ca-app-pub-0000000000000000/1000000004",
            "ca-app-pub-0000000000000000/1000000005",
            "ca-app-pub-0000000000000000/1000000006"
    };

    /**
     * Produces {"ad":{"banner":{"type":"priority","ad":[...]}, "interstitial":{"type":"priority",
     * "ad":[...]}}} with one {"type":"google","id":...} object per id. Ids are inserted without
     * escaping, so they must not contain quotes or backslashes.
     */
    public static String getConfig() {
        StringBuilder config = new StringBuilder();
        config.append("{\"ad\":");

        config.append("{\"banner\":{\"type\":\"priority\",\"ad\":[");
        for (int i = 0; i < bannerids.length; ++i) {
            config.append(String.format("{\"type\":\"google\", \"id\":\"%s\"}", bannerids[i]));
            // A comma follows every entry except the last, so three ids give two commas; an empty
            // array would give "[]".
            if (i != bannerids.length - 1) {
                config.append(",");
            }
        }
        config.append("]}, ");

        config.append("\"interstitial\":{\"type\":\"priority\", \"ad\":[");
        for (int i = 0; i < interids.length; ++i) {
            config.append(String.format("{\"type\":\"google\", \"id\":\"%s\"}", interids[i]));
            if (i != interids.length - 1) {
                config.append(",");
            }
        }
        // Closes the interstitial array, the interstitial object and the inner "ad" object; the
        // next append closes the outer object.
        config.append("]}}");

        config.append("}");

        return config.toString();
    }

    /**
     * Returns {"ad":{"_banner":...,"_inter":...,"_rewarded":...}} with three parts. Banner is a
     * six-entry priority list that alternates facebook and google, each with "valid" 30.
     * Interstitial is a single "max" entry. Rewarded is a priority list with the max entry first
     * and a google entry second.
     */
    public static String getLocalConfig() {

        try {
            JSONArray list = new JSONArray(Arrays.asList(
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_1").put("valid", 30),
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-1111111111111111/2000000001").put("valid", 30),
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_2").put("valid", 30),
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-1111111111111111/2000000002").put("valid", 30),
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_3").put("valid", 30),
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-1111111111111111/2000000003").put("valid", 30)));
            // "_orient" is stored as the string "true", not as a boolean.
            JSONObject ad1 = new JSONObject().put("type", "priority").put("_orient", "true").put("ad", list);
            JSONObject ad2 = new JSONObject().put("type", "max").put("_orient", "true").put("id", "YOUR_MAX_INTER_AD_UNIT_ID");
            JSONArray rewards = new JSONArray(Arrays.asList(
                    new JSONObject().put("type", "max").put("id", LocalConfig.REWARD_AD_ID),
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-1111111111111111/2000000004")
            ));
            JSONObject ad3 = new JSONObject().put("type", "priority").put("ad", rewards);
            JSONObject ads = new JSONObject().put(BANNER, ad1).put(INTERSTITIAL, ad2).put("_rewarded", ad3);
            String json = new JSONObject().put("ad", ads).toString();
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{\"ad\":{}}";
    }


    /**
     * Unlike the other builders, the result has a top-level "priority" array and no "ad" wrapper,
     * for example {"priority":[{"type":"google","id":...,"valid":120},...]}. Its failure fallback
     * still uses the "ad" shape. The google ids are the same as bannerids, and each provider
     * repeats the valid values 120, 90 and 1200 in that order.
     */
    public static String getLocalConfig0() {
        try {
            JSONArray list = new JSONArray(Arrays.asList(
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-0000000000000000/1000000001").put("valid", 120),
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-0000000000000000/1000000002").put("valid", 90),
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-0000000000000000/1000000003").put("valid", 1200),
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_4").put("valid", 120),
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_5").put("valid", 90),
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_6").put("valid", 1200)));
            return new JSONObject().put("priority", list).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{\"ad\":{}}";
    }

    /**
     * Same layout as getConfig, but built with org.json. The banner list adds "valid" values and
     * three facebook entries after the google ones. The interstitial list has the interids ids
     * followed by three facebook entries.
     */
    public static String getLocalConfig1() {
        try {
            JSONArray bannerList = new JSONArray(Arrays.asList(
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-0000000000000000/1000000001").put("valid", 120),
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-0000000000000000/1000000002").put("valid", 90),
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-0000000000000000/1000000003").put("valid", 1200),
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_4").put("valid", 120),
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_5").put("valid", 90),
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_6").put("valid", 1200)));
            JSONObject banner = new JSONObject().put("type", "priority").put("ad", bannerList);

            JSONArray interList = new JSONArray(Arrays.asList(
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-0000000000000000/1000000004"),
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-0000000000000000/1000000005"),
                    new JSONObject().put("type", "google").put("id", "ca-app-pub-0000000000000000/1000000006"),
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_7"),
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_8"),
                    new JSONObject().put("type", "facebook").put("id", "YOUR_FB_PLACEMENT_ID_9")));
            JSONObject inter = new JSONObject().put("type", "priority").put("ad", interList);

            JSONObject adConfig = new JSONObject();
            adConfig = adConfig.put("banner", banner)
                    .put("interstitial", inter);
            return new JSONObject().put("ad", adConfig).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{\"ad\":{}}";
    }
}
