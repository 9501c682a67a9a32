package com.obmenia.sdk.net.status;

/**
 * 服务器应答状态, code 为 1 即成功, 否则 msg 说明原因
 */
public class BaseInfo {
    public static String gAppId;

    public int code;
    public String msg;
}
