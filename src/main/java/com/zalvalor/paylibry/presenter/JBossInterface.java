/*
 * Recharge entry points: one installs the listener shared by all RechargeAlipay tasks, the other
 * starts one task with the given order fields.
 */
package com.zalvalor.paylibry.presenter;

import android.content.Context;
import android.os.Handler;

import com.zalvalor.paylibry.Theard.PayTheard;
import com.zalvalor.paylibry.interfaces.AsyncResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class JBossInterface {

    /**
     * The PayTheard instance is thrown away; it only sets the static listener, which then applies
     * to every task.
     */
    public void setsetAsyncResponse(AsyncResponse asyncResponse){
        PayTheard job = new PayTheard();
        job.setAsyncResponse(asyncResponse);
    }

    //执行异步充值
    public static void getRechargeAlipay(Context context, Handler mHandler, String requestHeader, IWXAPI api, PayReq req,
                                         int aid, long uid, float money, String subject, int tick, int rnd, String oid, String cb, String sign, String rc) {
        // AsyncTask.execute must be called on the main thread; onPostExecute then runs there.
        new PayTheard.RechargeAlipay(context, mHandler, requestHeader, api, req, aid, uid, money, subject, tick, rnd, oid, cb, sign, rc)
                .execute();
    }
}
