package com.example.imlibrary.model;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * TCP client of the IM status server. Packets are framed by their head: nHeadSize bytes, whose
 * nLenSize bytes at nLenPos hold the size of the whole packet, head included. Each packet read goes
 * whole to the callback; a broken connection is reported as error 1 and made again.
 */
public class CSocketThread implements Runnable {
	private static final String TAG = "CSocketThread";

	private String strIP;
	private int nPort;
	private final int nLenPos;
	private final int nLenSize;
	private final int nHeadSize;
	private final CallbackInterface_Socket callback;
	private final int nTimeout;

	private Socket socket;
	private Thread thread;
	private volatile boolean bExit = false;

	/**
	 * @param nTimeout read timeout in ms; a server silent that long counts as a broken connection
	 */
	public CSocketThread(String strIP, int nPort, int nLenPos, int nLenSize, int nHeadSize,
			CallbackInterface_Socket callback, int nTimeout) {
		this.strIP = strIP;
		this.nPort = nPort;
		this.nLenPos = nLenPos;
		this.nLenSize = nLenSize;
		this.nHeadSize = nHeadSize;
		this.callback = callback;
		this.nTimeout = nTimeout;
	}

	@Override
	public void run() {
		thread = Thread.currentThread();
		while (!bExit) {
			Socket s;
			try {
				s = getSocket();
			} catch (IOException e) {
				Log.i(TAG, "connect " + strIP + ":" + nPort + " erro: " + e);
				sleep(1000);
				continue;
			}
			try {
				DataInputStream in = new DataInputStream(s.getInputStream());
				while (!bExit) {
					byte[] head = new byte[nHeadSize];
					in.readFully(head);
					int size = SocketUtil.byteToInt(Arrays.copyOf(SocketUtil.subBytes(head, nLenPos, nLenSize), 4));
					if (size < nHeadSize) {
						throw new IOException("bad packet size " + size);
					}
					byte[] date = Arrays.copyOf(head, size);
					in.readFully(date, nHeadSize, size - nHeadSize);
					callback.OnRecvData(0, date, size);
				}
			} catch (IOException e) {
				if (!bExit && closeIfCurrent(s)) {
					Log.i(TAG, "connection lost: " + e);
					callback.OnRecvData(1, null, 0);
				}
			}
		}
	}

	/**
	 * @return 0 when the data was written, -1 when the thread is stopped or the write failed
	 */
	public synchronized int SendData(byte[] data, int ndatalen) {
		if (bExit) {
			return -1;
		}
		try {
			OutputStream out = getSocket().getOutputStream();
			out.write(data, 0, ndatalen);
			out.flush();
			return 0;
		} catch (IOException e) {
			Log.i(TAG, "send erro: " + e);
			closeIfCurrent(socket);
			return -1;
		}
	}

	/**
	 * Drops the connection and makes the next one to the new address; restarts the reading thread
	 * when StopThread ended it.
	 */
	public synchronized void ReConnectSrv(String strIP, int nPort) {
		this.strIP = strIP;
		this.nPort = nPort;
		closeIfCurrent(socket);
		bExit = false;
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public synchronized void StopThread() {
		bExit = true;
		closeIfCurrent(socket);
	}

	private synchronized Socket getSocket() throws IOException {
		if (socket == null) {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(strIP, nPort), 10 * 1000);
			s.setSoTimeout(nTimeout);
			socket = s;
		}
		return socket;
	}

	private synchronized boolean closeIfCurrent(Socket s) {
		if (s == null || s != socket) {
			return false;
		}
		socket = null;
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
