/*
 * Static bridge that hands a pay request to AppActivity's static pay method.
 */
package com.dorviro.lib;

import org.cocos2dx.javascript.AppActivity;

public class QFPayPlungin {
    public static void pay() {
        AppActivity.pay();
    }
}
