// Stand-in for the GP channel SDK; see README.
package com.flamingo.sdk.access;

public class GPSDKInitResult {
    public int mInitErrCode;
}
