// Stand-in for the GP channel SDK; see README.
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
    public int mType;
    public String mGameLevel, mPlayerId, mPlayerNickName, mServerId, mServerName, mGameVipLevel, mPartyName;
    public float mBalance;
}
