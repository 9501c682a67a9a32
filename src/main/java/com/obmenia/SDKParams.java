/*
 * Loads key=value settings from the app's assets into a Properties table; a missing file is only
 * logged and leaves the table empty, so getString then returns null for every key.
 */
package com.obmenia;

import android.content.Context;

import com.obmenia.sdk.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置参数, 读取 assets/sdk_config.properties
 */
public class SDKParams extends Properties {

    public SDKParams(Context context) {
        try (InputStream in = context.getAssets().open("sdk_config.properties")) {
            load(in);
        } catch (IOException e) {
            Log.e("sdk_config.properties: " + e);
        }
    }

    public String getString(String key) {
        return getProperty(key);
    }
}
