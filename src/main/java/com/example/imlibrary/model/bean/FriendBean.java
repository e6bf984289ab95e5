/*
 * Plain data holder for one friend: an int id and name, raw byte-array forms of the server IP, id
 * and name, and an int IM address. The setters and the all-fields constructor store array
 * references as given, so later changes to a passed array show through the bean.
 */
package com.example.imlibrary.model.bean;

import java.util.Arrays;

public class FriendBean {
    private int userID;
    private String userName;
    private byte[] userSrvIP;
    private byte[] byte_userid;
    private byte[] byte_username;
    private int imip;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getImip() {
        return imip;
    }

    public void setImip(int imip) {
        this.imip = imip;
    }

    public byte[] getUserSrvIP() {
        return userSrvIP;
    }

    public void setUserSrvIP(byte[] userSrvIP) {
        this.userSrvIP = userSrvIP;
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

    public FriendBean(int userID, String userName, byte[] userSrvIP, byte[] byte_userid, byte[] byte_username, int imip) {
        this.userID = userID;
        this.userName = userName;
        this.userSrvIP = userSrvIP;
        this.byte_userid = byte_userid;
        this.byte_username = byte_username;
        this.imip = imip;
    }

    /**
     * Leaves the ints at 0 and the name and arrays null, for filling in step by step with the
     * setters.
     */
    public FriendBean() {
    }

    /**
     * Arrays are printed element by element through Arrays.toString, for example [1, 2], and a
     * null array prints as null.
     */
    @Override
    public String toString() {
        return "FriendBean{" +
                "userID=" + userID +
                ", userName='" + userName + '\'' +
                ", imip=" + imip +
                ", userSrvIP=" + Arrays.toString(userSrvIP) +
                ", byte_userid=" + Arrays.toString(byte_userid) +
                ", byte_username=" + Arrays.toString(byte_username) +
                '}';
    }
}
