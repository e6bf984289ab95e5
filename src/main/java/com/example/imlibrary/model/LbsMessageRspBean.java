/*
 * Carries the decoded fields of one server response or chat message as a mutable, serializable
 * bean, the type that ImMessageListener receives. It has no logic beyond accessors and toString:
 * each field starts at Java's default (0 for numbers, null for strings, arrays, the list and
 * rspType) and changes only through its setter. Several values appear in more than one form, such
 * as addresses as String, int or byte[] and friend status as String or byte[], and no accessor
 * converts between them, so a caller must read the form that the filling code set.
 */
package com.example.imlibrary.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Serializable so instances can be written with Java object streams; primitives, String, byte[]
 * and the enum rspType all serialize, while list serializes only when its maps and values do.
 */
public class LbsMessageRspBean implements Serializable {
    /**
     * Fixed serialVersionUID: a serialized instance deserializes only against a class declaring
     * this same value.
     */
    private static final long serialVersionUID = -475835309534008007L;
    private int          nUserID1;        // 长链接服务器IP
    /**
     * Addresses here are text, unlike the int dwFriendStatusSrvIP and the byte[]
     * dwUserStatusSrvIP; nothing in this class converts one form into another.
     */
    private String      nUserIP1;
    private String      nUserIP2;
    /**
     * Ports are Java shorts, which are signed: a port of 40000 is stored as -25536, and (port &
     * 0xFFFF) gives 40000 back.
     */
    private short 		 nUserPORT1;      //服务器端口
    private short 		 nUserPORT2;
    /**
     * Null until setRspType is called; toString then prints rspType=null.
     */
    private MessageTypeRsp  rspType;             //只接收客户端内部传递

    /**
     * The dw* fields are signed Java ints, so a 32-bit unsigned value above 2147483647 reads back
     * negative: 3000000000 is held as -1294967296, and (value & 0xFFFFFFFFL) restores it.
     */
    private int   dwLoginFlag;
    private int   dwUserIDl;
    private int   dwBeginSendMsgID;
    private int   dwSrvCheckNum;
    private int   dwClientCheckNum ;
    private String   dwUserProxyIP ;
    private short  nUserProxyPort ;
    /**
     * Kept as short; as with the ports, an unsigned 16-bit value above 32767 reads back negative.
     */
    private short  nHasOfflineMsgFlag ;
    private short  nResvered ;

    private int    userId;
    private String userName;
    private int    imIp;
    private String frStrg;
    private String chrFriendGroupName;                        //33byte	//friengName.frictionGroup     好友分组名
    /**
     * Kept as String; the raw bytes of friend status live separately in byte_bFriendStatus, and
     * setting either one leaves the other unchanged.
     */
    private String	bAcceptFlag;
    private String bFriendStatus;
    private int dwFriendStatusSrvIP;
    private int dwFriendProxyIP;
    private short nFriendProxyPort;
    private short nRefuseInfoLen ;
    private String data;
    /**
     * Byte arrays are stored and returned by reference: the setter keeps the caller's array and
     * the getter hands back that same array, so a change made through either side is seen by both.
     */
    private byte[] dwUserStatusSrvIP ;
    private byte[] byte_userid;
    private byte[] byte_username ;
    private byte[] bytes;
    private byte[] byte_bFriendStatus;
    private byte[] byte_dwFriendProxyIP;
    private byte[] byte_nFriendProxyPort;
    private byte[] byte_otherinfo;
    /**
     * Maps take String keys and arbitrary values; serializing the bean fails unless this list, its
     * maps and every value are serializable.
     */
    private List<Map<String, Object>> list;

    /**
     * Chat message fields, held as plain strings and an int with no parsing or validation in this
     * class.
     */
    private String recData;//后台接受聊天信息
    private int    recUserId;
    private String recDate;
    private String readtag ;     // 解析标签
    private String timeData ;

    private String  type;     // 标识  customer , ptTasks ,xwTasks , schedule ,feedback ,Groupchat
    private String head_imgs;
    private int _id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getHead_imgs() {
        return head_imgs;
    }

