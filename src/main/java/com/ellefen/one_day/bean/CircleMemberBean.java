/*
 * Gson model of a circle's member list. It holds the member count, the viewer's role in type, and
 * each member's id, avatar, nickname and ban flag. objectFromData returns null for null or empty
 * input and throws on malformed JSON.
 */
package com.ellefen.one_day.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 圈子成员列表
 */
public class CircleMemberBean {

    private InfoBean info;

    public static CircleMemberBean objectFromData(String str) {
        return new Gson().fromJson(str, CircleMemberBean.class);
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int member_count;
        /**
         * An int, so a missing field reads as 0, which matches none of the listed roles.
         */
        private int type;  //1 非成员 2 成员 3 圈主
        private List<MembersBean> members;

        public int getMember_count() {
            return member_count;
        }

        public int getType() {
            return type;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public static class MembersBean {
            private String uid;
            private String uhead;
            private String unick;
            private String is_banned;

            public String getUid() {
                return uid;
            }

            public String getUhead() {
                return uhead;
            }

            public String getUnick() {
                return unick;
            }

            public String getIs_banned() {
                return is_banned;
            }

            /**
             * The only setter in this model; it lets a caller change one member's ban flag in a
             * list it already holds, without parsing again.
             */
            public void setIs_banned(String is_banned) {
                this.is_banned = is_banned;
            }
        }
    }
}
