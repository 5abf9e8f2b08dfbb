// Stand-in for the com.utility ad library's banner listener (not served here).
package com.utility.ad.view;

public interface AdViewListener {
    void onSuccess(AdView adView);

    void onFailure(AdView adView);

    void onClick(AdView adView);
}
