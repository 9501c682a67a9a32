/*
 * Reply to the real-name check: code and msg plus an info object holding an age.
 */
package com.obmenia.sdk.model;

import com.obmenia.sdk.net.status.BaseInfo;

public class FcmData extends BaseInfo {
    public FcmDataInfo info;

    public static class FcmDataInfo {
        public int age;
    }
}
