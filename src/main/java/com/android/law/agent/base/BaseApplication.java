/*
 * Application entry point that configures the shared Universal Image Loader instance with default
 * settings before any activity runs.
 */
package com.android.law.agent.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 图片加载器使用前必须初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
