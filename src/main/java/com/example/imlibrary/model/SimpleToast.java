package com.example.imlibrary.model;

import android.content.Context;

public class SimpleToast {

    /**
     * Same toast as the pay library's, which does the work.
     */
    public static void show(Context context, String text) {
        com.zalvalor.paylibry.utils.SimpleToast.show(context, text);
    }
}
