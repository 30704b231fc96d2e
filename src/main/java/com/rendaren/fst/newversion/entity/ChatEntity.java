/*
 * Maps the /liaotian reply onto objects. The holder exposes only the lt list. Each LtEntity is one
 * message whose fields are all kept as strings, so whoever reads the ids or the timeline has to
 * parse them.
 */
package com.rendaren.fst.newversion.entity;

import java.util.List;

/**
 * /liaotian reply: {"result":1,"lt":[{"id","uid","user_id","content","timeline"}]}.
 */
public class ChatEntity {
    /**
     * Stays null when the reply has no lt key; nothing here turns that into an empty list.
     */
    private List<LtEntity> lt;

    public List<LtEntity> getLt() {
        return lt;
    }

    /**
     * id and user_id have setters but no getters, so code using this class can read back only uid,
     * content and timeline.
     */
    public static class LtEntity {
        private String id;
        private String uid;
        private String user_id;
        private String content;
        private String timeline;

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTimeline() {
            return timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }
    }
}
