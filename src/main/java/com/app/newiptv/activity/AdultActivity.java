/*
 * Video list screen that asks the server only for the videos of the adult category.
 */
package com.app.newiptv.activity;

public class AdultActivity extends VodActivity {
    //服务器数据中成人频道的类型 id
    private static final String ADULT_TYPE = "6";

    @Override
    protected String getPath() {
        return "videoList?t=" + ADULT_TYPE;
    }
}
