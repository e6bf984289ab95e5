/*
 * Bridges an IM SDK and the Cocos2d-x JavaScript layer in both directions. JS-facing static
 * methods post SDK calls onto the application's main looper. SDK results come back as Messages on
 * a dedicated looper thread, whose handler maps each result code to a JS function call. pluginInit
 * must run before login: it creates the ImCallbackImpl and starts the thread that installs its
 * handler into that callback, and login then creates the SdkDirectorImpl that later calls reach
 * through the static sdk field. Friend and pending-request lists live in static fields shared by
 * the handler thread and the JS-facing methods, and reach JS as Gson JSON arrays.
 */
package com.dorviro.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.example.imlibrary.admin.IMResult;
import com.example.imlibrary.admin.ImCallbackImpl;
import com.example.imlibrary.admin.SdkDirector;
import com.example.imlibrary.admin.SdkDirectorImpl;
import com.example.imlibrary.admin.User;
import com.example.imlibrary.admin.UserData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 游戏IM系统插件类
 */
public class QFIMPlugin {


    public static final String TAG = "Imsdk";
    /**
     * Null until the task posted by login runs; sendMsg, findFried, addFried, loginOut,
     * replyAddFried and the handler thread all dereference it without a check, so they need that
     * task to have run first.
     */
    public static SdkDirector sdk;
    /**
     * Assigned on Thread_HandleMsg after Looper.prepare and given to imCallback; the local Handler
     * variables in the static methods shadow this field and are bound to the main looper instead.
     */
    public static Handler handler;
    /**
     * friendList is replaced from sdk before every incoming message is dispatched; addFriendList
     * is reset to empty by login, appended on friend requests and replaced wholesale by
     * getAddFriendList.
     */
    public static List<User> friendList, addFriendList;
    public static Thread_HandleMsg thread_HandleMsg;
    /**
     * Created in pluginInit, passed to startIM in login, and handed the looper-thread handler so
     * SDK results arrive as Messages.
     */
    private static ImCallbackImpl imCallback;
    /**
     * Set from the user in the last successful code-102 result; addFried sends its request to this
     * data, so it stays null until such a result arrives.
     */
    private static UserData userData;
    private static QFIMPlugin instance;
    private static boolean islogin = false;

    private ListView lv_Flist;

    //用户的userName, userId
    private String userName, userId;

    /** 添加好友，有好友请求时，设置为对方的用户信息 */
    private User requestUser;

    private QFIMPlugin() {
    }

