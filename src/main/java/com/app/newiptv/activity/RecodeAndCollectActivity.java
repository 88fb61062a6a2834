/*
 * List screen whose int "type" extra picks the watch history or the favourites endpoint; when the
 * extra is missing it falls back to history.
 */
package com.app.newiptv.activity;

//type 0: 观看记录, type 1: 收藏
public class RecodeAndCollectActivity extends VodActivity {
    @Override
    protected String getPath() {
        return getIntent().getIntExtra("type", 0) == 0 ? "recode" : "collect";
    }
}
