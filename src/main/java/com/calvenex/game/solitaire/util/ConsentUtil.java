/*
 * Drives the User Messaging Platform consent flow through one shared instance. onCreate requests a
 * consent information update. On success, if a form is available, loadForm loads it,
 * ConsentFormLoadListener shows it while the status is REQUIRED, and ConsentFormDismissListener
 * reloads it after each dismissal. The package-private consentInformation and consentForm fields
 * are shared with those listeners, and consentInformation is set only in onCreate, so onCreate
 * must run first. setDebug, setDebugGeography and addTestDeviceId must be called before onCreate
 * to shape its request.
 */
package com.calvenex.game.solitaire.util;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ConsentUtil {

    private static String TAG ="ConsentUtil";
    private String MD5(String content) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(content.getBytes("UTF-8"));
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1,3) keeps two zero-padded
                // ones: byte 0x0a gives 0x10a, then "10a", then "0a".
                hexString.append(Integer.toHexString(0x100 + (digest[i] & 0xff)).substring(1, 3));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the digest algorithm or the encoding is unavailable.
        return null;
    }

    ConsentForm consentForm;
    ConsentInformation consentInformation;
    private boolean debug;
    /**
     * Debug geography, applied only when debug settings are built; it starts disabled.
     */
    private int geography = ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    private List<String> testDeviceIds = new ArrayList<>();
    /**
     * Package-private so the listeners can log through it; output appears only while debug is set.
     */
    final void LogDebug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    private void LogError(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    private ConsentDebugSettings getDebugSettings(Activity activity) {
        ConsentDebugSettings.Builder dbg = new ConsentDebugSettings.Builder(activity);
        // Hashed ids registered through addTestDeviceId are added before this device's own id.
        if (testDeviceIds != null && testDeviceIds.size() > 0) {
            for (int i = 0; i < testDeviceIds.size(); i++) {
                dbg.addTestDeviceHashedId(testDeviceIds.get(i));
            }
        }
        // Also registers this device as the upper-cased MD5 hex of ANDROID_ID, and logs that
        // value.
        if (debug) {
            String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String test_device_hash_id = MD5(android_id).toUpperCase();
            LogDebug("TestDeviceHashedId: " + test_device_hash_id);
            dbg.addTestDeviceHashedId(test_device_hash_id);
        }
        dbg.setDebugGeography(geography);
        return dbg.build();
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ConsentUtil sInstance;

    public static ConsentUtil getInstance() {
        if (sInstance == null) {
            synchronized (ConsentUtil.class) {
                if (sInstance == null) {
                    sInstance = new ConsentUtil();
                }
            }
        }
        return sInstance;
    }

    private ConsentUtil() {
        super();
    }

    final void loadForm(Activity activity) {
        LogDebug("loadForm");
        // Each call creates a new load listener bound to the given activity; a load failure is
        // only logged.
        UserMessagingPlatform.loadConsentForm(
                activity,
                new ConsentFormLoadListener(this, activity),
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        LogError("onConsentFormLoadFailure: " + (formError != null ? formError.getMessage() : ""));
                    }
                }
        );
    }

    public void addTestDeviceId(String testDeviceId) {
        testDeviceIds.add(testDeviceId);
    }

    public void onCreate(Activity activity) {
        LogDebug("ConsentUtil onCreate");


        //Set tag for under age of consent. false means users are not under age of consent.
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false);

        // Debug settings, including test device ids and geography, are attached only when debug is
        // on; otherwise those fields have no effect.
        if (debug) {
            builder.setConsentDebugSettings(getDebugSettings(activity));
        }

        ConsentRequestParameters params = builder.build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        LogDebug("onConsentInfoUpdateSuccess");
                        // When no form is available the flow stops here and nothing is shown.
                        if (consentInformation.isConsentFormAvailable()) {
                            LogDebug("Consent Form Available");
                            loadForm(activity);
                        } else {
                            LogDebug("Consent Form Not Available");
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        LogError("onConsentInfoUpdateFailure: " + (formError != null ? formError.getMessage() : ""));
                    }
                });
    }

    public void reset() {
        // Does nothing until onCreate has set consentInformation.
        if (consentInformation != null) {
            consentInformation.reset();
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDebugGeography(int geography) {
        this.geography = geography;
    }

    final String consentStatus2Str(int consentStatus) {
        switch (consentStatus) {
            case ConsentInformation.ConsentStatus.UNKNOWN:
                return "UNKNOWN";
            case ConsentInformation.ConsentStatus.REQUIRED:
                return "REQUIRED";
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                return "NOT_REQUIRED";
            case ConsentInformation.ConsentStatus.OBTAINED:
                return "OBTAINED";
            // Unrecognized status values are also reported as UNKNOWN.
            default:
                return "UNKNOWN";
        }
    }
}
