/*
 * Returns the AdRequestParameters carried by unified native ad request params, through one static
 * accessor.
 */
package adrequest;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedNativeAdRequestParams;

public final class NativeRequestParamsUtil {

    @NonNull
    public static AdRequestParameters extractAdRequestParameters(UnifiedNativeAdRequestParams requestParams) {
        return requestParams.getAdRequestParameters();
    }
}
