package com.tencent.tersafe2;

import android.util.Log;

/**
 * Stand-in for the TP2 anti-cheat SDK: there is no protection service here, so a login report is
 * only logged under the tag "TP2Sdk".
 */
public class TP2Sdk {

    public static int onUserLogin(int accountType, int worldId, String openId, String roleId) {
        Log.i("TP2Sdk", "onUserLogin accountType=" + accountType + " worldId=" + worldId
                + " openId=" + openId + " roleId=" + roleId);
        return 0;
    }
}
