/*
 * A singleton that fetches an update configuration for the running app from a server, caches it in
 * a file and in shared preferences, and gives out the update type, dialog texts and a reward flag
 * for each version. init must run first. It stores the context, builds the Handler and HTTP
 * client, reads the installed version code and calls loadConfig. It then compares that version
 * with the stored one to report whether an update the user clicked actually installed. loadConfig
 * first replays any cached config file, then sends an asynchronous GET. The OkHttp callback posts
 * messages to UpdateHandler, so parsing, saving and listener calls run on the handler's thread.
 * Analytics events for the update dialog go to FlurryAgent.
 */
package com.ly.updatechecker;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.ly.updatechecker.utils.FileIOUtils;
import com.ly.updatechecker.utils.LocalizationUtil;
import com.ly.updatechecker.utils.SPUtils;
import com.ly.updatechecker.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
SP文件update_checker存储键值对如下
local_version：本地最近一次版本
local_version_when_config_load：加载配置时的本地版本
has_click_update：是否点击过更新
reward_Code：是否可获得对应版本的礼包，Code为版本code
last_update_pkg:上一次更新google play的包名
last_update_version:上一次更新google play的版本号
update_reward_default：更新奖励的默认值
 */
public class UpdateChecker {
    private final static String TAG = "UpdateChecker";
    /**
     * Holds the installed version code recorded when a network config was last accepted.
     * getUpdateType trusts the cached config only while this still matches the installed version.
     */
    private final static String KEY_LOCAL_VERSION_WHEN_CONFIG_LOAD = "local_version_when_config_load";
    private final static String KEY_LOCAL_VERSION = "local_version";
    private final static String KEY_HAS_CLICK_UPDATE = "has_click_update";
    /**
     * The stored key is this prefix, an underscore and a version code, for example reward_42.
     */
    private final static String KEY_REWARD = "reward";
    private final static String KEY_LAST_UPDATE_PKG = "last_update_pkg";
    private final static String KEY_LAST_UPDATE_VERSION = "last_update_version";
    private final static String KEY_UPDATE_REWARD_DEFAULT = "update_reward_default";
    private final static String SP_NAME = "update_checker";
    private final static String CONFIG_SAVE_PATH = "UpdateChecker";
    // The update server; the system property "updatechecker.server" points the checker elsewhere.
    private final static String SERVER = "https://203.0.113.1";
    /**
     * This path is appended to the server. URL_DEBUG replaces it when init was given debug = true.
     */
    private final static String URL = "/cgi-bin/udp/udp.py";
    private final static String URL_DEBUG = "/cgi-bin/udp_debug/udp.py";

    /**
     * These are the values of update_type in the config. getUpdateTitle and getUpdateContent also
     * build resource names from the number, such as update_dialog_title_3.
     */
    public final static int UPDATE_TYPE_NONE = 0;
    public final static int UPDATE_TYPE_NORMAL = 1;
    public final static int UPDATE_TYPE_SUGGESTED = 2;
    public final static int UPDATE_TYPE_FORCE = 3;

    /**
     * parseConfig fills the fields below. An optional key that a config leaves out keeps the
     * field's earlier value.
     */
    private int mUpdateType;
    private int mVersionCode;
    private String mPackageName;
    /**
     * Target version code from the config's play_version. getUpdateType compares it with
     * mVersionCode, and it is persisted so getUrl can send it back as last_update_version.
     */
    private int mPlayVersion;
    private int mInterval;
    private String mUpdatePackageName = "";
    private String mFirstUpdatedReward = "";
    private String mTitle = "";
    private String mContent = "";
    private String mLanguage;
    private OnConfigLoadListener mOnConfigLoadListener;

    private Context mContext;
    private UpdateHandler mHandler;
    private OkHttpClient mClient;
    private String mConfigStr;


    /**
     * Counts delayed retries scheduled after network failures. onFailure schedules a retry only
     * while this is below 5.
     */
    private int retryCount;
    /**
     * Set by init. It turns on Log output and selects the debug endpoint.
     */
    private boolean DEBUG = false;

