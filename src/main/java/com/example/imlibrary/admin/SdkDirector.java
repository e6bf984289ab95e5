/*
 * Entry calls of the IM library; SdkDirectorImpl forwards each one to the IMControlThread that
 * only startIM creates, so startIM must come before any other call here.
 */
package com.example.imlibrary.admin;

import android.content.Context;

import java.util.List;

/**
 * The IM library as the plug-in calls it.
 */
public interface SdkDirector {

    void startIM(int userId, String userName, int port, String host, short platID, Context context,
                 String token, ImCallback imCallback);

    List<User> getFriendList();

    void sendChatData(String status, String msg, int userId, int userIp);

    void findFriend(String userName);

    void addFriend(UserData userData, String msg);

    void loginOut();

    void ADDFRIENDMESSAGE_CALL(int callCode, User user);
}
