/*
 * Holds one video's data together with a view; both are set once in the constructor and are only
 * read afterwards.
 */
package com.app.newiptv.bean;

import android.view.View;

public class HomeRecommondInfoBean {
    private VodItemBean.VodItemInfo vodBean;
    private View view;

    public HomeRecommondInfoBean(VodItemBean.VodItemInfo vodBean, View view) {
        this.vodBean = vodBean;
        this.view = view;
    }

    public VodItemBean.VodItemInfo getVodBean() {
        return vodBean;
    }

    public View getView() {
        return view;
    }
}
