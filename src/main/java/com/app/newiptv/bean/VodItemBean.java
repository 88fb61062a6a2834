/*
 * JSON model of a video list reply: data.list holds items, each with a string id, a name and a
 * relative picture path. The list screens read every item, the detail screen only the first.
 */
package com.app.newiptv.bean;

import java.util.List;

public class VodItemBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<VodItemInfo> list;

        public List<VodItemInfo> getList() {
            return list;
        }
    }

    public static class VodItemInfo {
        public String vod_id;
        public String vod_name;
        public String vod_pic;

        public String getVod_id() {
            return vod_id;
        }

        public String getVod_name() {
            return vod_name;
        }

        public String getVod_pic() {
            return vod_pic;
        }
    }
}
