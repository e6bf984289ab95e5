/*
 * Serializable holder of a found user's raw id, name and status-server IP slices plus a group
 * name, as SdkDirector.addFriend takes it; it must stay Serializable because User holds one.
 * Setters keep the given arrays, not copies, and no length is checked.
 */
package com.example.imlibrary.admin;

import java.io.Serializable;

/**
 * Raw fields of a user found by a query, as the add-friend packet sends them back.
 */
public class UserData implements Serializable {
    private byte[] byte_userid;
    private byte[] byte_username;
    private byte[] dwUserStatusSrvIP;
    private String friendGroup;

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

    public String getFriendGroup() {
        return friendGroup;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }
}
