/*
 * JSON model of a version reply: a code, plus data holding a version string, an int is_online and
 * a download URL.
 */
package com.app.newiptv.bean;

public class Version {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String version;
        public int is_online;
        public String down_url;

        public String getVersion() {
            return version;
        }

        public int getIs_online() {
            return is_online;
        }

        public String getDown_url() {
            return down_url;
        }
    }
}
