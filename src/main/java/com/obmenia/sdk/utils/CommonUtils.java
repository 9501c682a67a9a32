/*
 * Reads the agent and site ids from the config; each call builds a new SDKParams, so the asset is
 * read again.
 */
package com.obmenia.sdk.utils;

import android.content.Context;

import com.obmenia.SDKParams;

public class CommonUtils {
    public static String getAgentId(Context context) {
        return new SDKParams(context).getString("AGENT_ID");
    }

    public static String getSiteId(Context context) {
        return new SDKParams(context).getString("SITE_ID");
    }
}
