/*
 * Search screen on its own layout. Nothing loads at start, because getPath returns null. Each
 * button press with non-empty text reloads the list from videoList?wd=<text>.
 */
package com.app.newiptv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.newiptv.R;

public class SearchActivity extends VodActivity implements View.OnClickListener {
    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate inflates the search layout through getLayoutId, so the lookups below must
        // come after it.
        super.onCreate(savedInstanceState);
        searchEdit = (EditText) findViewById(R.id.search_text);
        findViewById(R.id.search_button).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    protected String getPath() {
        // null tells VodActivity.onCreate to skip the initial load.
        return null;
    }

    @Override
    public void onClick(View v) {
        String text = searchEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            // Empty text only shows a toast and sends no request.
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_LONG).show();
        } else {
            loadList("videoList?wd=" + text);
        }
    }
}
