/*
 * Robolectric tests that drive QFIMPlugin against the in-process IM server, with ImPeer instances
 * as the other users. Each test gets fresh ids, logs in through login(), which waits for the JS
 * calls the plug-in makes, and checks the results through the later JS calls it prints, Log
 * entries, and the packets the peers receive. The plug-in's static friendList and addFriendList
 * are read directly. tearDown logs out only while the online flag says a session is still open.
 */
package com.dorviro.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.imlibrary.admin.SdkDirectorImpl;
import com.example.imlibrary.admin.User;
import com.example.imlibrary.model.Imloadbalancesrv_common;
import com.example.imlibrary.model.LbsMessageRspBean;
import com.example.imlibrary.model.MessageTypeRsp;
import com.example.imlibrary.presenter.IMControlThread;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Start;

/**
 * Chat and friends through QFIMPlugin, logged in to the IM stand-in; the other player is an ImPeer.
 */
@RunWith(RobolectricTestRunner.class)
public class QFIMPluginTest {
    /**
     * Static and moved up by 10 per test, so every test gets its own block of ids (me, me+1, me+2)
     * on the server that lives for the whole JVM.
     */
    private static final AtomicInteger ids = new AtomicInteger(300000);
    private final Gson gson = new Gson();
    private int me;
    private String myName;
    /**
     * Cleared whenever a test ends the session itself, so tearDown does not log out twice.
     */
    private boolean online;

    @Before
    public void setUp() throws Exception {
        // Drops the lines and log positions left by earlier tests, so each Await call sees only
        // this test's output.
        Await.install();
        Start.launch();
        me = ids.addAndGet(10);
        myName = "me_" + me;
    }

    @After
    public void tearDown() {
        if (online) {
            logout();
        }
    }

    /** @return the friend list the JS got */
    private User[] login() throws Exception {
        // lbsPort() also starts the server when this is the first test to run.
        QFIMPlugin.login("ticket", me, myName, "127.0.0.1", ImPeer.lbsPort());
        // The JS calls come in order: the friend list first, then initAddFriendList with an empty
        // argument.
        User[] friends = gson.fromJson(Await.js("IMPlugin.createFriendList"), User[].class);
        assertEquals("", Await.js("IMPlugin.initAddFriendList"));
        online = true;
        return friends;
    }

    private void logout() {
        QFIMPlugin.loginOut();
        // Logout is confirmed only by this "tips" log entry.
        Await.log("tips", "登录退出");
        online = false;
    }

    /** The peer asks, the plug-in accepts as the JS would with the request it was given. */
    private void befriend(ImPeer peer) throws Exception {
        peer.askFriend(me, myName, "hi");
        User[] requests = gson.fromJson(Await.js("IMPlugin.createAddFriendList"), User[].class);
        // Requests pile up across calls, so the newest one (the last) belongs to this peer.
        QFIMPlugin.replyAddFried(0, requests[requests.length - 1]);
        // Waits for the peer to receive the answer, then for the plug-in's friendList to change,
        // which happens later.
        peer.next(24613);
        Await.until("the new friend", () -> friend(peer) != null);
    }

    private static User friend(ImPeer peer) {
        // friendList stays null until a friend list has been received.
        if (QFIMPlugin.friendList != null) {
            for (User user : QFIMPlugin.friendList) {
                if (user.getUserId().equals(String.valueOf(peer.info.m_user_id))) {
                    return user;
                }
            }
        }
        return null;
    }

    @Test
    public void loginGetsTheFriendListAndKeepsAlive() throws Exception {
        ImPeer peer = new ImPeer(me + 1, "friend_" + me);
        assertEquals(0, login().length);
        befriend(peer);
        // Logging out and in again shows that the friend is now stored on the server, not only in
        // memory.
        logout();

        User[] friends = login();
        assertEquals(1, friends.length);
        assertEquals("friend_" + me, friends[0].getUserName());
        assertEquals("1", friends[0].getUserstatus());
        assertEquals("16777343", friends[0].getUserip());
        // After login a keep-alive is sent; the test waits for its log line.
        Await.log("IMControlThread", "Keeplive  send succes!");
    }

    @Test
    public void findFriedGivesTheUserToTheJs() throws Exception {
        // The peer has to be logged in for findFried to report it with status "1".
        new ImPeer(me + 1, "seek_" + me);
        login();
        QFIMPlugin.findFried("seek_" + me);
        User found = gson.fromJson(Await.js("IMPlugin.initAddFriendList"), User.class);
        assertEquals(String.valueOf(me + 1), found.getUserId());
        assertEquals("seek_" + me, found.getUserName());
        assertEquals("1", found.getUserstatus());
    }

