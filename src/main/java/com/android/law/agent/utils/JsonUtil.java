/*
 * Thin wrappers over fastjson that treat null or empty input as no data.
 */
package com.android.law.agent.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    public static <T> T getObj(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            // Only empty input is short-circuited; malformed JSON still throws fastjson's
            // unchecked exception.
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    /**
     * 空数据返回空列表
     */
    public static <T> List<T> getListObj(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }
        List<T> list = JSON.parseArray(json, clazz);
        // Callers always get a list they can iterate, never null.
        return list == null ? new ArrayList<T>() : list;
    }
}
