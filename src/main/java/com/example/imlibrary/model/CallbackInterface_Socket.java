package com.example.imlibrary.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Carries what CSocketThread reads to the handler given by setHandle, as a Bundle holding
 * nErrorCode (0 a packet, 1 the connection failed), nDatalen and date (the whole packet).
 */
public class CallbackInterface_Socket {
    private Handler handle;

    public void setHandle(Handler handle) {
        this.handle = handle;
    }

    public void OnRecvData(int nErrorCode, byte[] date, int nDatalen) {
        Bundle b = new Bundle();
        b.putInt("nErrorCode", nErrorCode);
        b.putInt("nDatalen", nDatalen);
        b.putByteArray("date", date);
        Message message = new Message();
        message.setData(b);
        handle.sendMessage(message);
    }
}
