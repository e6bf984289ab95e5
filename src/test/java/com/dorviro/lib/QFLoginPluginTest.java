package com.dorviro.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class QFLoginPluginTest {

    @Before
    public void setUp() throws Exception {
        Await.install();
        Start.launch();
        QFLoginPlugin.setLoginServer("127.0.0.1", 8000, 30);
    }

    private static void register(String phone, String password) {
        // 0 means the code was sent; the code itself comes only from the printed SMS line.
        assertEquals(0, QFLoginPlugin.RequestSendVerifyCode(phone));
        String code = Await.line("SMS to " + phone + ": your verify code is ");
        assertEquals(0, QFLoginPlugin.RegisterMobile(phone, code, password));
    }

    @Test
    public void setLoginServerInitializesTheClient() {
        QFLoginPlugin.setLoginServer("127.0.0.1", 8000, 30);
        // an uninitialized client answers -1
        assertEquals(0, QFLoginPlugin.QueryAccountExist("13900000001"));
    }

    @Test
    public void verifyCodeGoesToAPhoneOnly() {
        assertEquals(0, QFLoginPlugin.RequestSendVerifyCode("13900000002"));
        assertTrue(Await.line("SMS to 13900000002: your verify code is ").matches("\\d{6}"));
        // A number that is not a phone number gets 2 and no SMS.
        assertEquals(2, QFLoginPlugin.RequestSendVerifyCode("12345"));
    }

    @Test
    public void registerNeedsTheCodeSent() {
        assertEquals(0, QFLoginPlugin.RequestSendVerifyCode("13900000003"));
        String code = Await.line("SMS to 13900000003: your verify code is ");
        // The wrong code always differs from the real one, even when the real one is 000000.
        String wrong = code.equals("000000") ? "000001" : "000000";
        // A wrong code gets 3 and creates no account, so the right code still registers
        // afterwards.
        assertEquals(3, QFLoginPlugin.RegisterMobile("13900000003", wrong, "pw"));
        assertEquals(0, QFLoginPlugin.RegisterMobile("13900000003", code, "pw"));
    }

    @Test
    public void queryAccountExistAfterRegistering() {
        // 0 before registration and 1 after.
        assertEquals(0, QFLoginPlugin.QueryAccountExist("13900000004"));
        register("13900000004", "pw");
        assertEquals(1, QFLoginPlugin.QueryAccountExist("13900000004"));
    }

    @Test
    public void loginGivesTicketAndNames() throws Exception {
        register("13900000005", "secret");
        Map<?, ?> json = new Gson().fromJson(QFLoginPlugin.Login("13900000005", "secret", 1), Map.class);
        assertEquals("0", json.get("login_status"));
        // userName64 is Base64 of the phone number in UTF-16LE.
        String userName64 = Base64.getEncoder().encodeToString("13900000005".getBytes(StandardCharsets.UTF_16LE));
        assertEquals(userName64, json.get("userName64"));
        assertEquals("10070", json.get("srv_id"));
        assertTrue(((String) json.get("ST64")).length() > 40);
        // str_all is userName64, then ST64, then srv_id, joined with nothing between them.
        assertEquals(userName64 + json.get("ST64") + "10070", json.get("str_all"));
    }

    @Test
    public void loginRefusesWrongPasswordAndUnknownAccount() throws Exception {
        register("13900000006", "secret");
        // A wrong password gets status 6 and an unknown account gets 5, each with no other fields.
        assertEquals("{\"login_status\":\"6\"}", QFLoginPlugin.Login("13900000006", "wrong", 1));
        assertEquals("{\"login_status\":\"5\"}", QFLoginPlugin.Login("13900000009", "secret", 1));
    }

    @Test
    public void tp2LoginReportsToTheSdk() {
        // TP2Login reports accountType=3 together with the given world, open id and role id.
        QFLoginPlugin.TP2Login(7, "open7", "role7");
        assertEquals("onUserLogin accountType=3 worldId=7 openId=open7 roleId=role7",
                ShadowLog.getLogsForTag("TP2Sdk").get(0).msg);
    }
}
