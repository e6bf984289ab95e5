/*
 * Callback through which a parsed server response bean is handed to its consumer.
 */
package com.example.imlibrary.model;

public interface ImMessageListener {

    public void dealMessage(LbsMessageRspBean m);
}