    /**
     * The Handler is built in init with no Looper argument, so it runs on the thread that called
     * init. what 0 reruns loadConfig, what 1 carries a new config string and what 2 carries an
     * exception. The checker is held through a WeakReference.
     */
    private static class UpdateHandler extends Handler {
        private WeakReference<UpdateChecker> checkerRef;

        public UpdateHandler(UpdateChecker checker) {
            checkerRef = new WeakReference<>(checker);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    UpdateChecker checker = checkerRef.get();
                    checker.loadConfig();
                    break;
                case 1:
                    // Adopts the new config, then records the installed version so getUpdateType
                    // will accept it. The string is also written to the cache file that loadConfig
                    // reads on the next start.
                    String configStr = (String) msg.obj;
                    checker = checkerRef.get();
                    checker.mConfigStr = configStr;
                    checker.parseConfig(configStr);
                    SPUtils.getInstance(SP_NAME).put(KEY_LOCAL_VERSION_WHEN_CONFIG_LOAD, checker.mVersionCode);
                    FileIOUtils.writeFileFromString(new File(checker.mContext.getFilesDir(), CONFIG_SAVE_PATH), configStr);
                    if (checker.mOnConfigLoadListener != null){
                        checker.mOnConfigLoadListener.onConfigLoad(configStr);
                    }
                    break;
                case 2:
                    // Network and parse failures end here and are only passed on to the listener,
                    // if one is set.
                    Exception e = (Exception) msg.obj;
                    checker = checkerRef.get();
                    if (checker.mOnConfigLoadListener != null){
                        checker.mOnConfigLoadListener.onFailure(e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * volatile lets double-checked locking in getInstance publish a fully constructed instance to
     * other threads.
     */
    private volatile static UpdateChecker sInstance;

    public static UpdateChecker getInstance() {
        if (sInstance == null) {
            synchronized (UpdateChecker.class) {
                if (sInstance == null) {
                    sInstance = new UpdateChecker();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears the reward flag for the installed version, so hasReward() returns false afterwards.
     */
    public void consumeReward() {
        setReward(mVersionCode, false);
    }

    /**
     * Joins the entries in the TreeMap's key order as key=value pairs, with & between them and
     * none at the end. Values are appended as given. Example: {a=1, b=2} becomes url?a=1&b=2.
     */
    private String formatUrl(String url, TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?");
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue());
            if (i < params.entrySet().size() - 1) {
                sb.append("&");
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Uses the language from setLanguage through LocalizationUtil when one is set. Otherwise it
     * falls back to the context's own locale.
     */
    private String getString(Context context, int id) {
        if (!TextUtils.isEmpty(mLanguage)) {
            return LocalizationUtil.getLocalizedString(context, id, mLanguage);
        }
        return context.getString(id);
    }

    public int getInterval() {
        return mInterval;
    }

    /**
     * Because params is a TreeMap, the query keys come out sorted: lan, last_update_pkg,
     * last_update_version, os_version, pkg_name, version_code. The two last_update values come
     * from earlier configs and are left out when none was stored.
     */
    private String getUrl() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pkg_name", mPackageName);
        params.put("version_code", mVersionCode + "");

        String lastUpdatePkg = SPUtils.getInstance(SP_NAME).getString(KEY_LAST_UPDATE_PKG);
        if (!TextUtils.isEmpty(lastUpdatePkg)) {
            params.put("last_update_pkg", lastUpdatePkg);
        }

        int lastUpdateVersion = SPUtils.getInstance(SP_NAME).getInt(KEY_LAST_UPDATE_VERSION);
        // Only a positive stored version is sent.
        if (lastUpdateVersion > 0) {
            params.put("last_update_version", lastUpdateVersion + "");
        }

        params.put("os_version", Build.VERSION.SDK_INT + "");

        // A language from setLanguage wins over the device default. Calling setLanguage after init
        // only affects later requests, because init already sent the first one.
        String lang;
        if (!TextUtils.isEmpty(mLanguage)) {
            lang = mLanguage;
        } else {
            lang = Locale.getDefault().getLanguage().toLowerCase();
        }
        params.put("lan", lang);

        String url = System.getProperty("updatechecker.server", SERVER) + (DEBUG ? URL_DEBUG : URL);
        return formatUrl(url, params);
    }

    public void init(Application context) {
        init(context, false);
    }

    private boolean hasClickUpdate() {
        return SPUtils.getInstance(SP_NAME).getBoolean(KEY_HAS_CLICK_UPDATE, false);
    }

    private boolean hasReward(int versionCode) {
        return SPUtils.getInstance(SP_NAME).getBoolean(KEY_REWARD + "_" + versionCode, false);
    }

    private void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    private void logError(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Called from init when the user clicked update but the installed version did not go up. It
     * reports the expected and old versions.
     */
    private void logUpdateFailure(int oldVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg_name", mUpdatePackageName);
        params.put("expected_version", mPlayVersion + "");
        params.put("old_version", oldVersion + "");
        params.put("os_version", Build.VERSION.SDK_INT + "");

        FlurryAgent.logEvent("update_failure", params);
        log("update_failure" +
                "\npkg_name:" + params.get("pkg_name") +
                "\nexpected_version:" + params.get("expected_version") +
                "\nold_version:" + params.get("old_version") +
                "\nos_version:" + params.get("os_version"));
    }

    /**
     * Sends update_success when the installed version equals play_version, and update_partial
     * otherwise. Example: stored 10, play_version 12, installed 11 gives update_partial with old
     * 10 and new 11.
     */
    private void logUpdateSuccess(int oldVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg_name", mUpdatePackageName);
        params.put("expected_version", mPlayVersion + "");

        if (mVersionCode == mPlayVersion) {
            FlurryAgent.logEvent("update_success", params);
            log("update_success" +
                    "\npkg_name:" + params.get("pkg_name") +
                    "\nexpected_version:" + params.get("expected_version"));
        } else {
            params.put("old_version", oldVersion + "");
            params.put("new_version", mVersionCode + "");
            params.put("os_version", Build.VERSION.SDK_INT + "");

            FlurryAgent.logEvent("update_partial", params);
            log("update_partial" +
                    "\npkg_name:" + params.get("pkg_name") +
                    "\nexpected_version:" + params.get("expected_version") +
                    "\nold_version:" + params.get("old_version") +
                    "\nnew_version:" + params.get("new_version") +
                    "\nos_version:" + params.get("os_version"));
        }
    }

    /**
     * update_type is required. Without it, get throws a JSONException, which is caught below, and
     * no other key is read. Each optional key overwrites its field only when present.
     */
    private void parseConfig(String configStr) {
        log("parseConfig:" + configStr);
        try {
            JSONObject json = new JSONObject(configStr);
            mUpdateType = (int) json.get("update_type");

            if (json.has("play_version")) {
                // play_version and package_name are persisted so getUrl can report them in the
                // next request.
                mPlayVersion = (int) json.get("play_version");
                SPUtils.getInstance(SP_NAME).put(KEY_LAST_UPDATE_VERSION, mPlayVersion);
            }

            if (json.has("package_name")) {
                mUpdatePackageName = (String) json.get("package_name");
                SPUtils.getInstance(SP_NAME).put(KEY_LAST_UPDATE_PKG, mUpdatePackageName);
            }

            if (json.has("first_updated_reward")) {
                mFirstUpdatedReward = (String) json.get("first_updated_reward");
            }

            if (json.has("title")) {
                mTitle = (String) json.get("title");
            }

            if (json.has("content")) {
                mContent = (String) json.get("content");
            }

            if (json.has("interval")) {
                mInterval = (int) json.get("interval");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            logError(e.toString());
        }
    }

    /**
     * Runs from init and from the handler's retry message. If no config is held yet and a cache
     * file exists, the cached config is read, passed to the listener before it is parsed, and then
     * applied. A network request is sent every time.
     */
    public void loadConfig() {
        log("loadConfig");
        File file = new File(mContext.getFilesDir(), CONFIG_SAVE_PATH);
        // The empty check keeps retries from reading and announcing the cached file again once a
        // config is held.
        if (TextUtils.isEmpty(mConfigStr) && file.exists()) {
            mConfigStr = FileIOUtils.readFile2String(file);
            if (mOnConfigLoadListener != null){
                mOnConfigLoadListener.onConfigLoad(mConfigStr);
            }
            parseConfig(mConfigStr);
        }

        String url = getUrl();
        log("url:" + url);

        Request request = new Request.Builder().url(url).get().build();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logError("loadConfig onFailure:" + e.toString());
                // The first five failures each schedule a reload 30 seconds later.
                // removeMessages(0) keeps at most one retry queued. The failure message is posted
                // on every failure, retried or not.
                if (retryCount < 5) {
                    retryCount++;
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 30 * 1000);
                }

                Message msg = mHandler.obtainMessage(2, e);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                log("loadConfig onResponse:" + response.isSuccessful());
                if (response.isSuccessful()) {
                    byte[] bytes = response.body().bytes();
                    String configStr = new String(bytes);
                    // A body without the text update_type is dropped with no message at all. A
                    // body that does not parse as JSON with that key is reported as a failure.
                    if (configStr.contains("update_type")) {
                        try {
                            new JSONObject(configStr).get("update_type");
                        } catch (JSONException e) {
                            logError("loadConfig invalid config:" + e.toString());
                            mHandler.sendMessage(mHandler.obtainMessage(2, e));
                            return;
                        }
                        // A config equal to the one already held posts nothing, so the listener is
                        // called and the cache file is written only when the content changes.
                        if (TextUtils.isEmpty(mConfigStr) || !mConfigStr.equals(configStr)) {
                            Message msg = mHandler.obtainMessage(1, configStr);
                            mHandler.sendMessage(msg);
                        }
                    }
                } else {
                    // The successful branch reads the body through bytes(). This branch closes an
                    // unsuccessful response explicitly.
                    response.close();
                }
            }
        };
        mClient.newCall(request).enqueue(callback);
    }

    /**
     * Drops any queued retry and any result not yet handled. A request already sent can still
     * complete and post to the handler.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Lower-cases the code used for both the lan query value and localized strings. A null
     * argument throws on toLowerCase.
     */
    public void setLanguage(String language) {
        mLanguage = language.toLowerCase();
    }

    public void setOnConfigLoadListener(OnConfigLoadListener listener) {
        mOnConfigLoadListener = listener;
    }

    /**
     * All four push events send the same parameters, with occasion set to launch or interval. Only
     * setUpdatePushOk also changes stored state.
     */
    public void setUpdatePushCancel(boolean isLaunch) {
        Map<String, String> params = new HashMap<>();
        params.put("occasion", isLaunch ? "launch" : "interval");
        params.put("pkg_name", mUpdatePackageName);
        params.put("expected_version", mPlayVersion + "");

        FlurryAgent.logEvent("update_push_cancel", params);
        log("update_push_cancel" +
                "\noccasion:" + params.get("occasion") +
                "\npkg_name:" + params.get("pkg_name") +
                "\nexpected_version:" + params.get("expected_version"));
    }

    public void setUpdatePushExit(boolean isLaunch) {
        Map<String, String> params = new HashMap<>();
        params.put("occasion", isLaunch ? "launch" : "interval");
        params.put("pkg_name", mUpdatePackageName);
        params.put("expected_version", mPlayVersion + "");

        FlurryAgent.logEvent("update_push_exit", params);
        log("update_push_exit" +
                "\noccasion:" + params.get("occasion") +
                "\npkg_name:" + params.get("pkg_name") +
                "\nexpected_version:" + params.get("expected_version"));
    }

    public void setUpdatePushOk(boolean isLaunch) {
        Map<String, String> params = new HashMap<>();
        params.put("occasion", isLaunch ? "launch" : "interval");
        params.put("pkg_name", mUpdatePackageName);
        params.put("expected_version", mPlayVersion + "");

        FlurryAgent.logEvent("update_push_ok", params);
        // Sets has_click_update, which makes the next init check whether the update was installed.
        setHasClickUpdate(true);
        log("update_push_ok" +
                "\noccasion:" + params.get("occasion") +
                "\npkg_name:" + params.get("pkg_name") +
                "\nexpected_version:" + params.get("expected_version"));
    }

    public void setUpdatePushShow(boolean isLaunch) {
        Map<String, String> params = new HashMap<>();
        params.put("occasion", isLaunch ? "launch" : "interval");
        params.put("pkg_name", mUpdatePackageName);
        params.put("expected_version", mPlayVersion + "");

        FlurryAgent.logEvent("update_push_show", params);
        log("update_push_show" +
                "\noccasion:" + params.get("occasion") +
                "\npkg_name:" + params.get("pkg_name") +
                "\nexpected_version:" + params.get("expected_version"));
    }

    /**
     * Stored value that init uses when the config's first_updated_reward is "default".
     */
    public void setUpdateRewardDefault(boolean rewardDefault) {
        SPUtils.getInstance(SP_NAME).put(KEY_UPDATE_REWARD_DEFAULT, rewardDefault);
    }

    private void setHasClickUpdate(boolean hasClickUpdate) {
        SPUtils.getInstance(SP_NAME).put(KEY_HAS_CLICK_UPDATE, hasClickUpdate);
    }

    private void setReward(int versionCode, boolean reward) {
        SPUtils.getInstance(SP_NAME).put(KEY_REWARD + "_" + versionCode, reward);
    }

    public String getRewardBtnText() {
        return getRewardBtnText(mContext);
    }

    public String getRewardContent(int versionCode) {
        return getRewardContent(mContext, versionCode);
    }

    public String getRewardTitle() {
        return getRewardTitle(mContext);
    }

    public String getUpdateContent() {
        return getUpdateContent(mContext);
    }

    public String getUpdateNegativeBtnText() {
        return getUpdateNegativeBtnText(mContext);
    }

    public String getUpdatePackageName() {
        return mUpdatePackageName;
    }

    public String getUpdatePositiveBtnText() {
        return getUpdatePositiveBtnText(mContext);
    }

    public String getUpdateTitle() {
        return getUpdateTitle(mContext);
    }

    /**
     * Returns UPDATE_TYPE_NONE when the installed version differs from the version at the last
     * config load. Otherwise it returns the config's type only if the installed version is below
     * play_version. Example: installed 10, stored 10, play 12 gives mUpdateType. If the app became
     * 12 before a fresh config arrived, the stored 10 no longer matches and the result is NONE.
     */
    public int getUpdateType() {
        int localVersionWhenConfigLoad = SPUtils.getInstance(SP_NAME).getInt(KEY_LOCAL_VERSION_WHEN_CONFIG_LOAD);
        log("getUpdateType");
        log("mVersionCode:" + mVersionCode);
        log("mPlayVersion:" + mPlayVersion);
        log("localVersionWhenConfigLoad:" + localVersionWhenConfigLoad);
        if (mVersionCode != localVersionWhenConfigLoad){
            return UPDATE_TYPE_NONE;
        }else if (mVersionCode < mPlayVersion){
            return mUpdateType;
        }else {
            return UPDATE_TYPE_NONE;
        }
    }

    public boolean hasReward() {
        return hasReward(mVersionCode);
    }

    public String getRewardBtnText(Context context) {
        return getString(context, R.string.reward_btn);
    }

    /**
     * The reward_content resource is used as a format string, with the version code inserted.
     */
    public String getRewardContent(Context context, int versionCode) {
        return String.format(getString(context, R.string.reward_content), versionCode);
    }

    public String getRewardTitle(Context context) {
        return getString(context, R.string.reward_title);
    }

    /**
     * Text from the server wins. Otherwise types 1 to 3 map to the resource
     * update_dialog_content_N, and any other type gives an empty string.
     */
    public String getUpdateContent(Context context) {
        if (!TextUtils.isEmpty(mContent)) {
            return mContent;
        }
        if (mUpdateType != UPDATE_TYPE_NORMAL
                &&  mUpdateType != UPDATE_TYPE_SUGGESTED
                && mUpdateType != UPDATE_TYPE_FORCE) {
            return "";
        }
        Resources res = context.getResources();
        String key = "update_dialog_content_" + mUpdateType;
        int resId = res.getIdentifier(key, "string", context.getPackageName());
        return getString(context, resId);
    }

    /**
     * A forced update offers quit instead of cancel on the negative button.
     */
    public String getUpdateNegativeBtnText(Context context) {
        if (mUpdateType == UPDATE_TYPE_FORCE) {
            return getString(context, R.string.update_dialog_quit);
        } else {
            return getString(context, R.string.update_dialog_cancel);
        }
    }

    public String getUpdatePositiveBtnText(Context context) {
        return getString(context, R.string.update_dialog_update);
    }

    /**
     * Uses the same rules as getUpdateContent, with the resource prefix update_dialog_title_.
     */
    public String getUpdateTitle(Context context) {
        if (!TextUtils.isEmpty(mTitle)) {
            return mTitle;
        }
        if (mUpdateType != UPDATE_TYPE_NORMAL
                &&  mUpdateType != UPDATE_TYPE_SUGGESTED
                && mUpdateType != UPDATE_TYPE_FORCE) {
            return "";
        }
        Resources res = context.getResources();
        String key = "update_dialog_title_" + mUpdateType;
        int resId = res.getIdentifier(key, "string", context.getPackageName());
        return getString(context, resId);
    }

    /**
     * Call this once, before any other method that needs mContext, mHandler or mClient. If the
     * package lookup fails, everything after it is skipped, including loadConfig.
     */
    public void init(Application context, boolean debug) {
        Utils.init(context);
        DEBUG = debug;
        mContext = context;
        mHandler = new UpdateHandler(this);
        mClient = new OkHttpClient.Builder().retryOnConnectionFailure(false).build();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mPackageName = context.getPackageName();
            mVersionCode = packageInfo.versionCode;
            // loadConfig parses the cache file synchronously and queues the network reply on the
            // handler. The reward decision below therefore sees first_updated_reward from the
            // cached config only, or an empty string if there is none.
            loadConfig();

            int localVersion = SPUtils.getInstance(SP_NAME).getInt(KEY_LOCAL_VERSION);
            if (hasClickUpdate()) {
                // Example: stored 10, installed 11 takes the success path, while installed 10 logs
                // a failure.
                if (mVersionCode > localVersion) {
                    logUpdateSuccess(localVersion);

                    // "yes" grants the reward and "no" clears it, ignoring case. "default" copies
                    // the stored default from setUpdateRewardDefault. Any other value leaves the
                    // flag as it was.
                    if (mFirstUpdatedReward.equalsIgnoreCase("yes")) {
                        setReward(mVersionCode, true);
                    } else if (mFirstUpdatedReward.equalsIgnoreCase("no")) {
                        setReward(mVersionCode, false);
                    } else if (mFirstUpdatedReward.equalsIgnoreCase("default")) {
                        boolean rewardDefault = SPUtils.getInstance(SP_NAME).getBoolean(KEY_UPDATE_REWARD_DEFAULT);
                        setReward(mVersionCode, rewardDefault);
                    }
                } else {
                    logUpdateFailure(localVersion);
                }
                // Clearing the flag makes the check run once for each click on update.
                setHasClickUpdate(false);
            }
            // Stores the installed version so the next start compares against it.
            SPUtils.getInstance(SP_NAME).put(KEY_LOCAL_VERSION, mVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
