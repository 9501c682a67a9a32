/*
 * Reply to a payment query: code and msg plus info, whose success field is kept as a string.
 */
package com.obmenia.sdk.model;

import com.obmenia.sdk.net.status.BaseInfo;

public class WebPayPayquery extends BaseInfo {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String success;

        public String getSuccess() {
            return success;
        }
    }
}
