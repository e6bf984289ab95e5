package com.example.imlibrary.model;

import android.content.Context;
import android.util.Log;

import com.example.imlibrary.admin.PersonInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qf.sso.LoginInterface;

/**
 * Parsers of what the status server sends. Each packet arrives whole, from its 8-byte BaseMsgHead
 * (command 2, platform id 2, size 4); packets with the 20-byte confirm head add user id, check
 * number and message id. The layouts are written at each parser; numbers are little-endian, user
 * names 32 bytes of UTF-16LE and group names 20 bytes of UTF-8, both padded with zeros. The result
 * goes to the listener as one LbsMessageRspBean; the bean passed in is not used.
 */
public class IMStatusSrvReturn {
	private static final String TAG = "IMStatusSrvReturn";

	private static final Charset UTF_16LE = Charset.forName("UTF-16LE");
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/*TagIMStatusSrvUserLoginReturnInfo 登录返回 24607
	 * {
	 * BaseMsgHead          8
	 * dwLoginFlag          4   0 登录成功, 其他 拒绝
	 * dwUserID             4
	 * dwBeginSendMsgID     4
	 * dwSrvCheckNum        4
	 * dwClientCheckNum     4
	 * dwUserProxyIP        4
	 * nUserProxyPort       2
	 * nHasOfflineMsgFlag   2
	 * }
	 */
	public static void IMStatusSrvReturnLoginInfo(PersonInfo info, byte[] bytes,
			ImMessageListener messageListener, LbsMessageRspBean bean) {
		bean = new LbsMessageRspBean();
		bean.setDwLoginFlag(intAt(bytes, 8));
		bean.setRspType(bean.getDwLoginFlag() == 0 ? MessageTypeRsp.LoginRsp : MessageTypeRsp.LoginRspNo);
		bean.setDwUserIDl(intAt(bytes, 12));
		bean.setDwBeginSendMsgID(intAt(bytes, 16));
		bean.setDwSrvCheckNum(intAt(bytes, 20));
		bean.setDwClientCheckNum(intAt(bytes, 24));
		bean.setDwUserProxyIP(String.valueOf(intAt(bytes, 28)));
		bean.setnUserProxyPort(shortAt(bytes, 32));
		bean.setnHasOfflineMsgFlag(shortAt(bytes, 34));
		Log.i(TAG, "login return " + bean.getDwLoginFlag() + " for " + info.m_user_id);
		messageListener.dealMessage(bean);
	}

