/*
 * Runs one recharge order as an AsyncTask: the order fields are appended to a request URL and
 * fetched off the main thread, then the JSON reply is parsed on the main thread. The rc value
 * picks the payment path, an Alipay PayTask on a new worker thread or a WeChat PayReq. The order
 * id from the reply is saved in the "orderIdAll" preferences and passed to the static
 * AsyncResponse listener, which must be set before any task finishes.
 */
package com.zalvalor.paylibry.Theard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.zalvalor.paylibry.bean.GlobalConfig;
import com.zalvalor.paylibry.interfaces.AsyncResponse;
import com.zalvalor.paylibry.utils.HttpHelper;
import com.zalvalor.paylibry.utils.SimpleToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class PayTheard {

    /**
     * Shared by every task, so the last listener set is the one every finishing task reports to.
     */
    public static AsyncResponse asyncResponse;

    public void setAsyncResponse(AsyncResponse asyncResponse) {
        PayTheard.asyncResponse = asyncResponse;
    }


    /**
     * The String params of execute are ignored; all inputs come through the constructor.
     */
    public static class RechargeAlipay extends AsyncTask<String, Void, String> {
        private Context context;
        private String money;
        private Handler mHandler;
        private String requestHeader;
        private IWXAPI api;
        private PayReq req;
        private int aid;
        private long uid;
        private String subject;
        private int tick;
        private int rnd;
        private String oid;
        private String cb;
        private String sign;
        private String rc;

        public RechargeAlipay(Context context, Handler mHandler, String requestHeader, IWXAPI api, PayReq req,
                              int aid, long uid, float money, String subject, int tick, int rnd, String oid, String cb, String sign, String rc) {
            this.context = context;
            this.money = getNewMoney(money);
            this.mHandler = mHandler;
            this.requestHeader = requestHeader;
            this.api = api;
            this.req = req;
            this.aid = aid;
            this.oid = oid;
            this.uid = uid;
            this.cb = cb;
            try {
                // Only the subject is URL-encoded; the other fields go into the URL as given.
                this.subject = URLEncoder.encode(subject, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            this.tick = tick;
            this.rnd = rnd;
            this.sign = sign;
            this.rc = rc;

        }

        /**
         * "##0.00" keeps at least one integer digit and exactly two decimals, so 6.5f becomes
         * "6.50" and 0.1f becomes "0.10".
         */
        private String getNewMoney(float ft) {
            DecimalFormat fnum = new DecimalFormat("##0.00");
            return fnum.format(ft);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                // Each field is appended with a leading "&", so requestHeader must already hold
                // the base URL, its "?" and any earlier parameters.
                result = HttpHelper.downloadUrl2String(requestHeader + "&aid=" + aid + "&uid=" + uid + "&money=" + money +
                        "&subject=" + subject +
                        "&tick=" + tick +
                        "&rnd=" + rnd +
                        "&oid=" + oid +
                        "&cb=" + cb +
                        "&sign=" + sign +
                        "&rc=" + rc, "utf-8");
                Log.i("resultxx2", result);
            } catch (Exception e) {
                e.printStackTrace();
                // A null result makes the JSONObject constructor in onPostExecute throw, which
                // ends in onDataReceivedFailed.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject info = new JSONObject(result);
                // Only code 0 counts as success; any other code reports failure and shows a toast.
                if (info.getInt("code") == 0) {
                    Log.i("resultxx", result);
                    final String content = info.getString("content").trim();
                    // An empty rc selects Alipay and "XW" selects WeChat; any other rc starts
                    // nothing and calls neither callback.
                    if (rc.equals("")) {
                        // PayTask.pay blocks, so it runs on its own thread; its result reaches
                        // mHandler as a Message with what = SDK_PAY_FLAG.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // The context must be an Activity, or this cast throws.
                                PayTask alipay = new PayTask((Activity) context);
                                // 调用支付接口，获取支付结果
                                String result = alipay.pay(content, true);
                                Message msg = new Message();
                                msg.what = GlobalConfig.SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                        // For content holding out_trade_no="A123"&subject=..., the substring is
                        // out_trade_no="A123, dropping the key leaves "A123, and removing quotes
                        // gives A123. If either marker is absent, substring throws after the pay
                        // thread has started.
                        String orderId = content.substring(content.indexOf("out_trade_no="), content.lastIndexOf("\"&subject")).replace("out_trade_no=","");
                        orderId = orderId.replace("\"", "");

                        // commit writes synchronously and replaces any earlier orderId.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("orderIdAll", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("orderId",orderId);
                        editor.commit();

                        // Success is reported once payment has started, not once it completes; the
                        // Alipay outcome comes only through mHandler.
                        asyncResponse.onDataReceivedSuccess(orderId);
                    }else if (rc.equals("XW")) {
                        // Tabs and newline-tab runs are stripped before the content is parsed as
                        // JSON.
                        String newsContent = content.replaceAll("\n\t\t","");
                        newsContent = newsContent.replaceAll("\t","");
                        JSONObject json = new JSONObject(newsContent);
                        Log.i("jsons", json.toString());
                        String appid = json.getString("appid");
                        String noncestr = json.getString("noncestr");
                        String packageValue = json.getString("package");
                        String partnerid = json.getString("partnerid");
                        String prepayid = json.getString("prepayid");
                        String timestamp = json.getString("timestamp");
                        String sign = json.getString("sign");
                        String orderid = json.getString("orderid");
                        // A new PayReq replaces the one given to the constructor; orderid goes to
                        // the callback and preferences only.
                        req = new PayReq();
                        req.appId = appid;
                        req.partnerId = partnerid;
                        req.prepayId = prepayid;
                        req.packageValue = packageValue;
                        req.nonceStr = noncestr;
                        req.timeStamp = timestamp;
                        req.sign = sign;
                        // sendReq only hands the request to WeChat; no result comes back to
                        // mHandler here.
                        api.sendReq(req);


                        SharedPreferences sharedPreferences = context.getSharedPreferences("orderIdAll", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("orderId",orderid);
                        editor.commit();

                        asyncResponse.onDataReceivedSuccess(orderid);


                    }
                } else {
                    asyncResponse.onDataReceivedFailed();
                    SimpleToast.show(context, "充值失败");
                }
            } catch (Exception e) {
                // A missing key, bad JSON or any other exception above reports failure without a
                // toast.
                e.printStackTrace();
                asyncResponse.onDataReceivedFailed();
            }
        }

    }

}
