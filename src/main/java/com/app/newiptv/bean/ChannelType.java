/*
 * JSON model of a list of channel types, each with an id t_id and a name t_name; fastjson fills
 * the public fields.
 */
package com.app.newiptv.bean;

import java.util.List;

public class ChannelType {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String t_id;
        public String t_name;

        public String getT_id() {
            return t_id;
        }

        public String getT_name() {
            return t_name;
        }
    }
}
