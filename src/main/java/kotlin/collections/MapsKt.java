/*
 * Static map helpers with no state of their own: every public method passes its arguments
 * unchanged to r_2, q or t and returns that call's result, so any change in behaviour belongs in
 * those classes, not here.
 */
package kotlin.collections;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;

public final class MapsKt extends t {
    /**
     * Private so the class is only used through its static methods.
     */
    private MapsKt() {
    }

    /**
     * The three toMap overloads differ only in source type (Iterable of pairs, Sequence or Map),
     * and each forwards to the matching r_2 overload.
     */
    @NotNull
    public static Map toMap(@NotNull Iterable pairs) {
        return r_2.toMap(pairs);
    }

    @NotNull
    public static Map toMap(@NotNull Sequence pairs) {
        return r_2.toMap(pairs);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static Map toMap(@NotNull Map map) {
        return r_2.toMap(map);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static Map toMutableMap(@NotNull Map map) {
        return r_2.toMutableMap(map);
    }

    @SinceKotlin(version = "1.1")
    public static Object getValue(@NotNull Map map, Object key) {
        return r_2.getValue(map, key);
    }

    @NotNull
    public static Map plus(@NotNull Map map, @NotNull Pair pair) {
        return r_2.plus(map, pair);
    }

    @NotNull
    public static Map plus(@NotNull Map map, @NotNull Map other) {
        return r_2.plus(map, other);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static Map minus(@NotNull Map map, Object key) {
        return r_2.minus(map, key);
    }

    @NotNull
    public static Map mapOf(@NotNull Pair... pairs) {
        return r_2.mapOf(pairs);
    }

    @NotNull
    public static HashMap hashMapOf(@NotNull Pair... pairs) {
        return r_2.hashMapOf(pairs);
    }

    @NotNull
    public static Map mutableMapOf(@NotNull Pair... pairs) {
        return r_2.mutableMapOf(pairs);
    }

    @NotNull
    public static Map emptyMap() {
        return r_2.emptyMap();
    }

    /**
     * The builder trio, mapCapacity and the single-pair mapOf go to q rather than r_2.
     */
    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static Map createMapBuilder() {
        return q.createMapBuilder();
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static Map createMapBuilder(int expectedSize) {
        return q.createMapBuilder(expectedSize);
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    @NotNull
    public static Map build(@NotNull Map builder) {
        return q.build(builder);
    }

    @PublishedApi
    public static int mapCapacity(int expectedSize) {
        return q.mapCapacity(expectedSize);
    }

    /**
     * Single-pair overload goes to q, while the vararg mapOf above goes to r_2; a call with
     * exactly one Pair argument binds here because Java prefers the non-varargs match.
     */
    @NotNull
    public static Map mapOf(@NotNull Pair pair) {
        return q.mapOf(pair);
    }

    /**
     * t is also this class's superclass, so this static call names the inherited helper
     * explicitly.
     */
    @NotNull
    public static Sequence asSequence(@NotNull Map map) {
        return t.asSequence(map);
    }
}
