/*
 * One page of a goods' comments, each with title, text, rating level, creation date and the author
 * as a UserInfo. A comment is identified by commentid alone, so one that returns on a reloaded
 * page can be matched with equals or dropped by a set.
 */
package com.belvonix.lorlavex.bean;

import java.util.List;

/**
 * Answer of /comment/queryCommentPageList: one page of a goods' comments.
 */
public class ResponseComments {
    private String responseCode;
    private List<GoodscommentInfoListBean> goodscommentInfoList;

    public String getResponseCode() {
        return responseCode;
    }

    public List<GoodscommentInfoListBean> getGoodscommentInfoList() {
        return goodscommentInfoList;
    }

    public static class GoodscommentInfoListBean {
        private String commentid;
        private String title;
        private String comments;
        private float level;
        private String createdate;
        private UserInfo userinfo;

        public String getTitle() {
            return title;
        }

        public String getComments() {
            return comments;
        }

        public float getLevel() {
            return level;
        }

        public String getCreatedate() {
            return createdate;
        }

        public UserInfo getUserinfo() {
            return userinfo;
        }

        /** The same comment when it comes again on a reloaded page. */
        @Override
        public boolean equals(Object o) {
            // A null commentid makes a comment equal to nothing, itself included. Two comments
            // with commentid "c1" are equal even if their text differs.
            return o instanceof GoodscommentInfoListBean && commentid != null
                    && commentid.equals(((GoodscommentInfoListBean) o).commentid);
        }

        @Override
        public int hashCode() {
            return commentid == null ? 0 : commentid.hashCode();
        }
    }
}
