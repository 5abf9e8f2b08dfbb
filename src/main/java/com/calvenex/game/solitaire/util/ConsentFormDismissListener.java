/*
 * Reacts to the user closing the consent form. It logs any error message and the current consent
 * status, then loads a fresh form for the same activity through ConsentUtil.
 */
package com.calvenex.game.solitaire.util;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    final ConsentFormLoadListener loadListener;

    ConsentFormDismissListener(ConsentFormLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onConsentFormDismissed(@Nullable FormError formError) {
        loadListener.consentUtil.LogDebug("onConsentFormDismissed: " + (formError != null ? formError.getMessage() : ""));
        loadListener.consentUtil.LogDebug("consentInformation Status: " + loadListener.consentUtil.consentStatus2Str(loadListener.consentUtil.consentInformation.getConsentStatus()));
        loadListener.consentUtil.consentInformation.getConsentStatus();
        // The reload passes back through ConsentFormLoadListener, which shows the form again only
        // while the status is still REQUIRED, so the form returns after each dismissal until
        // consent is no longer required.
        loadListener.consentUtil.loadForm(loadListener.activity);
    }
}
