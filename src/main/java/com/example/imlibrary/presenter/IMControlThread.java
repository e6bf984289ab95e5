/*
 * Runs the client side of an instant-messaging session: it finds a login server by UDP discovery,
 * logs in over a socket, sends and confirms the friend list, and then keeps the session alive. A
 * Timer posts the current stage number to a Handler every five seconds, and that Handler restarts
 * discovery when a stage has waited too long. Replies come in on two paths. UDP discovery replies
 * go straight to messageListener, while socket replies pass through the Thread_HandleSocketMsg
 * looper and are parsed by IMStatusSrvReturn before they too reach messageListener.
 * messageListener updates the shared friend list, sends the next packet and reports results to the
 * ImCallback as IMResult numbers. Public methods let the app search for, add, delete and chat with
 * friends over the same socket.
 */
package com.example.imlibrary.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.example.imlibrary.admin.IMResult;
import com.example.imlibrary.admin.ImCallback;
import com.example.imlibrary.admin.PersonInfo;
import com.example.imlibrary.admin.User;
import com.example.imlibrary.admin.UserData;
import com.example.imlibrary.model.BroadCastUdp;
import com.example.imlibrary.model.CSocketThread;
import com.example.imlibrary.model.CallbackInterface_Socket;
import com.example.imlibrary.model.IMStatusSrvReturn;
import com.example.imlibrary.model.ImMessageListener;
import com.example.imlibrary.model.ImStore;
import com.example.imlibrary.model.Imloadbalancesrv_common;
import com.example.imlibrary.model.LbsMessageRspBean;
import com.example.imlibrary.model.MessageTypeRsp;
import com.example.imlibrary.model.SimpleToast;
import com.example.imlibrary.model.SocketUtil;
import com.example.imlibrary.model.TimeUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMControlThread implements Runnable {
	private static final String TAG = "IMControlThread";
	private Context context;
	private String m_user_name;
	private int port;
	private String host;
	private String mst;

	private PersonInfo info;

	private Handler handler;
	private Timer timer;
	/**
	 * Friend list shared by every instance, since it is static; init() replaces it with a new list
	 * and each fall back to discovery clears it.
	 */
	public static List<User> personInfoList;

	private int imStore;
	private Date curDate;
	private Date endDate;
	private LbsMessageRspBean lbsMessageRspBean = null;

	private Thread udpThread = null;// udp发送广播线程
	private BroadCastUdp castudp;// 接收udp广播数据，包含登录ip

	/**
	 * Kept equal to personInfoList.size() by the merge in dealMessage, updateFriendList,
	 * delFriendList and clearFriendList; getFriendList only returns the list while the two agree.
	 */
	public static int friendNum = 0;

	/**
	 * Each flag makes the first timer tick in its stage a skip that only clears the flag, so the
	 * timeout test starts on the following tick; imStore_LBS sets all four back to true.
	 */
	private boolean oneStrore_Login = true;
	private boolean oneStrore_Sendfrind = true;
	private boolean oneStrore_Recvfrind = true;
	private boolean oneStrore_Keeplive = true;

	private long endTime = 0;
	/**
	 * Time in milliseconds at which the last login, friend-list, confirmation or keep-alive packet
	 * was sent; the Handler measures each stage's timeout from it.
	 */
	private long curTime = 0;

	/**
	 * Session values from the last login reply; the add, delete, offline-chat and add-request
	 * answer packets use these fields, and they stay 0 until a login reply arrives.
	 */
	private int dwBeginSendMsgID;
	private int dwSrvCheckNum;


	/**
	 * Static, so the socket thread and its reply thread are created once per process and later
	 * sessions reconnect the existing socket instead of starting new threads.
	 */
	private static Thread_HandleSocketMsg thread_handlesocketmsg = null;
	private CallbackInterface_Socket callback_socket;
	public static CSocketThread socketrunalbe = null;

	private static Thread thread_socket;

	private long m_user_id;
	private short platID;

	private ImCallback imCallback;
	/**
	 * Handler on the Thread_HandleSocketMsg looper, given to callback_socket so that socket events
	 * are handled on that thread.
	 */
	private Handler handle = null;

	/**
	 * When set, run() cancels the timer instead of scheduling the stage ticks; StopThread sets it
	 * and ReStartThread clears it.
	 */
	private boolean bflag_threadexit = false;

	/**
	 * @param m_user_name 用户注册名字
	 * @param m_user_id 用户注册ID
	 * @param mst 用户注册token
	 * @param port  路由端口  
	 * @param host  路由ip
	 * @param platID   平台ID
	 * @param imCallback
	 */
	public IMControlThread(Context context, String m_user_name,
			long m_user_id, String mst,
			int port, String host, short platID, ImCallback imCallback) {
		super();
		this.context = context;
		this.m_user_name = m_user_name;
		this.port = port;
		this.host = host;
		this.m_user_id = m_user_id;
		this.mst = mst;
		// Holds the user name and id that go into every packet built by Imloadbalancesrv_common.
		info = new PersonInfo(m_user_name, m_user_id);
		this.imCallback = imCallback;
		this.platID = 3;
		// init() builds the Handler with no Looper argument, so the thread that calls the
		// constructor must already have a Looper, and all stage handling runs on it.
		init();

	}

	/**
	 * Stops the socket thread and marks the session ended, so a later run() call cancels the timer
	 * instead of scheduling it.
	 */
	private void StopThread()
	{
		socketrunalbe.StopThread();
		bflag_threadexit = true;
	}

	/**
	 * Resets credentials, the exit flag and the state, so that the next session starts from server
	 * discovery. Nothing is scheduled until run() is called again.
	 */
	public void ReStartThread(long userId ,String userName,int port , String host ,short platID , String mst )
	{
		this.m_user_name = userName;
		this.port = port;
		this.host = host;
		this.m_user_id = userId;
		this.mst = mst;
		info = new PersonInfo(m_user_name, m_user_id);

		this.platID = 3;
		bflag_threadexit = false;
		// Sending the state back to imStore_LBS also clears the friend list through setImStore.
		setImStore(ImStore.imStore_LBS);
	}


	/**
	 * Creates the timer, an empty friend list and the stage Handler. imStore starts at its default
	 * of 0, so the first tick sends what = 0 to the Handler.
	 */
	public void init() {

		timer = new Timer();

		personInfoList = new ArrayList<User>();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each tick arrives with what set to the current stage. imStore_Recvfrind has no
				// case, so ticks in that stage do nothing.
				switch (msg.what) {
				case ImStore.imStore_LBS:
					oneStrore_Login = true;
					oneStrore_Sendfrind = true;
					oneStrore_Recvfrind = true;
					oneStrore_Keeplive = true;
					// Runs on every tick while the stage stays imStore_LBS, so discovery is tried
					// again every five seconds until a server address arrives.
					initLbsSocket();
					break;
				case ImStore.imStore_Login:
					//login
					if(oneStrore_Login) {
						oneStrore_Login = false;
						break;
					}
					//两分钟内未收到登录返回则重新开始
					endDate = new Date(System.currentTimeMillis());
					endTime = endDate.getTime();
					// The 2-minute limit is checked only on 5-second ticks. For example, with
					// curTime 10000 a tick at 125000 gives 115000 and waits, while a tick at
					// 130000 gives 120000, which is at least 120000, so discovery restarts.
					if(isInTimeRange(endTime , curTime , 2 * 60 * 1000)) {
						oneStrore_Login = true;
						setImStore(ImStore.imStore_LBS);
					}
					break;

				//已发送好友列表，等待服务端返回
				case ImStore.imStore_Sendfrind:
					if(oneStrore_Sendfrind) {
						oneStrore_Sendfrind = false;
						break;
					}
					endDate = new Date(System.currentTimeMillis());
					endTime = endDate.getTime();
					if(isInTimeRange(endTime , curTime , 1 * 60 * 1000)) {
						oneStrore_Sendfrind = true;
						setImStore(ImStore.imStore_LBS);
					}
					break;

				case ImStore.imStore_Keeplive:
					endDate = new Date(System.currentTimeMillis());
					endTime = endDate.getTime();
					if(isInTimeRange(endTime , curTime , 1 * 60 * 1000)) {
						// A new keep-alive goes out about once a minute. keepAliveIMStatus records
						// a new curTime, so the next one waits another 60000 ms and is rounded up
						// to the next tick.
						keepAliveIMStatus();
					}
				}
			}
		};

	}

	@Override
	public void run() {
		if(!bflag_threadexit)
		{
			if (timer != null) {
				timer.schedule(new RequestTimerTask(), 1000, 5 * 1000);
			} else {
				timer = new Timer();
				timer.schedule(new RequestTimerTask(), 1000, 5 * 1000);
			}

		}
		else
		{
			// Reached only after StopThread; timer can be null here if LogoutIMStatus already
			// cancelled and cleared it.
			timer.cancel();

		}
	}

	/**
	 * Runs on the Timer thread and passes the current stage to the Handler's looper thread, so the
	 * stage logic never runs on the timer thread.
	 */
	public class RequestTimerTask extends TimerTask {
		@Override
		public void run() {
			// Without an active network the stage falls back to discovery, which also empties the
			// friend list, before the tick is posted.
			if (!isNetWorkConnected(context)) {
				setImStore(ImStore.imStore_LBS);
			}

				Message message = new Message();
				message.what = imStore;

				Log.i("imstore", "imstore=" + imStore);
				handler.sendMessage(message);

		}
	}

	/**
	 * Returns null whenever friendNum and the list size disagree. After a fall back to discovery
	 * it returns an empty list, since both are 0.
	 */
	public List<User> getFriendList() {
		Log.i("friendNum", friendNum + ":" + personInfoList.size());
		return personInfoList != null && friendNum == personInfoList.size() ? personInfoList
				: null;

	}

	/**
	 * 用于监听服务器返回的数据
	 */
	private ImMessageListener messageListener = new ImMessageListener() {

		@Override
		public void dealMessage(LbsMessageRspBean messageRspBean) {
			// Lbs返回登录服务器地址
			if (messageRspBean.getRspType() == MessageTypeRsp.LbsRsp) {
				String ip = messageRspBean.getnUserIP1();
				short port = messageRspBean.getnUserPORT1();
				Log.i("imip",ip);
				// The discovered login address is saved under the preferences file "IMIP" before
				// the socket connects to it.
				SharedPreferences share = context.getSharedPreferences("IMIP",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				editor.putString("ip", ip);
				editor.putInt("port", port);
				editor.commit();

				IMResult imResult = new IMResult(100,
						-1, null);

				try {
					// Closing the UDP socket first stops further discovery replies from reaching
					// this listener.
					destroyThreadAndSocket(MessageTypeRsp.LBS);// 拿到登录地址后，停止udp广播
					callBack_(0, null, imResult);
					initLoginSocket(ip, port);
					// A short pause after the socket is created or reconnected and before the
					// login packet is written; if any step throws, the app receives result 100
					// with error code 1.
					Thread.sleep(100, 0);
					LoginIMStatus();// 登录验证用户
				} catch (Exception e) {
					e.printStackTrace();
					callBack_(1, null, imResult);
				}
			} else if (messageRspBean.getRspType() == MessageTypeRsp.LoginRsp) {
				// 登录成功的返回包
				Log.i("messageLoginRsp", "登陆成功的返回标志 =" + messageRspBean.getDwLoginFlag() + "\ndwUserID = "
						+ messageRspBean.getDwUserIDl() + "\ndwBeginSendMsgID = "
						+ messageRspBean.getDwBeginSendMsgID() + "\ndwSrvCheckNum = "
						+ messageRspBean.getDwSrvCheckNum() + "\ndwClientCheckNum = "
						+ messageRspBean.getDwClientCheckNum() + "\ndwUserProxyIP = "
						+ messageRspBean.getDwUserProxyIP() + "\nnUserProxyPort = "
						+ messageRspBean.getnUserProxyPort() + "\nnHasOfflineMsgFlag = "
						+ messageRspBean.getnHasOfflineMsgFlag());
				// The two session values are kept both in preferences and in fields.
				// confirmFriendIMStatus and keepAliveIMStatus read the preferences copy, with 0 as
				// the default, and the other senders use the fields.
				SharedPreferences mSharedPreferences2 = context
						.getSharedPreferences("messageRspBean",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor2 = mSharedPreferences2.edit();
				editor2.putInt("dwBeginSendMsgID",
						messageRspBean.getDwBeginSendMsgID());// 登录成功服务器返回信息
				editor2.putInt("dwSrvCheckNum",
						messageRspBean.getDwSrvCheckNum());
				editor2.commit();
				dwBeginSendMsgID = messageRspBean.getDwBeginSendMsgID();
				dwSrvCheckNum = messageRspBean.getDwSrvCheckNum();
				SendFrindIMStatus(messageRspBean.getDwBeginSendMsgID(),
						messageRspBean.getDwSrvCheckNum());// 成功后发送登录好友列表
			} else if (messageRspBean.getRspType() == MessageTypeRsp.SendFriengdRsp) {

				SharedPreferences mSharedPreferences = context
						.getSharedPreferences("listAll", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();

				List<User> list_person = new ArrayList<User>();
				IMResult imResult = new IMResult(100,
						0, null);
				List<User> oldlist = new ArrayList<User>();
				// If the array cannot be parsed, the app gets error code -1, but the confirmation
				// packet below is still sent.
				try {
					JSONArray jsonArray = new JSONArray(messageRspBean.getList()
							.toString());
					Log.i("jsonArraysss1", "" + jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						int nUserId = object.getInt("nUserId");
						String frStr = object.getString("frStr");
						String userName = object.getString("userName");
						String userstatus = object.getString("userstatus");
						int dwIMStatusSrvIP = object.getInt("dwIMStatusSrvIP");
						byte[] byte_ulDestStatusSrvIP = SocketUtil
								.intToByte(dwIMStatusSrvIP);
						Log.d("dwIMStatusSrvIP",
								Arrays.toString(byte_ulDestStatusSrvIP) + "\n"
										+ userstatus);
						User persons = new User();
						persons.setMyuserid(String.valueOf(info.m_user_id));
						persons.setUserId(String.valueOf(nUserId));
						persons.setGroup(frStr);
						persons.setUserName(userName);
						persons.setUserstatus(userstatus);
						persons.setUserip(String.valueOf(dwIMStatusSrvIP));
						persons.setHeadIcon("");
						list_person.add(persons);
						oldlist.add(persons);
					}
					// Merges by user id and skips ids already in the list, and entries added
					// earlier from this same array count as present. For example, a list holding
					// id 5 and an array with ids 5, 7, 7 adds one entry for 7 and raises friendNum
					// by 1.
					for (User user : oldlist) {
						String id = user.getUserId();
						boolean isf = false;
						for (int i = 0; i < personInfoList.size(); i++) {
							String id1 = personInfoList.get(i).getUserId();
							if (id.equals(id1)) {
								isf = true;
							}
						}
						if (!isf) {
							personInfoList.add(user);
							friendNum++;
						}
					}

					callBack_(0, messageRspBean, imResult);
					Log.i("listvs2",
							personInfoList.toString()+"\n"+friendNum);
				} catch (JSONException e) {
					callBack_(-1, messageRspBean, imResult);
					e.printStackTrace();
				}
				// Confirms the list to the server; on success this also sends the first keep-alive
				// and moves the stage to imStore_Keeplive.
				confirmFriendIMStatus();

			} else if (messageRspBean.getRspType() == MessageTypeRsp.KeepAliveRsp) {
				// 保活返回无需处理
			} else if (messageRspBean.getRspType() == MessageTypeRsp.GetSysMsgRsp) {
				byte[] byte_msg = messageRspBean.getBytes();
				LbsMessageRspBean lbsMessageRspBean = null;
				try {
					// The system message payload is parsed again by IMStatusSrvReturn, which
					// reports its parts back to this same listener.
					IMStatusSrvReturn.revicemsg(byte_msg, messageListener,
							lbsMessageRspBean, context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (messageRspBean.getRspType() == MessageTypeRsp.CHECHFRIENDS) {
				// Builds a search result to hand to the app; its UserData carries the fields that
				// addFriendSendData reads to build the add-friend packet, with the group set to
				// "myfriend".
				User user = new User();
				user.setByte_username(messageRspBean.getByte_username());
				user.setByte_userid(messageRspBean.getByte_userid());
				user.setUserip(messageRspBean.getImIp() + "");
				user.setUserId(messageRspBean.getUserId() + "");
				user.setUserName(messageRspBean.getUserName());
				user.setUserSrvIP(messageRspBean.getDwUserStatusSrvIP());
				user.setUserstatus(messageRspBean.getbFriendStatus());

				byte[] byte_username = messageRspBean.getByte_username();
				byte[] byte_userid = messageRspBean.getByte_userid();
				byte[] dwUserStatusSrvIP = messageRspBean
						.getDwUserStatusSrvIP();

				UserData userData = new UserData();
				userData.setByte_userid(byte_userid);
				userData.setByte_username(byte_username);
				userData.setDwUserStatusSrvIP(dwUserStatusSrvIP);
				userData.setFriendGroup("myfriend");
				user.setUserData(userData);

				String userName = messageRspBean.getUserName();

				// The preferences file is named after the found user; the byte fields are decoded
				// as UTF-16LE, and any failure only skips the save, so result 102 is still
				// reported.
				SharedPreferences mSharedPreferences = context
						.getSharedPreferences(messageRspBean.getUserName(),
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor3 = mSharedPreferences.edit();
				try {
					int i = SocketUtil.byteToInt(byte_userid);
					Log.i("imsers", (new String(dwUserStatusSrvIP, "utf-16le"))
							+ ":");
					editor3.putString("byte_username", new String(
							byte_username, "utf-16le"));
					editor3.putInt("byte_userid", i);
					editor3.putString("dwUserStatusSrvIP", new String(
							dwUserStatusSrvIP, "utf-16le"));
					editor3.putString("userName", userName);
					editor3.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}
				IMResult imResult = new IMResult(
						102,
						0, user);
				callBack_(0, messageRspBean, imResult);
				Log.i("IMControlThread", "server Querry result succes!");

			} else if (messageRspBean.getRspType() == MessageTypeRsp.ADDfriends) {// 返回添加好友授权，0同意，1拒绝，2对方不在线，3好友上限，4好友上限，5规定时间内添加太多好友
				// Only flags "0" to "5" are reported, all as result 103 with the flag as the
				// second number; any other flag gives no callback. Only "0" adds the user to the
				// friend list.
				if (messageRspBean.getbAcceptFlag().equals("0")) {// 对方同意了你的好友请求，回复给用户
					User persons = new User();
					persons.setMyuserid(String.valueOf(info.m_user_id));
					persons.setUserId(String.valueOf(messageRspBean
							.getUserId()));
					Log.i("messageRspBean.getUserId()", messageRspBean
							.getUserId() + "");

					persons.setGroup("myfriend");
					persons.setUserName(messageRspBean.getUserName());
					// The status bytes become a string without brackets. For example, bytes {1}
					// give "1" and bytes {1, 0} give "1, 0".
					persons.setUserstatus(Arrays.toString(
							messageRspBean.getByte_bFriendStatus()).replace(
							"[", "").replace("]", ""));
					persons.setUserip(String.valueOf(SocketUtil
							.byteToInt(messageRspBean.getDwUserStatusSrvIP())));
					persons.setAcceptFlag(messageRspBean.getbAcceptFlag());
					persons.setHeadIcon("");
					Log.i("persons", persons.toString());
					updateFriendList(persons);

					SimpleToast.show(context,
							messageRspBean.getUserName() + "同意了你的好友申请");

					IMResult imResult = new IMResult(
							103,
							0, persons);
					callBack_(0, messageRspBean, imResult);

				} else if (messageRspBean.getbAcceptFlag().equals("1")) {// 拒绝
					User persons = new User();
					persons.setMyuserid(String.valueOf(info.m_user_id));
					persons.setUserId(String.valueOf(messageRspBean
							.getUserId()));
					Log.i("messageRspBean.getUserId()", messageRspBean
							.getUserId() + "");

					persons.setUserName(messageRspBean.getUserName());
					persons.setUserstatus(Arrays.toString(
							messageRspBean.getByte_bFriendStatus()).replace(
							"[", "").replace("]", ""));
					persons.setUserip(String.valueOf(SocketUtil
							.byteToInt(messageRspBean.getDwUserStatusSrvIP())));
					persons.setAcceptFlag(messageRspBean.getbAcceptFlag());
					persons.setHeadIcon("");

					SimpleToast.show(context,
							messageRspBean.getUserName() + "拒绝了你的好友申请");
					IMResult imResult = new IMResult(
							103,
							1, persons);
					callBack_(0, messageRspBean, imResult);

				} else if (messageRspBean.getbAcceptFlag().equals("2")) {// 对方不在线
					IMResult imResult = new IMResult(
							103,
							2, null);
					callBack_(0, messageRspBean, imResult);
					SimpleToast.show(context, "离线消息");

				} else if (messageRspBean.getbAcceptFlag().equals("3")) {// 你的好友数超过最大数
					IMResult imResult = new IMResult(
							103,
							3, null);
					callBack_(0, messageRspBean, imResult);
					SimpleToast.show(context, "你的好友数超过最大数 ");

				} else if (messageRspBean.getbAcceptFlag().equals("4")) {// 好友数超过最大数目
					IMResult imResult = new IMResult(
							103,
							4, null);
					callBack_(0, messageRspBean, imResult);
					SimpleToast.show(context, "好友数超过最大数目 ");

				} else if (messageRspBean.getbAcceptFlag().equals("5")) {// 在一段时间内，添加好友的数量已经超过最大值
					IMResult imResult = new IMResult(
							103,
							5, null);
					callBack_(0, messageRspBean, imResult);
					SimpleToast.show(context, "在一段时间内，添加好友的数量已经超过最大值 ");
				}
			} else if (messageRspBean.getRspType() == MessageTypeRsp.ADDFRIENDMESSAGE) {// 添加好友请求
/***
 * 等待客户端返回授权，告知对方用户是否同意添加好友
 */
				User persons = new User();
				persons.setMyuserid(String.valueOf(info.m_user_id));
				persons.setUserId(String.valueOf(messageRspBean.getDwUserIDl()));
				persons.setUserName(messageRspBean.getUserName());
				persons.setData(messageRspBean.getData());
				persons.setUserip(String.valueOf(SocketUtil
						.byteToInt(messageRspBean.getDwUserStatusSrvIP())));
				Log.i("tsrw1", String.valueOf(SocketUtil
						.byteToInt(messageRspBean.getDwUserStatusSrvIP())));
				persons.setUserstatus(Arrays
						.toString(
								messageRspBean.getByte_bFriendStatus())
						.replace("[", "").replace("]", ""));
				persons.setData(TimeUtility.getDate());
				persons.setHeadIcon("");
				persons.setGroup(messageRspBean.getChrFriendGroupName());
				persons.setByte_bFriendStatus(messageRspBean
						.getByte_bFriendStatus());
				persons.setDwUserStatusSrvIP(messageRspBean
						.getDwUserStatusSrvIP());
				persons.setByte_dwFriendProxyIP(messageRspBean
						.getByte_dwFriendProxyIP());
				persons.setByte_nFriendProxyPort(messageRspBean
						.getByte_nFriendProxyPort());

				IMResult imResult = new IMResult(
						104,
						-1, persons);
				callBack_(0, messageRspBean, imResult);
			} else if (messageRspBean.getRspType() == MessageTypeRsp.DELSUCCES) {// 删除好友的返回
				// Flag "0" removes the friend from the list and reports 105 with 0; any other flag
				// reports 105 with 1 and leaves the list unchanged.
				if (messageRspBean.getbAcceptFlag().equals("0")) {// 删除成功
					User persons = new User();
					persons.setMyuserid(String.valueOf(info.m_user_id));
					persons.setUserId(String.valueOf(messageRspBean
							.getDwUserIDl()));
					persons.setUserName(messageRspBean.getUserName());
					persons.setData(TimeUtility.getDate());
					persons.setHeadIcon("1");
					persons.setGroup(messageRspBean.getChrFriendGroupName());

					delFriendList(persons);
					Log.i("dlefriendList2", persons.toString());
					Log.i("dlefriendList", personInfoList.toString());
					IMResult imResult = new IMResult(
							105,
							0, persons);
					callBack_(0, messageRspBean, imResult);

				} else {// 删除拦截
					IMResult imResult = new IMResult(
							105,
							1, null);
					callBack_(0, messageRspBean, imResult);
				}
			} else if (messageRspBean.getRspType() == MessageTypeRsp.RECDATA) {// 聊天信息

				// Looks up the sender by id; if it is not in the list, the status-server IP stays
				// "0" and the reported user name is null.
				String s = String.valueOf(messageRspBean.getRecUserId());
				String userIp = "0";
				User friendByUserId = findFriendByUserId(s);
				if (friendByUserId != null) {
					userIp = friendByUserId.getUserip();
				}
				// An acknowledgement built from the message is sent back before the message is
				// reported as 112. The sender's status-server IP comes from the friend list, 0 when
				// the sender is not in it.
				byte[] byte_canle = Imloadbalancesrv_common.bytecan(
						messageRspBean.getByte_otherinfo(),
						messageRspBean.getRecUserId(), (int) info.m_user_id,
						Integer.parseInt(userIp.trim()), platID);
				socketrunalbeSendData(byte_canle, byte_canle.length);

				User user = new User();
				user.setMyuserid(String.valueOf(info.m_user_id));
				user.setUserId(String.valueOf(messageRspBean.getRecUserId()));
				user.setMsg(messageRspBean.getRecData());
				String findFriendNameByUserId = findFriendNameByUserId(String
						.valueOf(messageRspBean.getRecUserId()));
				user.setUserName(findFriendNameByUserId);
				Log.i("sendacal", messageRspBean.getRecData());

				IMResult imResult = new IMResult(
						112,
						-1, user);

				imCallback.call_Msg(0, null, imResult);

			} else if (messageRspBean.getRspType() == MessageTypeRsp.GetOfflineMsgRsp) {// 离线消息返回
				// Reported as result 110 with the sender's id, text and, if the sender is in the
				// friend list, the name.
				int recUserId = messageRspBean.getRecUserId();
				String recData = messageRspBean.getRecData();
				byte[] byte_otherinfo = messageRspBean.getByte_otherinfo();
				String otherinfo = "";

				try {
					otherinfo = new String(byte_otherinfo, "utf-16le");
					otherinfo = otherinfo.trim();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				User user = new User();
				user.setUserId(recUserId + "");
				user.setMyuserid(String.valueOf(info.m_user_id));
				user.setMsg(recData);
				user.setUserName(findFriendNameByUserId(recUserId + ""));

				IMResult imResult = new IMResult(110,
						-1, user);

				imCallback.call_Msg(0, null, imResult);
			} else if (messageRspBean.getRspType() == MessageTypeRsp.requestdel) {// 对方请求删除的数据
				// A friend who removed this user is dropped from the local list and reported as
				// result 106; the name is filled only if that friend was in the list.
				int dwRequestDelUserID = messageRspBean.getUserId();// 对方userid
				User people = new User();
				String name = "";
				User friendByUserId = findFriendByUserId(String
						.valueOf(dwRequestDelUserID));
				if (friendByUserId != null) {
					people.setUserName(friendByUserId.getUserName());
				}
				people.setMyuserid(String.valueOf(info.m_user_id));
				people.setUserId(dwRequestDelUserID + "");
				people.setData(TimeUtility.getDate());
				people.setHeadIcon("1");
				people.setGroup(messageRspBean.getChrFriendGroupName());

				delFriendList(people);
				Log.i("dwRequestDelUserID", dwRequestDelUserID + name);
				IMResult imResult = new IMResult(106,
						-1, people);
				callBack_(0, messageRspBean, imResult);
			} else if (messageRspBean.getRspType() == MessageTypeRsp.friendstatus) {
				String status = Arrays.toString(messageRspBean.getByte_bFriendStatus())
						.replace("[", "").replace("]", "");

				int dwFriendStatusSrvIP = messageRspBean
						.getDwFriendStatusSrvIP();
				byte[] byte_nFriendProxyPort = messageRspBean
						.getByte_nFriendProxyPort();
				byte[] byte_dwFriendProxyIP = messageRspBean
						.getByte_dwFriendProxyIP();

				int userId = messageRspBean.getUserId();

				// Updates matching entries in place and sends one result 113 for each match; the
				// list keeps ids unique, so this is normally a single callback.
				for (int i = 0; i < personInfoList.size(); i++) {
					if (String.valueOf(userId).equals(
							personInfoList.get(i).getUserId())) {
						User user = personInfoList.get(i);
						user.setUserstatus(status);
						user.setUserip(String.valueOf(dwFriendStatusSrvIP));
						user.setByte_dwFriendProxyIP(byte_dwFriendProxyIP);
						user.setByte_nFriendProxyPort(byte_nFriendProxyPort);
						IMResult imResult = new IMResult(
								113,
								-1, user);

						callBack_(0, messageRspBean, imResult);
					}
				}

			} else if (messageRspBean.getRspType() == MessageTypeRsp.Kickline) {

				IMResult imResult = new IMResult(114,
						-1, null);

				callBack_(0, messageRspBean, imResult);
				// After reporting 114, it logs out, which on a successful send clears the friends,
				// stops the socket thread and cancels the timer.
				LogoutIMStatus();
			} else if (messageRspBean.getRspType() == MessageTypeRsp.RECDATACANLE) {

				IMResult imResult = new IMResult(
						111,
						0, null);
				callBack_(0, messageRspBean, imResult);

			} else if (messageRspBean.getRspType() == MessageTypeRsp.LoginRspNo) {
				// A refused login restarts from discovery and clears the friend list.
				setImStore(ImStore.imStore_LBS);
			} else if (messageRspBean.getRspType() == MessageTypeRsp.ADDFRIENDMESSAGE_NotifyInfo_FromOtherTerminal) {// 无授权添加、从其他终端授权

				int dwUserIDl = messageRspBean.getDwUserIDl();
				byte[] byte_bFriendStatus = messageRspBean
						.getByte_bFriendStatus();
				byte[] dwUserStatusSrvIP = messageRspBean
						.getDwUserStatusSrvIP();
				byte[] byte_dwFriendProxyIP = messageRspBean
						.getByte_dwFriendProxyIP();
				byte[] byte_nFriendProxyPort = messageRspBean
						.getByte_nFriendProxyPort();

				User persons = new User();
				persons.setMyuserid(String.valueOf(info.m_user_id));
				persons.setUserId(String.valueOf(dwUserIDl));
				persons.setUserName(messageRspBean.getUserName());
				persons.setUserip(String.valueOf(SocketUtil
						.byteToInt(dwUserStatusSrvIP)));
				persons.setUserstatus(Arrays.toString(byte_bFriendStatus)
						.replace("[", "").replace("]", ""));
				persons.setData(TimeUtility.getDate());
				persons.setHeadIcon("");
				persons.setGroup(messageRspBean.getChrFriendGroupName());

				persons.setByte_bFriendStatus(byte_bFriendStatus);
				persons.setDwUserStatusSrvIP(dwUserStatusSrvIP);
				persons.setByte_dwFriendProxyIP(byte_dwFriendProxyIP);
				persons.setByte_nFriendProxyPort(byte_nFriendProxyPort);

				// A friend added from another terminal joins the list unless its id is already
				// there, and is reported as 107.
				updateFriendList(persons);

				IMResult imResult = new IMResult(107,
						-1, persons);
				imCallback.call_Msg(0, null, imResult);

			} else if (messageRspBean.getRspType() == MessageTypeRsp.DELFRIENDMESSAGE_NotifyInfo_FromOtherTerminal) {// 授权删除好友、从其他终端授权

				int dwUserIDl = messageRspBean.getDwUserIDl();
				byte[] byte_bFriendStatus = messageRspBean
						.getByte_bFriendStatus();
				byte[] dwUserStatusSrvIP = messageRspBean
						.getDwUserStatusSrvIP();
				byte[] byte_dwFriendProxyIP = messageRspBean
						.getByte_dwFriendProxyIP();
				byte[] byte_nFriendProxyPort = messageRspBean
						.getByte_nFriendProxyPort();

				User persons = new User();
				persons.setMyuserid(String.valueOf(info.m_user_id));
				persons.setUserId(String.valueOf(dwUserIDl));
				persons.setUserip(String.valueOf(SocketUtil
						.byteToInt(dwUserStatusSrvIP)));
				persons.setUserstatus(Arrays.toString(byte_bFriendStatus)
						.replace("[", "").replace("]", ""));
				persons.setData(TimeUtility.getDate());
				persons.setHeadIcon("");
				persons.setGroup(messageRspBean.getChrFriendGroupName());

				persons.setByte_bFriendStatus(byte_bFriendStatus);
				persons.setDwUserStatusSrvIP(dwUserStatusSrvIP);
				persons.setByte_dwFriendProxyIP(byte_dwFriendProxyIP);
				persons.setByte_nFriendProxyPort(byte_nFriendProxyPort);

				// A friend deleted from another terminal leaves the list, matched by id, and is
				// reported as 108.
				delFriendList(persons);

				IMResult imResult = new IMResult(108,
						-1, persons);

				imCallback.call_Msg(0, null, imResult);
			}

		}
	};

	/**
	 * Builds the discovery packet and starts BroadCastUdp on a new thread with the configured host
	 * and port; its replies arrive in messageListener as LbsRsp.
	 */
	private void initLbsSocket() {
		udpThread = new Thread() {
			@Override
			public void run() {
				try {
					byte[] initLbs = Imloadbalancesrv_common.initLbs(context,
							info, platID);
					castudp = new BroadCastUdp(initLbs, context, host, port);
					castudp.setMessageListener(messageListener);
					castudp.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		udpThread.start();
	}

	/**
	 * 发送退出命令
	 */
	public void LogoutIMStatus() {
		byte[] logout_bytes = Imloadbalancesrv_common.logoutInfo(
				(int) info.m_user_id, dwSrvCheckNum, platID);
		// Goes through socketrunalbeSendData, so with no socket yet the result is -1 and the stage
		// falls back to discovery.
		int code = socketrunalbeSendData(logout_bytes, logout_bytes.length);
		IMResult imResult = new IMResult(101,
				-1, null);
		if (code == 0) {
			// Reached only when the send returned 0, which needs a non-null socketrunalbe, so
			// StopThread can use it. Nulling timer lets a later run() create a new one.
			clearFriendList();
			callBack_(0, null, imResult);
			StopThread();
			timer.cancel();
			timer = null;
			Log.i("IMControlThread", "logout  sendData succes!");
		} else {

			// On failure the timer keeps running and the session is left as it was.
			callBack_(-1, null, imResult);
			Log.i("IMControlThread", "logout  sendData erro!");
		}

	}

	/**
	 * 登录包
	 */
	private void LoginIMStatus() {
		byte[] bytes_login = Imloadbalancesrv_common.login(context, info, mst, platID);
		// Any code other than -1 counts as sent: curTime is recorded and the stage becomes
		// imStore_Login. Clearing oneStrore_Login makes the very next tick start checking the
		// 2-minute timeout.
		int code = socketrunalbe.SendData(bytes_login, bytes_login.length);
		if (-1 == code) {
			setImStore(ImStore.imStore_LBS);
			Log.i("IMControlThread", "Login  send erro!");
		} else {
			if (code == 0) {

				Log.i("IMControlThread", "Login  send succes!");

			}
			Log.i("IMControlThread", "loginIMStatus:" + info.toString());
			curDate = new Date(System.currentTimeMillis());
			curTime = curDate.getTime();
			oneStrore_Login = false;
			setImStore(ImStore.imStore_Login);
		}
	}

	/**
	 * 发送好友列表
	 */
	private void SendFrindIMStatus(int dwBeginSendMsgID, int dwSrvCheckNum) {
		// The command value 24625 matches the case in switchIMStatusSrvReturn that parses the
		// server's friend list reply.
		byte[] friendsMsg = Imloadbalancesrv_common.iMStatusSrvConfirmMsgHead(
				20, info, dwBeginSendMsgID, dwSrvCheckNum, (short) 24625,
				platID);
		if (-1 == socketrunalbe.SendData(friendsMsg, friendsMsg.length)) {
			Log.i("IMControlThread", "Sendfrind  send erro!");
			setImStore(ImStore.imStore_LBS);
		} else {
			Log.i("IMControlThread", "Sendfrind  send succes!");
			curDate = new Date(System.currentTimeMillis());
			curTime = curDate.getTime();
			setImStore(ImStore.imStore_Sendfrind);
		}
	}

	/**
	 * 接收好友列表确认
	 */
	private void confirmFriendIMStatus() {
		// 确认成功后，发送一个keeplive包
		SharedPreferences mSharedPreferences2 = context
				.getSharedPreferences("messageRspBean", Context.MODE_PRIVATE);
		int dwBeginSendMsgID = mSharedPreferences2.getInt("dwBeginSendMsgID", 0);
		int dwSrvCheckNum = mSharedPreferences2.getInt("dwSrvCheckNum", 0);
		// Sent with command 24632; the server's reply goes to that case of
		// switchIMStatusSrvReturn.
		byte[] byte_f = Imloadbalancesrv_common.iMStatusSrvConfirmMsgHead(20,
				info, dwBeginSendMsgID, dwSrvCheckNum, (short) 24632, platID);
		if (-1 == socketrunalbe.SendData(byte_f, byte_f.length)) {
			Log.i("IMControlThread", "confirmFriend  send erro!");
			setImStore(ImStore.imStore_LBS);
		} else {
			Log.i("IMControlThread", "confirmFriend  send succes!");
			curDate = new Date(System.currentTimeMillis());
			curTime = curDate.getTime();
			// The stage set here lasts only until keepAliveIMStatus runs just after it, which
			// moves to imStore_Keeplive when its send succeeds.
			setImStore(ImStore.imStore_Recvfrind);
			keepAliveIMStatus();
		}

	}

	/**
	 * 保活包
	 */
	private void keepAliveIMStatus() {
		SharedPreferences mSharedPreferences3 = context
				.getSharedPreferences("messageRspBean", Context.MODE_PRIVATE);
		int dwSrvCheckNum = mSharedPreferences3.getInt("dwSrvCheckNum", 0);
		// Built with the session value saved at login, or 0 if no login reply was saved yet.
		byte[] keepAlive = Imloadbalancesrv_common.keepAlive(info, dwSrvCheckNum, platID);
		if (-1 == socketrunalbe.SendData(keepAlive, keepAlive.length)) {
			Log.i("IMControlThread", "Keeplive  send erro!");
			setImStore(ImStore.imStore_LBS);
		} else {
			Log.i("IMControlThread", "Keeplive  send succes!");
			curDate = new Date(System.currentTimeMillis());
			curTime = curDate.getTime();
			setImStore(ImStore.imStore_Keeplive);
		}
		Log.i("IMControlThread", "keepLiveIMStatus:" + info.toString());
	}

	/**
	 * Only stores the stage; the next timer tick acts on it. Choosing imStore_LBS also empties the
	 * shared friend list and resets friendNum.
	 */
	private void setImStore(int imStore) {
		this.imStore = imStore;
		if (this.imStore == ImStore.imStore_LBS) {
			clearFriendList();
		}
	}

	/*
	 * 检查是否已超过规定时间
	 */
	private boolean isInTimeRange(long endDates, long curDates, long time) {
		// True once at least time milliseconds separate the two instants; for example, 70000 minus
		// 10000 is 60000, which meets a 60000 limit.
		return endDates - curDates >= time;
	}

	/**
	 * 关闭udp广播接收
	 * 
	 * @param socketType
	 */
	private void destroyThreadAndSocket(MessageTypeRsp socketType)
			throws IOException {
		// Only the discovery socket is handled; castudp must already exist, or the call throws
		// before the login socket starts.
		switch (socketType) {
		case LBS:
			castudp.destroySocket();
			break;
		}
	}

	private void initLoginSocket(String loginIP, int loginPort) {
		// The first call starts the socket thread and the reply thread. Later calls, including
		// ones from a new instance, because these fields are static, only reconnect the existing
		// socket to the new address.
		if (thread_handlesocketmsg == null) {
			callback_socket = new CallbackInterface_Socket();
			socketrunalbe = new CSocketThread(loginIP, loginPort, 4, 4, 8,
					callback_socket, 240000);
			thread_socket = new Thread(socketrunalbe);
			thread_socket.start();

			thread_handlesocketmsg = new Thread_HandleSocketMsg();
			thread_handlesocketmsg.start();
		} else {
			socketrunalbe.ReConnectSrv(loginIP, loginPort);
		}
	}

	/**
	 * Returns -1 and falls back to discovery when no socket exists yet; otherwise it returns
	 * whatever SendData returns, and callers treat 0 as success.
	 */
	private int socketrunalbeSendData(byte[] data, int ndatalen) {
		int i;
		if (socketrunalbe == null) {
			i = -1;
			setImStore(ImStore.imStore_LBS);
		} else {
			i = socketrunalbe.SendData(data, ndatalen);
		}

		return i;
	}

	private void callBack_(int erroCode, LbsMessageRspBean messageRspBean,
			IMResult imResult) {
		imCallback.call_Msg(erroCode, messageRspBean, imResult);
	}

	/**
	 * 查找好友
	 */
	public void findFriendSendData(String searchStr) {
		byte[] queryMsg = Imloadbalancesrv_common.iMStatusSrvQueryUserInfo(
				info, searchStr, platID);
		int code = socketrunalbeSendData(queryMsg, queryMsg.length);
		IMResult imResult = new IMResult(102,
				-1, null);
		if (code == 0) {
			callBack_(0, null, imResult);
			Log.i("IMControlThread", "Querryfriend sendData succes!");

		} else {
			callBack_(-1, null, imResult);
			Log.i("IMControlThread", "Querryfriend sendData erro!");
		}
	}

	/**
	 * 添加好友
	 */
	public void addFriendSendData(UserData userData, String edittext_msgStr) {
		byte[] addfriends = Imloadbalancesrv_common.iMStatusSrvAddFriendInfo(
				info, userData.getByte_username(), dwBeginSendMsgID,
				dwSrvCheckNum, (short) 24611, userData.getByte_userid(),
				userData.getFriendGroup(), userData.getDwUserStatusSrvIP(),
				edittext_msgStr, platID);
		int code = socketrunalbeSendData(addfriends, addfriends.length);
		IMResult imResult = new IMResult(103,
				-1, null);
		if (code == 0) {
			callBack_(0, null, imResult);
			Log.i("IMControlThread", "addFriend sendData succes!");
		} else {
			callBack_(-1, null, imResult);
			Log.i("IMControlThread", "addFriend sendData erro!");
		}
	}

	/**
	 * 删除好友
	 */
	public void delFriendSendData(String dwDelUserID, String groupName) {
		// dwDelUserID must parse as an int; the status-server IP comes from the friend list, or 0
		// when the id is not in it.
		int dwIMStatusSrvIP_DelUser = findIMStatusSrvIPById(dwDelUserID);
		byte[] friendInfo = Imloadbalancesrv_common.friendInfo(info,
				Integer.parseInt(dwDelUserID), dwIMStatusSrvIP_DelUser,
				groupName, dwBeginSendMsgID, dwSrvCheckNum, platID);
		int code = socketrunalbeSendData(friendInfo, friendInfo.length);
		IMResult imResult = new IMResult(105, -1,
				null);
		if (code == 0) {
			callBack_(0, null, imResult);
			Log.i("IMControlThread", "delFriend sendData succes!");
		} else {
			callBack_(-1, null, imResult);
			Log.i("IMControlThread", "delFriend sendData erro!");
		}
	}

	/**
	 * 获取好友所在状态服务器IP
	 */
	private int findIMStatusSrvIPById(String dwDelUserID) {
		int dwIMStatusSrvIP_DelUser = 0;
		// Uses the first entry with the id; its stored IP string must be numeric, which holds for
		// entries filled from int values.
		for (int i = 0; i < personInfoList.size(); i++) {
			if (dwDelUserID.equals(personInfoList.get(i).getUserId())) {
				User user = personInfoList.get(i);
				dwIMStatusSrvIP_DelUser = Integer.parseInt(user.getUserip());
				break;
			}
		}
		return dwIMStatusSrvIP_DelUser;
	}

	/**
	 * 聊天
	 */
	public void chatFriendSendData(String status, String msg,
			int userId, int userIp) {
		User user = new User();
		user.setUserId(String.valueOf(userId));
		user.setMyuserid(String.valueOf(info.m_user_id));
		user.setMsg(msg);
		IMResult imResult = new IMResult(111,
				-1, user);
		IMResult imResult2 = new IMResult(109,
				-1, user);
		if (Integer.parseInt(status) > 0) {
			byte[] byte_all = Imloadbalancesrv_common.byteAll(msg, userId,
					userIp, info, platID);

			int code = socketrunalbeSendData(byte_all, byte_all.length);
			if (code == 0) {
				imCallback.call_Msg(0, null, imResult);

				Log.i("IMControlThread", "在线chat sendData succes!");
			} else {
				imCallback.call_Msg(1, null, imResult);

				Log.i("IMControlThread", "在线chat sendData succes!");
			}
		} else {
			byte[] byte_all = Imloadbalancesrv_common
					.tagIMStatusSrvOfflineMsgInfo_C(msg, userId,
							userIp, info, dwBeginSendMsgID,
							dwSrvCheckNum, platID);

			int code = socketrunalbeSendData(byte_all, byte_all.length);
			if (code == 0) {
				imCallback.call_Msg(0, null, imResult2);
				Log.i("IMControlThread", "离线chat sendData succes!");
			} else {
				imCallback.call_Msg(1, null, imResult2);

				Log.i("IMControlThread", "离线chat sendData succes!");
			}
		}
	}

	/**
	 * 添加数据
	 */
	public void updateFriendList(User persons) {
		// Adds persons only if no entry has the same id, so friendNum grows by one per new id and
		// the list stays free of duplicate ids.
		boolean bf = false;
		for (int i = 0; i < personInfoList.size(); i++) {
			String id = personInfoList.get(i).getUserId();
			if (persons.getUserId().equals(id)) {
				bf = true;
			}
		}
		if (!bf) {
			personInfoList.add(persons);
			friendNum++;
		}
	}

	public void clearFriendList() {
		personInfoList.clear();
		friendNum = 0;
	}

	/**
	 * Removes only the first entry with a matching id; nothing changes if no entry matches.
	 */
	public void delFriendList(User persons) {
		String id = persons.getUserId();
		for (int i = 0; i < personInfoList.size(); i++) {
			if (id.equals(personInfoList.get(i).getUserId())) {
				personInfoList.remove(i);
				friendNum--;
				break;
			}
		}
	}


	/*
	 * 根据用户Id查询用户信息
	 */
	public User findFriendByUserId(String userid) {
		User user = null;
		for (int i = 0; i < personInfoList.size(); i++) {
			String userId = personInfoList.get(i).getUserId();
			if (userid.equals(userId)) {
				user = personInfoList.get(i);
				break;
			}
		}
		return user;
	}

	/**
	 * 添加好友回调判断
	 */
	public void ADDFRIENDMESSAGE_CALL(int callCode, User user) {

		byte[] byte_accp2 = null;
		byte[] return_byte = null;
		if (callCode == 0) {
			// 同意
			IMResult imResult = new IMResult(
					104,
					0, null);
			byte_accp2 = new byte[] { 0 };
			return_byte = Imloadbalancesrv_common.returnInfo(info,
					dwBeginSendMsgID, dwSrvCheckNum, user, byte_accp2, context,
					platID);
			if (socketrunalbeSendData(return_byte, return_byte.length) == 0) {
				updateFriendList(user);
				imCallback.call_Msg(0, null, imResult);
				Log.i("IMControlThread", "ADDFRIENDMESSAGE_同意 sendData succes!");
			} else {
				imCallback.call_Msg(-1, null, imResult);
				Log.i("IMControlThread", "ADDFRIENDMESSAGE_同意 sendData erro!");
			}

		} else if (1 == callCode) {
			// 拒绝
			IMResult imResult = new IMResult(
					104,
					1, null);
			byte_accp2 = new byte[] { 1 };
			return_byte = Imloadbalancesrv_common.returnInfo(info,
					dwBeginSendMsgID, dwSrvCheckNum, user, byte_accp2, context,
					platID);
			if (socketrunalbeSendData(return_byte, return_byte.length) == 0) {
				imCallback.call_Msg(0, null, imResult);
				Log.i("IMControlThread", "ADDFRIENDMESSAGE_拒绝 sendData succes!");
			} else {
				imCallback.call_Msg(-1, null, imResult);
				Log.i("IMControlThread", "ADDFRIENDMESSAGE_拒绝 sendData erro!");
			}

		}

	}

	/*
	 * 根据用户Id查询用户昵称
	 */
	public String findFriendNameByUserId(String userid) {
		String userName = null;
		for (int i = 0; i < personInfoList.size(); i++) {
			String userId = personInfoList.get(i).getUserId();
			if (userid.equals(userId)) {
				User user = personInfoList.get(i);
				userName = user.getUserName();
				break;
			}
		}
		return userName;
	}


	/**
	 * False for a null context, for no active network, or when the lookup throws.
	 */
	public static boolean isNetWorkConnected(Context context) {
		if (context != null) {
			try {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					return mNetworkInfo.isAvailable();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}


	/**
	 * Looper thread that receives socket events through handle and passes each packet on to be
	 * parsed by command. Because the thread is static, one instance serves every session.
	 */
	public class Thread_HandleSocketMsg extends Thread {

		private int nIMSrvPort;
		private String strIMSrvIP;

		private void switchIMStatusSrvReturn(int nErrorCode, short scmd,
				byte[] dates) {
			// For these command cases, error code 1 sends the stage back to discovery, while other
			// non-zero codes are ignored. A login reply falls back on any non-zero code, and in
			// the default case an error is only logged.
			switch (scmd) {
			case 24607:
				/**
				 * 登录包返回
				 */
				if (nErrorCode == 0) {
					//返回数据为空
					if(dates.length == 0)
					{
						setImStore(ImStore.imStore_LBS);
					}
					else {
						IMStatusSrvReturn.IMStatusSrvReturnLoginInfo(info, dates,
								messageListener, lbsMessageRspBean);
					}
				} else {
					setImStore(ImStore.imStore_LBS);
					Log.i("IMControlThread", "Login  code erro!");
				}
				break;
			case 24609:
				/**
				 * 保活包返回
				 */
				if (nErrorCode == 0) {
					try {
						IMStatusSrvReturn.revicemsg(dates, messageListener,
								lbsMessageRspBean, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (1 == nErrorCode) {
					setImStore(ImStore.imStore_LBS);
					Log.i("IMControlThread", "keeplive  code erro!");
				}
				break;
			case 24625:
				/**
				 * 发送所有好友列表，返回处理
				 */
				if (nErrorCode == 0) {
					try {
						IMStatusSrvReturn.tagIMStatusSrvFriendInfo_S(dates,
								messageListener, lbsMessageRspBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (1 == nErrorCode) {
					setImStore(ImStore.imStore_LBS);
					Log.i("IMControlThread", "send frind  code erro!");
				}
				break;
			case 24632:
				/**
				 * 返回好友列表确认
				 */
				if (nErrorCode == 0) {
					try {
						IMStatusSrvReturn.revicemsg(dates, messageListener,
								lbsMessageRspBean, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (1 == nErrorCode) {
					setImStore(ImStore.imStore_LBS);
					Log.i("IMControlThread", "Recvfrind  code erro!");
				}
				break;
			default:
				if (nErrorCode == 0) {
					try {
						Log.i("otherRev", "otherRev  code ok!");
						IMStatusSrvReturn.revicemsg(dates, messageListener,
								lbsMessageRspBean, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (1 == nErrorCode) {
					Log.i("IMControlThread", "otherRev  code erro!");
				}
				break;
			}
		}

		/**
		 * Reads the error code, length and packet bytes from the message bundle. Packets shorter
		 * than the 8-byte header are dropped.
		 */
		private void handleIMStatusSrvReturn(Message message1) {

			Bundle b = message1.getData();
			int result = b.getInt("nErrorCode", 0);
			int ndatalen = b.getInt("nDatalen", 0);
			byte[] date = b.getByteArray("date");

			if (date == null || date.length < 8) {
				Log.i("IMControlThread", "packet header incomplete!");
				return;
			}

			byte[] cmd = new byte[2];
			byte[] datelen = new byte[4];
			// 从包头拆出命令字(2字节)和长度(4字节)
			System.arraycopy(date, 0, cmd, 0, 2);
			// The command comes from bytes 0 and 1 and the length from bytes 4 to 7; bytes 2 and 3
			// are not read, and the whole packet, header included, is passed on.
			System.arraycopy(date, 4, datelen, 0, 4);

			short scmd = SocketUtil.byteToShort(cmd);

			int len = SocketUtil.byteToInt(datelen);
			Log.i("resultnErrorCode", "result+nErrorCode" + result
					+ "+nDatalen+" + ndatalen + "+scmd:"
					+ scmd);
			switchIMStatusSrvReturn(result, scmd, date);

		}


		public void run() {
			try {

				// Creates this thread's Looper before the Handler; handle is set only here, so
				// callback_socket has no Handler until this thread has started.
				Looper.prepare();
				handle = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						handleIMStatusSrvReturn(msg);
					}
				};
				callback_socket.setHandle(handle);
				Looper.loop();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
