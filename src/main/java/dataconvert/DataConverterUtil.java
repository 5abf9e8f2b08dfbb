/*
 * Static wrappers over a BidMachine DataConverter that turn an untyped object into a Boolean,
 * String, Integer, Float, Double or Object. The OrNull methods pass null as the converter's second
 * argument and return its result as is. The OrDefault methods call the one-argument form and
 * substitute the caller's value when that form yields null.
 */
package dataconvert;

import androidx.annotation.Nullable;

import io.bidmachine.utils.data.DataConverter;

public final class DataConverterUtil {

    @Nullable
    public static Boolean convertBooleanOrNull(DataConverter dataConverter, @Nullable Object obj) {
        return dataConverter.toBooleanOrNull(obj, null);
    }

    /**
     * Example: if the converter gives null for obj, convertBooleanOrDefault(c, obj, true) returns
     * true. A non-null Boolean is unboxed and returned unchanged, and the Integer, Float and
     * Double variants below follow the same pattern.
     */
    public static boolean convertBooleanOrDefault(DataConverter dataConverter, @Nullable Object obj, boolean value) {
        Boolean result = dataConverter.toBooleanOrNull(obj);
        return result != null ? result : value;
    }

    @Nullable
    public static String convertStringOrNull(DataConverter dataConverter, @Nullable Object obj) {
        return dataConverter.toStringOrNull(obj, null);
    }

    @Nullable
    public static Integer convertIntegerOrNull(DataConverter dataConverter, @Nullable Object obj) {
        return dataConverter.toIntegerOrNull(obj, null);
    }

    public static int convertIntegerOrDefault(DataConverter dataConverter, @Nullable Object obj, int value) {
        Integer result = dataConverter.toIntegerOrNull(obj);
        return result != null ? result : value;
    }

    @Nullable
    public static Float convertFloatOrNull(DataConverter dataConverter, @Nullable Object obj) {
        return dataConverter.toFloatOrNull(obj, null);
    }

    public static float convertFloatOrDefault(DataConverter dataConverter, @Nullable Object obj, float value) {
        Float result = dataConverter.toFloatOrNull(obj);
        return result != null ? result : value;
    }

    @Nullable
    public static Double convertDoubleOrNull(DataConverter dataConverter, @Nullable Object obj) {
        return dataConverter.toDoubleOrNull(obj, null);
    }

    public static double convertDoubleOrDefault(DataConverter dataConverter, @Nullable Object obj, double value) {
        Double result = dataConverter.toDoubleOrNull(obj);
        return result != null ? result : value;
    }

    /**
     * Unlike the typed helpers, this one declares throws Exception, so callers must catch or
     * declare it.
     */
    @Nullable
    public static Object convertObjectOrNull(DataConverter dataConverter, @Nullable Object obj) throws Exception {
        return dataConverter.toOrNull(obj, null);
    }
}
