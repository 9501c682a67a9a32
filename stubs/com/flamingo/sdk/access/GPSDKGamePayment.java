// Stand-in for the GP channel SDK; see README.
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {
    public String mItemName, mPaymentDes, mSerialNumber, mItemId, mReserved, mPlayerId, mPlayerNickName, mServerId, mServerName;
    public float mItemPrice, mRate;
    public int mItemCount;
    public Activity mCurrentActivity;
}
