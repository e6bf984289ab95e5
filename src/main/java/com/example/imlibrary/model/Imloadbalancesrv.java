/*
 * Reads four 4-byte fields from a fixed-layout binary message header, logs them, and returns the
 * header's total length in bytes so a caller can locate what follows.
 */
package com.example.imlibrary.model;

import android.util.Log;

/**
 *         负载均衡返回解析
 *
 */
public class Imloadbalancesrv {

	/**
	 * Fields sit at fixed offsets after length(4), cmd(1), app(1) and index(2): user id at 8,
	 * begin package number at 12, current package number at 16, total package count at 20, so the
	 * buffer must hold at least 24 bytes for all four to be read.
	 */
	public static int tagIMStatusSrvConfirmMsgHead(byte[] bytes)
	{
		int len;
		int msgHead_nMsgLen = 4;
		int msgHead_nCmd = 1;                //byte
		int msgHead_nApp = 1;                //byte
		int msgHead_nMsgIndex = 2;  //short
		int msgHead_nUserID = 4;    //u_long
		int msgHead_dwBeginPackageNum = 4; //u_long
		int msgHead_dwCurPackageNum = 4; //u_long
		int msgHead_nAllPackageCount = 4; //u_long

		int nUserID;
		int dwBeginPackageNum;
		int dwCurPackageNum;
		int nAllPackageCount;

		byte[] msgHead_nUserID_byte;
		byte[] msgHead_dwBeginPackageNum_byte;
		byte[] msgHead_dwCurPackageNum_byte;
		byte[] msgHead_nAllPackageCount_byte;

		msgHead_nUserID_byte=SocketUtil.subBytes(bytes, msgHead_nMsgLen+msgHead_nCmd+msgHead_nApp+msgHead_nMsgIndex, msgHead_nUserID);
		msgHead_dwBeginPackageNum_byte=SocketUtil.subBytes(bytes, msgHead_nMsgLen+msgHead_nCmd+msgHead_nApp+msgHead_nMsgIndex+msgHead_nUserID, msgHead_dwBeginPackageNum);
		msgHead_dwCurPackageNum_byte=SocketUtil.subBytes(bytes, msgHead_nMsgLen+msgHead_nCmd+msgHead_nApp+msgHead_nMsgIndex+msgHead_nUserID+msgHead_dwBeginPackageNum, msgHead_dwCurPackageNum);
		msgHead_nAllPackageCount_byte=SocketUtil.subBytes(bytes, msgHead_nMsgLen+msgHead_nCmd+msgHead_nApp+msgHead_nMsgIndex+msgHead_nUserID+msgHead_dwBeginPackageNum+msgHead_dwCurPackageNum, msgHead_nAllPackageCount);

		nUserID= SocketUtil.byteToInt(msgHead_nUserID_byte);
		dwBeginPackageNum= SocketUtil.byteToInt(msgHead_dwBeginPackageNum_byte);
		dwCurPackageNum= SocketUtil.byteToInt(msgHead_dwCurPackageNum_byte);
		nAllPackageCount= SocketUtil.byteToInt(msgHead_nAllPackageCount_byte);
		Log.e("好友列表 ", "nUserID："+nUserID+"\ndwBeginPackageNum :"+dwBeginPackageNum+"\ndwCurPackageNum :"+dwCurPackageNum+"\nnAllPackageCount == " +nAllPackageCount);

		// Sum of the field widths, 4+1+1+2+4+4+4+4 = 24; the result never depends on the contents
		// of bytes.
		len=msgHead_nMsgLen+msgHead_nCmd+msgHead_nApp+msgHead_nMsgIndex+msgHead_nUserID+msgHead_dwBeginPackageNum+msgHead_dwCurPackageNum+msgHead_nAllPackageCount;
		return len;
	}
}
