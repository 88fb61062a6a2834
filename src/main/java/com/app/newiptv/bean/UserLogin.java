/*
 * JSON model of the login reply: code, where LoginActivity treats 1 as success; msg, the refusal
 * text shown in a toast; and data, holding the user's id, name, group and session token.
 */
package com.app.newiptv.bean;

public class UserLogin {
    public int code;
    public String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String u_id;
        public String u_name;
        public String u_group;
        public String token;

        public String getU_id() {
            return u_id;
        }

        public String getU_name() {
            return u_name;
        }

        public String getU_group() {
            return u_group;
        }

        public String getToken() {
            return token;
        }
    }
}
