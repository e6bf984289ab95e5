package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x JS bridge: there is no script engine, so each script the Java side
 * hands to the game's JS is printed as "js> script".
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        System.out.println("js> " + value);
    }
}
