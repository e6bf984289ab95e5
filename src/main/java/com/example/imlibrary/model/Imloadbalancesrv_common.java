/*
 * Builds the binary request packets that the IM client writes to its socket: login, heartbeat,
 * logout, server-address lookup, friend list, add, answer and delete friend, user search, and
 * online and offline chat messages. Each body is assembled from fields encoded by SocketUtil and
 * joined by SocketUtil.sysCopy, and the list order is the wire order. Most bodies then get a head
 * in front: either BaseMsgHead's 8-byte head (command, platform ID, size) or
 * iMStatusSrvConfirmMsgHead's 20-byte head, which adds user ID, check number and message ID. In
 * both heads the size field counts the head plus the body. Chat payloads pass through
 * LoginInterface.EncodeMsg, get a P2P head and a LoginInterface checksum, and sit behind a
 * transmit or offline header. The class has no fields of its own, and the only shared state is
 * ChatMsgHead's static fields, which the chat builders overwrite on every call.
 */
package com.example.imlibrary.model;

import android.content.Context;
import android.util.Log;

import com.example.imlibrary.admin.PersonInfo;
import com.example.imlibrary.admin.User;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qf.sso.LoginInterface;

/**
 * Holds only static builders; callers supply message IDs, check numbers and the platform ID on
 * every call, because nothing here remembers them between packets.
 */
public class Imloadbalancesrv_common {

    /*读取某个用户的IMSRV服务器地址IP，端口*/
    public static byte[] IMLoadbalanceSrvIMrSrvInfo_C(Context context, PersonInfo info){
        // nSize 20 is written into this body itself, and initLbs uses the same 20 when it sizes
        // the head, so the two numbers must change together.
        short nSize = 20;
        int dwUserID = (int) info.m_user_id; // 用户ID都是用这个
        short dwPlatVersionNum = 0; // 对应关系：banbenid
        short dwIMVersionNum = 0;
        short nLanguageVersionNum = 0;
        char nPartnerID = 0;
        char bResvered = 0;
        short t3 = 0;

        byte[] byte_nSize = SocketUtil.unsignedShortToByte(nSize); // 数据包长度
        byte[] byte_dwUserID = SocketUtil.intToByte(dwUserID); //用户ID
        // dwPlatVersionNum and dwIMVersionNum are shorts but go through intToByte, so each takes a
        // 4-byte slot. Switching either to unsignedShortToByte would shift every later field.
        byte[] byte_dwPlatVersionNum = SocketUtil.intToByte(dwPlatVersionNum); //客户端版本ID
        byte[] byte_dwIMVersionNum = SocketUtil.intToByte(dwIMVersionNum); // 客户端IMS协议版本ID
        byte[] byte_nLanguageVersionNum = SocketUtil.unsignedShortToByte(nLanguageVersionNum);
        byte[] byte_nPartnerID = SocketUtil.charToByte(nPartnerID); //代理商ID
        byte[] byte_bResvered = SocketUtil.charToByte(bResvered);
        byte[] byte_t3 = SocketUtil.unsignedShortToByte(t3);

        // Wire order: size, user ID, the two version numbers, language, partner ID, reserved, then
        // t3.
        List<byte[]> header = new ArrayList(); // 包头部
        header.add(byte_nSize);
        header.add(byte_dwUserID); // 用户ID
        header.add(byte_dwPlatVersionNum); //对应关系：banbenid
        header.add(byte_dwIMVersionNum);
        header.add(byte_nLanguageVersionNum);
        header.add(byte_nPartnerID);
        header.add(byte_bResvered);
        header.add(byte_t3);

        byte[] headerByte = SocketUtil.sysCopy(header);
        int length = headerByte.length;
        Log.i("sad2",""+length);

        return headerByte;

    }

    /**
     * Builds the 8-byte head that most packets start with: 2-byte command, 2-byte platform ID,
     * then the size as a 4-byte int. The argument order puts the size first, but on the wire it is
     * last. Callers pass the whole packet length, body plus these 8 bytes; for example, login
     * passes msg.length + 8.
     */
    public static byte[] BaseMsgHead(int nSize,short nCmd, short nPlatID){//包头部信息
        byte[] byte_nCmd = SocketUtil.unsignedShortToByte(nCmd);// 命令
        byte[] byte_nPlatID = SocketUtil.unsignedShortToByte(nPlatID);// platid
        byte[] byte_nSize = SocketUtil.intToByte(nSize);

        List<byte[]> header = new ArrayList(); // 包头部
        header.add(byte_nCmd);
        header.add(byte_nPlatID);
        header.add(byte_nSize);

        byte[] headerByte = SocketUtil.sysCopy(header);
        return  headerByte;// 包头部，前面8个字节，用来计算包
    }

    /*TagIMStatusSrvUserLoginInfo{ 用户登录共用结构体*/
    public static byte[] IMStatusSrvUserLoginInfo(Context context, PersonInfo info, String mst){

        // Assembles the login body, which nests two blocks built elsewhere in this class:
        // personInfo's profile block goes after the first two ints, and encry_Info's block goes
        // after the friend checksum. Every scalar here is a fixed zero, so only the user's ID and
        // name inside the nested blocks, and mst, vary between logins.
        int dwClientVersion = 0; //客户端版本ID
        int dwBeginSendMsgID = 0;  //从哪个ID开始发送信息给自己
        byte[] userPersonInfo = personInfo(context, info);// 用户信息
        int dwUserFriendInfoCheckSum = 0;
        byte[] encryInfo = encry_Info(context,info); //ECF 结构
        int dwAvTypeID1 = 0;
        int dwAvTypeID2 = 0;
        char[] chrMacAddrInfo = "0".toCharArray(); // 这里用的是假的
        int dwAvTypeID3 = 0;
        int dwAreaID_UserHome = 0; //歸屬地省份編碼
        int dwAreaID_UserGame = 0;// 歸屬地城市編碼
        short nLoginCount = 0;
        short nResvered2 = 0;
        char[] szSTInfo = mst.toCharArray(); //传入的mst

        byte[] byted_dwClientVersion = SocketUtil.intToByte(dwClientVersion);
        byte[] byted_dwBeginSendMsgID = SocketUtil.intToByte(dwBeginSendMsgID);
        byte[] byted_dwUserFriendInfoCheckSum = SocketUtil.intToByte(dwUserFriendInfoCheckSum);
        byte[] byted_dwAvTypeID1 = SocketUtil.intToByte(dwAvTypeID1);
        byte[] byted_dwAvTypeID2 = SocketUtil.intToByte(dwAvTypeID2);
        byte[] byted_dwAvTypeID3 = SocketUtil.intToByte(dwAvTypeID3);
        byte[] byted_dwAreaID_UserHome = SocketUtil.intToByte(dwAreaID_UserHome);
        byte[] byted_dwAreaID_UserGame = SocketUtil.intToByte(dwAreaID_UserGame);
        byte[] byte_chrMacAddrInfo = SocketUtil.getBytes(chrMacAddrInfo);
        byte[] byte_szSTInfo = SocketUtil.getBytes(szSTInfo);
        byte[] byte_nResvered2 = SocketUtil.unsignedShortToByte(nResvered2);
        byte[] byte_nLoginCount = SocketUtil.unsignedShortToByte(nLoginCount);

        byte[] byte_chrMacAddrInfo1 = SocketUtil.bytesTobyteAll(byte_chrMacAddrInfo,12);
        // mst gets a fixed 128-byte slot and the MAC text gets 12 bytes, so the body length does
        // not depend on how long mst is.
        byte[] byte_szSTInfo1 = SocketUtil.bytesTobyteAll(byte_szSTInfo,128);

        // Wire order differs from declaration order: the MAC slot sits between the second and
        // third AV type IDs, nLoginCount comes before nResvered2, and mst is last.
        List<byte[]> header = new ArrayList(); // 包头部
        header.add(byted_dwClientVersion);
        header.add(byted_dwBeginSendMsgID);
        header.add(userPersonInfo);
        header.add(byted_dwUserFriendInfoCheckSum);
        header.add(encryInfo);
        header.add(byted_dwAvTypeID1);
        header.add(byted_dwAvTypeID2);
        header.add(byte_chrMacAddrInfo1);
        header.add(byted_dwAvTypeID3);
        header.add(byted_dwAreaID_UserHome);
        header.add(byted_dwAreaID_UserGame);
        header.add(byte_nLoginCount);
        header.add(byte_nResvered2);
        header.add(byte_szSTInfo1);

        byte[] headerByte = SocketUtil.sysCopy(header);

        return headerByte;
    }
    /*TagIMStatusSrvUserLoginInfo{ 用户登录共用结构体*/

    /*TagIMStatusSrvEncryUserLoginInfo{ Encry用户登录共用结构体*/
    public static byte[] encry_Info(Context context ,PersonInfo info){
        // Builds the encryption block nested in the login body. Both length fields and the
        // encryption type are zero, so the 128-byte buffer carries only the fixed text "0".
        int dwUserID = (int) info.m_user_id; //用户id
        int dwExperience = 0; //用户经验值
        int dwUserFlag = 0; //保留
        short wBeforEncodeCodeLen = 0;
        short wAfterEncodeCodeLen = 0;
        int dwEncryType = 0;
        int dwNowTime = 0;
        char[] chrEncodeBuf = "0".toCharArray(); //如果采用的是被加密的数据，长度就是加密后的长度，如果不是被加密，则长度是加密前数据长度

        byte[] byte_wBeforEncodeCodeLen = SocketUtil.unsignedShortToByte(wBeforEncodeCodeLen);
        byte[] byte_wAfterEncodeCodeLen = SocketUtil.unsignedShortToByte(wAfterEncodeCodeLen);
        byte[] byted_wUserID = SocketUtil.intToByte(dwUserID);
        byte[] byted_dwExperience = SocketUtil.intToByte(dwExperience);
        byte[] byted_dwUserFlag = SocketUtil.intToByte(dwUserFlag);
        byte[] byted_dwEncryType = SocketUtil.intToByte(dwEncryType);
        byte[] byted_dwNowTime = SocketUtil.intToByte(dwNowTime);
        byte[] byte_chrEncodeBuf = SocketUtil.getBytes(chrEncodeBuf);
        byte[] byte_chrEncodeBuf1 = SocketUtil.bytesTobyteAll(byte_chrEncodeBuf, 128);

        // Wire order: user ID, experience, flag, the two 2-byte lengths, type, time, then the
        // 128-byte buffer.
        List<byte[]> header = new ArrayList(); // 包头部
        header.add(byted_wUserID);
        header.add(byted_dwExperience);
        header.add(byted_dwUserFlag);
        header.add(byte_wBeforEncodeCodeLen);
        header.add(byte_wAfterEncodeCodeLen);
        header.add(byted_dwEncryType);
        header.add(byted_dwNowTime);
        header.add(byte_chrEncodeBuf1);

        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;
    }

