/*
 * Sets a view's background from a drawable resource. ContextCompat.getDrawable resolves the
 * drawable against the context's theme on all API levels.
 */
package com.android.law.agent.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class BackgroundUtils {

    public static void setBackground(Context context, View view, int drawableId) {
        view.setBackground(ContextCompat.getDrawable(context, drawableId));
    }
}
