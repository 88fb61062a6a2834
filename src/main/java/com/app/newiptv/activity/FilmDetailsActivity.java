/*
 * Detail screen for one video. It reads the id from the "bundle" extra and posts the session uid
 * and token to videoList?id=<id>. It then shows the first returned item's trimmed name, and its
 * poster loaded with Glide from BASEPATH plus the relative vod_pic path.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.newiptv.R;
import com.app.newiptv.bean.VodItemBean;
import com.app.newiptv.utils.Paths;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FilmDetailsActivity extends Activity {
    private ImageView picImageView;
    private TextView nameTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.film_layout);
        picImageView = (ImageView) findViewById(R.id.film_pic);
        nameTextView = (TextView) findViewById(R.id.film_name);
        // Requires an Intent holding a Bundle extra named "bundle" with an int "id", as
        // VodActivity.onItemClick builds it; without that Bundle, getBundleExtra returns null and
        // this line throws.
        int vodid = getIntent().getBundleExtra("bundle").getInt("id");
        OkHttpUtils
                .post()
                .addParams("uid", Contast.USE_UID)
                .addParams("token", Contast.USE_TOKEN)
                .url(Paths.HOSTPATH + "videoList?id=" + vodid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Only the first list entry is used. An empty list, missing data or a
                            // null name throws here and is caught below, so the views keep what
                            // the layout gave them.
                            VodItemBean.VodItemInfo info = JSON.parseObject(response, VodItemBean.class).getData().getList().get(0);
                            nameTextView.setText(info.getVod_name().trim());
                            // The iron image shows while the poster loads and also when loading
                            // fails.
                            Glide.with(FilmDetailsActivity.this)
                                    .load(Paths.BASEPATH + info.getVod_pic())
                                    .placeholder(R.mipmap.iron)
                                    .error(R.mipmap.iron)
                                    .into(picImageView);
                        } catch (Exception e) {

                        }
                    }
                });
    }
}
