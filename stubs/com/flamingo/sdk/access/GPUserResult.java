// Stand-in for the GP channel SDK; see README.
package com.flamingo.sdk.access;

public class GPUserResult {
    public int mErrCode;
}
