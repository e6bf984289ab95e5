/*
 * Declares only native methods, so every behavior lives in a native library that must be loaded
 * before the first call. Results come back as int status codes, raw byte arrays, or the UserInfo
 * and IMInfo holders filled in by that native code.
 */
package qf.sso;

public class LoginInterface {
	public native void Initialize(String appID,short shortID,int dwPos);
	public native int LoginEx(String strAccount,String strPassword,int flag);
	public native byte[] GetLastError();
	public native UserInfo GetUserInfo();
	public native IMInfo GetIMAddress();
	
	public native int RequestSendVerifyCode(String mobile);
	
	public native int RegisterMobile(String mobile,String verifyCode,String password);
	
	public native int RegisterNormalAccount(String strAccount,String strPassword);
	
	public native int QueryAccountExist(String strAccount);
	
	public native UserInfo VerifySTGetInfo(String uid,short platformID,String st, int clientip, int port, String clientVersion,long timestamp,int extra,int spaceid,int stSource);
	
	public native int ThirdPartyLogin(int accountType, int spaceType,int platformID,String uid);
	
	/**
	 * EncodeMsg, DecodeMsg and GetP2PCheckSum each take a buffer plus an explicit size.
	 */
	public native byte[] EncodeMsg(byte[] msgData,int msgSize);
	
	public native byte[] DecodeMsg(byte[] msgData,int msgSize);
	
	public native int GetP2PCheckSum(byte[] msgData,int msgSize);
	
		public native int Login(String stSource,short platformID,String accountName,String utf8UserName,
				int headImageNo, short streamingURL,short vip,int customDataFlag);
}
