/*
 * Builds Universal Image Loader display options. Both variants cache in memory and on disk, and
 * the avatar variant also decodes as RGB_565.
 */
package com.android.law.agent.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderUtils {

    /**
     * 普通图片
     */
    public static DisplayImageOptions getDisplayImageOptionImg() {
        // Each call builds a new options object, so callers may keep and reuse the result.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * 头像：RGB_565 省内存
     */
    public static DisplayImageOptions getDisplayImageOption565Df() {
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, and it drops transparency.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
