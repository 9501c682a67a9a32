/*
 * Finds a resource id by type and name in the app's own package; unknown names give 0.
 */
package com.obmenia.sdk.utils;

import android.content.Context;

public class RUtils {
    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
