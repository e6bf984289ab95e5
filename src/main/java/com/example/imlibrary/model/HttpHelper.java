package com.example.imlibrary.model;

import java.io.IOException;

public class HttpHelper {

    /**
     * UTF-8 form of the pay library's helper, which does the request.
     */
    public static String downloadUrl2String(String url) throws IOException {
        return com.zalvalor.paylibry.utils.HttpHelper.downloadUrl2String(url, "utf-8");
    }
}
