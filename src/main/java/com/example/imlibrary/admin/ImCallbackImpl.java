package com.example.imlibrary.admin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.imlibrary.model.LbsMessageRspBean;

/**
 * Hands each result to the plug-in's message thread: the IMResult travels in the Message's Bundle
 * under "userinfo".
 */
public class ImCallbackImpl implements ImCallback {
    private Handler handler;

    public void setHandle(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void call_Msg(int erroCode, LbsMessageRspBean messageRspBean, IMResult imResult) {
        Message message = new Message();
        message.what = erroCode;
        Bundle bundle = new Bundle();
        bundle.putSerializable("userinfo", imResult);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
