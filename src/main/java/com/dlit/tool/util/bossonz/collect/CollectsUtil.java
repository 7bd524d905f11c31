/*
 * Null-safe emptiness checks for collections and arrays, where null counts as empty, and a varargs
 * helper that copies items into a new ArrayList.
 */
package com.dlit.tool.util.bossonz.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Collection and array checks.
 */
public class CollectsUtil {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    /**
     * Covers object arrays only; primitive arrays such as int[] do not match this overload.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /** A new, modifiable list holding the given items in order. */
    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        List<T> list = new ArrayList<T>();
        // A null array yields an empty list rather than an exception.
        if (array != null) {
            Collections.addAll(list, array);
        }
        return list;
    }
}
