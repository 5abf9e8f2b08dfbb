/*
 * Returns the AdRequestParameters carried by unified fullscreen ad request params, through one
 * static accessor.
 */
package adrequest;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;

public final class FullscreenRequestParamsUtil {

    @NonNull
    public static AdRequestParameters extractAdRequestParameters(UnifiedFullscreenAdRequestParams requestParams) {
        return requestParams.getAdRequestParameters();
    }
}
