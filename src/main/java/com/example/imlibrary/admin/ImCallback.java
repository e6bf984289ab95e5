package com.example.imlibrary.admin;

import com.example.imlibrary.model.LbsMessageRspBean;

/**
 * IMControlThread reports every result through this.
 */
public interface ImCallback {
    void call_Msg(int erroCode, LbsMessageRspBean messageRspBean, IMResult imResult);
}
