/*
 * Plays a second IM user over a raw socket against an in-process ImServer that is shared by all
 * instances. The constructor starts that server if needed, connects, starts a reader thread that
 * splits the stream into whole packets and queues them, then runs the login exchange and keeps the
 * checkNum it returns. Later sends build packets with Imloadbalancesrv_common and reuse that
 * checkNum. next() takes packets off the queue by command, and bean() parses one with the app's
 * own parser.
 */
package com.dorviro.lib;

import android.content.Context;

import com.example.imlibrary.admin.PersonInfo;
import com.example.imlibrary.admin.User;
import com.example.imlibrary.model.IMStatusSrvReturn;
import com.example.imlibrary.model.Imloadbalancesrv_common;
import com.example.imlibrary.model.LbsMessageRspBean;
import com.example.imlibrary.model.SocketUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.RuntimeEnvironment;

import standin.im.ImServer;

/**
 * The other player: a raw client of the IM stand-in that sends the packets Imloadbalancesrv_common
 * builds and reads what the server sends with IMStatusSrvReturn. The stand-in runs once per JVM.
 */
public class ImPeer {
    /**
     * Written into packets as the server IP, and turned into an int with SocketUtil.byteToInt
     * where a packet field needs a number.
     */
    public static final byte[] SRV_IP = {127, 0, 0, 1};
    /**
     * Static, so each ImPeer in the JVM talks to the same server; guarded by the synchronized
     * lbsPort().
     */
    private static ImServer server;
    private static int tcpPort;

    public final PersonInfo info;
    private final Socket socket;
    private final BlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken from the first login reply and echoed back in every later confirm, add-friend and
     * offline-message packet.
     */
    private int checkNum;

    /** The LBS port of the stand-in, started on the first call. */
    public static synchronized int lbsPort() throws IOException {
        // Picks a random TCP port from 20000 to 31999 and tries again until a bind succeeds, so a
        // port already in use does not fail the run.
        Random random = new Random();
        while (server == null) {
            try {
                tcpPort = 20000 + random.nextInt(12000);
                server = new ImServer("127.0.0.1", 0, tcpPort);
            } catch (BindException e) {
                // taken: try another
            }
        }
        return server.getLbsPort();
    }

    /** Connects and logs in: login, friend list, confirm, as IMControlThread does. */
    public ImPeer(int id, String name) throws IOException {
        // Makes sure the server is listening before the socket below connects to tcpPort.
        lbsPort();
        info = new PersonInfo(name, id);
        socket = new Socket("127.0.0.1", tcpPort);
        // Each frame has an 8-byte header whose bytes 4 to 7 give the full length, header
        // included. A length of 30, for example, reads 22 more bytes after the header.
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] head = new byte[8];
                    in.readFully(head);
                    byte[] p = Arrays.copyOf(head, SocketUtil.byteToInt(SocketUtil.subBytes(head, 4, 4)));
                    in.readFully(p, 8, p.length - 8);
                    packets.add(p);
                }
            } catch (IOException e) {
                // closed
            }
        });
        // As a daemon the reader does not keep the JVM alive. It stops on the IOException thrown
        // once the socket is closed.
        reader.setDaemon(true);
        reader.start();
        send(Imloadbalancesrv_common.login(context, info, "ticket", (short) 3));
        // Waits for the 24607 reply and reads checkNum from its bytes 20 to 23. Nothing can be
        // confirmed before this value is known.
        checkNum = SocketUtil.byteToInt(SocketUtil.subBytes(next(24607), 20, 4));
        send(Imloadbalancesrv_common.iMStatusSrvConfirmMsgHead(20, info, 1, checkNum, (short) 24625, (short) 3));
        next(24625);
        send(Imloadbalancesrv_common.iMStatusSrvConfirmMsgHead(20, info, 1, checkNum, (short) 24632, (short) 3));
    }

    public void send(byte[] packet) throws IOException {
        socket.getOutputStream().write(packet);
    }

    /** The next packet with that command; the ones before it are dropped. */
    public byte[] next(int cmd) {
        // One-slot array so the lambda can hand the packet back.
        final byte[][] found = new byte[1][];
        Await.until("command " + cmd + " for " + info.m_user_name, () -> {
            // Drains the queue. Packets with another command are thrown away, so a packet a caller
            // needs later must be awaited first.
            for (byte[] p; (p = packets.poll()) != null; ) {
                // The command is the packet's first two bytes read as a short.
                if (SocketUtil.byteToShort(p) == (short) cmd) {
                    found[0] = p;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The next packet with that command, as the app's parser reads it. */
    public LbsMessageRspBean bean(int cmd) throws Exception {
        final LbsMessageRspBean[] bean = new LbsMessageRspBean[1];
        // Returns whatever the callback has set by the time revicemsg returns; null if it never
        // called back.
        IMStatusSrvReturn.revicemsg(next(cmd), m -> bean[0] = m, null, context);
        return bean[0];
    }

    public void askFriend(int userId, String userName, String message) throws IOException {
        // The name is fixed at 32 bytes of UTF-16LE, i.e. 16 characters. "me_300010" fills 18
        // bytes and the rest are zeros; a longer name is cut.
        byte[] name = Arrays.copyOf(userName.getBytes(StandardCharsets.UTF_16LE), 32);
        send(Imloadbalancesrv_common.iMStatusSrvAddFriendInfo(info, name, 1, checkNum, (short) 24611,
                SocketUtil.intToByte(userId), "myfriend", SRV_IP, message, (short) 3));
    }

    /** Answers the request the server passed on (24611) with flag 0 (accept) or 1 (refuse). */
    public void answer(LbsMessageRspBean request, int flag) throws IOException {
        // Rebuilds the asker as a User from the fields of the forwarded request, which returnInfo
        // needs to address the answer.
        User asker = new User();
        asker.setUserId(String.valueOf(request.getDwUserIDl()));
        asker.setUserName(request.getUserName());
        asker.setByte_bFriendStatus(request.getByte_bFriendStatus());
        asker.setDwUserStatusSrvIP(request.getDwUserStatusSrvIP());
        asker.setByte_dwFriendProxyIP(request.getByte_dwFriendProxyIP());
        asker.setByte_nFriendProxyPort(request.getByte_nFriendProxyPort());
        send(Imloadbalancesrv_common.returnInfo(info, 1, checkNum, asker, new byte[]{(byte) flag}, context, (short) 3));
    }

    /** Acknowledges a chat (24641) as IMControlThread does. */
    public void ack(LbsMessageRspBean chat) throws IOException {
        // The ack echoes the chat's otherinfo and sender id so the server can match it to that
        // chat.
        send(Imloadbalancesrv_common.bytecan(chat.getByte_otherinfo(), chat.getRecUserId(), (int) info.m_user_id,
                SocketUtil.byteToInt(SRV_IP), (short) 3));
    }

    public void chat(int userId, String msg) throws IOException {
        send(Imloadbalancesrv_common.byteAll(msg, userId, SocketUtil.byteToInt(SRV_IP), info, (short) 3));
    }

    public void offlineChat(int userId, String msg) throws IOException {
        send(Imloadbalancesrv_common.tagIMStatusSrvOfflineMsgInfo_C(msg, userId, SocketUtil.byteToInt(SRV_IP), info,
                1, checkNum, (short) 3));
    }

    /**
     * Closing also ends the reader thread, and the server sees this peer drop.
     */
    public void close() throws IOException {
        socket.close();
    }
}
