/*
 * Gson model of the user's circles, split into the ones created and the ones joined. Both lists
 * hold the same item shape, because AddListBean adds no fields to CreateListBean. SearchBean
 * reuses that same shape for its search results.
 */
package com.ellefen.one_day.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 我的圈子：创建的和加入的
 */
public class MessageBean {

    private InfoBean info;

    public static MessageBean objectFromData(String str) {
        return new Gson().fromJson(str, MessageBean.class);
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Either list is null when its key is absent from the JSON, so callers must check before
         * iterating.
         */
        private List<CreateListBean> create_list;
        private List<AddListBean> add_list;

        public List<CreateListBean> getCreate_list() {
            return create_list;
        }

        public List<AddListBean> getAdd_list() {
            return add_list;
        }

        public static class CreateListBean {
            private String group_id;
            private String hx_group_id;
            private String ghead;
            private String introduce;
            private int type;
            /**
             * A long, because it holds a timestamp; ChatActivity compares its end_time extra with
             * the current time in seconds.
             */
            private long end_time;

            public String getGroup_id() {
                return group_id;
            }

            public String getHx_group_id() {
                return hx_group_id;
            }

            public String getGhead() {
                return ghead;
            }

            public String getIntroduce() {
                return introduce;
            }

            public int getType() {
                return type;
            }

            public long getEnd_time() {
                return end_time;
            }
        }

        /**
         * Subclass with no fields, so a joined circle parses with exactly the fields of a created
         * one.
         */
        public static class AddListBean extends CreateListBean {
        }
    }
}
