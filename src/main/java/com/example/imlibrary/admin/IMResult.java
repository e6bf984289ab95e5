package com.example.imlibrary.admin;

import java.io.Serializable;

/**
 * One result for the plug-in: a code (100 login, 101 logout, 102 query, 103 add reply, 104 request,
 * 105/106 delete, 107/108 other terminal, 109/110 offline, 111/112 chat, 113 status, 114 kick),
 * a status (-1 sent or notice, 0 success, others per code) and the user concerned, if any.
 */
public class IMResult implements Serializable {
    private int resultCode;
    private int imstatus;
    private User user;

    public IMResult(int resultCode, int imstatus, User user) {
        this.resultCode = resultCode;
        this.imstatus = imstatus;
        this.user = user;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getImstatus() {
        return imstatus;
    }

    public User getUser() {
        return user;
    }
}
