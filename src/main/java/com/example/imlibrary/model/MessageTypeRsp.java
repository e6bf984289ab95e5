package com.example.imlibrary.model;

/**
 * Beans serialize these constants by name, so renaming one breaks stored beans; reordering changes
 * ordinal() for any code that relies on it.
 */
public enum MessageTypeRsp {
    LbsRsp,             // LBS返回
    LoginRsp,           // 登陆返回
    KeepAliveRsp,       // keep alive返回
    SendMsgRsp,         //标准单聊返回到内存
    RecvMsgNotifyAck,   //标准单聊返回ack
    RecvMsgNotify,      //标准单聊返回从从长链接服务器发过来的聊天消息
    GetOfflineMsgRsp,   //标准单聊返回拉去上一次会话记录
    GetSysMsgRsp,
    SysMsgNotify,
    Unknown,
    LBS,                 // LBS请求
    LOGIN,               // 登陆请求
    SendFriengdRsp,     //好友动态返回
    SendFriengd,    //好友动态请求
    ADDfriends,         //添加好友消息
    CHECHFRIENDS,       //请求好友列表
    ADDFRIENDMESSAGE_NotifyInfo_FromOtherTerminal,
    DELFRIENDMESSAGE_NotifyInfo_FromOtherTerminal,
    confirmFriend,      //同意添加成为好友请求
    deleteFriend,       //删除好友请求
    GetSysMsgReq,
    GetMsgRsp,
    sendADDfRIEND,       //用户开始发送添加好友请求数据包
    ADDFRIENDMESSAGE,    // 与服务器连接成功后，接受的添加好友消息通知
    DELSUCCES,

    transmitData,   //上线传递数据
    RECDATA,            //接受到聊天信息
    NEW_MESSAGE_ACTION, // 接收的单聊消息
    requestdel,         //请求删除好友列表
    friendstatus,       //好友状态改变后
    Kickline,            //踢人下线
    MESSAGE_CANCLE,      //服务器断开连接
    RECDATACANLE,        //接收到数据断开连接
    LoginRspNo,
     /**
      * Separate from the int codes in ImStore: imStore_LBS has ordinal 34 here, not 0, and
      * ImStore's -1 code has no counterpart.
      */
     imStore_LBS ,
    imStore_Login ,
    imStore_Sendfrind ,
    imStore_Recvfrind,
    imStore_Keeplive,

}