    @Test
    public void addFriedAsksTheUserFoundAndAcceptAddsTheFriend() throws Exception {
        ImPeer peer = new ImPeer(me + 1, "add_" + me);
        login();
        QFIMPlugin.findFried("add_" + me);
        // addFried takes no user, so a findFried and its JS answer must come first.
        Await.js("IMPlugin.initAddFriendList");
        QFIMPlugin.addFried("hello");

        LbsMessageRspBean request = peer.bean(24611);
        assertEquals(MessageTypeRsp.ADDFRIENDMESSAGE, request.getRspType());
        assertEquals(me, request.getDwUserIDl());
        assertEquals(myName, request.getUserName());
        assertEquals("hello", request.getData());
        // Flag 0 accepts, and the plug-in then pushes the new friend list to the JS.
        peer.answer(request, 0);

        User[] friends = gson.fromJson(Await.js("IMPlugin.createFriendList"), User[].class);
        assertEquals(1, friends.length);
        assertEquals("add_" + me, friends[0].getUserName());
        assertEquals("1", friends[0].getUserstatus());
    }

    @Test
    public void addFriedWarnsTheJsWhenRefusedOrOffline() throws Exception {
        ImPeer refuser = new ImPeer(me + 1, "no_" + me);
        ImPeer away = new ImPeer(me + 2, "away_" + me);
        login();
        QFIMPlugin.findFried("no_" + me);
        Await.js("IMPlugin.initAddFriendList");
        QFIMPlugin.addFried("hello");
        refuser.answer(refuser.bean(24611), 1);
        // The warning reaches the JS as a quoted JSON string: the refusal text here, the offline
        // text below.
        assertEquals("\"对方申请拒绝\"", Await.js("IMPlugin.saveWarningMsg"));

        away.close();
        // The server notices the close only later, so the search is repeated until it reports
        // status "0".
        Await.until("the user offline", () -> {
            QFIMPlugin.findFried("away_" + me);
            return gson.fromJson(Await.js("IMPlugin.initAddFriendList"), User.class).getUserstatus().equals("0");
        });
        QFIMPlugin.addFried("hello");
        assertEquals("\"对方不在线\"", Await.js("IMPlugin.saveWarningMsg"));
        // Neither a refusal nor an offline user adds a friend.
        assertTrue(QFIMPlugin.friendList.isEmpty());
    }

    @Test
    public void replyAddFriedAcceptsOrRefuses() throws Exception {
        ImPeer accepted = new ImPeer(me + 1, "yes_" + me);
        ImPeer refused = new ImPeer(me + 2, "no_" + me);
        login();
        accepted.askFriend(me, myName, "hi");
        User[] requests = gson.fromJson(Await.js("IMPlugin.createAddFriendList"), User[].class);
        QFIMPlugin.replyAddFried(0, requests[0]);
        LbsMessageRspBean answer = accepted.bean(24613);
        assertEquals("0", answer.getbAcceptFlag());
        assertEquals(me, answer.getUserId());
        Await.until("the new friend", () -> friend(accepted) != null);

        refused.askFriend(me, myName, "hi");
        requests = gson.fromJson(Await.js("IMPlugin.createAddFriendList"), User[].class);
        // The second request is added after the first, so the list now holds 2.
        assertEquals(2, requests.length);
        // Flag 1 refuses; the peer gets "1" back and is not added as a friend.
        QFIMPlugin.replyAddFried(1, requests[1]);
        assertEquals("1", refused.bean(24613).getbAcceptFlag());
        assertNull(friend(refused));
    }

    @Test
    public void getAddFriendListRestoresThePendingRequests() {
        QFIMPlugin.getAddFriendList("[{\"userId\":\"7\",\"userName\":\"asker\"}]");
        assertEquals(1, QFIMPlugin.addFriendList.size());
        assertEquals("asker", QFIMPlugin.addFriendList.get(0).getUserName());

        // An empty string only logs that the list is empty; the request restored above stays.
        QFIMPlugin.getAddFriendList("");
        Await.log("listObject", "好友请求列表为空");
        assertEquals(1, QFIMPlugin.addFriendList.size());
    }

    @Test
    public void sendMsgReachesAnOnlineFriendAndComesBackAcknowledged() throws Exception {
        // sendMsg takes no arguments; the peer uses this name so that it receives the "testsetest"
        // message checked below.
        ImPeer peer = new ImPeer(me + 1, "demo_100000");
        login();
        befriend(peer);
        QFIMPlugin.sendMsg();
        LbsMessageRspBean chat = peer.bean(24641);
        assertEquals(MessageTypeRsp.RECDATA, chat.getRspType());
        assertEquals("testsetest", chat.getRecData());
        assertEquals(me, chat.getRecUserId());
        peer.ack(chat);
        Await.log("uuuser", "resultCode111\nimstatus0");

        peer.chat(me, "hello back");
        JsonObject msg = JsonParser.parseString(Await.js("IMPlugin.saveMsg")).getAsJsonObject();
        assertEquals("demo_100000", msg.get("userName").getAsString());
        assertEquals("hello back", msg.get("msg").getAsString());
        // The plug-in acknowledges the peer's chat, and that ack arrives as the next 24641 packet.
        assertEquals(MessageTypeRsp.RECDATACANLE, peer.bean(24641).getRspType());

        // A message from a user who is not a friend is still passed to the JS.
        new ImPeer(me + 2, "stranger_" + me).chat(me, "not a friend");
        msg = JsonParser.parseString(Await.js("IMPlugin.saveMsg")).getAsJsonObject();
        assertEquals("not a friend", msg.get("msg").getAsString());
    }

