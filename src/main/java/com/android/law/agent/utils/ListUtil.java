/*
 * Null-safe check that a list has at least one element.
 */
package com.android.law.agent.utils;

import java.util.List;

public class ListUtil {

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
