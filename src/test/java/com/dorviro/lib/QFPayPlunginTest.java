/*
 * Robolectric test of QFPayPlungin.pay against a local web interface: it checks that the order id
 * is logged, saved in SharedPreferences, and followed by a pay result. startWebInterface is also
 * used by JBossInterfaceTest.
 */
package com.dorviro.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.zalvalor.paylibry.bean.GlobalConfig;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Start;
import standin.web.WebInterface;

@RunWith(RobolectricTestRunner.class)
public class QFPayPlunginTest {

    /** Starts the web interface stand-in on a free port; returns its address. */
    public static String startWebInterface() throws Exception {
        // Binding port 0 finds a free port. The socket is closed again so that the web interface
        // can take that port through qf.web.port.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("qf.web.port", String.valueOf(free.getLocalPort()));
        }
        assertNotNull(WebInterface.startIfFree());
        return WebInterface.authority();
    }

    @Test
    public void payOrdersByAlipayAndReportsTheOrder() throws Exception {
        // Set before the app starts so that pay requests go to this server.
        GlobalConfig.JBOSS_AUTHORITY = startWebInterface();
        Activity app = Start.launch();
        QFPayPlungin.pay();

        // The logged order id contains "QF" followed by the user id 124246637.
        Await.log("pay_order", "QF124246637");
        String orderId = ShadowLog.getLogsForTag("pay_order").get(0).msg;
        assertEquals(orderId, app.getSharedPreferences("orderIdAll", Activity.MODE_PRIVATE).getString("orderId", null));
        // A pay result is logged as well; the test waits for it.
        Await.log("pay_result", "resultStatus={6001}");
    }
}
