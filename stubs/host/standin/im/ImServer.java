package standin.im;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IM servers: the UDP load balancer (LBS) and the TCP status server, on this
 * machine, with all state in memory. It reads the client's packets as Imloadbalancesrv_common
 * builds them and answers in the layouts written at IMStatusSrvReturn and BroadCastUdp. A user is
 * known by the id and name its login carries; any ticket is accepted. Friend requests go to the
 * target (flag 2 back when it is offline), accepted ones make both sides friends; chat and its
 * acknowledgement are relayed as sent; offline messages wait for the receiver's next login.
 *
 * Settings: qf.im.host (127.0.0.1), qf.im.port (UDP LBS, 13000), qf.im.tcpPort (13001, below
 * 32768: the client reads the LBS answer's port as a short).
 */
public class ImServer {
    private static final String FRIEND_GROUP = "myfriend";

    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final byte[] srvIP;
    private final Map<Integer, String> names = new HashMap<>();
    private final Map<Integer, Session> online = new HashMap<>();
    private final Map<Integer, Set<Integer>> friends = new HashMap<>();
    private final Map<Integer, List<byte[]>> offline = new HashMap<>();
    private int checkNum = 1000;

    private static class Session {
        final Socket socket;
        int userId;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(byte[] packet) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(packet);
                out.flush();
            } catch (IOException e) {
                log("send to " + userId + " failed: " + e);
            }
        }
    }

    public ImServer(String host, int lbsPort, int tcpPort) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        udp = new DatagramSocket(lbsPort, address);
        try {
            tcp = new ServerSocket(tcpPort, 50, address);
        } catch (IOException e) {
            udp.close();
            throw e;
        }
        srvIP = address.getAddress();
        daemon(this::serveLbs, "im-lbs");
        daemon(this::acceptClients, "im-accept");
        log("LBS on udp " + host + ":" + udp.getLocalPort() + ", status server on tcp " + host + ":" + tcpPort);
    }

    /** Starts one on the settings' ports; null when they are taken, as by one already running. */
    public static ImServer startIfFree() throws IOException {
        try {
            return new ImServer(System.getProperty("qf.im.host", "127.0.0.1"),
                    Integer.getInteger("qf.im.port", 13000), Integer.getInteger("qf.im.tcpPort", 13001));
        } catch (BindException e) {
            return null;
        }
    }

    public int getLbsPort() {
        return udp.getLocalPort();
    }

    public void close() throws IOException {
        udp.close();
        tcp.close();
        synchronized (this) {
            for (Session s : online.values()) {
                s.socket.close();
            }
        }
    }

    private void serveLbs() {
        byte[] buf = new byte[512];
        while (!udp.isClosed()) {
            try {
                DatagramPacket query = new DatagramPacket(buf, buf.length);
                udp.receive(query);
                ByteBuffer q = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
                if (q.getShort(0) != 24951) {
                    continue;
                }
                ByteBuffer b = packet(24951, 24);
                b.putInt(q.getInt(10)).put(srvIP).putShort((short) tcp.getLocalPort())
                        .put(srvIP).putShort((short) tcp.getLocalPort());
                udp.send(new DatagramPacket(b.array(), 24, query.getSocketAddress()));
            } catch (IOException e) {
                if (!udp.isClosed()) {
                    log("LBS: " + e);
                }
            }
        }
    }

    private void acceptClients() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                daemon(() -> serve(new Session(socket)), "im-client");
            } catch (IOException e) {
                if (!tcp.isClosed()) {
                    log("accept: " + e);
                }
            }
        }
    }

    private void serve(Session session) {
        try (Socket socket = session.socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            boolean open = true;
            while (open) {
                byte[] head = new byte[8];
                in.readFully(head);
                int size = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
                if (size < 8 || size > 1 << 20) {
                    log("bad packet size " + size);
                    break;
                }
                byte[] p = Arrays.copyOf(head, size);
                in.readFully(p, 8, size - 8);
                open = handle(session, p);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            disconnected(session);
        }
    }

    /** @return false when the client logged out */
    private synchronized boolean handle(Session session, byte[] p) {
        ByteBuffer b = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
        int cmd = b.getShort(0) & 0xFFFF;
        switch (cmd) {
            case 24607:
                login(session, b.getInt(16), utf16(p, 36, 32));
                break;
            case 24608:
                return false;
            case 24609:
                session.send(packet(24609, 16).putInt(session.userId).putInt(checkNum).array());
                break;
            case 24625:
                friendList(session);
                break;
            case 24632:
                List<byte[]> waiting = offline.remove(session.userId);
                if (waiting != null) {
                    waiting.forEach(session::send);
                }
                break;
            case 24630:
                query(session, utf16(p, 16, b.getShort(14) & 0xFFFF));
                break;
            case 24611:
                addFriend(session, b.getInt(24), Arrays.copyOfRange(p, 88, 88 + (b.getShort(84) & 0xFFFF)));
                break;
            case 24613:
                replyAddFriend(session, b.getInt(101), p[100]);
                break;
            case 24615:
                deleteFriend(session, b.getInt(24));
                break;
            case 24641:
                relay(b.getInt(24), p, false);
                break;
            case 24635:
                relay(b.getInt(56), p, true);
                break;
            default:
                log("command " + cmd + " not served");
        }
        return true;
    }

    private void login(Session session, int userId, String name) {
        session.userId = userId;
        names.put(userId, name);
        Session old = online.put(userId, session);
        if (old != null && old != session) {
            log(name + " logged in again: the older session is kicked");
            old.send(packet(24610, 12).putInt(userId).array());
        }
        ByteBuffer b = packet(24607, 36);
        b.putInt(0).putInt(userId).putInt(1).putInt(++checkNum).putInt(0).putInt(0).putShort((short) 0)
                .putShort((short) (offline.containsKey(userId) ? 1 : 0));
        session.send(b.array());
        log(name + " (" + userId + ") logged in");
        notifyFriends(userId);
    }

    private void friendList(Session session) {
        Set<Integer> list = friendsOf(session.userId);
        ByteBuffer b = packet(24625, 24 + 68 * list.size());
        b.putInt(session.userId).putInt(1).putInt(1).putInt(1);
        for (int friend : list) {
            putGroup(b);
            putName(b, names.get(friend));
            putStatus(b, friend);
        }
        session.send(b.array());
    }

    private void query(Session session, String name) {
        int found = 0;
        for (Map.Entry<Integer, String> e : names.entrySet()) {
            if (e.getValue().equals(name)) {
                found = e.getKey();
            }
        }
        ByteBuffer b = packet(24630, 56);
        putName(b, name);
        putStatus(b, found);
        session.send(b.array());
    }

    private void addFriend(Session session, int target, byte[] request) {
        Session to = online.get(target);
        if (to == null) {
            session.send(addFriendReturn(session.userId, (byte) 2, target));
            return;
        }
        ByteBuffer b = confirmPacket(24611, 90 + request.length, target);
        putGroup(b);
        putName(b, names.get(session.userId));
        putStatus(b, session.userId);
        b.putShort((short) request.length).put(request);
        to.send(b.array());
    }

    private void replyAddFriend(Session session, int asker, byte acceptFlag) {
        if (acceptFlag == 0) {
            friendsOf(asker).add(session.userId);
            friendsOf(session.userId).add(asker);
        }
        Session to = online.get(asker);
        if (to != null) {
            to.send(addFriendReturn(asker, acceptFlag, session.userId));
        }
    }

    private byte[] addFriendReturn(int to, byte acceptFlag, int asked) {
        ByteBuffer b = confirmPacket(24613, 69, to);
        b.put(acceptFlag);
        putName(b, names.get(asked));
        putStatus(b, asked);
        return b.array();
    }

    private void deleteFriend(Session session, int deleted) {
        boolean were = friendsOf(session.userId).remove(deleted) & friendsOf(deleted).remove(session.userId);
        ByteBuffer b = confirmPacket(24615, 77, session.userId);
        b.put((byte) (were ? 0 : 1));
        putGroup(b);
        putName(b, names.get(deleted));
        b.putInt(deleted);
        session.send(b.array());
        Session to = online.get(deleted);
        if (were && to != null) {
            ByteBuffer n = confirmPacket(24616, 44, deleted);
            putGroup(n);
            n.putInt(session.userId);
            to.send(n.array());
        }
    }

    /** Sends p to the user as it came; an offline message waits when the user is not online. */
    private void relay(int userId, byte[] p, boolean keep) {
        Session to = online.get(userId);
        if (to != null) {
            to.send(p);
        } else if (keep) {
            offline.computeIfAbsent(userId, k -> new ArrayList<>()).add(p);
        } else {
            log("user " + userId + " is not online: data dropped");
        }
    }

    private synchronized void disconnected(Session session) {
        if (session.userId != 0 && online.get(session.userId) == session) {
            online.remove(session.userId);
            log(names.get(session.userId) + " (" + session.userId + ") logged out");
            notifyFriends(session.userId);
        }
    }

    private void notifyFriends(int userId) {
        for (int friend : friendsOf(userId)) {
            Session to = online.get(friend);
            if (to != null) {
                ByteBuffer b = packet(24627, 24);
                putStatus(b, userId);
                to.send(b.array());
            }
        }
    }

    private Set<Integer> friendsOf(int userId) {
        return friends.computeIfAbsent(userId, k -> new HashSet<>());
    }

    /** BaseMsgHead: command, platform id, size of the whole packet. */
    private static ByteBuffer packet(int cmd, int size) {
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        return b.putShort((short) cmd).putShort((short) 3).putInt(size);
    }

    /** TagIMStatusSrvConfirmMsgHead: BaseMsgHead, user id, check number, message id. */
    private static ByteBuffer confirmPacket(int cmd, int size, int userId) {
        return packet(cmd, size).putInt(userId).putInt(0).putInt(0);
    }

    /** TagIMStatusSrvFriendStatus_S; user 0 is nobody. */
    private void putStatus(ByteBuffer b, int userId) {
        b.putInt(userId).put((byte) (online.containsKey(userId) ? 1 : 0)).put(srvIP).putInt(0).putShort((short) 0).put((byte) 0);
    }

    private static void putName(ByteBuffer b, String name) {
        b.put(Arrays.copyOf(String.valueOf(name).getBytes(StandardCharsets.UTF_16LE), 32));
    }

    private static void putGroup(ByteBuffer b) {
        b.put(Arrays.copyOf(FRIEND_GROUP.getBytes(StandardCharsets.UTF_8), 20));
    }

    private static String utf16(byte[] p, int pos, int len) {
        String s = new String(p, pos, len, StandardCharsets.UTF_16LE);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void log(String text) {
        System.out.println("[im-server] " + text);
    }
}
