/*
 * Calls the server's HTTP command interface through URL constants and AsyncTasks that request
 * head-image JSON for user ids off the main thread. headimgsSys starts one request for a single
 * id; headimgsAll splits a list of ids into ten comma-joined batches and starts one request per
 * batch. Each task downloads in doInBackground and parses in onPostExecute on the main thread,
 * where any parse failure ends silently in the catch block.
 */
package com.example.imlibrary.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.example.imlibrary.admin.PersonInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JBossInterface {
    public static final String TAG = "JBossInterface";

    /**
     * Copied from GlobalConfig when this class initializes, and the command URLs below are built
     * from that copy, so later changes to GlobalConfig.JBOSS_AUTHORITY do not reach them.
     */
    public static final String Authority = GlobalConfig.JBOSS_AUTHORITY;
    public static final String AutoLoginCommond = Authority + "/APPMobileQFInterface/?";
    public static final String FeedBackCommand = Authority + "/APPMobileQFInterface/?command=FeedBack";
    public static final String SecondPwdCommand = Authority + "/APPMobileQFInterface/?command=CheckAccountSecPwdByUserId";
    public static final String AutoCommond = Authority + "/APPMobileQFInterface/?command=QxAutoLogin";

    public static final String actgetnew = GlobalConfig.JBOSS_AUTHORITY + "/APPMobileQFInterface/?command=actgetnew";       // 赛事新闻


    /**
     * Fetches head images for one user id; the id comes from the constructor and execute() takes
     * no parameters.
     */
    public static class headimgsS extends AsyncTask<String, Void, String> {

        private String userId;
        private Context context;

        public headimgsS(Context context, String userId) {
            this.context = context;
            this.userId = userId;
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                String commond = GlobalConfig.JBOSS_AUTHORITY + "/APPMobileQFInterface/?command=headimgs&uids=" + userId;
                // Any failure leaves result null.
                result = HttpHelper.downloadUrl2String(commond);
                Log.i("headimgsresult", result+"\n"+userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("添加好友头像", String.valueOf(s));
            try {
                // An unparsable reply, or one lacking code or content, throws here and the catch
                // returns with no other effect.
                JSONObject joResult = new JSONObject(s);
                int code = joResult.getInt("code");
                // Only code 0 reads the content array; any other code leaves the method without
                // action.
                if (code == 0) {
                    JSONArray jsonArray = joResult.getJSONArray("content");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        jo.getInt("id");
                        jo.getString("img");
                    }
                }
            } catch (Exception e) {
                return;
            }
        }

    }

    /**
     * Starts a headimgsS task and returns at once; as with any AsyncTask, execute must be called
     * on the main thread.
     */
    public static void headimgsSys(Context context, String userId) {
        new headimgsS(context, userId).execute();
    }

    /**
     * Same request and parsing as headimgsS, but for a comma-joined id list built by headimgsAll.
     */
    public static class headimgs extends AsyncTask<String, Void, String> {

        private String userIdAll;
        private PersonInfo info1;
        private Context context;

        public headimgs(Context context, String userIdAll,
                        PersonInfo info) {
            this.context = context;
            this.userIdAll = userIdAll;
            this.info1 = info;
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                String commond = GlobalConfig.JBOSS_AUTHORITY + "/APPMobileQFInterface/?command=headimgs&uids=" + userIdAll;
                result = HttpHelper.downloadUrl2String(commond);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject joResult = new JSONObject(s);
                int code = joResult.getInt("code");
                if (code == 0) {
                    JSONArray jsonArray = joResult.getJSONArray("content");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        jo.getInt("id");
                        jo.getString("img");
                    }
                }
            } catch (Exception e) {
                return;
            }
        }

    }

    /**
     * Always starts ten tasks. For 25 ids m = 2 and n = 5, so batches 0 to 8 hold 2 ids each and
     * batch 9 holds indices 18 to 24; with fewer than ten ids m is 0, so batches 0 to 8 are empty
     * and batch 9 holds them all.
     */
    public static void headimgsAll(List<String> imageList,
                                   Context context, PersonInfo info ) {
        int k, m, n;
        // Copying into a new list makes the subList views below read this copy rather than the
        // caller's list.
        List<String> imgUserId = new ArrayList<String>();
        for (k = 0; k < imageList.size(); k++) {
            imgUserId.add(imageList.get(k));
        }
        // split the ids into 10 batches; the last batch also takes the remainder
        m = imgUserId.size() / 10;
        n = imgUserId.size() % 10;
        for (k = 0; k < 10; k++) {
            List<String> subImg;
            if (k == 9)
                subImg = imgUserId.subList(k * m, (k + 1) * m + n);
            else
                subImg = imgUserId.subList(k * m, (k + 1) * m);

            // List.toString gives "[a, b, c]"; stripping brackets and spaces leaves "a,b,c", and
            // an empty batch becomes an empty string.
            String userIdAll = subImg.toString().replaceAll("[\\[\\]]", "")
                    .replaceAll(" ", "");
            new headimgs(context, userIdAll, info).execute();
        }
    }

}
