/*
 * Listener whose dealMessage does nothing, ignoring every bean passed to it.
 */
package com.example.imlibrary.model;

public class ImMessageListenerImpl implements ImMessageListener {

    @Override
    public void dealMessage(LbsMessageRspBean m) {
    }

}