    /**
     * Lazily creates the single instance, rechecking inside the class lock so that two threads
     * which both saw null create only one.
     */
    public static QFIMPlugin getInstance() {
        if (instance == null) {
            synchronized (QFIMPlugin.class) {
                if (instance == null) {
                    instance = new QFIMPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * cocos2dx js代码
     */
    private static void callJsFunc(final String funcName, final String parm) {
        // The parameter is pasted in verbatim as JavaScript source, so callers must pass a valid
        // JS expression: Gson JSON, a quoted string literal, or an empty string, which yields a
        // no-argument call such as IMPlugin.initAddFriendList().
        final String jsCallStr = String.format("%s(%s)", funcName, parm);
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });

    }




    /**
     * Inner, non-static class, so creating it needs an enclosing QFIMPlugin; pluginInit supplies
     * that and starts it as the thread that owns the result handler.
     */
    public class Thread_HandleMsg extends Thread {

        @Override
        public void run() {
            super.run();
            // Must come before new Handler(), because the no-argument Handler constructor binds to
            // the calling thread's looper and fails without one.
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    handleIMStatusSrvReturn(msg);

                }
            };
            // Handing the handler to the callback before loop() starts is what routes SDK results
            // to handleMessage on this thread.
            imCallback.setHandle(handler);
            Looper.loop();//不加这一句handlerMessage方法不调用
        }

        /**
         * Expects every message to carry an IMResult serialized under the key "userinfo", and
         * refreshes friendList from the SDK before dispatch so each branch below sends the current
         * list.
         */
        private void handleIMStatusSrvReturn(Message message) {
            Bundle bundle = message.getData();
            IMResult iMResult = (IMResult) bundle.getSerializable("userinfo");

            int resultCode = iMResult.getResultCode();
            int imstatus = iMResult.getImstatus();
            User user = iMResult.getUser();

            Log.i("uuuser", "resultCode" + resultCode + "\n" +
                    "imstatus" + imstatus + "\n");

            QFIMPlugin.friendList = QFIMPlugin.sdk.getFriendList();
            switchIMStatusSrvReturn(resultCode, user, imstatus);
        }

        /**
         * Branches on the result code, then on imstatus; any code or status without a branch is
         * dropped with only the log line above.
         */
        private void switchIMStatusSrvReturn(int resultCode, User user, int imstatus) {
            Log.i("switch111", resultCode + "\n" + imstatus);

            switch (resultCode) {
                case 100:  //登陆反馈
                    if (imstatus == 0) {
                        // Login success pushes the whole friend list to IMPlugin.createFriendList,
                        // then calls IMPlugin.initAddFriendList with no argument.
                        sendList(friendList, 1);
                        callJsFunc("IMPlugin.initAddFriendList", "");
                        Log.i("tips", "登录成功");
                    } else if (-1 == imstatus) {
                        Log.i("tips", "开始登录");
                    }
                    break;
                case 101://注销返回
                    if (-1 == imstatus) {
                        Log.i("tips", "登录退出");
                    }
                    break;
                case 102:
                    if (imstatus == 0) {
                        if (user != null) {
                            // Keeps the found user's data so that a later addFried targets this
                            // user, and sends the full User as JSON to IMPlugin.initAddFriendList.
                            userData = user.getUserData();
                            Gson gson = new Gson();
                            String userStr = gson.toJson(user);
                            callJsFunc("IMPlugin.initAddFriendList", userStr);
                        }
                    } else if (-1 == imstatus) {
                        Log.i("tips", "查询好友数据包发送成功");
                    }
                    break;
                case 103:
                    if (imstatus == 0) {  //接收对方反馈
                        // Resends the friend list, which handleIMStatusSrvReturn has just
                        // refreshed from the SDK, so the JS side redraws it with the new entry.
                        sendList(friendList, 1);

                    } else if (1 == imstatus) { //对方拒绝添加好友
                        // Statuses 1 to 5 each map to a fixed warning text passed as a quoted JS
                        // string literal; for example, status 2 evaluates
                        // IMPlugin.saveWarningMsg("对方不在线").
                        callJsFunc("IMPlugin.saveWarningMsg", "\"对方申请拒绝\"");
                        Log.i("tips", "对方拒绝好友申请");
                    } else if (2 == imstatus) {
                        callJsFunc("IMPlugin.saveWarningMsg", "\"对方不在线\"");
                    } else if (3 == imstatus) {
                        callJsFunc("IMPlugin.saveWarningMsg", "\"好友数目已达上限\"");
                    } else if (4 == imstatus) {
                        callJsFunc("IMPlugin.saveWarningMsg", "\"对方好友数目已达上限\"");
                    } else if (5 == imstatus) {
                        callJsFunc("IMPlugin.saveWarningMsg", "\"添加好友太频繁\"");
                    } else if (-1 == imstatus) {
                        Log.i("tips", "发送添加好友数据");

                    }
                    break;
                case 104: //好友请求通知
                    if (-1 == imstatus) {
                        if (user != null) {
                            // Appends the requester and resends the entire pending list, so JS
                            // rebuilds the list rather than adding one row; addFriendList must
                            // already be non-null, which login or getAddFriendList ensures.
                            requestUser = user;
                            addFriendList.add(user);
                            sendList(addFriendList, 2);
                            } else {
                                Log.i("tips_104", "user数据为空");
                            }
                    }
                    break;

                case 110:
                    if (-1 == imstatus) {  //接收离线消息
                        // Offline (110) and online (112) messages take the same path to
                        // IMPlugin.saveMsg; user is not null-checked here, and Gson serializes a
                        // null user as "null".
                        Gson gson = new Gson();
                        String msgStr = gson.toJson(user);
                        Log.i("msg_offline", msgStr);
                        callJsFunc("IMPlugin.saveMsg", msgStr);
                    }
                    break;
                case 112: //接受在线信息
                    if (-1 == imstatus) {
                        Gson gson = new Gson();
                        String msgStr = gson.toJson(user);
                        Log.i("msg_offline", msgStr);
                        callJsFunc("IMPlugin.saveMsg", msgStr);
                    }
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Type 1 targets IMPlugin.createFriendList and type 2 IMPlugin.createAddFriendList; any other
     * type only logs, and a null list is sent as the JSON text null.
     */
    private static void sendList(List<User> list, int type) {
        Gson gson = new Gson();
        String listStr = gson.toJson(list);
        Log.i("listjson", listStr);
        if (type == 1) {
            Log.i("listjson_call", "friendList");
            callJsFunc("IMPlugin.createFriendList", listStr);
        } else if (type == 2) {
            Log.i("listjson_call", "addFriendList");
            callJsFunc("IMPlugin.createAddFriendList", listStr);
        } else {
            Log.i("listjson_call", "None");
        }
    }

    /**
     * 获取好友添加列表
     * 返回为列表
     */
    public static void getAddFriendList(String listjson) {
        Gson gson = new Gson();
        if(listjson!=null&&!listjson.equals("")) {
            Log.i("listObject_str", listjson);
            addFriendList = gson.fromJson(listjson, new TypeToken<List<User>>() {
            }.getType());
            Log.i("listObject", String.valueOf(addFriendList));
        }else{
            Log.i("listObject", "好友请求列表为空");
        }
    }



    //插件函数 ---  IM系统=========================================================================


    /**
     * 插件初始化时被调用
     */
    public void pluginInit(Context context) {
        // Must run before login, because login passes imCallback to startIM and the thread started
        // here is what gives that callback its handler.
        imCallback = new ImCallbackImpl();
        thread_HandleMsg = new Thread_HandleMsg();
        thread_HandleMsg.start();
        Log.i("tips_init", "成功调用init");
    }

    /**
     * 登录函数
     */
    public static void login(final String token, final int id, final String username, final String host, final int port) {
        Log.i("tips_IM", "成功调用login");
        // SDK startup runs on the main looper, so this method returns before startIM is called and
        // sdk is still null directly afterwards.
        Handler handler = new Handler(MyApplication.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final short platid = 3;
                QFIMPlugin.sdk = new SdkDirectorImpl();
                QFIMPlugin.sdk.startIM(id, username, port, host, platid, MyApplication.getContext(), token, imCallback);
                // Each login starts with an empty pending-request list, which case 104 then
                // appends to.
                addFriendList = new ArrayList<>();
            }
        });


    }

    /**
     * 发送信息
     */
    public static void sendMsg( ) {
        Log.i("tips", "成功调用sendMsg");
        // 切换到主线程执行
        Handler handler = new Handler(MyApplication.getContext().getMainLooper());
        // Scans friendList, which must be non-null, for the fixed user name. On a match, that
        // friend's status, id and IP replace the preset values, with id and IP parsed by
        // Integer.parseInt, which throws NumberFormatException on non-numeric text; with no match
        // the preset values are sent.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String status = "1";
                String msg = "testsetest";
                int userId=124246637;
                int userIp = 0;
                String username_new="demo_100000";
                Log.d("sendmsg", String.valueOf(friendList));
                for (User friend : friendList) {
                    if (friend.getUserName().equals(username_new)) {
                        Log.i("tips", "匹配到demo");
                        status = friend.getUserstatus();
                        msg = "testsetest";
                        userId = Integer.parseInt(friend.getUserId());
                        userIp = Integer.parseInt(friend.getUserip());
                    }
                }
                Log.d("sendmsg", String.valueOf(userIp));
                sdk.sendChatData(status, msg, userId, userIp);
            }
        });
    }

    /**
     * Only posts the query; the reply arrives later as a Message on Thread_HandleMsg, where the
     * 102 branch stores userData and forwards the user to JS.
     */
    public static void findFried(final String username) {
        Log.i("tips", "成功调用findFried");
        // 切换到主线程执行
        Handler handler = new Handler(MyApplication.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                sdk.findFriend(username);
            }
        });
    }


    /**
     * Sends the request to userData from the last successful 102 result, so a find must have
     * succeeded beforehand or null is passed to the SDK.
     */
    public static void addFried(final String message) {
        Log.i("tips", "成功调用findFried");
        // 切换到主线程执行
        Handler handler = new Handler(MyApplication.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                sdk.addFriend(userData, message);
            }
        });
    }

    /**
     * 安全退出
     */
    public static void loginOut() {
        // Like the other SDK calls, this runs later on the main looper; the result, if any,
        // returns through the 101 branch of the handler thread.
        Log.i("tips", "成功调用loginOut");
        // 切换到主线程执行
        Handler handler = new Handler(MyApplication.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                sdk.loginOut();
            }
        });
    }

    /** 根据User对象回复是否同意好友请求 */
    public static void replyAddFried(final int code, final User user) {
        // Forwards the reply code and user unchanged to the SDK on the main looper; the outcome,
        // if any, returns asynchronously through Thread_HandleMsg.
        Log.i("tips", "成功调用findFried");
        // 切换到主线程执行
        Handler handler = new Handler(MyApplication.getContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                sdk.ADDFRIENDMESSAGE_CALL(code, user);
            }
        });
    }

}
