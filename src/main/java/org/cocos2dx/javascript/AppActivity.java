/*
 * Game activity that starts the IM plug-in with itself when created and offers a static recharge
 * entry point. pay() finds the running activity through getContext, switches to the UI thread,
 * registers callbacks that log an order id or a failure under "pay_order", and sends a fixed
 * recharge request built on GlobalConfig.JBOSS_AUTHORITY. Pay results that come back as messages
 * on mHandler are logged under "pay_result".
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorviro.lib.QFIMPlugin;
import com.zalvalor.paylibry.bean.GlobalConfig;
import com.zalvalor.paylibry.interfaces.AsyncResponse;
import com.zalvalor.paylibry.presenter.JBossInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面
 */
public class AppActivity extends Cocos2dxActivity {

    /** 支付宝支付结果 */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the pay-result message is logged; any other what value is ignored.
            if (msg.what == GlobalConfig.SDK_PAY_FLAG) {
                Log.i("pay_result", String.valueOf(msg.obj));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QFIMPlugin.getInstance().pluginInit(this);
    }

    /**
     * 支付宝充值
     */
    public static void pay() {
        // The cast holds only while the current Cocos2dx context is an AppActivity.
        final AppActivity app = (AppActivity) getContext();
        // 切换到主线程执行
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new JBossInterface().setsetAsyncResponse(new AsyncResponse() {
                    @Override
                    public void onDataReceivedSuccess(String oid) {
                        Log.i("pay_order", oid);
                    }

                    @Override
                    public void onDataReceivedFailed() {
                        Log.i("pay_order", "充值失败");
                    }
                });
                int aid = 1;
                long uid = 124246637;
                float money = 6;
                String subject = "60钻石";
                // Seconds since the epoch, cut to an int; rnd lies between 0 and 999999.
                int tick = (int) (System.currentTimeMillis() / 1000);
                int rnd = (int) (Math.random() * 1000000);
                // The URL is read from GlobalConfig.JBOSS_AUTHORITY at call time, so setting that
                // field sends the request elsewhere.
                String requestHeader = GlobalConfig.JBOSS_AUTHORITY + "/APPMobileQFInterface/?command=recharge";
                JBossInterface.getRechargeAlipay(app, app.mHandler, requestHeader, null, null,
                        aid, uid, money, subject, tick, rnd, "", "", "", "");
            }
        });
    }
}
