/*
 * Plain Serializable holder for one user, carried inside IMResult; ImCallbackImpl puts that
 * IMResult into a Bundle with putSerializable, so every field here must itself be Serializable, as
 * String, byte[] and UserData are. Setters may run in any order and check nothing, so any field
 * may still be null when it is read.
 */
package com.example.imlibrary.admin;

import java.io.Serializable;

/**
 * One user as the plug-in and the JS see it: a friend, a found user, a request or a message. Ids,
 * status and the status-server IP are decimal strings; the byte fields keep the raw packet fields
 * that a reply to a request sends back.
 */
public class User implements Serializable {
    private String myuserid;
    private String userId;
    private String userName;
    private String group;
    private String userstatus;
    private String userip;
    private String headIcon;
    private String acceptFlag;
    private String data;
    private String msg;
    /**
     * Each byte-array setter keeps the caller's array itself, not a copy, and each getter returns
     * that same array, so writing into it afterwards changes this User too.
     */
    private byte[] byte_username;
    private byte[] byte_userid;
    private byte[] userSrvIP;
    private byte[] byte_bFriendStatus;
    private byte[] dwUserStatusSrvIP;
    private byte[] byte_dwFriendProxyIP;
    private byte[] byte_nFriendProxyPort;
    /**
     * Nested holder of a found user's raw fields; since it is a field of a Serializable class, it
     * is serialized along with the User.
     */
    private UserData userData;

    public void setMyuserid(String myuserid) {
        this.myuserid = myuserid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public String getUserip() {
        return userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setAcceptFlag(String acceptFlag) {
        this.acceptFlag = acceptFlag;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setByte_username(byte[] byte_username) {
        this.byte_username = byte_username;
    }

    public void setByte_userid(byte[] byte_userid) {
        this.byte_userid = byte_userid;
    }

    public void setUserSrvIP(byte[] userSrvIP) {
        this.userSrvIP = userSrvIP;
    }

    public byte[] getByte_bFriendStatus() {
        return byte_bFriendStatus;
    }

    public void setByte_bFriendStatus(byte[] byte_bFriendStatus) {
        this.byte_bFriendStatus = byte_bFriendStatus;
    }

    public byte[] getDwUserStatusSrvIP() {
        return dwUserStatusSrvIP;
    }

    public void setDwUserStatusSrvIP(byte[] dwUserStatusSrvIP) {
        this.dwUserStatusSrvIP = dwUserStatusSrvIP;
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

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Prints only userId, userName, userstatus, userip, group and msg; the byte arrays, userData,
     * myuserid, headIcon, acceptFlag and data are left out, so two Users that print alike may
     * still differ.
     */
    @Override
    public String toString() {
        return "User{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userstatus='" + userstatus + '\'' +
                ", userip='" + userip + '\'' +
                ", group='" + group + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
