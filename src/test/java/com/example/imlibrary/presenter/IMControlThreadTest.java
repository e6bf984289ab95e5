/*
 * Feeds hand-built little-endian packets to IMStatusSrvReturn's parsers along with the private
 * listener of one IMControlThread. It then checks the friend list that object keeps and the
 * IMResult its callback last reported. setUp depends on its order: the static socket and friend
 * count are replaced before the IMControlThread is built, and the listener is read from that
 * instance afterwards. Each packet helper appends one fixed-size block, so every declared packet
 * size below is the sum of the blocks appended.
 */
package com.example.imlibrary.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.imlibrary.admin.IMResult;
import com.example.imlibrary.admin.PersonInfo;
import com.example.imlibrary.admin.User;
import com.example.imlibrary.model.CSocketThread;
import com.example.imlibrary.model.CallbackInterface_Socket;
import com.example.imlibrary.model.IMStatusSrvReturn;
import com.example.imlibrary.model.ImMessageListener;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the status server sends by itself, as the parser reads it and IMControlThread handles it,
 * and the friend-list rules behind them. The packets are written here in the layouts given at
 * IMStatusSrvReturn; what IMControlThread sends back goes to a socket that takes it all.
 */
@RunWith(RobolectricTestRunner.class)
public class IMControlThreadTest {
    /**
     * Every IMResult handed to the callback, in arrival order; last() reads the newest one.
     */
    private final List<IMResult> results = new ArrayList<>();
    private IMControlThread im;
    private ImMessageListener listener;
    private ServerSocket sink;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port. The accept loop takes every connection and
        // never reads it, so whatever IMControlThread writes has somewhere to go.
        sink = new ServerSocket(0);
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    sink.accept();
                }
            } catch (Exception e) {
                // closed
            }
        });
        // Daemon, so the endless loop cannot keep the JVM alive; closing sink in tearDown makes
        // accept throw, which ends the loop.
        accept.setDaemon(true);
        accept.start();
        // The socket and friendNum are static and outlive a single test, so both are replaced
        // before each IMControlThread is constructed.
        IMControlThread.socketrunalbe = new CSocketThread("127.0.0.1", sink.getLocalPort(), 4, 4, 8,
                new CallbackInterface_Socket(), 240000);
        IMControlThread.friendNum = 0;
        // The callback keeps only the IMResult; 500 is the user id that every confirm packet and
        // friend list below is addressed to.
        im = new IMControlThread(RuntimeEnvironment.getApplication(), "me", 500, "ticket", 0, "127.0.0.1", (short) 3,
                (erroCode, bean, imResult) -> results.add(imResult));
        // messageListener is private, and the parser methods need that exact listener, so it is
        // read by reflection.
        Field field = IMControlThread.class.getDeclaredField("messageListener");
        field.setAccessible(true);
        listener = (ImMessageListener) field.get(im);
    }

    @After
    public void tearDown() throws Exception {
        sink.close();
    }

    /**
     * 8-byte base head: command, platform 3, then the size of the whole packet, which must equal
     * the bytes the caller appends.
     */
    private static ByteBuffer packet(int cmd, int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).putShort((short) cmd).putShort((short) 3).putInt(size);
    }

    /**
     * Base head plus user id 500 and two zero ints, 20 bytes in all.
     */
    private static ByteBuffer confirmPacket(int cmd, int size) {
        return packet(cmd, size).putInt(500).putInt(0).putInt(0);
    }

    /**
     * Appends a 16-byte status block: user id, status byte, address bytes 127,0,0,1, then an int,
     * a short and a byte of zeros.
     */
    private static ByteBuffer status(ByteBuffer b, int userId, int status) {
        return b.putInt(userId).put((byte) status).put(new byte[]{127, 0, 0, 1}).putInt(0).putShort((short) 0).put((byte) 0);
    }

    /**
     * UTF-16LE name, zero-padded or cut to exactly 32 bytes.
     */
    private static ByteBuffer name(ByteBuffer b, String name) {
        return b.put(Arrays.copyOf(name.getBytes(StandardCharsets.UTF_16LE), 32));
    }

    /**
     * Group name as UTF-8 in exactly 20 bytes.
     */
    private static ByteBuffer group(ByteBuffer b) {
        return b.put(Arrays.copyOf("myfriend".getBytes(StandardCharsets.UTF_8), 20));
    }

    private void receive(ByteBuffer b) throws Exception {
        // Goes through the general dispatcher, unlike friendList, which calls the friend-list
        // parser directly.
        IMStatusSrvReturn.revicemsg(b.array(), listener, null, RuntimeEnvironment.getApplication());
    }

    private void friendList(int... ids) {
        // Size is 24 + 68n: the 8-byte head and four ints, then per friend 20 group + 32 name + 16
        // status bytes; two ids give 160.
        ByteBuffer b = packet(24625, 24 + 68 * ids.length).putInt(500).putInt(1).putInt(1).putInt(1);
        for (int id : ids) {
            status(name(group(b), "user" + id), id, 1);
        }
        IMStatusSrvReturn.tagIMStatusSrvFriendInfo_S(b.array(), listener, null);
    }

    private List<String> friendIds() {
        List<String> ids = new ArrayList<>();
        for (User user : im.getFriendList()) {
            ids.add(user.getUserId());
        }
        return ids;
    }

    private String last() {
        IMResult r = results.get(results.size() - 1);
        // Formats code/status, plus a space and the user id when the result names a user, e.g.
        // "113/-1 2".
        return r.getResultCode() + "/" + r.getImstatus() + (r.getUser() == null ? "" : " " + r.getUser().getUserId());
    }

    @Test
    public void friendListMergesById() {
        friendList(1, 2);
        // The second list repeats id 2, which stays once, so three friends remain in first-seen
        // order.
        friendList(2, 3);
        assertEquals(Arrays.asList("1", "2", "3"), friendIds());
        assertEquals(3, IMControlThread.friendNum);
        assertEquals("user3", im.findFriendNameByUserId("3"));
        // The ip is the address bytes 127,0,0,1 read as one little-endian int: 1×16777216 + 127 =
        // 16777343.
        assertEquals("16777343", im.findFriendByUserId("2").getUserip());
        assertNull(im.findFriendByUserId("4"));
        assertEquals("100/0", last());
    }

    @Test
    public void friendStatusChangesListedFriendsOnly() throws Exception {
        friendList(1, 2);
        // 24 bytes = 8-byte head + one 16-byte status; status 0 replaces the 1 that the friend
        // list set.
        receive(status(packet(24627, 24), 2, 0));
        assertEquals("0", im.findFriendByUserId("2").getUserstatus());
        assertEquals("113/-1 2", last());
        int seen = results.size();
        // User 9 is not a listed friend, so no result is added.
        receive(status(packet(24627, 24), 9, 0));
        assertEquals(seen, results.size());
    }

    @Test
    public void systemMessageIsHandledAsThePacketItWraps() throws Exception {
        friendList(1);
        byte[] inner = status(packet(24627, 24), 1, 0).array();
        // The outer size is its own 8-byte head plus the 24 inner bytes, 32.
        receive(packet(24640, 8 + inner.length).put(inner));
        assertEquals("113/-1 1", last());
        assertEquals("0", im.findFriendByUserId("1").getUserstatus());
    }

    @Test
    public void otherTerminalAddsAndDeletesFriends() throws Exception {
        friendList(1);
        // 88 bytes = 20 confirm head + 20 group + 32 name + 16 status.
        receive(status(name(group(confirmPacket(24614, 88)), "user5"), 5, 1));
        assertEquals("107/-1 5", last());
        receive(status(name(group(confirmPacket(24618, 88)), "user1"), 1, 1));
        assertEquals("108/-1 1", last());
        assertEquals(Arrays.asList("5"), friendIds());
    }

    @Test
    public void deleteRepliesAndRequestsDropTheFriend() throws Exception {
        friendList(1, 2, 3);
        // 77 bytes = 20 head + flag byte + 20 group + 32 name + 4-byte id; flag 1 gives a result
        // naming no user, flag 0 one naming user 1.
        receive(name(group(confirmPacket(24615, 77).put((byte) 1)), "user1").putInt(1));
        assertEquals("105/1", last());
        receive(name(group(confirmPacket(24615, 77).put((byte) 0)), "user1").putInt(1));
        assertEquals("105/0 1", last());
        // 44 bytes = 20 head + 20 group + the 4-byte id of the friend to drop.
        receive(group(confirmPacket(24616, 44)).putInt(3));
        assertEquals("106/-1 3", last());
        assertEquals(Arrays.asList("2"), friendIds());
    }

    @Test
    public void addFriendAnswerReportsItsFlag() throws Exception {
        for (int flag = 5; flag >= 0; flag--) {
            // 69 bytes = 20 head + flag byte + 32 name + 16 status; each flag from 5 down to 0
            // comes back as the status of a code-103 result.
            receive(status(name(confirmPacket(24613, 69).put((byte) flag), "user7"), 7, 1));
            assertEquals(103, results.get(results.size() - 1).getResultCode());
            assertEquals(flag, results.get(results.size() - 1).getImstatus());
        }
        // Six answers about user 7 leave it in the list only once.
        assertEquals(Arrays.asList("7"), friendIds());
        assertEquals("1", im.findFriendByUserId("7").getUserstatus());
    }

    @Test
    public void refusedLoginRestartsDiscovery() throws Exception {
        friendList(1);
        Field imStore = IMControlThread.class.getDeclaredField("imStore");
        imStore.setAccessible(true);
        // imStore is private and is read by reflection; it holds 4 at this point.
        assertEquals(4, imStore.getInt(im));
        // Only 16 of the 36 bytes are written (head, then 1 and user 500); the rest stays zero.
        // The refusal resets imStore to 0 and empties the friend list.
        ByteBuffer b = packet(24607, 36).putInt(1).putInt(500);
        IMStatusSrvReturn.IMStatusSrvReturnLoginInfo(new PersonInfo("me", 500), b.array(), listener, null);
        assertEquals(0, imStore.getInt(im));
        assertEquals(0, im.getFriendList().size());
    }
}