    /*TagIMStatusSrvPersonInfo{ TagIMStatusSrvPersonInfo*/
    public static byte[] personInfo(Context context,PersonInfo info){

        // Builds the profile block for the login body. Only the user ID and user name come from
        // info; every other field is zero, the text "0", or the fixed login-status byte 1.
        int userID = (int) info.m_user_id;
        int userFlag = 0;
        int dwExperience = 0;
        int dwUserScore = 0;
        int dwUserLocalIP = 0;
        char[] nUserSex = "0".toCharArray();
        byte[] byte_bUserLoginStatus= {1};
        short nUserAge = 0;
        short wUserImageID = 0;
        short wResvered = 0;
        char[] chrUserCityName= "0".toCharArray();
        char[] chrUserProvinceName = "0".toCharArray();
        char[] chrNickName = "0".toCharArray();
        char[] chrUserDetailInfo = "0".toCharArray();
        int nUserCredit = 0;

        byte[] byted_userID = SocketUtil.intToByte(userID);// 用户ID
        byte[] byted_userFlag = SocketUtil.intToByte(userFlag); // 保留
        byte[] byted_dwExperience = SocketUtil.intToByte(dwExperience); //用户经验值
        byte[] byted_dwUserScore = SocketUtil.intToByte(dwUserScore); //用户积分
        byte[] byted_dwUserLocalIP = SocketUtil.intToByte(dwUserLocalIP); //用户IP
        byte[] byte_chrUserName = null;
        try {
            // The name is encoded as UTF-16LE, which is two bytes per character for ordinary text,
            // and is fitted to 32 bytes below, which is room for 16 such characters. Every Java
            // platform must support UTF-16LE, so the catch is not expected to run; if it did, a
            // null array would reach bytesTobyteAll.
            byte_chrUserName = info.m_user_name.getBytes("utf-16le");//获取用户名 用户名byte[]
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byte_chrUserCityName = SocketUtil.getBytes(chrUserCityName);// 城市名，已得到byte[]
        byte[] byte_chrUserProvinceName = SocketUtil.getBytes(chrUserProvinceName); // 省份名称,已得到byte
        byte[] byte_nUserAge = SocketUtil.unsignedShortToByte(nUserAge);
        byte[] byted_nUserSex = SocketUtil.getBytes(nUserSex);
        byte[] byte_wUserImageID = SocketUtil.unsignedShortToByte(wUserImageID);
        byte[] byte_wResvered = SocketUtil.unsignedShortToByte(wResvered);
        byte[] byte_chrNickName = SocketUtil.getBytes(chrNickName);//昵称存byte
        byte[] byte_chrUserDetailInfo = SocketUtil.getBytes(chrUserDetailInfo);// 已得到byte[]
        byte[] byte_nUserCredit = SocketUtil.intToByte(nUserCredit);

        // Fixed slot widths: name 32, city 32, province 24, nickname 128, detail 200 and sex 1
        // byte. Changing any of them moves every later field.
        byte[] byte_chrUserName1 = SocketUtil.bytesTobyteAll( byte_chrUserName,32);
        byte[] byte_chrUserCityName1 = SocketUtil.bytesTobyteAll(byte_chrUserCityName,32);
        byte[] byte_chrUserProvinceName1 = SocketUtil.bytesTobyteAll(byte_chrUserProvinceName,24);
        byte[] byte_chrNickName1 = SocketUtil.bytesTobyteAll(byte_chrNickName,128);
        byte[] byte_chrUserDetailInfo1 = SocketUtil.bytesTobyteAll(byte_chrUserDetailInfo,200);
        byte[] byted_nUserSex1 =  SocketUtil.bytesTobyteAll(byted_nUserSex,1);


        // Wire order puts age before sex and the literal login-status byte right after sex, which
        // is not the declaration order above.
        List<byte[]> header = new ArrayList(); // 包头部
        header.add(byted_userID);
        header.add(byted_userFlag);
        header.add(byted_dwExperience);
        header.add(byted_dwUserScore);
        header.add(byted_dwUserLocalIP);
        header.add(byte_chrUserName1);
        header.add(byte_chrUserCityName1);
        header.add(byte_chrUserProvinceName1);
        header.add(byte_nUserAge);
        header.add(byted_nUserSex1);
        header.add(byte_bUserLoginStatus);
        header.add(byte_wUserImageID);
        header.add(byte_wResvered);
        header.add(byte_chrNickName1);
        header.add(byte_chrUserDetailInfo1);
        header.add(byte_nUserCredit);

        byte[] headerByte = SocketUtil.sysCopy(header);
        return  headerByte;
    }
    /*TagIMStatusSrvPersonInfo{ TagIMStatusSrvPersonInfo*/

    /*CMD_IMSTATUSSRV_GETFRIENDSLIST_REQ     = 0x6031,//读取好友列表 ---- 拉取好友*/
    public static byte[] getFriendSlistHead(PersonInfo info ,int dwMsgID,int dwCheckNum,short nPlatID){
        // 24625 equals 0x6031, the command named in the comment above. msgHeadSize is the length
        // of a confirm head built with size 20: the 8 base bytes plus user ID, check number and
        // message ID. dwCheckNum and nPlatID reach only that head, whose bytes are not part of
        // this packet.
        short nCmd  = 24625; //CMD_IMSTATUSSRV_GETFRIENDSLIST_REQ     = 0x6031,// ----获取联系人
        int msgHeadSize =  iMStatusSrvConfirmMsgHead(20, info, dwMsgID,dwCheckNum,nCmd,nPlatID).length; //消息头
        int dwUserID = (int) info.m_user_id; // 用户id

        byte[] byte_nCmd = SocketUtil.unsignedShortToByte(nCmd);
        byte[] byte_msgHeadSize = SocketUtil.intToByte(msgHeadSize);
        byte[] byte_dwUserID = SocketUtil.intToByte(dwUserID);
        byte[] byte_dwMsgID = SocketUtil.intToByte(dwMsgID);

        // Uses its own layout rather than BaseMsgHead's: a 2-byte command, then the 4-byte size,
        // the user ID and the message ID.
        List<byte[]> header = new ArrayList();
        header.add(byte_nCmd);
        header.add(byte_msgHeadSize);
        header.add(byte_dwUserID);
        header.add(byte_dwMsgID);

        byte[] headerByte = SocketUtil.sysCopy(header);
        Log.e("TAG",Arrays.toString(headerByte)+msgHeadSize+dwUserID+dwMsgID);

        return  headerByte;
    }
    /*CMD_IMSTATUSSRV_GETFRIENDSLIST_REQ     = 0x6031,//读取好友列表 ---- 拉取好友*/

    /*TagIMStatusSrvConfirmMsgHead
    * {
    // 1 cmd
    // 2 platid
    // 3 size
    * dwUserID//用户ID
    ULONG dwCheckNum// 消息包发送编号
    ULONG dwMsgID //消息包ID 消息包的编号
    * }
    * */
    public static byte[] iMStatusSrvConfirmMsgHead(int nSize, PersonInfo info, int dwMsgID, int dwCheckNum,short nCmd,short nPlatID){

        // Extends the 8-byte base head to 20 bytes with the user ID, check number and message ID,
        // which is why callers pass body length + 20 as nSize. The parameters list dwMsgID before
        // dwCheckNum, but on the wire the check number comes first, so swapping the arguments at a
        // call site silently swaps the two fields.
        int dwUserID = (int) info.m_user_id;
        byte[] msgHead = BaseMsgHead(nSize,nCmd,nPlatID); //包头部
        byte[] bytedwUserID = SocketUtil.intToByte(dwUserID);// useID
        byte[] byte_dwCheckNum = SocketUtil.intToByte(dwCheckNum);
        byte[] byte_dwMsgID = SocketUtil.intToByte(dwMsgID);

        List<byte[]> header = new ArrayList();
        header.add(msgHead); // 消息头包信息
        header.add(bytedwUserID); // 用户id
        header.add(byte_dwCheckNum); // 消息包发送编号
        header.add(byte_dwMsgID); // 消息包的id

        byte[] headerByte = SocketUtil.sysCopy(header);
        Log.e("TAG",Arrays.toString(headerByte)+ dwMsgID +".."+dwCheckNum);

        return headerByte;
    }
    /*TagIMStatusSrvConfirmMsgHead*/
    /*{ TagIMStatusSrvKeepAliveInf 心跳信息*/
    public static byte[] IMStatusSrvKeepAliveInfo(PersonInfo info, int dwSrvCheckNum){

        // Heartbeat body. Besides the user ID, dwSrvCheckNum is the only value that comes from the
        // caller. The last-received private and public message IDs are fixed at 100 and 200, and
        // the game-info block from tagIMStatusSrvUserGameInfo is embedded right after them.
        int dwUserID = (int) info.m_user_id;  // 用户id
        int dwUserLastRecvPrivateMsgID = 100;
        int dwUserLastRecvPublicMsgID = 200;
        byte[] userGameInfo = tagIMStatusSrvUserGameInfo();
        char[] bUserStatus = "2".toCharArray(); // 状态位2
        byte[] byte_bUserStatus = new byte[1];
        byte_bUserStatus[0] =2;
        char[] bGameCount ="0".toCharArray();
        short nClientProxyPort = 0;
        int dwClientProxyIP = 0;
        short wUserImageID = 0;
        short wResvered = 0;
        char[] bResveredValue = "0".toCharArray();
        char[] nChangePortFlag = "0".toCharArray();
        short nSaveAreaId = 0;
        int dwMsgCount_SendKeepalive = 0;
        int dwMsgCount_RecvKeepaliveRly = 0;
        short nResvered1 = 0;
        short nResvered2 = 0;

        byte[] byte_dwUserID = SocketUtil.intToByte(dwUserID);//用户id，包头
        byte[] byte_dwSrvCheckNum = SocketUtil.intToByte(dwSrvCheckNum);//发送的编号
        byte[] byte_dwUserLastRecvPrivateMsgID = SocketUtil.intToByte(dwUserLastRecvPrivateMsgID);
        byte[] byte_dwUserLastRecvPublicMsgID = SocketUtil.intToByte(dwUserLastRecvPublicMsgID);
        byte[] byted_bUserStatus = SocketUtil.getBytes(bUserStatus); //状态
        byte[] byted_bGameCount = SocketUtil.getBytes(bGameCount);
        byte[] byte_nClientProxyPort = SocketUtil.unsignedShortToByte(nClientProxyPort);
        byte[] byte_dwClientProxyIP = SocketUtil.intToByte(dwClientProxyIP);
        byte[] byte_wUserImageID = SocketUtil.unsignedShortToByte(wUserImageID);
        byte[] byte_wResvered = SocketUtil.unsignedShortToByte(wResvered);
        byte[] byted_nChangePortFlag = SocketUtil.getBytes(nChangePortFlag);
        byte[] byted_bResveredValue = SocketUtil.getBytes(bResveredValue);
        byte[] byte_nSaveAreaId = SocketUtil.unsignedShortToByte(nSaveAreaId);
        byte[] byte_dwMsgCount_SendKeepalive= SocketUtil.intToByte(dwMsgCount_SendKeepalive);
        byte[] byte_dwMsgCount_RecvKeepaliveRly= SocketUtil.intToByte(dwMsgCount_RecvKeepaliveRly);
        byte[] byte_nResvered1= SocketUtil.unsignedShortToByte(nResvered1);
        byte[] byte_nResvered2= SocketUtil.unsignedShortToByte(nResvered2);

        // Each one-character flag is forced to exactly one byte, so the layout holds whatever
        // width getBytes gives a char.
        byte[] byted_bUserStatus1 = SocketUtil.bytesTobyteAll(byted_bUserStatus,1);
        byte[] byted_bGameCount1 = SocketUtil.bytesTobyteAll(byted_bGameCount,1);
        byte[] byted_bResveredValue1 = SocketUtil.bytesTobyteAll(byted_bResveredValue,1);
        byte[] byted_nChangePortFlag1 = SocketUtil.bytesTobyteAll(byted_nChangePortFlag,1);

        // The change-port flag comes before the reserved byte, which reverses their declaration
        // order. The two message counters and the two trailing reserved shorts are all zero.
        List<byte[]> header = new ArrayList();
        header.add(byte_dwUserID); //用户id
        header.add(byte_dwSrvCheckNum); // 发送编号
        header.add(byte_dwUserLastRecvPrivateMsgID); // 最后收到的私聊消息id
        header.add(byte_dwUserLastRecvPublicMsgID); // 最后收到的公共消息id
        header.add(userGameInfo);
        header.add(byted_bUserStatus1); //用户状态
        header.add(byted_bGameCount1);
        header.add(byte_nClientProxyPort);
        header.add(byte_dwClientProxyIP);
        header.add(byte_wUserImageID);
        header.add(byte_wResvered);
        header.add(byted_nChangePortFlag1);
        header.add(byted_bResveredValue1);
        header.add(byte_nSaveAreaId);
        header.add(byte_dwMsgCount_SendKeepalive);
        header.add(byte_dwMsgCount_RecvKeepaliveRly);
        header.add(byte_nResvered1);
        header.add(byte_nResvered2);

        byte[] headerByte = SocketUtil.sysCopy(header);

        return headerByte;
    }
    /*TagIMStatusSrvKeepAliveInfo** 心跳信息*/

    /*TagIMStatusSrvUserGameInfo**/
    public static byte[] tagIMStatusSrvUserGameInfo(){
        // Fills the game-info block with constants and nothing else, so repeated calls give
        // identical bytes. keepAlive relies on this when it sizes its head from a second build.
        char[] bResvered = "0".toCharArray();
        char[] bPlayFlag ="0".toCharArray();
        char[] bResv ="0".toCharArray();
        char[] bCreateFireWallType ="0".toCharArray();

        short sGameSrvPort = 300;
        int dwGameSrvIP = 400;
        int dwGameID = 500;
        int dwRoundNum = 600;

        int dwCreateUserId = 700;
        int dwGameType = 800;

        int dwCreateIMSrvIP = 900;
        int dwCreateOutIP = 10;

        short sCreateIMSrvPort = 80;
        short sCreateOutPort = 80;

        byte[] byte_sCreateIMSrvPort = SocketUtil.unsignedShortToByte(sCreateIMSrvPort);
        byte[] byte_sCreateOutPort = SocketUtil.unsignedShortToByte(sCreateOutPort);

        byte[] byte_dwCreateUserId = SocketUtil.intToByte(dwCreateUserId);
        byte[] byte_dwCreateIMSrvIP = SocketUtil.intToByte(dwCreateIMSrvIP);
        byte[] byte_dwCreateOutIP = SocketUtil.intToByte(dwCreateOutIP);
        byte[] byte_dwGameType = SocketUtil.intToByte(dwGameType);

         byte[] byted_bResv = SocketUtil.getBytes(bResv);
         byte[] byted_bResvered = SocketUtil.getBytes(bResvered);
         byte[] byted_bPlayFlag = SocketUtil.getBytes(bPlayFlag);
         byte[] byted_bCreateFireWallType = SocketUtil.getBytes(bCreateFireWallType);

        byte[] byte_sGameSrvPort = SocketUtil.unsignedShortToByte(sGameSrvPort);
        byte[] byte_dwGameSrvIP = SocketUtil.intToByte(dwGameSrvIP);
        byte[] byte_dwGameID = SocketUtil.intToByte(dwGameID);
        byte[] byte_dwRoundNum = SocketUtil.intToByte(dwRoundNum);


        byte[] byted_bResvered1 = SocketUtil.bytesTobyteAll(byted_bResvered, 1);
        byte[] byted_bPlayFlag1 = SocketUtil.bytesTobyteAll(byted_bPlayFlag, 1);
        byte[] byted_bCreateFireWallType1 = SocketUtil.bytesTobyteAll(byted_bCreateFireWallType, 1);
        // This reserved field gets two bytes, unlike the one-byte flags.
        byte[] byted_bResv1 = SocketUtil.bytesTobyteAll(byted_bResv, 2);

        // Wire order: play flag, firewall type, the 2-byte reserve, creator ID, game type, both
        // 2-byte ports, then both IPs.
        List<byte[]> header = new ArrayList();
        header.add(byted_bPlayFlag1);
        header.add(byted_bCreateFireWallType1);
        header.add(byted_bResv1);
        header.add(byte_dwCreateUserId);
        header.add(byte_dwGameType);
        header.add(byte_sCreateIMSrvPort);
        header.add(byte_sCreateOutPort);
        header.add(byte_dwCreateIMSrvIP);
        header.add(byte_dwCreateOutIP);

        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;
    }
    /*TagIMStatusSrvUserGameInfo**/

    /*TagIMStatusSrvAddFriend**/
    public static  byte[] tagIMStatusSrvAddFriend(PersonInfo info,byte[] dwAddFriendUserID,byte[] addFriendUserName,String chrFriendGroupName,byte[] dwFriendIMStatusSrvIP,String reqInfo1){
        // Builds the add-friend request body. The target ID, target name and target server IP
        // arrive already encoded, so the caller owns their widths; this method encodes only the
        // own ID, the group name, the length fields and the request text.
        int dwUserID = (int) info.m_user_id; //加好友的时候是自己的用户ID，我的用户ID
        // The terminator is appended before encoding, so the UTF-16LE text ends in two zero bytes.
        // For "hi" that gives 6 bytes, and nRequestInfoLen counts all of them.
        String reqInfo = reqInfo1 + "\0"; // 请求加好友的时候，多加上一个\0的
        byte[] req_byte = null; // 请求加好友信息，多加了一个\0的utf_16le
        try {
            req_byte = reqInfo.getBytes("utf-16le");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The length field is 16 bits wide, so the cast keeps only the low 16 bits of the byte
        // count.
        short nRequestInfoLen = (short) req_byte.length;
        short nResvered = 0;

        byte[] byte_dwUserID = SocketUtil.intToByte(dwUserID);
        byte[] byte_nRequestInfoLen = SocketUtil.unsignedShortToByte(nRequestInfoLen);
        byte[] byte_nResvered = SocketUtil.unsignedShortToByte(nResvered);

        byte[] byted_chrFriendGroupName1 = null;
        try {
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android, and
            // the result is fitted to 20 bytes. A null group name throws inside this try, which
            // leaves the slot null.
            byted_chrFriendGroupName1 = SocketUtil.bytesTobyteAll(chrFriendGroupName.getBytes(), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request text goes last and is the only variable-length part; its byte count travels
        // ahead of it in nRequestInfoLen.
        List<byte[]> header = new ArrayList();
        header.add(byte_dwUserID);//自己的用户ID
        header.add(dwAddFriendUserID);//要添加的好友ID
        header.add(addFriendUserName);
        header.add(byted_chrFriendGroupName1);
        header.add(dwFriendIMStatusSrvIP);
        header.add(byte_nRequestInfoLen);
        header.add(byte_nResvered);
        header.add(req_byte); // 请求加好友的信息utf_16le ，在加好友的时候，在请求信息后面加上一个\0
        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;
    }
    /*TagIMStatusSrvAddFriend**/

    /*TagIMStatusSrvAddFriendReturnInfo*/
    public static  byte[] tagIMStatusSrvAddFriendReturnInfo(PersonInfo info1, User info, byte[] acceptFlag, Context context){

        // Builds the reply to a friend request. The caller's acceptFlag bytes carry the
        // accept-or-refuse choice. The refuse-info length is always 0, so no refusal text follows.
        char[] bAcceptFlag = new char[2];
        // Through tagIMStatusSrvFriendStatus_S, this throws NumberFormatException if the User's ID
        // is not a decimal int.
        byte[] friendStatusInfo = tagIMStatusSrvFriendStatus_S(info);
        char[] nResvered = "0".toCharArray(); 
        char[] chrFriendGroupName = "myfriend".toCharArray();
        char[] chrFriendUserName = info.getUserName().toCharArray();
        Log.i("userans",info.getUserName());
        char[] chrFriendGroupName_Friend = "myfriend".toCharArray();     // 分组名称:保留
        int dwUserID = (int) info1.m_user_id;// 自己的用户ID
        int dwClientMsgID = 0; // 这里值为0就行

        byte[] byted_chrFriendGroupName = SocketUtil.getBytes(chrFriendGroupName);
        // The friend's name goes through getBytes2 rather than getBytes and is fitted into a
        // 32-byte slot; both group-name slots get "myfriend" in 20 bytes.
        byte[] byted_chrFriendUserName = SocketUtil.getBytes2(chrFriendUserName);
        byte[] byted_chrFriendGroupName_Friend = SocketUtil.getBytes(chrFriendGroupName_Friend);
        byte[] byted_bAcceptFlag = SocketUtil.getBytes(bAcceptFlag);

        byte[]  byte_dwUserID = SocketUtil.intToByte(dwUserID);
        byte[] byte_dwClientMsgID = SocketUtil.intToByte(dwClientMsgID);
        byte[] byted_nResvered= SocketUtil.getBytes(nResvered);
        short nRefuseInfoLen = 0;
        byte[] byte_nRefuseInfoLen = SocketUtil.unsignedShortToByte(nRefuseInfoLen);


        byte[] byted_chrFriendGroupName1 = SocketUtil.bytesTobyteAll(byted_chrFriendGroupName,20);
        byte[] byted_chrFriendUserName1 = SocketUtil.bytesTobyteAll(byted_chrFriendUserName,32);
        try {
            // Decodes the fitted name as UTF-16LE only to produce the log line; the bytes that are
            // sent do not change.
            String userName = new String(byted_chrFriendUserName1,"utf-16le").trim();
            Log.i("testuserName",userName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byted_chrFriendGroupName_Friend1 = SocketUtil.bytesTobyteAll(byted_chrFriendGroupName_Friend,20);
        byte[] byted_nResvered1 = SocketUtil.bytesTobyteAll(byted_nResvered,1);

        // Wire order: both group names, the friend name, own ID, client message ID 0, accept flag,
        // the friend status block, the refuse length, then one reserved byte.
        List<byte[]> header = new ArrayList();
        header.add(byted_chrFriendGroupName1);
        header.add(byted_chrFriendGroupName_Friend1);
        header.add(byted_chrFriendUserName1);
        header.add(byte_dwUserID);
        header.add(byte_dwClientMsgID);
        header.add(acceptFlag); // 同意加好友还是拒绝加好友
        header.add(friendStatusInfo);
        header.add(byte_nRefuseInfoLen);// 同意和拒绝时后面的长度都传0
        header.add(byted_nResvered1);
        byte[] headerByte = SocketUtil.sysCopy(header);
        Log.d("Arrays",Arrays.toString(friendStatusInfo)+Arrays.toString(acceptFlag));
        return headerByte;
    }
    /**
     * Wraps the friend-request reply in a 20-byte confirm head with command 24613. The head's size
     * is body length + 20, which is the whole packet.
     */
    public static byte[] returnInfo(PersonInfo info,int dwMsgID,int dwCheckNum,User repbean,byte[] acceptFlag,Context context,short nPlatID){

        byte[] msg = tagIMStatusSrvAddFriendReturnInfo(info,repbean,acceptFlag,context);
        byte[] head_msg =iMStatusSrvConfirmMsgHead(msg.length+20,info,dwMsgID,dwCheckNum,(short)24613,nPlatID);// 包头部信息，16字节+4字节

        List<byte[]> header = new ArrayList(); // 包头部
        header.add(head_msg);
        header.add(msg);
        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;
    }
    /*TagIMStatusSrvFriendStatus_S*/
    public static byte[] tagIMStatusSrvFriendStatus_S(User info){
        // Integer.parseInt throws NumberFormatException for an ID that is not numeric or is
        // outside int range.
        int dwUserID = Integer.parseInt(info.getUserId());
        char[] bFriendStatus = "0".toCharArray();
        int dwFriendStatusSrvIP = 0;
        int dwFriendProxyIP = 0;
        short nFriendProxyPort = 0;
        char[] bResvered = "0".toCharArray();

        byte[] byted_bFriendStatus = SocketUtil.getBytes(bFriendStatus); // 获取到的好友状态
        byte[] byted_bResvered = SocketUtil.getBytes(bResvered); // 占位byte
        byte[] byte_dwUserID = SocketUtil.intToByte(dwUserID); // 新好友ID
        byte[] byte_dwFriendStatusSrvIP = SocketUtil.intToByte(dwFriendStatusSrvIP);
        byte[] byte_dwFriendProxyIP = SocketUtil.intToByte(dwFriendProxyIP);
        byte[] byte_nFriendProxyPort = SocketUtil.unsignedShortToByte(nFriendProxyPort);

        byte[] byted_bFriendStatus1 = SocketUtil.bytesTobyteAll(byted_bFriendStatus,1);
        byte[] byted_bResvered1 = SocketUtil.bytesTobyteAll(byted_bResvered,1);

        // Only the ID and the trailing reserved byte are encoded here. Status, server IP, proxy IP
        // and port are copied from the User's own byte arrays, so their widths are whatever the
        // User holds.
        List<byte[]> header = new ArrayList();
        header.add(byte_dwUserID);
        header.add(info.getByte_bFriendStatus());
        header.add(info.getDwUserStatusSrvIP());
        header.add(info.getByte_dwFriendProxyIP());
        header.add(info.getByte_nFriendProxyPort());
        header.add(byted_bResvered1);

        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;
    }
    /*TagIMStatusSrvFriendStatus_S*/


    public static byte[] login(Context context, PersonInfo info, String mst,short nPlatID) {
        // 24607 is the login command. The head gets msg.length + 8 so that its size counts its own
        // 8 bytes plus the body.
        short nCmd = 24607; // 用户登录请求
        byte[] msg = IMStatusSrvUserLoginInfo(context, info, mst);//获取用户信息，所有信息都是公用一个结构体。
        byte[] head_msg = BaseMsgHead(msg.length + 8, nCmd, nPlatID);// 包头部信息，8字节

        List<byte[]> body = new ArrayList();
        body.add(head_msg); // 包头部
        body.add(msg); // 发送信息 ---- 身体
        byte[] bytes = SocketUtil.sysCopy(body);
        return bytes;
    }

    /**
     * Builds the heartbeat packet with command 24609. The head size comes from a second
     * IMStatusSrvKeepAliveInfo call with the same arguments. Every field that call writes is a
     * constant or comes from those arguments, so its length equals keepAlive_bytes.length.
     */
    public static byte[] keepAlive(PersonInfo info,int dwSrvCheckNum,short nPlatID){

        byte[] keepAlive_bytes = IMStatusSrvKeepAliveInfo(info,dwSrvCheckNum);
        // 消息头
        byte[] head_msg = BaseMsgHead(IMStatusSrvKeepAliveInfo(info,dwSrvCheckNum).length+8,(short) 24609,nPlatID);

        List<byte[]> body = new ArrayList();
        //用户心跳包
        body.add(head_msg); // 包头部
        body.add(keepAlive_bytes); // 消息包
        byte[] bytes = SocketUtil.sysCopy(body);
        Log.d("发送心跳包",Arrays.toString(bytes));
        return bytes;
    }

    /**
     * Unlike the other builders, this one does not use msg.length + 8 for the head size. It uses
     * the constant 28: the 8-byte head plus the 20 that IMLoadbalanceSrvIMrSrvInfo_C writes into
     * its own nSize. Any change to that body's fields must update both numbers.
     */
    public static byte[] initLbs(Context context ,PersonInfo info,short nPlatID){
        short nCmd  =  24951; // 读取某个用户的IMSRV服务器地址IP，端口
        byte[] msg = IMLoadbalanceSrvIMrSrvInfo_C(context, info);
        byte[] head_msg = BaseMsgHead(28,nCmd,nPlatID);

        List<byte[]> body = new ArrayList();
        body.add(head_msg);
        body.add(msg);
        byte[] bytes = SocketUtil.sysCopy(body);
        return  bytes;
    }
    /*添加好友请求*/
    public static byte[] iMStatusSrvAddFriendInfo(PersonInfo info,byte[] addFriendUserName,int dwMsgID,int dwCheckNum,short nCmd ,byte[] dwAddFriendUserID,String chrFriendGroupName,byte[] dwFriendIMStatusSrvIP,String addmsg,short nPlatID){
        // Here the caller chooses nCmd, unlike most builders, which fix their command. The head is
        // a 20-byte confirm head sized body + 20.
        byte[] msg = tagIMStatusSrvAddFriend(info,dwAddFriendUserID,addFriendUserName,chrFriendGroupName,dwFriendIMStatusSrvIP,addmsg);
        byte[] head_msg = iMStatusSrvConfirmMsgHead(msg.length+20,info,dwMsgID,dwCheckNum,nCmd,nPlatID);

        List<byte[]> body = new ArrayList();
        body.add(head_msg);
        body.add(msg);
        byte[] bytes = SocketUtil.sysCopy(body);
        Log.d("addfriends",Arrays.toString(bytes)+"\n"+bytes.length);
        return bytes;
    }

    /*TagIMStatusSrvQueryUserInfo**/ // 搜索好友
    public static byte[] tagIMStatusSrvQueryUserInfo(PersonInfo info,String userName){
        // Body of a user search: own ID, query type 0, the name's byte length, then the name in
        // UTF-16LE. Unlike the add-friend text, no terminator is added, so "abc" gives a length of
        // 6.
        char[] chrFriendUserName = new char[16];
        int dwUserID = (int) info.m_user_id;
        short nQueryType = 0; //查询类型
        byte[] byte_dwUserID = SocketUtil.intToByte(dwUserID);
        byte[] byte_nQueryType = SocketUtil.unsignedShortToByte(nQueryType);

        byte[] byted_chrFriendUserName = SocketUtil.getBytes(chrFriendUserName);
        byte[] byte_username = null;
        try {
            byte_username = userName.getBytes("utf-16le");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        byte[] byte_username_get = new byte[]{0x4B,0x6D,(byte) 0xD5,(byte) 0x8B,0x28,0x75,0x37,0x62,0x33,0x00,0x33,0x00};

        // The 2-byte length field keeps the low 16 bits of the byte count. A null userName throws
        // NullPointerException at getBytes, which the catch above does not handle.
        short nQueryConditionValueLen = (short) byte_username.length;
        byte[] bytenQueryConditionValueLen = SocketUtil.unsignedShortToByte(nQueryConditionValueLen);

        List<byte[]> header = new ArrayList();
        header.add(byte_dwUserID);
        header.add(byte_nQueryType);
        header.add(bytenQueryConditionValueLen); // 查询条件的长度
        header.add(byte_username); // 用户名
        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;
    }
    /*TagIMStatusSrvQueryUserInfo**/

    // CMD_IMSTATUSSRV_QUERYUSER_REQ          = 0x6036,//查询用户信息
    public static byte[] iMStatusSrvQueryUserInfo(PersonInfo info,String userName,short nPlatID){
        // 24630 equals 0x6036, the command named above. The head is the 8-byte base head sized
        // body + 8.
        short nCmd  = 24630;
        byte[] msg = tagIMStatusSrvQueryUserInfo(info,userName);
        byte[] head_msg = BaseMsgHead(msg.length+8,nCmd,nPlatID);

        List<byte[]> header = new ArrayList();
        header.add(head_msg);
        header.add(msg);
        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;
    }

    /*TagIMStatusSrvDelFriendInfo**/
    public static byte[] tagIMStatusSrvDelFriendInfo(PersonInfo info,int dwDelUserID,int dwIMStatusSrvIP_DelUser,String groupName){
        // A null groupName is replaced by "0". Either way the name is fitted into a 20-byte slot,
        // so the body is always 4 + 4 + 4 + 20 = 32 bytes.
        int dwUserID = (int) info.m_user_id; // 用户ID
        char[] chrFriendGroupName ;
        if(groupName != null){
            chrFriendGroupName = groupName.toCharArray();
        }else{
            chrFriendGroupName = "0".toCharArray();
        }

        byte[] byte_dwUserID = SocketUtil.intToByte(dwUserID);
        byte[] byte_dwDelUserID = SocketUtil.intToByte(dwDelUserID);
        byte[] byte_dwIMStatusSrvIP_DelUser = SocketUtil.intToByte(dwIMStatusSrvIP_DelUser);

        byte[] byted_chrFriendGroupName1 = SocketUtil.getBytes(chrFriendGroupName);
        byte[] byted_chrFriendGroupName2 = SocketUtil.bytesTobyteAll(byted_chrFriendGroupName1,20);
        List<byte[]> header = new ArrayList();
        header.add(byte_dwUserID); //用户ID
        header.add(byte_dwDelUserID); // 被删除的用户ID
        header.add(byte_dwIMStatusSrvIP_DelUser);// 被删除用户的IMS服务器地址
        header.add(byted_chrFriendGroupName2);//被删除用户所在的好友组名称
        byte[] headerByte = SocketUtil.sysCopy(header);
        Log.i("socketrunalbe2","delF sendData:"+info.m_user_id +"\n"+ dwDelUserID+"\n"+dwIMStatusSrvIP_DelUser+"\n"+groupName);

        return headerByte;
    }
    /*TagIMStatusSrvDelFriendInfo**/

    // 删除好友
    public static byte[] friendInfo(PersonInfo info,int dwDelUserID,int dwIMStatusSrvIP_DelUser,String groupName,int dwMsgID,int dwCheckNum,short nPlatID){
        // The head size is fixed at 52, the 20-byte confirm head plus the 32-byte body, so it
        // stays correct only while tagIMStatusSrvDelFriendInfo keeps that width. The head can be
        // built before the body because nothing in it depends on the body.
        short nCmd =  24615;
        byte[] head_msg = iMStatusSrvConfirmMsgHead(52,info,dwMsgID,dwCheckNum,nCmd,nPlatID);
        byte[] msg = tagIMStatusSrvDelFriendInfo(info,dwDelUserID,dwIMStatusSrvIP_DelUser,groupName); // 消息包

        List<byte[]> header = new ArrayList();
        header.add(head_msg);
        header.add(msg);
        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;
    }

    /*TagIMStatusSrvUserAddrInfo**/
    public static byte[] tagIMStatusSrvUserAddrInfo(){
        // All-zero address block of 4 + 4 + 2 + 2 = 12 bytes.
        int dwUserIP = 0;
        int dwRecvUserID = 0;
        short nUserPort = 0;
        short nResvered = 0;

        byte[] byte_dwUserIP = SocketUtil.intToByte(dwUserIP);
        byte[] byte_dwRecvUserID = SocketUtil.intToByte(dwRecvUserID);
        byte[] byte_nUserPort = SocketUtil.unsignedShortToByte(nUserPort);
        byte[] byte_nResvered = SocketUtil.unsignedShortToByte(nResvered);

        List<byte[]> header = new ArrayList();
        header.add(byte_dwUserIP);
        header.add(byte_dwRecvUserID);
        header.add(byte_nUserPort);
        header.add(byte_nResvered);
        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;
    }

    public static byte[] mobileChatMsgHead( String timeData,String msgStr, int recUserID, int sendUserID){
        // Builds a chat packet with command 0x22B8 and its own layout: 2-byte command, 2-byte
        // message ID 0, 4-byte text length, receiver, sender, a 32-byte time slot, then the text.
        short nCmd = 0x22B8;
        short msgID = 0;
        int nResvered2 = 0;
        char[] msgTimeData = timeData.toCharArray();
        byte[] byte_nCmd = SocketUtil.unsignedShortToByte(nCmd);
        byte[] byte_msgID = SocketUtil.unsignedShortToByte(msgID);
        byte[] byte_recUserID = SocketUtil.intToByte(recUserID);
        byte[] byte_nResvered2 = SocketUtil.intToByte(nResvered2);
        byte[] byte_sendUserID = SocketUtil.intToByte(sendUserID);
        byte[] byted_msgTimeData = SocketUtil.getBytes(msgTimeData);
        byte[] byted_msgTimeData1 = SocketUtil.bytesTobyteAll(byted_msgTimeData,32);

        byte[] byte_msgStr = null;
        try {
            // The text is encoded as UTF-8 with no terminator, and nDataInfoLen is its byte count,
            // so "abc" gives 3. A null msgStr throws NullPointerException, which this catch does
            // not handle.
            byte_msgStr = msgStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int nDataInfoLen = byte_msgStr.length;
        byte[] byte_nDataInfoLen = SocketUtil.intToByte(nDataInfoLen);

        List<byte[]> header = new ArrayList();
        header.add(byte_nCmd);
        header.add(byte_msgID);
        header.add(byte_nDataInfoLen);
        header.add(byte_recUserID);
        header.add(byte_sendUserID);
        header.add(byted_msgTimeData1);
        header.add(byte_msgStr);
        byte[] headerByte = SocketUtil.sysCopy(header);
        Log.d("header",recUserID+"\n"+sendUserID);
        return headerByte;
    }

    public static byte[] tagIMStatusSrvTransmitData(int msgDataSize,int ulDestStatusSrvIP ){
        // Builds the 16-byte transmit header that goes in front of a relayed P2P block. nSize
        // 0x0010 matches six 2-byte fields plus the 4-byte destination IP. It names one
        // destination user and uses data type 1.
        short nDestUserNum = 1;
        short nTransmitDataType = 1;
        short nResvered1 = 0;
        short nResvered2 = 0;

        byte[] byte_nDestUserNum = SocketUtil.unsignedShortToByte(nDestUserNum);
        byte[] byte_nTransmitDataType = SocketUtil.unsignedShortToByte(nTransmitDataType);
        byte[] byte_ulDestStatusSrvIP = SocketUtil.intToByte(ulDestStatusSrvIP);

        // msgDataSize is the byte count of everything after this header, which is the P2P data
        // plus its 4-byte checksum. The cast keeps only the low 16 bits of that count.
        short nDataLen = (short) msgDataSize;
        byte[] byte_nDataLen = SocketUtil.unsignedShortToByte(nDataLen);

        short nSize = 0x0010;
        byte[] byte_nSize = SocketUtil.unsignedShortToByte(nSize);

        byte[] byte_nResvered1 = SocketUtil.unsignedShortToByte(nResvered1);
        byte[] byte_nResvere = SocketUtil.unsignedShortToByte(nResvered2);

        // Wire order: size, destination count, data length, type, two reserved shorts, then the
        // destination server IP.
        List<byte[]> header = new ArrayList();
        //用户体部
        header.add(byte_nSize);// 结构体大小
        header.add(byte_nDestUserNum); //目标用户数量
        header.add(byte_nDataLen);// 后面数据包的总长度
        header.add(byte_nTransmitDataType);// P2P
        header.add(byte_nResvered1);
        header.add(byte_nResvere);
        header.add(byte_ulDestStatusSrvIP);

        byte[] headerByte = SocketUtil.sysCopy(header);

        Log.d("userbody",Arrays.toString(headerByte)+headerByte.length);
        Log.d("byte_ulDestStatusSrvIP",Arrays.toString(byte_ulDestStatusSrvIP));
        return headerByte;
    }

    /*请求转发聊天数据*/
    public static byte[] byteAll(String msgStr, int userId, int ulDestStatusSrvIP,PersonInfo info,short nPlatID){

        // Online chat relay. Wraps the payload from dataReq_QueryInLineFriend in an 8-byte base
        // head with command 24641, sized body + 8; bytecan uses the same command for its
        // acknowledgement.
        byte[] msg = dataReq_QueryInLineFriend(msgStr,userId, ulDestStatusSrvIP,info);
        byte[] baseMsgHead = BaseMsgHead(msg.length+8,(short) 24641,nPlatID);

        List<byte[]> header = new ArrayList();
        header.add(baseMsgHead); // 包头部
        header.add(msg); // 消息体
        byte[] headerByte = SocketUtil.sysCopy(header);
        Log.d("客户端请求转发数据包的信息",Arrays.toString(headerByte)+headerByte.length);
        return headerByte;
    }

    /*用户退出*/
    public static byte[] tagIMStatusSrvUserLogoutInfo(int dwUserID, int dwSrvCheckNum){

        // Logout body of 4 + 4 + 2 + 2 = 12 bytes, with reason 0 and no trailing data because
        // nszDataLen is 0.
        short nLogouReason = 0;
        short nszDataLen = 0;

        byte[] byte_dwUserID = SocketUtil.intToByte(dwUserID);
        byte[] byte_dwSrvCheckNum = SocketUtil.intToByte(dwSrvCheckNum);
        byte[] byte_nLogouReason = SocketUtil.unsignedShortToByte(nLogouReason);
        byte[] byte_nszDataLen = SocketUtil.unsignedShortToByte(nszDataLen);

        List<byte[]> header = new ArrayList();
        header.add(byte_dwUserID);
        header.add(byte_dwSrvCheckNum);
        header.add(byte_nLogouReason);
        header.add(byte_nszDataLen);
        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;
    }
    public static byte[] logoutInfo(int dwUserID, int dwSrvCheckNum,short nPlatID){

        byte[] msg = tagIMStatusSrvUserLogoutInfo(dwUserID,dwSrvCheckNum);
        // With the 12-byte body, the head declares 20 bytes under command 24608.
        byte[] msg_head = BaseMsgHead(msg.length + 8, (short) 24608, nPlatID);

        List<byte[]> header = new ArrayList();
        header.add(msg_head);
        header.add(msg);
        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;
    }

    /*dataReq_QueryInLineFriend*/
    public static byte[] dataReq_QueryInLineFriend(String msgStr, int userId, int IPStr,PersonInfo info){

        // Builds the relayed chat payload in stages: raw content, encoded content, P2P head,
        // checksummed P2P block, then the transmit header in front. A terminator is added before
        // UTF-16LE encoding, so "hi" becomes 6 bytes. A null msgStr becomes the text "null"
        // through string concatenation.
        byte[] msg_data  = null;
        try {
             msg_data = (msgStr+"\0").getBytes("utf-16le");
        } catch (Exception e) { }
        int msg_data_length = msg_data.length;
        int myUserId = (int) info.m_user_id;

        byte[] byte_msg_data_length = SocketUtil.intToByte(msg_data_length);
        byte[] byte_userId = SocketUtil.intToByte(userId);

        byte[] byte_chatMsghead = chatMsghead(myUserId,userId,msg_data_length,info);
        byte[] byte_arMsgData = arMsgData((int) info.m_user_id,userId,msg_data);
        byte[] byte_otherInfo = otherInfo_data();
        // nBeforeZip is the raw content's length: the chat head, arMsgData's 16 bytes of member
        // data ahead of the text, the text, and otherInfo_data's 8 bytes. With the 94-byte chat
        // head and "hi" this is 94 + 16 + 6 + 8 = 124.
        int nBeforeZip = byte_chatMsghead.length + 16 + msg_data_length + 8;

        byte[] byte_nBeforeZip = SocketUtil.intToByte(nBeforeZip);

        List<byte[]> header = new ArrayList();
        header.add(byte_chatMsghead);
        header.add(byte_arMsgData);
        header.add(byte_otherInfo);
        byte[] szZipCintentData = SocketUtil.sysCopy(header); //压缩前的数据包

        LoginInterface loginInterface = new LoginInterface();

        // EncodeMsg turns the raw content into the payload that is actually sent. Its length
        // niOutSize drives every size below, so those sizes can only be computed after this call.
        byte[] pszOutBuffData =  loginInterface.EncodeMsg(szZipCintentData, szZipCintentData.length);

        int niOutSize = pszOutBuffData.length;
        byte[] byte_niOutSize = SocketUtil.intToByte(niOutSize);

        //unsigned char bCmdType; //1是Send2,2是Send3
        byte[] byte_bCmdType = {2};

        //unsigned char bDataType; //1是Zip,2是加密
        byte[] byte_bDataType = {1};

        //dwDestUserId
        int dwDestUserId = userId;
        // Each chat builder writes its latest IDs, size and message ID into ChatMsgHead's static
        // fields, replacing whatever the previous call left there.
        ChatMsgHead.dwDestUserId = dwDestUserId;
        //dwSrcUserId
        int dwSrcUserId = myUserId;
        ChatMsgHead.dwSrcUserId = dwSrcUserId;

        // sSize covers the 16-byte P2P head (2 + 1 + 1 + 4 + 4 + 4), the 4-byte nBeforeZip and the
        // encoded payload. That is checkData below minus its leading 4-byte user ID. If EncodeMsg
        // returns 100 bytes, sSize is 120.
        short sSize = (short) (niOutSize + 4 + 16);
        ChatMsgHead.sSize = sSize;

        //dwMsgId
        int dwMsgId = 0;
        ChatMsgHead.dwMsgId = dwMsgId;


        byte[] byte_dwDestUserId = SocketUtil.intToByte(dwDestUserId);
        byte[] byte_dwSrcUserId = SocketUtil.intToByte(dwSrcUserId);
        byte[] byte_sSize = SocketUtil.unsignedShortToByte(sSize);
        byte[] byte_dwMsgId = SocketUtil.intToByte(dwMsgId);

        // P2P head order: size, command type 2, data type 1, source ID, destination ID, then
        // message ID 0.
        List<byte[]> header1 = new ArrayList();
        header1.add(byte_sSize);
        header1.add(byte_bCmdType);
        header1.add(byte_bDataType);
        header1.add(byte_dwSrcUserId);
        header1.add(byte_dwDestUserId);
        header1.add(byte_dwMsgId);

        byte[] p2PMsgHead_data = SocketUtil.sysCopy(header1); // p2p 头部

        //  ------------------ 用户体部 --------------------------------------------

        int msgDataSize = sSize + 8;

        byte[] bytessize = SocketUtil.intToByte(msgDataSize);
        // msgDataSize = sSize + 8 adds the leading user ID and the trailing checksum to sSize,
        // giving every byte after the transmit header; in the 100-byte example it is 128.
        byte[] userBodyData = tagIMStatusSrvTransmitData(msgDataSize, IPStr);
        // 包头部
        int nSize = userBodyData.length+8+msgDataSize;

        byte[] byte_nSize = SocketUtil.intToByte(nSize);

        List<byte[]> header2 = new ArrayList();
        header2.add(byte_userId);//用户id
        header2.add(p2PMsgHead_data);
        header2.add(byte_nBeforeZip);
        header2.add(pszOutBuffData);

        // checkData is the user ID, the P2P head, nBeforeZip and the encoded payload. The checksum
        // is taken over exactly these bytes, so adding anything to header2 changes the checksum
        // input.
        byte[] checkData = SocketUtil.sysCopy(header2); //用p2p数据包，计算校验和

        LoginInterface logininterface = new LoginInterface();

        int chechSum = logininterface.GetP2PCheckSum(checkData, checkData.length);
        byte[] byte_chechSum = SocketUtil.intToByte(chechSum);

        Log.d("chechSum",chechSum+">>>");

        // Final layout: the 16-byte transmit header, then checkData, then the 4-byte checksum.
        // With a 100-byte payload, checkData is 4 + 16 + 4 + 100 = 124 bytes, so the packet is 16
        // + 124 + 4 = 144 bytes.
        List<byte[]> header3 = new ArrayList();
        header3.add(userBodyData);//用户体部数据
        header3.add(checkData);//p2pData
        header3.add(byte_chechSum);
        byte[] requestData = SocketUtil.sysCopy(header3);
        Log.d("报文",Arrays.toString(requestData)+"\n"+requestData.length);
        Log.d("压缩后的长度",niOutSize+"\n"+Arrays.toString(pszOutBuffData));
        Log.d("p2p",Arrays.toString(p2PMsgHead_data)+p2PMsgHead_data.length);
        Log.d("压缩前的长度",nBeforeZip+"");
        return requestData;
    }

    /**
     * Builds the fixed 94-byte chat message head, whose field widths are listed in the comment on
     * sStruSize. Only the sender ID and wMsgDataSize change from call to call, and userId affects
     * the bytes only through the size arithmetic.
     */
    public static byte[] chatMsghead(int myUserId,int userId,int byte_msg_data_length,PersonInfo info){

        try {
            info.m_user_name.getBytes("utf-16le");// 自己的用户名

        } catch (Exception e) {
        }

        int nMemberCount = 2;
        int dwSessionID = 0;
        int dwMemberID1 = userId;

        byte[] byte_memberCount = SocketUtil.intToByte(nMemberCount);
        byte[] byte_sessionID = SocketUtil.intToByte(dwSessionID);
        byte[] byte_memberID = SocketUtil.intToByte(dwMemberID1);

        //BYTE nFontSize;                 //字体大小
        ChatMsgHead.nFontSize = 9;  // 用户字体大小
        byte[] fountName = new byte[1];  //字体名称

        fountName[0] = 0;

        //COLORREF crFontColor; 字体颜色
        ChatMsgHead.crFontColor = 0;

        //DWORD dwFontStyle;              //字体风格
        ChatMsgHead.dwFontStyle = 0;
        //DWORD dwSendTime;               //消息发送时间
        int dwSendTime = 0;
        byte[] bReserved = {0};
        //BYTE bChatMsgType;              //信息类型：离线=0，好友=1，陌生人=2，群名片=3，广播=4，语音=5，服务断开=6;
        byte[] bChatMsgType ={0};

        byte[] bSex = {0};
        byte[] bNoReaded = {0};


        //DWORD dwSenderID;
        ChatMsgHead.dwSenderID = myUserId;
        //WORD wMsgDataSize;
        short wMsgDataSize = (short) (byte_memberCount.length+byte_sessionID.length+byte_memberID.length+byte_msg_data_length+4);
        ChatMsgHead.wMsgDataSize = wMsgDataSize;

        // wMsgDataSize is 4 + 4 + 4 + text length + 4, which equals the length of arMsgData's
        // output (count, session, two member IDs, text). For 6 text bytes it is 22.
        byte[] byte_wMsgDataSize = SocketUtil.unsignedShortToByte(wMsgDataSize);
        //TAGChatMsgHead 字占位----开始
        byte[] byte_sStruSize;

        // 94 is this head's own length. It is 2 (sStruSize) + 1 + 1 (type, subtype) + 4 (font size
        // as an int) + 64 (font name) + 4 + 4 + 4 + 4 (color, style, send time, sender) + four
        // 1-byte flags + 2 (wMsgDataSize). Changing any width means changing this value.
        short sStruSize =  94;
        ChatMsgHead.sStruSize = sStruSize;

        byte[] byte_fountName1 = SocketUtil.bytesTobyteAll(fountName,64);
        byte[] bytes_SenderID = SocketUtil.intToByte(myUserId);

        byte_sStruSize = SocketUtil.unsignedShortToByte(sStruSize);
        // The font size goes out as the 4-byte int 9, matching the 4 bytes counted for it in
        // sStruSize; ChatMsgHead.nFontSize holds the same 9.
        byte[] byte_fountSize = SocketUtil.intToByte(9) ; //字体大小

        int crFontColor = 0;
        byte[] byte_fountColor = SocketUtil.intToByte( crFontColor); //字体颜色
        int dwFontStyle = 0;
        byte[] byte_fountStyle = SocketUtil.intToByte(dwFontStyle);
        byte[] byte_timeSend = SocketUtil.intToByte(dwSendTime);

        byte[] byte_btSubType1 = {0};
        // Message type 1 and subtype 0 become the third and fourth bytes of the head, right after
        // the 2-byte sStruSize.
        byte[] byte_btType1 = {1};

        // The four one-byte flags go out as chat type, unread, reserved, sex, which is not their
        // declaration order. wMsgDataSize closes the head.
        List<byte[]> header = new ArrayList();
        //消息头结构体
        header.add(byte_sStruSize);
        header.add(byte_btType1);//消息类型
        header.add(byte_btSubType1);//消息子类型
        header.add(byte_fountSize);
        header.add(byte_fountName1);//字体名称
        header.add(byte_fountColor);//字体颜色

        header.add(byte_fountStyle);//字体样式
        header.add(byte_timeSend);//信息发送时间
        header.add(bytes_SenderID);//发送者ID

        header.add(bChatMsgType);
        header.add(bNoReaded);

        header.add(bReserved);
        header.add(bSex);
        header.add(byte_wMsgDataSize);

        byte[] headerByte = SocketUtil.sysCopy(header);
        Log.d("myuserid",Arrays.toString(bytes_SenderID)+ myUserId);
        Log.d("headerByte",headerByte.length+"");
        return headerByte;

    }

    /**
     * Member block: count 2, session 0, own ID, peer ID, then the already-encoded text, so its
     * length is 16 + text bytes. Here the own ID comes first, while chatMsghead's single member ID
     * is the peer.
     */
    public  static byte[] arMsgData(int myUserid,int userId, byte[] msg_data){//arMsgData

        int memberCount = 2;
        int sessionID = 0;
        int memberID_my = myUserid;
        int memberID_user = userId;

        byte[] byte_memberCount = SocketUtil.intToByte(memberCount);
        byte[] byte_sessionID = SocketUtil.intToByte(sessionID);
        byte[] byte_memberID_user = SocketUtil.intToByte(memberID_user);
        byte[] byte_memberID_myuser = SocketUtil.intToByte(memberID_my);

        List<byte[]> header = new ArrayList();
        header.add(byte_memberCount);
        header.add(byte_sessionID);
        header.add(byte_memberID_myuser);
        header.add(byte_memberID_user);
        header.add(msg_data);
        byte[] headerByte = SocketUtil.sysCopy(header);
        return headerByte;


    }//arMsgData

    /**
     * Builds the 8-byte trailer of the raw chat content: a zero stamp, then a message ID. The ID
     * is TimeUtility's current date string parsed back to a long, and the cast keeps only its low
     * 32 bits.
     */
    public static byte[] otherInfo_data(){

        String time = TimeUtility.getDate();
        long msgId_time = TimeUtility.getStringToDate(time);

        int dwStamp = 0;
        int dwMsgId_time = (int) msgId_time;

        byte[] byte_dwStamp = SocketUtil.intToByte(dwStamp);
        byte[] byte_dwMsgId_time = SocketUtil.intToByte(dwMsgId_time);

        List<byte[]> header = new ArrayList();
        header.add(byte_dwStamp);
        header.add(byte_dwMsgId_time);

        byte[] headerByte = SocketUtil.sysCopy(header);
        Log.d("time",Arrays.toString(headerByte));

        return headerByte;
    }

    /*确认返回包*/
    public static byte[] bytecan(byte[] byte_otherinfo,int userId,int myUserId,int userIP,short nPlatID){
        // Acknowledgement packet. byte_msg wraps the caller's bytes, and the head uses the same
        // command 24641 and the same body + 8 size as byteAll.
        byte[] msg = byte_msg(byte_otherinfo, userId, myUserId,userIP);
        byte[] baseMsgHead = BaseMsgHead(msg.length+8,(short) 24641,nPlatID);

        List<byte[]> header = new ArrayList();
        header.add(baseMsgHead); // 包头部
        header.add(msg); // 消息体
        byte[] headerByte = SocketUtil.sysCopy(header);
        Log.d("确认返回包",Arrays.toString(headerByte)+headerByte.length);
        return headerByte;
    }

    /**
     * Encodes byte_otherinfo with EncodeMsg and wraps it like dataReq_QueryInLineFriend, with two
     * layout differences: the data type is 2, and the block carries both the length before
     * encoding and the length after it.
     */
    public static byte[] byte_msg(byte[] byte_otherinfo, int userId, int myUserId,int userIP) {

        LoginInterface loginInterface = new LoginInterface();

        byte[] pszOutBuffData =  loginInterface.EncodeMsg(byte_otherinfo, byte_otherinfo.length);

        int beforeSize = byte_otherinfo.length;
        byte[] byte_beforeSize = SocketUtil.intToByte(beforeSize);
        int afterSize = pszOutBuffData.length;
        byte[] byte_afterSize = SocketUtil.intToByte(afterSize);

        //unsigned char bCmdType; //1是Send2,2是Send3
        byte[] byte_bCmdType = {2};

        //unsigned char bDataType; //1是Zip,2是加密
        byte[] byte_bDataType = {2};

        //dwDestUserId
        int dwDestUserId = userId;
        ChatMsgHead.dwDestUserId = dwDestUserId;
        //dwSrcUserId
        int dwSrcUserId = myUserId;
        ChatMsgHead.dwSrcUserId = dwSrcUserId;

        // sSize adds 4 + 4 for the two length fields to the 16-byte P2P head and the payload, so
        // it again equals checkData minus its leading 4-byte ID. A 40-byte payload gives 40 + 4 +
        // 4 + 16 = 64.
        short sSize = (short) (pszOutBuffData.length+4+4+16);
        ChatMsgHead.sSize = sSize;

        //dwMsgId
        int dwMsgId = 0;
        ChatMsgHead.dwMsgId = dwMsgId;


        byte[] byte_dwDestUserId = SocketUtil.intToByte(dwDestUserId);
        byte[] byte_dwSrcUserId = SocketUtil.intToByte(dwSrcUserId);
        byte[] byte_sSize = SocketUtil.unsignedShortToByte(sSize);
        byte[] byte_dwMsgId = SocketUtil.intToByte(dwMsgId);

        List<byte[]> header1 = new ArrayList();
        header1.add(byte_sSize);
        header1.add(byte_bCmdType);
        header1.add(byte_bDataType);
        header1.add(byte_dwSrcUserId);
        header1.add(byte_dwDestUserId);
        header1.add(byte_dwMsgId);

        byte[] p2PMsgHead_data = SocketUtil.sysCopy(header1); // p2p 头部

        //  ------------------ 用户体部 --------------------------------------------

        int msgDataSize = sSize + 8;

        // msgDataSize = sSize + 8 again covers checkData plus the checksum: 72 in the 40-byte
        // example, where checkData is 68.
        byte[] userBodyData = tagIMStatusSrvTransmitData(msgDataSize, userIP);

        List<byte[]> header2 = new ArrayList();

        // The leading ID here is the destination user, as it is in dataReq_QueryInLineFriend.
        header2.add(byte_dwDestUserId);//用户ID
        header2.add(p2PMsgHead_data);
        header2.add(byte_beforeSize);
        header2.add(byte_afterSize);
        header2.add(pszOutBuffData);

        byte[] checkData = SocketUtil.sysCopy(header2); //用p2p数据包，计算校验和

        LoginInterface logininterface = new LoginInterface();

        int chechSum = logininterface.GetP2PCheckSum(checkData, checkData.length);
        byte[] byte_chechSum = SocketUtil.intToByte(chechSum);



        List<byte[]> header3 = new ArrayList();
        header3.add(userBodyData);//用户体部数据
        header3.add(checkData);//p2pData
        header3.add(byte_chechSum);
        byte[] requestData = SocketUtil.sysCopy(header3);

        return requestData;
    }

    /*dataReq_QueryInLineFriend 离线消息*/
    public static byte[] dataReq_QueryInLineFriend1(String msgStr, int userId, int IPStr,PersonInfo info){

        // Offline variant of dataReq_QueryInLineFriend. The raw content, encoding and P2P head are
        // built the same way, but userBodyData's offline header replaces the transmit header in
        // front, and checkData has no leading user ID.
        byte[] msg_data  = null;
        try {
            msg_data = (msgStr+"\0").getBytes("utf-16le");
        } catch (Exception e) { }
        int msg_data_length = msg_data.length;
        int myUserId = (int) info.m_user_id;

        byte[] byte_msg_data_length = SocketUtil.intToByte(msg_data_length);
        byte[] byte_userId = SocketUtil.intToByte(userId);

        byte[] byte_chatMsghead = chatMsghead(myUserId,userId,msg_data_length,info);
        byte[] byte_arMsgData = arMsgData((int) info.m_user_id,userId,msg_data);

        byte[] byte_otherInfo = otherInfo_data();
        int nBeforeZip = byte_chatMsghead.length + 16 + msg_data_length + 8;

        byte[] byte_nBeforeZip = SocketUtil.intToByte(nBeforeZip);

        List<byte[]> header = new ArrayList();
        header.add(byte_chatMsghead);
        header.add(byte_arMsgData);
        header.add(byte_otherInfo);
        byte[] szZipCintentData = SocketUtil.sysCopy(header); //压缩前的数据包

        LoginInterface loginInterface = new LoginInterface();

        byte[] pszOutBuffData =  loginInterface.EncodeMsg(szZipCintentData, szZipCintentData.length);

        int niOutSize = pszOutBuffData.length;
        byte[] byte_niOutSize = SocketUtil.intToByte(niOutSize);

        //unsigned char bCmdType; //1是Send2,2是Send3
        byte[] byte_bCmdType = {2};

        //unsigned char bDataType; //1是Zip,2是加密
        byte[] byte_bDataType = {1};

        //dwDestUserId
        int dwDestUserId = userId;
        ChatMsgHead.dwDestUserId = dwDestUserId;
        //dwSrcUserId
        int dwSrcUserId = myUserId;
        ChatMsgHead.dwSrcUserId = dwSrcUserId;

        short sSize = (short) (niOutSize + 4 + 16);
        ChatMsgHead.sSize = sSize;

        //dwMsgId
        int dwMsgId = 0;
        ChatMsgHead.dwMsgId = dwMsgId;


        byte[] byte_dwDestUserId = SocketUtil.intToByte(dwDestUserId);
        byte[] byte_dwSrcUserId = SocketUtil.intToByte(dwSrcUserId);
        byte[] byte_sSize = SocketUtil.unsignedShortToByte(sSize);
        byte[] byte_dwMsgId = SocketUtil.intToByte(dwMsgId);

        List<byte[]> header1 = new ArrayList();
        header1.add(byte_sSize);
        header1.add(byte_bCmdType);
        header1.add(byte_bDataType);
        header1.add(byte_dwSrcUserId);
        header1.add(byte_dwDestUserId);
        header1.add(byte_dwMsgId);

        byte[] p2PMsgHead_data = SocketUtil.sysCopy(header1); // p2p 头部

        //  ------------------ 用户体部 --------------------------------------------

        int msgDataSize = sSize + 4;

        byte[] bytessize = SocketUtil.intToByte(msgDataSize);
        // msgDataSize is sSize + 4 here because checkData is exactly sSize bytes (P2P head,
        // nBeforeZip, payload) and only the 4-byte checksum follows it. The value is sent as
        // nMsgInfoLen; with a 100-byte payload, sSize is 120 and msgDataSize is 124.
        byte[] userBodyData = userBodyData(info, userId, msg_data,(short) (msgDataSize));

        // 包头部
        int nSize = userBodyData.length+8+msgDataSize;

        byte[] byte_nSize = SocketUtil.intToByte(nSize);


        List<byte[]> header2 = new ArrayList();
        // No user ID precedes the P2P head here, so the checksum input starts at the size field.
        header2.add(p2PMsgHead_data);
        header2.add(byte_nBeforeZip); // 压缩前的长度
        header2.add(pszOutBuffData);

        byte[] checkData = SocketUtil.sysCopy(header2); //用p2p数据包，计算校验和

        LoginInterface logininterface = new LoginInterface();

        int chechSum = logininterface.GetP2PCheckSum(checkData, checkData.length);
        byte[] byte_chechSum = SocketUtil.intToByte(chechSum);

        Log.d("chechSum",chechSum+">>>");

        // Final layout: the 48-byte offline header, then checkData, then the checksum.
        List<byte[]> header3 = new ArrayList();
        header3.add(userBodyData);//用户体部数据
        header3.add(checkData);//p2pData
        header3.add(byte_chechSum);
        byte[] requestData = SocketUtil.sysCopy(header3);

        Log.d("报文",Arrays.toString(requestData)+"\n"+requestData.length);
        Log.d("压缩后的长度",niOutSize+"\n"+Arrays.toString(pszOutBuffData));
        Log.d("p2p",Arrays.toString(p2PMsgHead_data)+p2PMsgHead_data.length);
        Log.d("压缩前的长度",nBeforeZip+"");

        return requestData;
    }
    /**
     * Offline-message header: sender ID, the sender name as UTF-16LE in 32 bytes, receiver ID,
     * type 0, params 0, the length passed in, and a reserved short. That is 4 + 32 + 4 + 2 + 2 + 2
     * + 2 = 48 bytes.
     */
    private  static byte[] userBodyData(PersonInfo info,int recUserID,byte[] msg_data,short msgDataSize){

        byte[] byte_username = null;
        try {
            byte_username = info.m_user_name.getBytes("utf-16le");

        } catch (Exception e) {
        }

        int dwSendUserID = (int) info.m_user_id;//发送端用户ID
        int dwRecvMsgUserID = recUserID; //接收端用户ID
        short nOfflineMsgType = 0;
        short nOfflineMsgParams = 0;
        short nMsgInfoLen = msgDataSize;
        short nResvered = 0;

        byte[] byte_dwSendUserID = SocketUtil.intToByte(dwSendUserID);
        byte[] byte_chrSendUserName1 = SocketUtil.bytesTobyteAll( byte_username,32);
        byte[] byte_dwRecvMsgUserID = SocketUtil.intToByte(dwRecvMsgUserID);
        byte[] byte_nOfflineMsgType = SocketUtil.unsignedShortToByte(nOfflineMsgType);
        byte[] byte_nOfflineMsgParams = SocketUtil.unsignedShortToByte(nOfflineMsgParams);
        byte[] byte_nMsgInfoLen = SocketUtil.unsignedShortToByte(nMsgInfoLen); //消息包的长度
        byte[] byte_nResvered = SocketUtil.unsignedShortToByte(nResvered);

        List<byte[]> header = new ArrayList();
        header.add(byte_dwSendUserID); //用户ID
        header.add(byte_chrSendUserName1);
        header.add(byte_dwRecvMsgUserID);
        header.add(byte_nOfflineMsgType);
        header.add(byte_nOfflineMsgParams);
        header.add(byte_nMsgInfoLen);
        header.add(byte_nResvered);

        byte[] headerByte = SocketUtil.sysCopy(header);
        Log.d("客户端请求转发离线数据包的信息",Arrays.toString(headerByte)+headerByte.length);
        return headerByte;
    }

    /*离线消息请求*/
    public static byte[] tagIMStatusSrvOfflineMsgInfo_C(String msgStr, int userId, int ulDestStatusSrvIP,PersonInfo info,int dwMsgID,int dwCheckNum,short nPlatID){

        // Wraps the offline payload in a 20-byte confirm head with command 24635, sized body + 20;
        // dwMsgID and dwCheckNum appear only in that head.
        byte[] msg = dataReq_QueryInLineFriend1(msgStr,userId, ulDestStatusSrvIP,info);
        byte[] baseMsgHead = iMStatusSrvConfirmMsgHead(msg.length+20,info,dwMsgID,dwCheckNum,(short) 24635,nPlatID);

        List<byte[]> header = new ArrayList();
        header.add(baseMsgHead); // 包头部
        header.add(msg); // 消息体
        byte[] headerByte = SocketUtil.sysCopy(header);
        Log.d("客户端请求转发数据包的信息",Arrays.toString(headerByte)+headerByte.length);
        return headerByte;
    }

}