    @Test
    public void sendMsgToAnOfflineFriendWaitsForTheirLogin() throws Exception {
        ImPeer peer = new ImPeer(me + 1, "demo_100000");
        login();
        befriend(peer);
        peer.close();
        Await.until("the friend offline", () -> "0".equals(friend(peer).getUserstatus()));
        QFIMPlugin.sendMsg();
        // With the friend offline, the server answers the send with this result code.
        Await.log("uuuser", "resultCode109");

        // Logging in again with the same id delivers the message stored while away, as a 24635
        // packet.
        ImPeer back = new ImPeer(me + 1, "demo_100000");
        LbsMessageRspBean offline = back.bean(24635);
        assertEquals(MessageTypeRsp.GetOfflineMsgRsp, offline.getRspType());
        assertEquals("testsetest", offline.getRecData());
        assertEquals(me, offline.getRecUserId());

        logout();
        // Sent while the plug-in is logged out, so it arrives only with the next login.
        back.offlineChat(me, "while you were away");
        login();
        JsonObject msg = JsonParser.parseString(Await.js("IMPlugin.saveMsg")).getAsJsonObject();
        assertEquals("demo_100000", msg.get("userName").getAsString());
        assertEquals("while you were away", msg.get("msg").getAsString());
    }

    @Test
    public void loginOutEndsTheSession() throws Exception {
        ImPeer peer = new ImPeer(me + 1, "bye_" + me);
        login();
        befriend(peer);
        logout();
        LbsMessageRspBean status = peer.bean(24627);
        assertEquals(me, status.getUserId());
        assertEquals("0", status.getbFriendStatus());
        // Logout empties the SDK's friend list and closes the socket, so SendData returns -1.
        assertEquals(0, QFIMPlugin.sdk.getFriendList().size());
        assertEquals(-1, IMControlThread.socketrunalbe.SendData(new byte[8], 8));
    }

    @Test
    public void friendStatusFollowsTheFriendAndASecondLoginKicks() throws Exception {
        ImPeer peer = new ImPeer(me + 1, "st_" + me);
        login();
        befriend(peer);
        peer.close();
        Await.until("the friend offline", () -> "0".equals(friend(peer).getUserstatus()));
        // The same id logs in again, and the friend turns back to "1".
        new ImPeer(me + 1, "st_" + me);
        Await.until("the friend online", () -> "1".equals(friend(peer).getUserstatus()));

        // A peer that logs in with the plug-in's own id kicks it out. That shows as result code
        // 114 and a logout, so tearDown must not log out again.
        new ImPeer(me, myName);
        Await.log("uuuser", "resultCode114");
        Await.log("tips", "登录退出");
        online = false;
    }

    @Test
    public void deleteFriendOnBothSides() throws Exception {
        ImPeer peer = new ImPeer(me + 1, "del_" + me);
        ImPeer other = new ImPeer(me + 2, "del2_" + me);
        login();
        befriend(peer);
        befriend(other);

        // The private static field is read by reflection to delete a friend from this side.
        imControlThread().delFriendSendData(String.valueOf(me + 1), "myfriend");
        Await.log("uuuser", "resultCode105\nimstatus0");
        assertNull(friend(peer));
        LbsMessageRspBean notice = peer.bean(24616);
        assertEquals(MessageTypeRsp.requestdel, notice.getRspType());
        assertEquals(me, notice.getUserId());

        // The other friend sends the deletion packet, and the plug-in drops it from friendList.
        other.send(Imloadbalancesrv_common.friendInfo(other.info, me, 0, "myfriend", 1, 0, (short) 3));
        Await.log("uuuser", "resultCode106");
        Await.until("the friend gone", () -> friend(other) == null);
        assertEquals(Arrays.asList(), QFIMPlugin.friendList);
    }

    private static IMControlThread imControlThread() throws Exception {
        // The field is static, hence get(null).
        Field field = SdkDirectorImpl.class.getDeclaredField("imControlThread");
        field.setAccessible(true);
        return (IMControlThread) field.get(null);
    }
}
