/*
 * Shows a short Toast with the given text in one call.
 */
package com.android.law.agent.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void ToastMakeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
