/*
 * Holds process-wide settings as public static fields: server base addresses, an LBS host and
 * port, login server ids, platform ids, content type codes and full URLs for web pages and server
 * commands. Most URLs are concatenated from JBOSS_AUTHORITY or WEB_AUTHORITY while the class
 * initializes, in declaration order, so reassigning a base address or INTERNAL later leaves every
 * already-built URL unchanged.
 */
package com.example.imlibrary.model;

public class GlobalConfig {

    public static boolean DEBUG = false;
    public static boolean INTERNAL = false;

    public static  String JBOSS_AUTHORITY = "http://api.portal.example:8380";
    /**
     * Evaluated once at class initialization, when INTERNAL still holds false, so the second
     * address is chosen; setting INTERNAL afterwards changes neither this value nor the web_* URLs
     * built from it.
     */
    public static  String WEB_AUTHORITY = INTERNAL ? "http://203.0.113.10:8280/Web/" : "http://portal.example/app/";
    public static String KIT_LBS_IP = "203.0.113.20";
    public static int KIT_LBS_PORT = 1300;

    public static  final String local_storage_dir = "/sdcard/boxapp";


    public static int SSO_LOGIN_SERVER_ID = 30010;
    public static int SSO_LOGIN_SERVER_PINTAI_ID = 10070;


    public static final short YY_PLATFORM_ID = 1;        // 平台id YY
    public static final short QF_PLATFORM_ID = 2;        // 平台id
    public static final int TT_PLATFORM_ID = 3;        // 平台id TT

    public static final int XINWEM_TYPE = 0;
    public static final int VIDEO_TYPE = 1;

    public static final String web_activities_address = "file:///android_asset/calendar/calendar.html";
    /**
     * Each web_* page URL is WEB_AUTHORITY plus a page name, copied as text at class
     * initialization.
     */
    public static String web_task_address = WEB_AUTHORITY + "tasks.html";
    public static String web_subscrbie_address = WEB_AUTHORITY + "subscribe.html";      // subscribe
    public static String web_store_address = WEB_AUTHORITY + "store.html";
    public static String web_exchange_address = WEB_AUTHORITY + "exchange.html";
    public static String web_manage_address = WEB_AUTHORITY+"manageAddress.html";      // manageAddress
    public static String web_checkin_address = WEB_AUTHORITY+ "reward.html";          //  reward
    public static String web_fag_address = "http://api.portal.example:8380/app/faq.html";
    public static  String jboss_get_web_authority = JBOSS_AUTHORITY +"/APPMobileQFInterface/?command=GetDomainName";
    public static  String jboss_upload_crash_log =  JBOSS_AUTHORITY +"/APPMobileQFInterface/?command=ADDERRORLOG";
    public static  String jboss_check_version   =  JBOSS_AUTHORITY + "/APPMobileQFInterface/?command=VersionAndroid";
    /**
     * Unlike the jboss_* entries above, this one stops at the path with no command parameter, so
     * the caller must supply the query.
     */
    public static  String jboss_upload_statistic   =   JBOSS_AUTHORITY + "/APPMobileQFInterface/";

    public static String web_fag_jifen = "http://credits.example/Account/LogOn?";
    public static String web_fag_zhanji = "http://stats.example/scorewebapp/score/index?key=";
    public static String web_fag_fenx  = "http://events.example/AppShareMemoir?userName=";
    public static String updataCheck = "http://files.example/ptupdate/apk/client.apk";

    public static String actgetall    = JBOSS_AUTHORITY +"/APPMobileQFInterface/?command=actgetall";        // 获取所有
    public static String actRegister  = JBOSS_AUTHORITY +"/APPMobileQFInterface/?command=actreg";          // 报名
    public static String actgetjoin   = JBOSS_AUTHORITY +"/APPMobileQFInterface/?command=actgetjoin";      // 获取加入
    public static String actgetcreate = JBOSS_AUTHORITY +"/APPMobileQFInterface/?command=actgetcreate";    // 获取创建的
    public static String actsign      = JBOSS_AUTHORITY +"/APPMobileQFInterface/?command=actsign";         // 新赛事签到接口
    public static String actgetsignupinfo = JBOSS_AUTHORITY +"/APPMobileQFInterface/?command=actgetsignupinfo";    // 获取赛事详情

    /**
     * 256 and 512 are the single bits 1<<8 and 1<<9, so both can be OR-ed into one int and each
     * tested with its own mask.
     */
    public static int SAFEFLAG_KEY = 256;
    public static int SAFEFLAG_LOGINMSG = 512;


}
