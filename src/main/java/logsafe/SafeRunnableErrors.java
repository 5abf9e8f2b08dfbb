/*
 * Static helper that takes a LogSafeRunnable and a throwable but passes only the throwable to the
 * SDK Logger.
 */
package logsafe;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import io.bidmachine.core.Logger;
import io.bidmachine.internal.utils.LogSafeRunnable;

public final class SafeRunnableErrors {

    @CallSuper
    public static void logThrowable(LogSafeRunnable logSafeRunnable, @NonNull Throwable throwable) throws Throwable {
        Logger.w(throwable);
    }
}
