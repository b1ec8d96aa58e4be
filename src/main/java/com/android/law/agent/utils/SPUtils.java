/*
 * Stores preferences in one private file, agent_data. setParam and getParam choose the typed
 * SharedPreferences call from the runtime type of the value or the default, and saveObject keeps
 * objects as fastjson text under their class name. Writes use apply, so they return before the
 * disk write finishes, while later reads already see the new value.
 */
package com.android.law.agent.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * SharedPreferences 存取，值的类型由默认值的类型决定
 */
public class SPUtils {
    private static final String FILE_NAME = "agent_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Types are checked in this order. Anything other than Integer, Boolean, Float or Long,
        // such as a Double, is stored as its String.valueOf text, and null becomes the text
        // "null".
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * A default of a different type than the stored value makes SharedPreferences throw
     * ClassCastException; for example, a key written as Integer 5 and read with the default 5L.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached for String and null defaults; a default of any other type fails this cast.
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * 对象以 JSON 保存，键为类名
     */
    public static void saveObject(Context context, Object object) {
        // Keyed by the runtime class's full name, so one object is kept per class and a new save
        // replaces the old one.
        sp(context).edit().putString(object.getClass().getName(), JSON.toJSONString(object)).apply();
    }

    public static <T> T getObject(Context context, Class<T> clazz) {
        // A missing key gives null, which JsonUtil.getObj turns into a null result.
        return JsonUtil.getObj(sp(context).getString(clazz.getName(), null), clazz);
    }

    public static void removeObject(Context context, Class<?> clazz) {
        // Needs the same class that was used when saving, because the key is its name.
        remove(context, clazz.getName());
    }
}
