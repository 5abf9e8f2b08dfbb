/*
 * Returns the AdRequestParameters carried by unified banner ad request params, through one static
 * accessor.
 */
package adrequest;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;

public final class BannerRequestParamsUtil {

    @NonNull
    public static AdRequestParameters extractAdRequestParameters(UnifiedBannerAdRequestParams requestParams) {
        return requestParams.getAdRequestParameters();
    }
}
