/*
 * Recharge outcome callback: success carries the order id, failure carries nothing.
 */
package com.zalvalor.paylibry.interfaces;

public interface AsyncResponse {
    void onDataReceivedSuccess(String oid);
    void onDataReceivedFailed();
}
