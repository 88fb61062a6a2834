/*
 * Generic video list. onCreate inflates getLayoutId and then loads getPath unless it is null.
 * loadList posts the session uid and token to HOSTPATH plus that path, parses the reply into
 * vodList and shows the trimmed names in a ListView. Tapping a row opens FilmDetailsActivity with
 * that row's vod_id. Subclasses change only the layout or the path, and may call loadList again,
 * which replaces the rows.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.app.newiptv.R;
import com.app.newiptv.bean.VodItemBean;
import com.app.newiptv.utils.Paths;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//视频列表, 子类换成各自的列表
public class VodActivity extends Activity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Kept in step with the adapter rows so that onItemClick can map a position back to a vod_id;
     * empty until the first reply arrives.
     */
    private List<VodItemBean.VodItemInfo> vodList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass layout must still contain R.id.vod_list, or the listener line below throws.
        setContentView(getLayoutId());
        listView = (ListView) findViewById(R.id.vod_list);
        listView.setOnItemClickListener(this);
        String path = getPath();
        if (path != null) {
            loadList(path);
        }
    }

    protected int getLayoutId() {
        return R.layout.vod_layout;
    }

    protected String getPath() {
        // Default source is the "type_big_id" string extra; for example "3" gives videoList?t=3.
        return "videoList?t=" + getIntent().getStringExtra("type_big_id");
    }

    protected void loadList(String path) {
        OkHttpUtils
                .post()
                .addParams("uid", Contast.USE_UID)
                .addParams("token", Contast.USE_TOKEN)
                .url(Paths.HOSTPATH + path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Replaced before the adapter is set, so row positions index the new
                            // list.
                            vodList = JSON.parseObject(response, VodItemBean.class).getData().getList();
                            List<String> names = new ArrayList<>();
                            for (VodItemBean.VodItemInfo info : vodList) {
                                // Trimming strips padding, so a name sent as " A " is shown as
                                // "A".
                                names.add(info.getVod_name().trim());
                            }
                            listView.setAdapter(new ArrayAdapter<>(VodActivity.this, android.R.layout.simple_list_item_1, names));
                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FilmDetailsActivity.class);
        Bundle bundle = new Bundle();
        // vod_id arrives as a string and is parsed to an int, e.g. "12" becomes 12, which the
        // detail screen reads back with getInt("id").
        bundle.putInt("id", Integer.valueOf(vodList.get(position).getVod_id()));
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
}
