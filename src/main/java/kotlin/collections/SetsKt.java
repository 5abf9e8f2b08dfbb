/*
 * Static set helpers with no state: every public method forwards its arguments unchanged to z, y_2
 * or a0_2 (the superclass) and returns that result.
 */
package kotlin.collections;

import java.util.Set;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class SetsKt extends a0_2 {
    /**
     * Private so no instances exist.
     */
    private SetsKt() {
    }

    @NotNull
    public static Set emptySet() {
        return z.emptySet();
    }

    /**
     * A call with one argument binds to this overload, not the vararg one below, because Java
     * prefers a non-varargs match; the two route to different helpers, y_2 and z.
     */
    @NotNull
    public static Set setOf(Object element) {
        return y_2.setOf(element);
    }

    @NotNull
    public static Set setOf(@NotNull Object... elements) {
        return z.setOf(elements);
    }

    @NotNull
    public static Set optimizeReadOnlySet(@NotNull Set set) {
        return z.optimizeReadOnlySet(set);
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static Set createSetBuilder(int expectedSize) {
        return y_2.createSetBuilder(expectedSize);
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static Set build(@NotNull Set builder) {
        return y_2.build(builder);
    }

    @NotNull
    public static Set minus(@NotNull Set set, Object element) {
        return a0_2.minus(set, element);
    }

    @NotNull
    public static Set plus(@NotNull Set set, Object element) {
        return a0_2.plus(set, element);
    }

    @NotNull
    public static Set plus(@NotNull Set set, @NotNull Iterable elements) {
        return a0_2.plus(set, elements);
    }
}