	/*TagIMStatusSrvFriendInfo_S 好友列表 24625
	 * {
	 * TagIMStatusSrvConfirmMsgHead   24  see Imloadbalancesrv.tagIMStatusSrvConfirmMsgHead
	 * then, for each friend, up to the end of the packet:
	 * chrFriendGroupName             20
	 * chrFriendUserName              32
	 * TagIMStatusSrvFriendStatus_S   16
	 * }
	 */
	public static void tagIMStatusSrvFriendInfo_S(byte[] bytes, ImMessageListener messageListener,
			LbsMessageRspBean bean) {
		int size = intAt(bytes, 4);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int pos = Imloadbalancesrv.tagIMStatusSrvConfirmMsgHead(bytes); pos + 68 <= size; pos += 68) {
			LbsMessageRspBean friend = new LbsMessageRspBean();
			friendStatus(friend, bytes, pos + 52);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nUserId", friend.getUserId());
			map.put("frStr", utf8(bytes, pos, 20));
			map.put("userName", userName(bytes, pos + 20));
			map.put("userstatus", friend.getbFriendStatus());
			map.put("dwIMStatusSrvIP", friend.getDwFriendStatusSrvIP());
			list.add(map);
		}
		bean = new LbsMessageRspBean();
		bean.setRspType(MessageTypeRsp.SendFriengdRsp);
		bean.setList(list);
		messageListener.dealMessage(bean);
	}

	/**
	 * Every other packet, told apart by its command:
	 * <pre>
	 * 24609 保活返回            BaseMsgHead 8, dwUserID 4, dwSrvCheckNum 4
	 * 24610 踢人下线            BaseMsgHead 8, dwUserID 4
	 * 24611 添加好友请求        ConfirmMsgHead 20, chrFriendGroupName 20, chrUserName 32 (the asker),
	 *                           FriendStatus_S 16, nRequestInfoLen 2, chrRequestInfo (UTF-16LE, ends in \0)
	 * 24613 添加好友返回        ConfirmMsgHead 20, bAcceptFlag 1 (0 同意, 1 拒绝, 2 不在线, 3 4 好友上限,
	 *                           5 太频繁), chrUserName 32, FriendStatus_S 16 (the user asked)
	 * 24614 其他终端添加好友    ConfirmMsgHead 20, chrFriendGroupName 20, chrUserName 32, FriendStatus_S 16
	 * 24615 删除好友返回        ConfirmMsgHead 20, bResult 1 (0 成功), chrFriendGroupName 20,
	 *                           chrUserName 32, dwDelUserID 4
	 * 24616 对方删除了你        ConfirmMsgHead 20, chrFriendGroupName 20, dwRequestDelUserID 4
	 * 24618 其他终端删除好友    as 24614
	 * 24627 好友状态            BaseMsgHead 8, FriendStatus_S 16
	 * 24630 查询用户返回        BaseMsgHead 8, chrUserName 32, FriendStatus_S 16 (user id 0: nobody)
	 * 24635 离线消息            as the offline message the sender built (tagIMStatusSrvOfflineMsgInfo_C)
	 * 24640 系统消息            BaseMsgHead 8, then a whole packet of any other command
	 * 24641 转发数据            as the sender built it: byteAll for chat (bDataType 1), bytecan for
	 *                           its acknowledgement (bDataType 2)
	 * </pre>
	 * TagIMStatusSrvFriendStatus_S is the block the client builds too: dwUserID 4, bFriendStatus 1,
	 * dwFriendStatusSrvIP 4, dwFriendProxyIP 4, nFriendProxyPort 2, bResvered 1.
	 */
	public static void revicemsg(byte[] bytes, ImMessageListener messageListener,
			LbsMessageRspBean bean, Context context) throws Exception {
		short nCmd = SocketUtil.byteToShort(bytes);
		bean = new LbsMessageRspBean();
		switch (nCmd) {
		case 24609:
			bean.setRspType(MessageTypeRsp.KeepAliveRsp);
			bean.setDwUserIDl(intAt(bytes, 8));
			bean.setDwSrvCheckNum(intAt(bytes, 12));
			break;
		case 24610:
			bean.setRspType(MessageTypeRsp.Kickline);
			bean.setDwUserIDl(intAt(bytes, 8));
			break;
		case 24611:
			bean.setRspType(MessageTypeRsp.ADDFRIENDMESSAGE);
			bean.setChrFriendGroupName(utf8(bytes, 20, 20));
			bean.setUserName(userName(bytes, 40));
			friendStatus(bean, bytes, 72);
			int nRequestInfoLen = shortAt(bytes, 88);
			bean.setData(new String(bytes, 90, nRequestInfoLen, UTF_16LE).replace("\0", ""));
			break;
		case 24613:
			bean.setRspType(MessageTypeRsp.ADDfriends);
			bean.setbAcceptFlag(String.valueOf(bytes[20]));
			bean.setUserName(userName(bytes, 21));
			friendStatus(bean, bytes, 53);
			break;
		case 24614:
		case 24618:
			bean.setRspType(nCmd == 24614 ? MessageTypeRsp.ADDFRIENDMESSAGE_NotifyInfo_FromOtherTerminal
					: MessageTypeRsp.DELFRIENDMESSAGE_NotifyInfo_FromOtherTerminal);
			bean.setChrFriendGroupName(utf8(bytes, 20, 20));
			bean.setUserName(userName(bytes, 40));
			friendStatus(bean, bytes, 72);
			break;
		case 24615:
			bean.setRspType(MessageTypeRsp.DELSUCCES);
			bean.setbAcceptFlag(String.valueOf(bytes[20]));
			bean.setChrFriendGroupName(utf8(bytes, 21, 20));
			bean.setUserName(userName(bytes, 41));
			bean.setDwUserIDl(intAt(bytes, 73));
			break;
		case 24616:
			bean.setRspType(MessageTypeRsp.requestdel);
			bean.setChrFriendGroupName(utf8(bytes, 20, 20));
			bean.setUserId(intAt(bytes, 40));
			bean.setDwUserIDl(intAt(bytes, 8));
			break;
		case 24627:
			bean.setRspType(MessageTypeRsp.friendstatus);
			friendStatus(bean, bytes, 8);
			break;
		case 24630:
			friendStatus(bean, bytes, 40);
			bean.setRspType(bean.getUserId() == 0 ? MessageTypeRsp.Unknown : MessageTypeRsp.CHECHFRIENDS);
			bean.setByte_userid(SocketUtil.subBytes(bytes, 40, 4));
			bean.setByte_username(SocketUtil.subBytes(bytes, 8, 32));
			bean.setUserName(userName(bytes, 8));
			bean.setImIp(bean.getDwFriendStatusSrvIP());
			break;
		case 24635:
			// ConfirmMsgHead 20, then the offline body: dwSendUserID 4, chrSendUserName 32,
			// dwRecvMsgUserID 4, nOfflineMsgType 2, nOfflineMsgParams 2, nMsgInfoLen 2, nResvered 2;
			// then P2PMsgHead 16, nBeforeZip 4, the encoded chat and the checksum 4.
			bean.setRspType(MessageTypeRsp.GetOfflineMsgRsp);
			bean.setRecUserId(intAt(bytes, 20));
			chatData(bean, decode(bytes, 88, intAt(bytes, 4) - 4));
			break;
		case 24640:
			bean.setRspType(MessageTypeRsp.GetSysMsgRsp);
			bean.setBytes(SocketUtil.subBytes(bytes, 8, bytes.length - 8));
			break;
		case 24641:
			// BaseMsgHead 8, TransmitData 16, dwDestUserId 4, then P2PMsgHead 16: sSize 2, bCmdType 1,
			// bDataType 1, dwSrcUserId 4, dwDestUserId 4, dwMsgId 4. Chat: nBeforeZip 4, encoded
			// data, checksum 4. Acknowledgement: before and after size 4 each, encoded data,
			// checksum 4.
			bean.setRecUserId(intAt(bytes, 32));
			if (bytes[31] == 1) {
				bean.setRspType(MessageTypeRsp.RECDATA);
				chatData(bean, decode(bytes, 48, intAt(bytes, 4) - 4));
			} else {
				bean.setRspType(MessageTypeRsp.RECDATACANLE);
			}
			break;
		default:
			bean.setRspType(MessageTypeRsp.Unknown);
			Log.i(TAG, "unknown command " + nCmd);
			break;
		}
		messageListener.dealMessage(bean);
	}

	/**
	 * The decoded chat: TAGChatMsgHead 94, nMemberCount 4, dwSessionID 4, two member ids 4 each,
	 * the text as UTF-16LE ending in \0, then the 8-byte otherInfo that the acknowledgement returns.
	 */
	private static void chatData(LbsMessageRspBean bean, byte[] plain) {
		int textEnd = plain.length - 8;
		bean.setRecData(new String(plain, 110, textEnd - 110, UTF_16LE).replace("\0", ""));
		bean.setByte_otherinfo(SocketUtil.subBytes(plain, textEnd, 8));
	}

	private static byte[] decode(byte[] bytes, int begin, int end) {
		byte[] encoded = SocketUtil.subBytes(bytes, begin, end - begin);
		return new LoginInterface().DecodeMsg(encoded, encoded.length);
	}

	/*TagIMStatusSrvFriendStatus_S*/
	private static void friendStatus(LbsMessageRspBean bean, byte[] bytes, int pos) {
		int userId = intAt(bytes, pos);
		bean.setUserId(userId);
		bean.setDwUserIDl(userId);
		bean.setByte_bFriendStatus(SocketUtil.subBytes(bytes, pos + 4, 1));
		bean.setbFriendStatus(String.valueOf(bytes[pos + 4]));
		bean.setDwUserStatusSrvIP(SocketUtil.subBytes(bytes, pos + 5, 4));
		bean.setDwFriendStatusSrvIP(intAt(bytes, pos + 5));
		bean.setByte_dwFriendProxyIP(SocketUtil.subBytes(bytes, pos + 9, 4));
		bean.setDwFriendProxyIP(intAt(bytes, pos + 9));
		bean.setByte_nFriendProxyPort(SocketUtil.subBytes(bytes, pos + 13, 2));
		bean.setnFriendProxyPort(shortAt(bytes, pos + 13));
	}

	private static int intAt(byte[] bytes, int pos) {
		return SocketUtil.byteToInt(SocketUtil.subBytes(bytes, pos, 4));
	}

	private static short shortAt(byte[] bytes, int pos) {
		return SocketUtil.byteToShort(SocketUtil.subBytes(bytes, pos, 2));
	}

	private static String userName(byte[] bytes, int pos) {
		return cut(new String(bytes, pos, 32, UTF_16LE));
	}

	private static String utf8(byte[] bytes, int pos, int len) {
		return cut(new String(bytes, pos, len, UTF_8));
	}

	private static String cut(String s) {
		int end = s.indexOf('\0');
		return end < 0 ? s : s.substring(0, end);
	}
}
