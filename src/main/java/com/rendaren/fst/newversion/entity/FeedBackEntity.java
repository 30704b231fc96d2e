/*
 * Maps the /yijian reply to a holder for the yj list of feedback entries. Each entry keeps its
 * fields as strings and offers getters only.
 */
package com.rendaren.fst.newversion.entity;

import java.util.List;

/**
 * /yijian reply: {"yj":[{"id","uid","user_id","content","timeline"}]}.
 */
public class FeedBackEntity {
    /**
     * Null when the reply carries no yj key.
     */
    private List<YjEntity> yj;

    public List<YjEntity> getYj() {
        return yj;
    }

    public static class YjEntity {
        private String id;
        private String uid;
        private String user_id;
        private String content;
        private String timeline;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getContent() {
            return content;
        }

        public String getTimeline() {
            return timeline;
        }
    }
}
