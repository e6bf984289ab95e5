/*
 * Plain field holder filled by native GetUserInfo and VerifySTGetInfo; names and keys are byte
 * arrays, some with their lengths in separate int fields.
 */
package qf.sso;

public class UserInfo {
		public long	nUserId;			 
		public	int 	nUseCount;
		public	int		nLastLoginTime;
		
		public	int		nIDCardVerify;
		public	long	nLeftTime;
		public	byte[]	base64ST;
		public	byte[]	utf8UserName;
		public	byte[]	unicodeUserName;
		public	byte[]	unicodeBase64UserName;
		public	byte[]	utf8Base64UserName;
		public	byte[]	sessionKey;
		public	byte[]	stInfo;
		public	int		nSessionKeyLen;
		public	int		nSTBeforeEncryLen;
		public	int		nSTAfterEncryLen;
		
		public	byte[]	customData;
		public	int		customDataLen;
}
