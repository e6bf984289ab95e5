package com.example.imlibrary.admin;

import android.content.Context;

import com.example.imlibrary.presenter.IMControlThread;

import java.util.List;

/**
 * Starts the session and hands every call to IMControlThread. The socket threads that
 * IMControlThread keeps are static and bound to the first instance, so one instance serves every
 * login: a later login restarts it with the new user.
 */
public class SdkDirectorImpl implements SdkDirector {

    private static IMControlThread imControlThread;

    @Override
    public void startIM(int userId, String userName, int port, String host, short platID, Context context,
                        String token, ImCallback imCallback) {
        if (imControlThread == null) {
            imControlThread = new IMControlThread(context, userName, userId, token, port, host, platID, imCallback);
        } else {
            imControlThread.ReStartThread(userId, userName, port, host, platID, token);
        }
        new Thread(imControlThread).start();
    }

    @Override
    public List<User> getFriendList() {
        return imControlThread.getFriendList();
    }

    @Override
    public void sendChatData(String status, String msg, int userId, int userIp) {
        imControlThread.chatFriendSendData(status, msg, userId, userIp);
    }

    @Override
    public void findFriend(String userName) {
        imControlThread.findFriendSendData(userName);
    }

    @Override
    public void addFriend(UserData userData, String msg) {
        imControlThread.addFriendSendData(userData, msg);
    }

    @Override
    public void loginOut() {
        imControlThread.LogoutIMStatus();
    }

    @Override
    public void ADDFRIENDMESSAGE_CALL(int callCode, User user) {
        imControlThread.ADDFRIENDMESSAGE_CALL(callCode, user);
    }
}
