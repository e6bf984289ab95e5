package com.zalvalor.paylibry.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dorviro.lib.Await;
import com.dorviro.lib.QFPayPlunginTest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zalvalor.paylibry.bean.GlobalConfig;
import com.zalvalor.paylibry.interfaces.AsyncResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JBossInterfaceTest {
    /**
     * Order ids on success and "failed" on failure, in arrival order.
     */
    private final List<String> reported = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GlobalConfig.JBOSS_AUTHORITY = QFPayPlunginTest.startWebInterface();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The JBossInterface instance is not kept; the tests rely on the callback it registers
        // still receiving the reports.
        new JBossInterface().setsetAsyncResponse(new AsyncResponse() {
            @Override
            public void onDataReceivedSuccess(String oid) {
                reported.add(oid);
            }

            @Override
            public void onDataReceivedFailed() {
                reported.add("failed");
            }
        });
    }

    /**
     * Every field is fixed except the amount, the rc word and the PayReq list; the handler posts
     * to the main looper.
     */
    private void recharge(float money, String rc, List<PayReq> sent) {
        JBossInterface.getRechargeAlipay(activity, new Handler(Looper.getMainLooper()),
                GlobalConfig.JBOSS_AUTHORITY + "/APPMobileQFInterface/?command=recharge",
                req -> sent.add(req), null, 1, 77, money, "60钻石", 1700000000, 42, "", "", "", rc);
    }

    @Test
    public void weChatRechargeSendsThePayReqFromTheServer() {
        List<PayReq> sent = new ArrayList<>();
        // With rc "XW", the server's answer is turned into exactly one PayReq handed to sent.
        recharge(6, "XW", sent);
        Await.until("the order", () -> !reported.isEmpty());

        // The same order id is reported, used after "wx" as the prepay id, and saved under orderId
        // in orderIdAll.
        String orderId = "QF77170000000042";
        assertEquals(orderId, reported.get(0));
        assertEquals(1, sent.size());
        PayReq req = sent.get(0);
        assertEquals("wx" + orderId, req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("wx0000000000000000", req.appId);
        assertEquals("1900000000", req.partnerId);
        // Nonce and signature are checked by form only: 32 and 64 lowercase hex digits.
        assertTrue(req.nonceStr.matches("[0-9a-f]{32}"));
        assertTrue(req.sign.matches("[0-9a-f]{64}"));
        assertEquals(orderId, activity.getSharedPreferences("orderIdAll", Activity.MODE_PRIVATE).getString("orderId", null));
    }

    @Test
    public void refusedOrderIsReportedAndToasted() {
        // Amount 0 with an empty rc is refused; sent is null here, so the failure path must
        // deliver no PayReq.
        recharge(0, "", null);
        Await.until("the failure", () -> !reported.isEmpty());
        assertEquals("failed", reported.get(0));
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableInterfaceIsReported() {
        // Appending /missing to the authority makes the request miss the interface, and that
        // failure is reported the same way.
        GlobalConfig.JBOSS_AUTHORITY = GlobalConfig.JBOSS_AUTHORITY + "/missing";
        recharge(6, "", null);
        Await.until("the failure", () -> !reported.isEmpty());
        assertEquals("failed", reported.get(0));
    }
}
