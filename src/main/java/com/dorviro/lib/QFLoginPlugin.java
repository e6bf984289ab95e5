/*
 * Wraps a native LoginInterface for the game layer. setLoginServer must be called first: it
 * creates the instance that every other method reaches through the static loginJNI field. Login
 * turns the native result into a Gson JSON object string, which on success holds login_status "0"
 * plus base64 ticket and user-name fields and on failure only login_status with the return code.
 * The registration, account-check and verify-code methods return the native code unchanged, and
 * TP2Login passes login details to TP2Sdk.
 */
package com.dorviro.lib;

import android.util.Log;

import com.google.gson.Gson;
import com.tencent.tersafe2.TP2Sdk;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import qf.sso.IMInfo;
import qf.sso.LoginInterface;
import qf.sso.UserInfo;

/**
 * 游戏登录系统插件类
 */
public class QFLoginPlugin {

    private static QFLoginPlugin instance;

    /**
     * Replaced by each setLoginServer call; the other methods dereference it directly, so calling
     * them before setLoginServer throws NullPointerException.
     */
    private static LoginInterface loginJNI;

    private QFLoginPlugin() {

    }

    public static QFLoginPlugin getInstance() {
        if (instance == null) {
            synchronized (QFLoginPlugin.class) {
                if (instance == null) {
                    instance = new QFLoginPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * 设置登录服务器
     */
    public static void setLoginServer(String IPStr, int port,int timeout) {
        loginJNI = new LoginInterface();
        // The int port is narrowed to short, so values above 32767 keep their 16 bits but read
        // negative in Java; for example, 40000 becomes -25536.
        loginJNI.Initialize(IPStr, (short) port, timeout);
        Log.i("tips_init", "成功调用setLoginServer");
    }

    /**
     * 登录函数
     *
     * @return 返回包含登录状态的JSON字符串
     * @throws UnsupportedEncodingException
     */
    public static String Login(String account, String password, int serverID) throws UnsupportedEncodingException {
        String mapStr = null;
        int nRet = loginJNI.LoginEx(account, password, serverID);//登录服
        Log.i("tips_init", "成功调用Login");

        if (nRet == 0) {//登陆成功
            Log.i("tips_init", "登录成功");
            UserInfo info = loginJNI.GetUserInfo();
            IMInfo imIPAddress = loginJNI.GetIMAddress();

            // Both byte arrays are decoded with the platform default charset, which is UTF-8 on
            // Android, and st_64 is not trimmed, unlike the user name.
            String stInfo_utf8 = new String(info.stInfo);
            String st_64 = new String(info.base64ST);

            int login_userId = (int) info.nUserId;
            String userName_utf8 = new String(info.utf8UserName);
            String userName64 = new String(info.unicodeBase64UserName);
            // trim drops every leading and trailing character up to U+0020, including NUL padding
            // from a fixed-size buffer; '+' is then swapped for '*' only in the userName64 field,
            // so "ab+c" is sent as "ab*c" while str_all still starts with "ab+c".
            userName64 = userName64.trim();
            String userName_change = userName64.replace("+", "*");
            String srv_id = "10070";
            Log.d("login_userName_base64", userName64);
            // str_all joins the trimmed name, the ticket and srv_id with no separators.
            String str_all = userName64 + st_64 + srv_id;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("login_status", "0");
            hashMap.put("ST64", st_64);
            hashMap.put("userName64", userName_change);
            hashMap.put("srv_id", srv_id);
            hashMap.put("str_all", str_all);
            Gson gson = new Gson();
            mapStr = gson.toJson(hashMap);

            // The IM address list is taken as '|'-separated "host:port" entries, and only the
            // first is parsed. For "h1:5000|h2:6000", ip is "h1" and port is 5000. Both are only
            // logged, not returned. An empty string yields [""] and is skipped, and an entry
            // without ':' throws ArrayIndexOutOfBoundsException.
            String imadd = new String(imIPAddress.imAddress, "utf-8");
            imadd = imadd.trim();

            Log.d("imlogin_imadd", imadd);
            String[] addressarr = imadd.split("\\|");

            Log.d("imlogin_imadd", addressarr[0]);
            if(!addressarr[0].equals("")) {
                String[] arr = addressarr[0].split(":");
                String ip = arr[0];
                int port = Integer.parseInt(arr[1]);
                Log.d("imlogin_iminfo", arr[0]);
                Log.d("imlogin_iminfo", arr[1]);
            }


        } else {//登陆失败
            // A failure yields only the status field; for example, nRet -3 returns
            // {"login_status":"-3"}.
            String result = String.valueOf(nRet);//转成字符串

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("login_status", result);
            Gson gson = new Gson();
            mapStr = gson.toJson(hashMap);
            Log.d("login1_info", mapStr);
        }

        return mapStr;
    }


    public static void TP2Login(int worldid, String openid, String roleid) {

        Log.i("TP2Login", String.valueOf(worldid));
        final int accountType = 3;
        TP2Sdk.onUserLogin(accountType, worldid, openid, roleid);
    }


    /**
     * 注册手机号函数
     * @return 返回响应码
     */
    public static int RegisterMobile(String phoneNum, String verifyCode, String password) {
        // Each of these three methods returns the native response code unchanged, so callers
        // interpret it themselves.
        int nRet = loginJNI.RegisterMobile(phoneNum, verifyCode, password);//登录服
        Log.i("tips_init", "成功调用RegisterMobile");
        return nRet;
    }


    /**
     * 查询账号是否存在
     * @return 返回响应码
     */
    public static int QueryAccountExist(String phoneNum) {
        int nRet = loginJNI.QueryAccountExist(phoneNum);//登录服
        Log.i("tips_init", "成功调用QueryAccountExist");
        return nRet;
    }

    /**
     * 请求发送验证码函数
     * @return 返回响应码
     */
    public static int RequestSendVerifyCode(String phoneNum) {
        int nRet = loginJNI.RequestSendVerifyCode(phoneNum);//登录服
        Log.i("tips_init", "成功调用RequestSendVerifyCode");
        return nRet;
    }
}
