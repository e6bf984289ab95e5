package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * Billing stand-in for the Alipay SDK's PayTask: nothing is paid. pay answers as a payment the
 * user cancelled (resultStatus 6001).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "order not paid: " + orderInfo);
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
