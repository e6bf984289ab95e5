/*
 * One-shot UDP exchange: run sends the query to address:port, waits for a single reply, parses it
 * and hands a non-null bean to the listener. A timeout, an I/O error or a reply carrying another
 * command ends the thread with only a log line, so the listener hears nothing, and the finally
 * block closes the socket in every case. setMessageListener must be called before start, as run
 * uses the listener without a null check.
 */
package com.example.imlibrary.model;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Sends one LBS query by UDP and hands the answer, the address of the status server, to the
 * listener as an LbsRsp bean. Waits 5 s, the state machine's tick, then gives up.
 */
public class BroadCastUdp extends Thread {
	private static final String TAG = "BroadCastUdp";

	private final byte[] data;
	private final Context context;
	private final String address;
	private final int port;
	private ImMessageListener messageListener;
	private DatagramSocket socket;

	public BroadCastUdp(byte[] data, Context context, String address, int port) {
		this.data = data;
		this.context = context;
		this.address = address;
		this.port = port;
	}

	public void setMessageListener(ImMessageListener messageListener) {
		this.messageListener = messageListener;
	}

	@Override
	public void run() {
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(5 * 1000);
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address), port));
			// The reply layout needs only 24 bytes; receive cuts any longer datagram to these 512.
			byte[] buf = new byte[512];
			DatagramPacket reply = new DatagramPacket(buf, buf.length);
			socket.receive(reply);
			LbsMessageRspBean bean = IMLoadbalanceSrvIMSrvInfo_S(buf);
			if (bean != null) {
				messageListener.dealMessage(bean);
			}
		} catch (SocketTimeoutException e) {
			Log.i(TAG, "no LBS answer from " + address + ":" + port);
		} catch (IOException e) {
			Log.i(TAG, "LBS erro: " + e);
		} finally {
			destroySocket();
		}
	}

	/*TagIMLoadbalanceSrvIMSrvInfo_S LBS返回
	 * {
	 * BaseMsgHead      8   nCmd 24951, nPlatID, nSize
	 * dwUserID         4
	 * dwIMSrvIP1       4   IPv4 bytes in address order
	 * nIMSrvPort1      2
	 * dwIMSrvIP2       4
	 * nIMSrvPort2      2
	 * }
	 */
	static LbsMessageRspBean IMLoadbalanceSrvIMSrvInfo_S(byte[] bytes) {
		// byteToShort reads bytes 0 and 1 low byte first, so a reply starting 0x77, 0x61 gives
		// 0x6177, which is 24951.
		if (SocketUtil.byteToShort(bytes) != 24951) {
			return null;
		}
		LbsMessageRspBean bean = new LbsMessageRspBean();
		bean.setRspType(MessageTypeRsp.LbsRsp);
		bean.setnUserID1(SocketUtil.byteToInt(SocketUtil.subBytes(bytes, 8, 4)));
		bean.setnUserIP1(ip(bytes, 12));
		bean.setnUserPORT1(SocketUtil.byteToShort(SocketUtil.subBytes(bytes, 16, 2)));
		bean.setnUserIP2(ip(bytes, 18));
		bean.setnUserPORT2(SocketUtil.byteToShort(SocketUtil.subBytes(bytes, 22, 2)));
		return bean;
	}

	private static String ip(byte[] bytes, int pos) {
		// Masking with 0xFF turns each signed byte into 0..255, so the byte -64 prints as 192.
		return (bytes[pos] & 0xFF) + "." + (bytes[pos + 1] & 0xFF) + "." + (bytes[pos + 2] & 0xFF) + "." + (bytes[pos + 3] & 0xFF);
	}

	/**
	 * May be called from another thread: closing the socket makes a blocked receive throw
	 * SocketException, an IOException that run catches.
	 */
	public void destroySocket() {
		if (socket != null) {
			socket.close();
		}
	}
}
