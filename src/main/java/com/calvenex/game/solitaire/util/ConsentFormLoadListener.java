/*
 * Handles a consent form that loaded successfully: logs the status, stores the form on ConsentUtil
 * and shows it when consent is required.
 */
package com.calvenex.game.solitaire.util;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    final ConsentUtil consentUtil;
    /**
     * Activity the form is shown on; the dismiss listener uses it to reload the form.
     */
    final Activity activity;
    ConsentFormLoadListener(ConsentUtil consentUtil, Activity activity) {
        this.consentUtil = consentUtil;
        this.activity = activity;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm form) {
        consentUtil.LogDebug("onConsentFormLoadSuccess");
        consentUtil.LogDebug("consentInformation Status: " + consentUtil.consentStatus2Str(consentUtil.consentInformation.getConsentStatus()));
        consentUtil.consentForm = form;
        // The form is stored even when it is not shown; any status other than REQUIRED leaves it
        // hidden.
        if (consentUtil.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            form.show(activity, new ConsentFormDismissListener(this));
        }
    }

}
