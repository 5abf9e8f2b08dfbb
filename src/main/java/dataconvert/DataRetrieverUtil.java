/*
 * Static wrappers over a BidMachine DataRetriever that read a value by a non-null key as an
 * Object, String, Boolean, Double, Float or Integer. Each method forwards the key together with a
 * fixed second argument. The String, Double, Float, Integer and Object readers pass null, and the
 * primitive readers pass false, 0.0d, 0.0F or 0.
 */
package dataconvert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.utils.data.DataRetriever;

public final class DataRetrieverUtil<K> {

    @Nullable
    public static Object retrieveObjectOrNull(DataRetriever dataRetriever, @NonNull Object key) {
        return dataRetriever.getObjectOrNull(key, null);
    }

    @Nullable
    public static String retrieveStringOrNull(DataRetriever dataRetriever, @NonNull Object key) {
        return dataRetriever.getStringOrNull(key, null);
    }

    @Nullable
    public static Boolean retrieveBooleanOrNull(DataRetriever dataRetriever, @NonNull Object key) {
        return dataRetriever.getBooleanOrNull(key, Boolean.FALSE);
    }

    /**
     * The primitive readers return plain values, which by the language can never be null, so
     * callers need no null check. They pass false here, and 0.0d, 0.0F and 0 below, as the
     * retriever's second argument.
     */
    public static boolean retrieveBoolean(DataRetriever dataRetriever, @NonNull Object key) {
        return dataRetriever.getBoolean(key, false);
    }

    @Nullable
    public static Double retrieveDoubleOrNull(DataRetriever dataRetriever, @NonNull Object key) {
        return dataRetriever.getDoubleOrNull(key, null);
    }

    public static double retrieveDouble(DataRetriever dataRetriever, @NonNull Object key) {
        return dataRetriever.getDouble(key, 0.0d);
    }

    @Nullable
    public static Float retrieveFloatOrNull(DataRetriever dataRetriever, @NonNull Object key) {
        return dataRetriever.getFloatOrNull(key, null);
    }

    public static float retrieveFloat(DataRetriever dataRetriever, @NonNull Object key) {
        return dataRetriever.getFloat(key, 0.0F);
    }

    @Nullable
    public static Integer retrieveIntegerOrNull(DataRetriever dataRetriever, @NonNull Object key) {
        return dataRetriever.getIntegerOrNull(key, null);
    }

    public static int retrieveInteger(DataRetriever dataRetriever, @NonNull Object key) {
        return dataRetriever.getInteger(key, 0);
    }

    /**
     * Declares throws Exception, so callers must handle or declare it. This is the only wrapper
     * here that uses the retriever's generic getter.
     */
    @Nullable
    public static Object retrieveObject(DataRetriever dataRetriever, @NonNull Object key) throws Exception {
        return dataRetriever.getOrNull(key, null);
    }
}
