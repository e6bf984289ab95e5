package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Billing stand-in for the WeChat SDK's API: the caller of the pay library hands one in.
 */
public interface IWXAPI {
    boolean sendReq(PayReq req);
}
