/*
 * Robolectric tests of JBossInterface's head-image lookups. One test checks against the local web
 * interface that results for both ids are logged. The other uses a JDK HttpServer to record each
 * uids query and checks how twelve ids are split over ten requests.
 */
package com.example.imlibrary.model;

import static org.junit.Assert.assertEquals;

import com.dorviro.lib.Await;
import com.dorviro.lib.QFPayPlunginTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JBossInterfaceTest {

    @Test
    public void headimgsSysAsksTheInterfaceForTheIds() throws Exception {
        GlobalConfig.JBOSS_AUTHORITY = QFPayPlunginTest.startWebInterface();
        Await.install();
        // Both ids are asked for; their results show up under two different log tags.
        JBossInterface.headimgsSys(RuntimeEnvironment.getApplication(), "11,12");
        Await.log("headimgsresult", "\"id\":11");
        Await.log("添加好友头像", "\"id\":12");
    }

    @Test
    public void headimgsAllSplitsTheIdsIntoTenRequests() throws Exception {
        final List<String> uids = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/APPMobileQFInterface/", exchange -> {
            synchronized (uids) {
                // Keeps only the uids value of each query.
                uids.add(exchange.getRequestURI().getQuery().replace("command=headimgs&uids=", ""));
            }
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        server.start();
        GlobalConfig.JBOSS_AUTHORITY = "http://127.0.0.1:" + server.getAddress().getPort();

        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            ids.add(String.valueOf(i));
        }
        // With 12 ids, nine requests carry one id each and the tenth carries "10,11,12", which
        // gives ten requests in all.
        JBossInterface.headimgsAll(ids, RuntimeEnvironment.getApplication(), null);
        Await.until("ten requests", () -> {
            synchronized (uids) {
                return uids.size() == 10;
            }
        });
        server.stop(0);
        // Requests can arrive in any order, so they are sorted first; as strings, "10,11,12" sorts
        // right after "1".
        uids.sort(null);
        assertEquals(Arrays.asList("1", "10,11,12", "2", "3", "4", "5", "6", "7", "8", "9"), uids);
    }
}
