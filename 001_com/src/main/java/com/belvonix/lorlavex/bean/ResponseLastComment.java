/*
 * The user's own comment on a goods: title, text and a float rating level, the same type as the
 * level of each comment in ResponseComments. The answer carries only the response code and this
 * one comment.
 */
package com.belvonix.lorlavex.bean;

/**
 * Answer of /comment/queryUserComment: the user's own comment on a goods.
 */
public class ResponseLastComment {
    private String responseCode;
    private CommentInfoBean commentInfo;

    public String getResponseCode() {
        return responseCode;
    }

    public CommentInfoBean getCommentInfo() {
        return commentInfo;
    }

    public static class CommentInfoBean {
        private String title;
        private String comments;
        private float level;

        public String getTitle() {
            return title;
        }

        public String getComments() {
            return comments;
        }

        public float getLevel() {
            return level;
        }
    }
}
