package com.example.imlibrary.model;

/**
 * The chat and P2P head fields of the packet built last; the builders write them as they go.
 */
public class ChatMsgHead {
    public static short sStruSize;
    public static int nFontSize;
    public static int crFontColor;
    public static int dwFontStyle;
    public static int dwSenderID;
    public static short wMsgDataSize;

    public static short sSize;
    public static int dwSrcUserId;
    public static int dwDestUserId;
    public static int dwMsgId;
}