    public void setHead_imgs(String head_imgs) {
        this.head_imgs = head_imgs;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getByte_otherinfo() {
        return byte_otherinfo;
    }

    public void setByte_otherinfo(byte[] byte_otherinfo) {
        this.byte_otherinfo = byte_otherinfo;
    }

    public String getTimeData() {
        return timeData;
    }

    public void setTimeData(String timeData) {
        this.timeData = timeData;
    }

    public String getReadtag() {
        return readtag;
    }

    public void setReadtag(String readtag) {
        this.readtag = readtag;
    }

    public String getRecDate() {
        return recDate;
    }

    public void setRecDate(String recDate) {
        this.recDate = recDate;
    }

    public int getRecUserId() {
        return recUserId;
    }

    public void setRecUserId(int recUserId) {
        this.recUserId = recUserId;
    }

    public String getRecData() {
        return recData;
    }

    public void setRecData(String recData) {
        this.recData = recData;
    }

    public byte[] getByte_dwFriendProxyIP() {
        return byte_dwFriendProxyIP;
    }

    public void setByte_dwFriendProxyIP(byte[] byte_dwFriendProxyIP) {
        this.byte_dwFriendProxyIP = byte_dwFriendProxyIP;
    }

    public byte[] getByte_nFriendProxyPort() {
        return byte_nFriendProxyPort;
    }

    public void setByte_nFriendProxyPort(byte[] byte_nFriendProxyPort) {
        this.byte_nFriendProxyPort = byte_nFriendProxyPort;
    }

    public byte[] getByte_bFriendStatus() {
        return byte_bFriendStatus;
    }

    public void setByte_bFriendStatus(byte[] byte_bFriendStatus) {
        this.byte_bFriendStatus = byte_bFriendStatus;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getByte_userid() {
        return byte_userid;
    }

    public void setByte_userid(byte[] byte_userid) {
        this.byte_userid = byte_userid;
    }

    public byte[] getByte_username() {
        return byte_username;
    }

    public void setByte_username(byte[] byte_username) {
        this.byte_username = byte_username;
    }

    public byte[] getDwUserStatusSrvIP() {
        return dwUserStatusSrvIP;
    }

    public void setDwUserStatusSrvIP(byte[] dwUserStatusSrvIP) {
        this.dwUserStatusSrvIP = dwUserStatusSrvIP;
    }

    public String getChrFriendGroupName() {
        return chrFriendGroupName;
    }

    public void setChrFriendGroupName(String chrFriendGroupName) {
        this.chrFriendGroupName = chrFriendGroupName;
    }

    public  String getbAcceptFlag() {
        return bAcceptFlag;
    }

    public void setbAcceptFlag(String bAcceptFlag) {
        this.bAcceptFlag = bAcceptFlag;
    }

    public String getbFriendStatus() {
        return bFriendStatus;
    }

    public void setbFriendStatus(String bFriendStatus) {
        this.bFriendStatus = bFriendStatus;
    }

    public int getDwFriendStatusSrvIP() {
        return dwFriendStatusSrvIP;
    }

    public void setDwFriendStatusSrvIP(int dwFriendStatusSrvIP) {
        this.dwFriendStatusSrvIP = dwFriendStatusSrvIP;
    }

    public int getDwFriendProxyIP() {
        return dwFriendProxyIP;
    }

    public void setDwFriendProxyIP(int dwFriendProxyIP) {
        this.dwFriendProxyIP = dwFriendProxyIP;
    }

    /**
     * Signed: mask with 0xFFFF to read ports above 32767.
     */
    public short getnFriendProxyPort() {
        return nFriendProxyPort;
    }

    public void setnFriendProxyPort(short nFriendProxyPort) {
        this.nFriendProxyPort = nFriendProxyPort;
    }

    public short getnRefuseInfoLen() {
        return nRefuseInfoLen;
    }

    public void setnRefuseInfoLen(short nRefuseInfoLen) {
        this.nRefuseInfoLen = nRefuseInfoLen;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFrStrg() {
        return frStrg;
    }

    public void setFrStrg(String frStrg) { this.frStrg = frStrg; }

    /**
     * userId is independent of byte_userid; setting one does not update the other.
     */
    public int getUserId() { return userId; }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() { return userName; }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getImIp() { return imIp; }

    public void setImIp(int imIp) {
        this.imIp = imIp;
    }

    /**
     * Returns the stored list itself, so edits by a caller change this bean's list.
     */
    public List<Map<String, Object>> getList() { return list; }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }

    public int getDwLoginFlag() {
        return dwLoginFlag;
    }

    public void setDwLoginFlag(int dwLoginFlag) {
        this.dwLoginFlag = dwLoginFlag;
    }

    public int getDwUserIDl() {
        return dwUserIDl;
    }

    public void setDwUserIDl(int dwUserIDl) {
        this.dwUserIDl = dwUserIDl;
    }

    public int getDwBeginSendMsgID() {
        return dwBeginSendMsgID;
    }

    public void setDwBeginSendMsgID(int dwBeginSendMsgID) {
        this.dwBeginSendMsgID = dwBeginSendMsgID;
    }

    public int getDwSrvCheckNum() {
        return dwSrvCheckNum;
    }

    public void setDwSrvCheckNum(int dwSrvCheckNum) {
        this.dwSrvCheckNum = dwSrvCheckNum;
    }

    public int getDwClientCheckNum() {
        return dwClientCheckNum;
    }

    public void setDwClientCheckNum(int dwClientCheckNum) {
        this.dwClientCheckNum = dwClientCheckNum;
    }

    public String getDwUserProxyIP() {
        return dwUserProxyIP;
    }

    public void setDwUserProxyIP(String dwUserProxyIP) {
        this.dwUserProxyIP = dwUserProxyIP;
    }

    public short getnUserProxyPort() {
        return nUserProxyPort;
    }

    public void setnUserProxyPort(short nUserProxyPort) {
        this.nUserProxyPort = nUserProxyPort;
    }

    public short getnHasOfflineMsgFlag() {
        return nHasOfflineMsgFlag;
    }

    public void setnHasOfflineMsgFlag(short nHasOfflineMsgFlag) {
        this.nHasOfflineMsgFlag = nHasOfflineMsgFlag;
    }

    public short getnResvered() {
        return nResvered;
    }

    public void setnResvered(short nResvered) {
        this.nResvered = nResvered;
    }

    public MessageTypeRsp getRspType() {
        return rspType;
    }

    public void setRspType(MessageTypeRsp rspType) {
        this.rspType = rspType;
    }

    public int getnUserID1() {
        return nUserID1;
    }

    public void setnUserID1(int nUserID1) {
        this.nUserID1 = nUserID1;
    }

    public String getnUserIP1() {
        return nUserIP1;
    }

    public void setnUserIP1(String nUserIP1) {
        this.nUserIP1 = nUserIP1;
    }

    public String getnUserIP2() {
        return nUserIP2;
    }

    public void setnUserIP2(String nUserIP2) {
        this.nUserIP2 = nUserIP2;
    }

    public short getnUserPORT1() {
        return nUserPORT1;
    }

    public void setnUserPORT1(short nUserPORT1) {
        this.nUserPORT1 = nUserPORT1;
    }

    public short getnUserPORT2() {
        return nUserPORT2;
    }

    public void setnUserPORT2(short nUserPORT2) {
        this.nUserPORT2 = nUserPORT2;
    }

    /**
     * Lists every field by name; byte arrays go through Arrays.toString, so a null array prints
     * null and each byte prints signed (0xFF as -1), and list uses its own toString, so a large
     * bytes array makes the result long.
     */
    @Override
    public String toString() {
        return "LbsMessageRspBean{" +
                "nUserID1=" + nUserID1 +
                ", nUserIP1='" + nUserIP1 + '\'' +
                ", nUserIP2='" + nUserIP2 + '\'' +
                ", nUserPORT1=" + nUserPORT1 +
                ", nUserPORT2=" + nUserPORT2 +
                ", rspType=" + rspType +
                ", dwLoginFlag=" + dwLoginFlag +
                ", dwUserIDl=" + dwUserIDl +
                ", dwBeginSendMsgID=" + dwBeginSendMsgID +
                ", dwSrvCheckNum=" + dwSrvCheckNum +
                ", dwClientCheckNum=" + dwClientCheckNum +
                ", dwUserProxyIP='" + dwUserProxyIP + '\'' +
                ", nUserProxyPort=" + nUserProxyPort +
                ", nHasOfflineMsgFlag=" + nHasOfflineMsgFlag +
                ", nResvered=" + nResvered +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", imIp=" + imIp +
                ", frStrg='" + frStrg + '\'' +
                ", chrFriendGroupName='" + chrFriendGroupName + '\'' +
                ", bAcceptFlag='" + bAcceptFlag + '\'' +
                ", bFriendStatus='" + bFriendStatus + '\'' +
                ", dwFriendStatusSrvIP=" + dwFriendStatusSrvIP +
                ", dwFriendProxyIP=" + dwFriendProxyIP +
                ", nFriendProxyPort=" + nFriendProxyPort +
                ", nRefuseInfoLen=" + nRefuseInfoLen +
                ", data='" + data + '\'' +
                ", dwUserStatusSrvIP=" + Arrays.toString(dwUserStatusSrvIP) +
                ", byte_userid=" + Arrays.toString(byte_userid) +
                ", byte_username=" + Arrays.toString(byte_username) +
                ", bytes=" + Arrays.toString(bytes) +
                ", byte_bFriendStatus=" + Arrays.toString(byte_bFriendStatus) +
                ", byte_dwFriendProxyIP=" + Arrays.toString(byte_dwFriendProxyIP) +
                ", byte_nFriendProxyPort=" + Arrays.toString(byte_nFriendProxyPort) +
                ", byte_otherinfo=" + Arrays.toString(byte_otherinfo) +
                ", recData='" + recData + '\'' +
                ", recUserId=" + recUserId +
                ", recDate='" + recDate + '\'' +
                ", readtag='" + readtag + '\'' +
                ", timeData='" + timeData + '\'' +
                ", type='" + type + '\'' +
                ", head_imgs='" + head_imgs + '\'' +
                ", _id=" + _id +
                ", list=" + list +
                '}';
    }
}
